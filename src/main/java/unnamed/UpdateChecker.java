package unnamed;

import android.content.Context;

import com.valvira.measure.WMMApplication;

/**
 * The forced-update check: when the app's remote configuration (ConfigManager) asks for an update
 * and this install is older than the required version, the listener is told where to update.
 */
public class UpdateChecker {

    /** Told when an update is required, with the store link. */
    public interface Listener {
        void onForceUpdateRequired(String updateUrl);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Sets up and runs one check. */
    public static class Builder {
        private final Context context;
        private Listener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /** Runs the check now. */
        public void start() {
            ConfigManager config = ConfigManager.getInstance();
            if (listener != null && config.isForceUpdateRequired()
                    && config.isOutdated(WMMApplication.getAppVersion())) {
                listener.onForceUpdateRequired(config.getStoreUrl());
            }
        }
    }
}
