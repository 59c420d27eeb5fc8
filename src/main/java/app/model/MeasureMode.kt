/*
 * Lists the measuring modes, each with a numeric id, a preference key string and an English label.
 * The companion exposes the ids in declaration order.
 */
package app.model

enum class MeasureMode(val modeId: Int, val prefKey: String, val label: String) {
    INPUT( 0, "pref_key_input", "Input"),
    MULTIPLE_INPUTS( 1, "pref_key_multiple_inputs", "Multiple Inputs"),
    PRO_RATA_TO_ANOTHER_DIM( 2, "pref_key_prorata_to_another_dim", "Prorata To Another Dim"),
    PRO_RATE_TO_REFERENCE_OBJECT( 3, "pref_key_prorata_to_reference_obj", "Prorata To Reference Obj"),
    POPULAR_SIZES( 4, "pref_key_popular_sizes", "Popular Sizes"),
    PRO_RATA_TO_DISTANCE( 5, "pref_key_prorata_to_distance", "Prorata To Distance"),
    BRICK_COUNT( 6, "pref_key_brick_count", "Prorata To Brick Count");

    companion object {

        /**
         * Builds the list by index over values(), giving [0, 1, 2, 3, 4, 5, 6].
         */
        fun getModeIds(): List<Int> =
            IntArray(values().size) { i ->
                values()[i].modeId
            }.toList()

    }
}
