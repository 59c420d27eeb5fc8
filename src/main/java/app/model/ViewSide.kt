package app.model

import com.valvira.measure.R

import android.content.Context

/**
 * Capture measurement from Inside or Outside
 */
enum class ViewSide(val id: Int, val stringId: Int, val engValue: String) {
    /**
     * INSIDE is 0 and OUTSIDE is 1.
     */
    INSIDE(0, R.string.viewed_from_inside, "ViewedFromInside"),
    OUTSIDE(1, R.string.viewed_from_outside, "ViewedFromOutside");

    /** [id], as compared with a design style's viewed-from value. */
    val value: Int get() = id

    /** [id] for callers that ask for it as a method. */
    @JvmName("idOf")
    fun getId(): Int = id

    companion object {
        fun listIds(): MutableList<Int> {
            return ViewSide.values().map { it.id }.toMutableList()
        }

        fun listTitles(context: Context): MutableList<String> {
            return ViewSide.values().map { context.resources.getString(it.stringId) }.toMutableList()
        }

        fun findIdByTitle(context: Context?, title: String): Int {
            // With a null context no title can match, so the result is 1 (OUTSIDE). In the same
            // case, getTitleById returns "".
            return ViewSide.values().firstOrNull { context?.resources?.getString(it.stringId) == title }?.id ?: 1
        }

        fun getTitleById(context: Context?, id: Int): String {
            return ViewSide.values().firstOrNull { it.id == id }?.let { context?.resources?.getString(it.stringId) } ?: ""
        }

        /** Same as [findIdByTitle]. */
        fun idByTitle(context: Context?, title: String): Int = findIdByTitle(context, title)
    }

}
