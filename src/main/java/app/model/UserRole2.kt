package app.model

import android.content.Context
import com.valvira.measure.ResourceIds.AttrIds

/**
 * User occupation type
 * <br></br>1 - Home owner
 * <br></br>2 - Architect
 * <br></br>3 - Builder
 * <br></br>4 - Dealer
 * <br></br>5 - Sales Person
 * <br></br>6 - Surveyor
 */
enum class UserRole2(val id: Int, val stringId: Int) {
    /**
     * Ids 1 to 6 match the numbering in the type comment. Keep them stable, because callers pass
     * ids rather than constants.
     */
    HOMEOWNER(1, AttrIds.homeowner),
    ARCHITECT(2, AttrIds.architect),
    BUILDER(3, AttrIds.builder),
    DEALER(4, AttrIds.dealer),
    SALES_PERSON(5, AttrIds.sales_person),
    SURVEYOR(6, AttrIds.surveyor),
    ;

    companion object {
        fun listIds(): MutableList<Int> {
            return values().map { it.id }.toMutableList()
        }

        fun getTitleById(context: Context, id: Int): String {
            // An id with no matching constant, such as 0, yields "".
            return values().firstOrNull { it.id == id }?.let { context.resources.getString(it.stringId) } ?: ""
        }
    }

}
