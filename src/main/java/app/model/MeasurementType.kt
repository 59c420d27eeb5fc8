package app.model

import android.content.Context
import com.valvira.measure.R

/**
 * Ids start at 1, so each id is its ordinal plus one.
 */
enum class MeasurementType(val id: Int, val stringId: Int, val engTitle: String, val description: Int? = null) {
    RoughOpening(1, R.string.roughOpening, "Rough Opening"),
    PlasterLine(2, R.string.plasterLine, "Plaster Line"),
    SlabSize(3, R.string.slabSize, "Slab Size"),
    FrameSize(4, R.string.frameSize, "Frame Size"),
    /**
     * Only PopularSize, BrickCount and AspectRatio carry a description.
     */
    PopularSize(5, R.string.popularSize, "Popular Size", R.string.popularSizeDescription),
    BrickCount(6, R.string.brickCount, "Brick Count", R.string.brickCountDescription),
    AspectRatio(7, R.string.aspectRatio, "Aspect Ratio", R.string.aspectRatioDescription),
    ExteriorRoughOpening(8, R.string.exteriorRoughOpening, "Exterior Rough Opening");

    /** [id] under the name most callers use. */
    val typeId: Int get() = id

    /** The title string resource. */
    val titleRes: Int get() = stringId

    /** [id], as stored in MeasuredValues. */
    val value: Int get() = id

    /** [typeId] for callers that ask for it as a method. */
    @JvmName("typeIdOf")
    fun getTypeId(): Int = id

    companion object {
        fun listTypeIds(): List<Int> = values().map { it.id }

        fun listTitles(context: Context): List<String> = values().map { context.resources.getString(it.stringId) }

        fun describeById(context: Context, id: Int): String {
            // The title the settings lists show; [descriptionById] gives the description.
            return stringById(context, id)
        }

        fun titleById(id: Int): String = values().firstOrNull { it.id == id }?.engTitle ?: ""

        /**
         * An unmatched title falls back to 1, which is RoughOpening; unlike MeasureSize, the
         * context here is non-null.
         */
        fun idByTitle(context: Context, title: String): Int = values().firstOrNull { context.resources.getString(it.stringId) == title }?.id ?: 1

        fun stringById(context: Context, id: Int): String = values().firstOrNull { it.id == id }?.stringId?.let { context.resources.getString(it) } ?: ""

        /** The type's description; types other than PopularSize, BrickCount and AspectRatio give "". */
        fun descriptionById(context: Context, id: Int): String =
            values().firstOrNull { it.id == id }?.description?.let { context.resources.getString(it) } ?: ""

        /** Same as [idByTitle]. */
        fun findTypeId(context: Context, title: String): Int = idByTitle(context, title)

        /** Same as [idByTitle]. */
        fun findTypeIdByTitle(context: Context, title: String): Int = idByTitle(context, title)

        /** Same as [stringById]. */
        fun getTitleFor(context: Context, id: Int): String = stringById(context, id)

        fun all(): List<MeasurementType> = values().toList()
    }
}
