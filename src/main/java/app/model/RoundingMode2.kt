/*
 * Rounding steps, each pairing a numeric id with a display resource. The companion can look up a
 * label by id or by resource id. The extra methods are all aliases of those two lookups.
 */
package app.model

import com.valvira.measure.R

import android.content.Context

/**
 * Rounding mode
 */
enum class RoundingMode2(val id: Int, val stringId: Int) {

    /**
     * Ids 1 to 6 follow declaration order, so listTitles()[0] is the label for id 1.
     */
    ROUND_DIVIDED_BY16(1, R.string.round_divided_by_16),
    ROUND_DIVIDED_BY4(2, R.string.round_divided_by_4),
    ROUND_DIVIDED_BY12(3, R.string.round_divided_by_12),
    ROUND_BY1(4, R.string.round_by_1),
    ROUND_BY2(5, R.string.round_by_2),
    ROUND_BY6(6, R.string.round_by_6);

    companion object {
        fun listTitles(context: Context): MutableList<String> {
            return values().map { context.resources.getString(it.stringId) }.toMutableList()
        }

        /**
         * Matches on the resource id, not the numeric id. Passing R.string.round_by_2 returns its
         * text, while passing a plain id such as 5 fails to match and returns "".
         */
        fun getTitleByStringId(context: Context, id: Int): String {
            return values().firstOrNull { it.stringId == id }?.let { context.resources.getString(it.stringId) } ?: ""
        }

        /**
         * For example, id 5 selects ROUND_BY2 and returns the text of R.string.round_by_2. An
         * unknown id returns "".
         */
        fun getTitleById(context: Context, id: Int): String {
            return values().firstOrNull { it.id == id }?.let { context.resources.getString(it.stringId) } ?: ""
        }

        /** Same as [listTitles]. */
        fun getLabels(context: Context): MutableList<String> = listTitles(context)

        /** The label of a mode id, which is its rounding value ("" for an unknown id). */
        fun getRoundingValue(context: Context, id: Int): String = getTitleById(context, id)

        /** Same as [getTitleById]. */
        fun getStringId(context: Context, id: Int): String = getTitleById(context, id)
    }
}
