package unnamed;

/**
 * Counts the design styles picked while a solution screen is open (a preference per counter key).
 */
public final class DesignCounter {
    public static final DesignCounter INSTANCE = new DesignCounter();

    private DesignCounter() {
    }

    /** Starts the counter under [key] again from 0. */
    public void reset(String key) {
        AppPreferences.setStringValue(key, "0");
    }
}
