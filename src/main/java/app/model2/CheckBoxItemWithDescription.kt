/*
 * Holds one check-list entry with a name, a description, an id and a checked state; the alias
 * properties below read and write those same four fields.
 */
package app.model2

data class CheckBoxItemWithDescription(
    var name: String = "",
    var description: String = "",
    var id: Int,
    var isChecked: Boolean,
) {

    /**
     * The alias properties are left out, since they hold no state of their own.
     */
    override fun toString(): String {
        return "CheckBoxItemWithDescription(name=$name, description=$description, id=$id, isChecked=$isChecked)"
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

    var descriptionValue: String
        get() = description
        set(value) {
            description = value
        }

    var isCheckedValue: Boolean
        get() = isChecked
        set(value) {
            isChecked = value
        }
}
