package app.model

import android.content.Context
import com.valvira.measure.R

enum class MeasureUnit(val typeId: Int, val labelResId: Int, val engLabel: String) {
    MM(0, R.string.mm, "MM"),
    CM(1, R.string.cm, "CM"),
    INCHES(2, R.string.inch, "INCH");

    companion object {

        fun getTypeIds(): List<Int> = IntArray(MeasureUnit.values().size) { i ->
            MeasureUnit.values()[i].typeId
        }.toList()

        fun getLabels(context: Context) =
            MeasureUnit.values().map { context.resources.getString(it.labelResId) }

        /**
         * With a null context nothing matches, since null never equals title, so the result is CM
         * (1).
         */
        fun findTypeIdByLabel(context: Context?, title: String): Int {
            MeasureUnit.values().forEach {
                if (context?.resources?.getString(it.labelResId) == title) {
                    return it.typeId
                }

            }
            return MeasureUnit.CM.typeId

        }

        /**
         * With a null context or an unknown id this returns an empty string. engLabel is never
         * consulted.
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

    }
}
