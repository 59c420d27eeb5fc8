package app.model

import android.content.Context
import com.valvira.measure.R

/**
 * Codes stored for each size are the id, not the ordinal; the English title is fixed text,
 * independent of locale.
 */
enum class MeasureSize(val id: Int, val stringId: Int, val engTitle: String, val description: Int? = null) {
    _1_size(1, R.string.oneSize, "1 Size"),
    _2_sizes(2, R.string.twoSizes, "2 Sizes"),
    _3_sizes(3, R.string.threeSizes, "3 Sizes"),
    _3_sizes_2_diagonals(4, R.string.threeSizesTwoDiagonals, "3 Sizes 2 Diagonals");

    /** [id] under the name most callers use. */
    val typeId: Int get() = id

    /** [id], as stored in MeasuredValues. */
    val value: Int get() = id

    companion object {
        /** [_1_size] under the name some callers use. */
        val ONE_SIZE = _1_size

        fun listTypeIds(): List<Int> = values().map { it.id }

        fun listTitles(context: Context): List<String> = values().map { context.resources.getString(it.stringId) }

        fun describeById(context: Context, id: Int): String {
            // The title the settings lists show; [descriptionById] gives the description.
            return stringById(context, id)
        }

        fun titleById(id: Int): String = values().firstOrNull { it.id == id }?.engTitle ?: ""

        /**
         * A null context or unmatched title falls back to 1, which is _1_size.
         */
        fun idByTitle(context: Context?, title: String): Int = values().firstOrNull { context?.resources?.getString(it.stringId) == title }?.id ?: 1

        fun stringById(context: Context?, id: Int): String = values().firstOrNull { it.id == id }?.stringId?.let { context?.resources?.getString(it) } ?: ""

        /** The size's description; no constant sets one, so "". */
        fun descriptionById(context: Context, id: Int): String =
            values().firstOrNull { it.id == id }?.description?.let { context.resources.getString(it) } ?: ""

        /** Same as [stringById]. */
        fun getTitle(context: Context?, id: Int): String = stringById(context, id)

        /** Same as [stringById]. */
        fun stringFor(context: Context?, id: Int): String = stringById(context, id)
    }
}
