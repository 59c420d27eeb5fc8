package app.datastore2

/**
 * Values stored under typed keys, read-only; [MutablePreferences] is the kind that can be changed
 * until it is frozen.
 */
abstract class Preferences {

    /** The value stored under [key], or null when there is none. */
    abstract operator fun <T> get(key: PreferencesKey<T>): T?
}
