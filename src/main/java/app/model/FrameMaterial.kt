/*
 * Lists frame materials, each with a numeric id, a string resource and a fixed English label. The
 * companion turns ids into localized labels and labels into ids by reading each resource through a
 * Context. When a lookup fails it falls back to PVCWHITE or to an empty string. The remaining
 * companion members only forward to these lookups under other names.
 */
package app.model

import android.content.Context
import com.valvira.measure.R

/**
 * The typeIds run 1 to 6 in declaration order and are all distinct, which the label lookups rely
 * on.
 */
enum class FrameMaterial(val typeId: Int, val labelResId: Int, val label: String) {
    PVCWHITE(1, R.string.pvcWhite, "PVC White"),
    PVCNONWHITE(2, R.string.pvcNonWhite, "PVC Non White"),
    FIBERGLASS(3, R.string.fiberglass, "Fiberglass"),
    ALUMINUM(4, R.string.aluminium, "Aluminium"),
    STEEL(5, R.string.steel, "Steel"),
    WOOD(6, R.string.wood, "Wood");

    /** [typeId] under its short name. */
    val id: Int get() = typeId

    /** [typeId] for callers that ask for it as a method. */
    @JvmName("typeIdOf")
    fun getTypeId(): Int = typeId

    companion object {

        /**
         * Gives the ids in declaration order: [1, 2, 3, 4, 5, 6].
         */
        fun getTypeIds(): List<Int> = IntArray(FrameMaterial.values().size) { i ->
            FrameMaterial.values()[i].typeId
        }.toList()

        fun getLabels(context: Context) =
            FrameMaterial.values().map { context.resources.getString(it.labelResId) }

        /**
         * Compares the title with the resource text, not with the English label field, so the
         * title must be in the current locale's wording.
         */
        fun findTypeIdByLabel(context: Context, title: String): Int {
            FrameMaterial.values().forEach {
                if (context.resources.getString(it.labelResId) == title) {
                    return it.typeId
                }
            }
            // No resource text matched, so any unknown title maps to 1.
            return FrameMaterial.PVCWHITE.typeId
        }

        /**
         * Gives an empty string for an id outside 1 to 6.
         */
        fun getLabelForTypeId(context: Context, id: Int): String {
            var label = ""
            FrameMaterial.values().forEach {
                if (it.typeId == id) {
                    label = context.resources.getString(it.labelResId)
                    // This ends only the current element's lambda and the scan goes on; because
                    // the ids are distinct, no later element overwrites the label.
                    return@forEach
                }
            }
            return label
        }


        /** Same as [getTypeIds]. */
        val typeIds: List<Int>
            /**
             * Without this name the getter would compile to getTypeIds() and clash with the
             * function of that name on the JVM.
             */
            @JvmName("typeIdList") get() = getTypeIds()

        fun all(): List<FrameMaterial> = FrameMaterial.values().toList()

        /** Same as [findTypeIdByLabel]. */
        fun fromLabel(context: Context, title: String): Int = findTypeIdByLabel(context, title)

        /** Same as [getLabelForTypeId]. */
        fun getLabel(context: Context, id: Int): String = getLabelForTypeId(context, id)

        /** Same as [getLabelForTypeId]. */
        fun getMaterialName(context: Context, id: Int): String = getLabelForTypeId(context, id)

        /** Same as [getLabels]. */
        fun getMaterialNames(context: Context): List<String> = getLabels(context)
    }
}
