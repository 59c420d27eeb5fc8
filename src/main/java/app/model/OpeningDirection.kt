package app.model

import com.valvira.measure.ResourceIds

/**
 * Ids are not in declaration order and skip 3, so match by id, never ordinal.
 */
enum class OpeningDirection(val id: Int, val stringTitle: Int) {
    INWARD(1, ResourceIds.AttrIds.inward),
    OUTWARD(2, ResourceIds.AttrIds.outward),
    SLIDER(4, ResourceIds.AttrIds.slider),
    /**
     * Several directions share one title resource, so titles cannot identify a direction.
     */
    GARDEN_INWARD(9, ResourceIds.AttrIds.inward),
    GARDEN_OUTWARD(5, ResourceIds.AttrIds.outward),
    ENTRANCE_INWARD(6, ResourceIds.AttrIds.inward),
    ENTRANCE_OUTWARD(7, ResourceIds.AttrIds.outward),
    FIXED(8, ResourceIds.AttrIds.fixed),
    NOT_DEFINED(64, ResourceIds.AttrIds.notDefined)
}
