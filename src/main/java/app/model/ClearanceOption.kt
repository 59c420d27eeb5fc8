/*
 * Three clearance choices, each with a stored numeric id, a string resource for display and a
 * fixed English title. The companion turns ids into localized titles and back, and builds parallel
 * lists for pickers.
 */
package app.model

import com.valvira.measure.R

import android.content.Context

/**
 * Clearance options: with clearance, with overlap or not applicable.
 */
enum class ClearanceOption(val id: Int, val stringId: Int, val engTitle: String) {
    Clearance(0, R.string.with_clearance, "With Clearance"),
    Overlap(1, R.string.with_overlap, "With Overlap"),
    NotApplicable(2, R.string.with_not_applicable, "With Not Applicable");

    companion object {
        fun listIds(): MutableList<Int> {
            return ClearanceOption.values().map { it.id }.toMutableList()
        }

        fun listTitles(context: Context): MutableList<String> {
            return ClearanceOption.values().map { context.resources.getString(it.stringId) }.toMutableList()
        }

        /**
         * Matches against strings in the current locale, so a title saved under another language
         * matches nothing. An unmatched title returns 1, which is Overlap.
         */
        fun findIdByTitle(context: Context, title: String): Int {
            return ClearanceOption.values().firstOrNull { context.resources.getString(it.stringId) == title }?.id ?: 1
        }

        /**
         * An unknown id gives an empty string.
         */
        fun getTitleById(context: Context, id: Int): String {
            return ClearanceOption.values().firstOrNull { it.id == id }?.let { context.resources.getString(it.stringId) } ?: ""
        }
    }

}
