/*
 * Holds one check-list entry's name, id and checked state, each also reachable through an alias
 * property that shares the same storage.
 */
package app.model2

data class CheckBoxItem(
    var name: String = "",
    var id: Int,
    var isChecked: Boolean,
) {

    override fun toString(): String {
        return "CheckBoxItem(name=$name, id=$id, isChecked=$isChecked)"
    }

    /** The fields under the names the check-list screens use. */
    var idValue: Int
        get() = id
        set(value) {
            id = value
        }

    var nameValue: String
        get() = name
        set(value) {
            name = value
        }

    var isCheckedValue: Boolean
        get() = isChecked
        set(value) {
            // Writing here changes equals and hashCode, since isChecked is a constructor property.
            isChecked = value
        }
}
