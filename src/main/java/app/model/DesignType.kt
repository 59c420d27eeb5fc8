package app.model

import com.valvira.measure.ResourceIds

/**
 * Ids start at 1, so each id is its ordinal plus one.
 */
enum class DesignType(val id: Int, val stringTitle: Int) {
    UKDESIGN(1, ResourceIds.AttrIds.ukDesign),
    NONUKDESIGN(2, ResourceIds.AttrIds.nonUkDesign)
}
