/*
 * Approximate-size methods, each with an id, a display resource and an English title. The
 * companion's lists come out in declaration order, so index i of listIds lines up with index i of
 * listTitles. A picker can use that to turn a selected position into an id.
 */
package app.model

import com.valvira.measure.R

import android.content.Context

/**
 * Ways of giving the approximate item size: one of the rough opening options,
 * slab size, frame size, popular size, brick count, aspect ratio or exterior rough opening.
 */
enum class RoughOpeningType(val id: Int, val stringId: Int, val engTitle: String) {

    /**
     * Ids run from 1 to 10 in declaration order. For example, picker position 0 maps to id 1.
     */
    RoughOpening(1, R.string.rough_opening, "Rough Opening"),
    RoughOpening2Sizes(2, R.string.rough_opening_2_sizes, "Rough Opening 2 sizes"),
    RoughOpening3Sizes(3, R.string.rough_opening_3_sizes, "Rough Opening 3 sizes"),
    RoughOpening3Sizes2Diagonal(4, R.string.rough_opening_3_sizes_2_diagonals, "Rough Opening 3 sizes 2 diagonals"),

    /**
     * This title has no space, unlike most other titles here.
     */
    PopularSize(5, R.string.popular_size, "PopularSize"),
    SlabSize(6, R.string.slab_size, "Slab Size"),
    FrameSize(7, R.string.frame_size, "Frame Size"),
    BrickCount(8, R.string.brick_count, "BrickCount"),
    AspectRatio(9, R.string.aspect_ratio, "Aspect ratio"),
    ExteriorRoughOpening (10, R.string.exterior_rough_opening, "Exterior Rough Opening");

    companion object {
        fun listIds(): MutableList<Int> {
            return RoughOpeningType.values().map { it.id }.toMutableList()
        }

        fun listTitles(context: Context): MutableList<String> {
            return RoughOpeningType.values().map { context.resources.getString(it.stringId) }.toMutableList()
        }

        /**
         * Compares against localized strings. An unmatched title returns 1, which is RoughOpening.
         */
        fun findIdByTitle(context: Context, title: String): Int {
            return RoughOpeningType.values().firstOrNull { context.resources.getString(it.stringId) == title }?.id ?: 1
        }

        /**
         * An unknown id, such as 0 or 11, gives an empty string.
         */
        fun getTitleById(context: Context, id: Int): String {
            return RoughOpeningType.values().firstOrNull { it.id == id }?.let { context.resources.getString(it.stringId) } ?: ""
        }
    }

}
