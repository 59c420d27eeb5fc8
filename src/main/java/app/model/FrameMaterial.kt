package app.model

import android.content.Context
import com.valvira.measure.R

/**
 * typeId values 1 to 6 are unique, so each id maps to at most one constant. The label field holds
 * English text; the lookups below compare against localized resource strings instead.
 */
enum class FrameMaterial(val typeId: Int, val labelResId: Int, val label: String) {
    PVCWHITE(1, R.string.pvcWhite, "PVC White"),
    PVCNONWHITE(2, R.string.pvcNonWhite, "PVC Non White"),
    FIBERGLASS(3, R.string.fiberglass, "Fiberglass"),
    ALUMINUM(4, R.string.aluminium, "Aluminium"),
    STEEL(5, R.string.steel, "Steel"),
    WOOD(6, R.string.wood, "Wood");

    companion object {

        fun getTypeIds(): List<Int> = IntArray(FrameMaterial.values().size) { i ->
            FrameMaterial.values()[i].typeId
        }.toList()

        fun getLabels(context: Context) =
            FrameMaterial.values().map { context.resources.getString(it.labelResId) }

        /**
         * Matches against the current locale's text, so an unmatched or untranslated title falls
         * back to PVCWHITE (1).
         */
        fun findTypeIdByLabel(context: Context, title: String): Int {
            FrameMaterial.values().forEach {
                if (context.resources.getString(it.labelResId) == title) {
                    return it.typeId
                }
            }
            return FrameMaterial.PVCWHITE.typeId
        }

        fun getLabelForTypeId(context: Context, id: Int): String {
            var label = ""
            FrameMaterial.values().forEach {
                if (it.typeId == id) {
                    label = context.resources.getString(it.labelResId)
                    // This only ends the current lambda call; the scan continues, but unique ids
                    // allow only one match.
                    return@forEach
                }
            }
            // An unknown id yields an empty string.
            return label
        }

    }
}
