package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * The earlier version's crash reporting. No crash-reporting service is part of this build, so
 * crashes go to the log as the platform writes them.
 */
public final class CrashReporter {

    private CrashReporter() {
    }

    /** Starts crash reporting for the app of [context]. */
    public static void init(Context context) {
        Log.d("CrashReporter", "crash reporting: platform log only");
    }
}
