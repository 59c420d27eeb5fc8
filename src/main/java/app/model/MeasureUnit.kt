/*
 * Lists length units, each with a numeric id, a string resource and a fixed English label. The
 * companion converts between ids and localized labels through a Context that may be null, with
 * fallbacks for both null and unknown input. getDisplayName skips resources altogether and returns
 * the English label.
 */
package app.model

import android.content.Context
import com.valvira.measure.R

enum class MeasureUnit(val typeId: Int, val labelResId: Int, val engLabel: String) {
    MM(0, R.string.mm, "MM"),
    CM(1, R.string.cm, "CM"),
    /**
     * The ids run 0 to 2: MM is 0, CM is 1 and INCHES is 2.
     */
    INCHES(2, R.string.inch, "INCH");

    /** [typeId] under its short name. */
    val id: Int get() = typeId

    /** [typeId] for callers that ask for it as a method. */
    @JvmName("typeIdOf")
    fun getTypeId(): Int = typeId

    companion object {

        fun getTypeIds(): List<Int> = IntArray(MeasureUnit.values().size) { i ->
            MeasureUnit.values()[i].typeId
        }.toList()

        fun getLabels(context: Context) =
            MeasureUnit.values().map { context.resources.getString(it.labelResId) }

        /**
         * With a null context each comparison is null == title, which is false for a non-null
         * title, so the method falls through to CM.
         */
        fun findTypeIdByLabel(context: Context?, title: String): Int {
            MeasureUnit.values().forEach {
                if (context?.resources?.getString(it.labelResId) == title) {
                    return it.typeId
                }

            }
            // The default for an unmatched or null-context lookup is 1 (CM).
            return MeasureUnit.CM.typeId

        }

        /**
         * An unknown id yields "", and so does a known id when the context is null, because the
         * safe call returns null and the elvis turns that into "".
         */
        fun getLabelForTypeId(context: Context?, id: Int): String {
            var label = ""
            MeasureUnit.values().forEach {
                if (it.typeId == id) {
                    label = context?.resources?.getString(it.labelResId) ?: ""
                    return@forEach
                }
            }
            return label
        }


        /** Same as [getLabelForTypeId]. */
        fun labelFor(context: Context?, id: Int): String = getLabelForTypeId(context, id)

        /** The fixed English label of a unit id, "" for an unknown id. */
        fun getDisplayName(context: Context?, id: Int): String =
            MeasureUnit.values().firstOrNull { it.typeId == id }?.engLabel ?: ""
    }
}
