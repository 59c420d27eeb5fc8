package unnamed;

import android.content.Context;

/** What the earlier home screen sets up on start: the app's analytics. */
public final class AppSetup {

    private AppSetup() {
    }

    public static void init(Context context) {
        AnalyticsTracker.AnalyticsLogger.init(context);
    }
}
