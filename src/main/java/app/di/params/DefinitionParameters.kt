/*
 * Collects the values handed to a definition; toString prints a snapshot such as
 * "DefinitionParameters[a, 1]".
 */
package app.di.params

class DefinitionParameters {
    val values : MutableList<Any?> = mutableListOf()

    override fun toString(): String {
        return "DefinitionParameters${values.toList()}"
    }
}
