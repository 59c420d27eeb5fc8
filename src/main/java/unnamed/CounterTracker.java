package unnamed;

import com.valvira.measure.utilities.PreferenceHelper;

/**
 * Counts how often something happened (app openings, projects opened, documents sent...), one
 * stored number per key.
 */
public final class CounterTracker {

    public static final CounterTracker INSTANCE = new CounterTracker();

    private CounterTracker() {
    }

    /** Adds one to the count kept under [key]. */
    public void increment(String key) {
        PreferenceHelper.INSTANCE.putInt(key, PreferenceHelper.INSTANCE.getInt(key, 0) + 1);
    }
}
