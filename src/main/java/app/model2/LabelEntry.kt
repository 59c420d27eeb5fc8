/*
 * Pairs an optional text label with an optional integer value; both start null.
 */
package app.model2

class LabelEntry {
    var label: String? = null
    var value: Int? = null
}
