package app.model

import android.content.Context

/**
 * id is a sequential index from 1 to 7, not the rounding amount. For example, ROUND_BY5 has id 3
 * and ROUND_BY100 has id 7.
 */
enum class RoundingStep(val id: Int, val stringId: Int) {
    ROUND_BY1(id = 1, stringId = com.valvira.measure.R.string.roundBy1),
    ROUND_BY2(id = 2, stringId = com.valvira.measure.R.string.roundBy2),
    ROUND_BY5(id = 3, stringId = com.valvira.measure.R.string.roundBy5),
    ROUND_BY10(id = 4, stringId = com.valvira.measure.R.string.roundBy10),
    ROUND_BY20(id = 5, stringId = com.valvira.measure.R.string.roundBy20),
    ROUND_BY50(id = 6, stringId = com.valvira.measure.R.string.roundBy50),
    ROUND_BY100(id = 7, stringId = com.valvira.measure.R.string.roundBy100);

    companion object {
        fun getLabels(context: Context): List<String> = values().map { context.resources.getString(it.stringId) }

        // Matches on the string resource id, then resolves that string resource
        fun getLabelById(context: Context, id: Int): String = values().firstOrNull { it.stringId == id }?.let { context.resources.getString(it.stringId) } ?: ""

        /**
         * Looks up by the sequential id, so 4 gives the ROUND_BY10 label. Ids outside 1 to 7 give
         * an empty string.
         */
        fun getLabelByRounding(context: Context, id: Int): String = values().firstOrNull { it.id == id }?.let { context.resources.getString(it.stringId) } ?: ""

        /** The label of a step id, which is its rounding value ("" for an unknown id). */
        fun getRoundingValue(context: Context, id: Int): String = getLabelByRounding(context, id)

        /** Same as [getLabelByRounding]. */
        fun getStringId(context: Context, id: Int): String = getLabelByRounding(context, id)
    }
}
