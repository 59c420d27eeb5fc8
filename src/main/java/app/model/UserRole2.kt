package app.model

import com.valvira.measure.R

import android.content.Context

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
    HOMEOWNER(1, R.string.homeowner),
    ARCHITECT(2, R.string.architect),
    BUILDER(3, R.string.builder),
    DEALER(4, R.string.dealer),
    SALES_PERSON(5, R.string.sales_person),
    SURVEYOR(6, R.string.surveyor),
    ;

    /** [id], as stored in the Settings table. */
    val enum: Int get() = id

    companion object {
        fun listIds(): MutableList<Int> {
            return values().map { it.id }.toMutableList()
        }

        fun getTitleById(context: Context, id: Int): String {
            // An id with no matching constant, such as 0, yields "".
            return values().firstOrNull { it.id == id }?.let { context.resources.getString(it.stringId) } ?: ""
        }

        /** Same as [getTitleById]. */
        fun getStringId(context: Context, id: Int): String = getTitleById(context, id)

        /** Same as [getTitleById]. */
        fun resolveStringId(context: Context, id: Int): String = getTitleById(context, id)
    }

}
