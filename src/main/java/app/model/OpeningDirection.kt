/*
 * Gives each direction a numeric id and a title resource, but the ids are not sequential: 3 is
 * skipped, and NOT_DEFINED is 64.
 */
package app.model

import com.valvira.measure.R

enum class OpeningDirection(val id: Int, val stringTitle: Int) {
    INWARD(1, R.string.inward),
    OUTWARD(2, R.string.outward),
    SLIDER(4, R.string.slider),
    /**
     * The garden and entrance constants reuse the inward and outward titles, so a title alone
     * can't tell them apart.
     */
    GARDEN_INWARD(9, R.string.inward),
    GARDEN_OUTWARD(5, R.string.outward),
    ENTRANCE_INWARD(6, R.string.inward),
    ENTRANCE_OUTWARD(7, R.string.outward),
    FIXED(8, R.string.fixed),
    NOT_DEFINED(64, R.string.notDefined);

    /** [id] under the name most callers use. */
    val typeId: Int get() = id
}
