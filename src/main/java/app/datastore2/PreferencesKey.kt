package app.datastore2

/**
 * A typed key that can be used to get and set values in a [Preferences] object.
 */
class PreferencesKey<T> internal constructor(val name: String) {

    /**
     * Keys match on name alone, so two keys with different T but the same name are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is PreferencesKey<*> && this.name == other.name
    }

    override fun hashCode() = this.name.hashCode()

    override fun toString() = this.name
}
