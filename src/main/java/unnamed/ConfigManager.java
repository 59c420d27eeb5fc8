package unnamed;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Reads the forced-update settings of the remote configuration (force_update_required,
 * force_update_current_version, force_update_store_url).
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Whether the configuration asks older installs to update. */
    public boolean isForceUpdateRequired() {
        return FirebaseRemoteConfig.getInstance().getBoolean("force_update_required");
    }

    /** The lowest version that needs no forced update, e.g. "3.0.9". */
    public String getRequiredVersion() {
        return FirebaseRemoteConfig.getInstance().getString("force_update_current_version");
    }

    /** Where the update is got. */
    public String getStoreUrl() {
        return FirebaseRemoteConfig.getInstance().getString("force_update_store_url");
    }

    /** True when [installedVersion] is below the required version (dotted numbers compared part by part). */
    public boolean isOutdated(String installedVersion) {
        String[] installed = installedVersion == null ? new String[0] : installedVersion.split("\\.");
        String[] required = getRequiredVersion().split("\\.");
        for (int i = 0; i < Math.max(installed.length, required.length); i++) {
            int a = i < installed.length ? parse(installed[i]) : 0;
            int b = i < required.length ? parse(required[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    /** The forced update the configuration asks for, or null when it asks for none. */
    public UpdateInfo getUpdateInfo() {
        if (!isForceUpdateRequired()) {
            return null;
        }
        return new UpdateInfo(1, "update_" + getRequiredVersion());
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
