// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which the registry does
// not serve. Only the members the app calls. There is no server: values are the defaults set in
// memory, and a fetch completes at once with those defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the in-app default values and answers reads from them; fetch and activate succeed at once.
 */
public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0.0;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    /** The process-wide instance. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Keeps the settings (fetch timeout, minimum fetch interval). */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Sets the in-app default values read when nothing was fetched. */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        if (defaults != null) {
            this.defaults.putAll(defaults);
        }
        return Tasks.forResult(null);
    }

    /** Fetches the values: with no server, the fetched values are the defaults. */
    public Task<Void> fetch() {
        return fetch(settings.getMinimumFetchIntervalInSeconds());
    }

    /** Fetches the values: with no server, the fetched values are the defaults. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values the active ones; true when they changed. */
    public synchronized Task<Boolean> activate() {
        boolean changed = !active.equals(defaults);
        active.clear();
        active.putAll(defaults);
        return Tasks.forResult(changed);
    }

    /** Fetches and activates in one step. */
    public Task<Boolean> fetchAndActivate() {
        return activate();
    }

    public synchronized String getString(String key) {
        Object value = value(key);
        return value == null ? DEFAULT_VALUE_FOR_STRING : String.valueOf(value);
    }

    public synchronized boolean getBoolean(String key) {
        Object value = value(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
    }

    public synchronized long getLong(String key) {
        Object value = value(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? DEFAULT_VALUE_FOR_LONG : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return DEFAULT_VALUE_FOR_LONG;
        }
    }

    public synchronized double getDouble(String key) {
        Object value = value(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? DEFAULT_VALUE_FOR_DOUBLE : Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return DEFAULT_VALUE_FOR_DOUBLE;
        }
    }

    /** An active value, else the default. */
    private Object value(String key) {
        return active.containsKey(key) ? active.get(key) : defaults.get(key);
    }
}
