package app.datastore2

import app.datastore.MultiCaseFunction1
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A mutable [Preferences] backed by a map, which can be frozen to reject further changes.
 */

class MutablePreferences constructor(
    internal val preferencesMap: MutableMap<PreferencesKey<*>, Any?>,
    frozen: Boolean
) : Preferences() {
    /**
     * Once this is true, attempts to modify the values of this instance will throw
     * [IllegalStateException].
     */
    internal val frozen = AtomicBoolean(frozen)

    /**
     * The cast is unchecked, so a key of the wrong type fails only where the result is used. A
     * missing key gives null.
     */
    override fun <T> get(key: PreferencesKey<T>): T? = preferencesMap[key] as T?

    /**
     * Sets the value of the given preference key to the given value.
     */
    operator fun <T> set(key: PreferencesKey<T>, value: T?) {
        setPreference(key, value)
    }

    /**
     * Every mutation path calls this first, so a frozen instance throws IllegalStateException.
     */
    private fun checkNotFrozen() = check(!frozen.get()) {
        "Do mutate preferences once returned to DataStore."
    }

    private fun setPreference(key: PreferencesKey<*>, value: Any?) {
        checkNotFrozen()
        // A null value removes the key instead of storing null.
        if (value == null) {
            removePreference(key)
        } else when (value) {
            is Set<*> -> {
                // The set is copied and wrapped read-only, so later changes to the caller's set do
                // not reach the stored value.
                val copiedValue = Collections.unmodifiableSet(value.toSet())
                preferencesMap[key] = copiedValue
            }
            else -> preferencesMap[key] = value
        }
    }

    private fun removePreference(key: PreferencesKey<*>) {
        checkNotFrozen()
        preferencesMap.remove(key)
    }

    /**
     * Only the map contents count here; the frozen flag is ignored.
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is MutablePreferences -> preferencesMap == other.preferencesMap
        else -> false
    }

    override fun hashCode() = preferencesMap.hashCode()

    override fun toString(): String =
        preferencesMap.entries.joinToString(separator = ",\n", prefix = "{\n", postfix = "\n}") {
            MultiCaseFunction1.entryFormatter(it)
        }

    internal constructor(frozen: Boolean) : this(mutableMapOf(), frozen)
}
