/*
 * Maps the two accuracy levels to numeric ids and localized labels. The companion converts between
 * ids and labels by reading each level's string resource through a Context.
 */
package app.model

import android.content.Context
import com.valvira.measure.R

enum class MeasureAccuracy(val typeId: Int, val labelResId: Int, val label: String) {
    /**
     * Ids start at 0 here, unlike the 1-based ids of the other type enums.
     */
    ESTIMATED(0, R.string.estimated, "Estimated"),
    ACCURATE(1, R.string.accurate, "Accurate");

    companion object {

        fun getTypeIds(): List<Int> = IntArray(MeasureAccuracy.values().size) { i ->
            MeasureAccuracy.values()[i].typeId
        }.toList()

        fun getLabels(context: Context)= MeasureAccuracy.values().map { context.resources.getString(it.labelResId) }

        /**
         * Matches the title against the resource text in the current locale, not against the
         * English label field.
         */
        fun findTypeIdByLabel(context: Context, title: String): Int {
            MeasureAccuracy.values().forEach {
                if (context.resources.getString(it.labelResId) == title) {
                    return it.typeId
                }

            }
            // An unmatched title falls back to ACCURATE, so any unknown text yields 1.
            return MeasureAccuracy.ACCURATE.typeId

        }

        /**
         * Gives an empty string for any id other than 0 or 1.
         */
        fun getLabelForTypeId(context: Context, id: Int): String {
            var label = ""
            MeasureAccuracy.values().forEach {
                if (it.typeId == id) {
                    label = context.resources.getString(it.labelResId)
                    return@forEach
                }
            }
            return label
        }


        /** Same as [getLabels]. */
        fun listLabels(context: Context): List<String> = getLabels(context)
    }
}
