package app.model

import com.valvira.measure.R

/**
 * Ids start at 1, so each id is its ordinal plus one.
 */
enum class DesignType(val id: Int, val stringTitle: Int) {
    UKDESIGN(1, R.string.ukDesign),
    NONUKDESIGN(2, R.string.nonUkDesign);

    /** [id] under the name most callers use. */
    val typeId: Int get() = id
}
