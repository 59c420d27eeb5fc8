package app.model2

data class CheckBoxItem(
    var name: String = "",
    var id: Int,
    var isChecked: Boolean,
) {

    /**
     * Same format as the generated data-class toString; add any new property here too, or it won't
     * be printed.
     */
    override fun toString(): String {
        return "CheckBoxItem(name=$name, id=$id, isChecked=$isChecked)"
    }

}
