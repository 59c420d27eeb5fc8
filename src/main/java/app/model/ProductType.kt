package app.model

import com.valvira.measure.R

import android.content.Context

/**
 * Product item type
 * <br></br>0 - "WINDOW"
 * <br></br>1 - "OTHER DOOR"
 * <br></br>2 - "Generic",
 * <br></br>3 - "Reference"
 * <br></br>4 - "Shutter"
 * <br></br>5 - "Garage Doors"
 * <br></br>6 - "Garden Doors"
 * <br></br>7 - "Entrance Doors"
 */
enum class ProductType(val id: Int, val stringId: Int, val value: String) {
    /**
     * Ids start at 0 with WINDOW. The value strings mix upper case and title case, so compare them
     * exactly as written.
     */
    WINDOW(0, R.string.window, "WINDOW"),
    DOOR(1, R.string.other_door, "OTHER DOOR"),
    GENERIC(2, R.string.generic, "Generic"),
    REFERENCE(3, R.string.reference, "Reference"),
    SHUTTERS(4, R.string.shutter, "Shutter"),
    GARAGE_DOORS(5, R.string.garage_doors, "Garage Doors"),
    GARDEN_DOORS(6, R.string.garden_doors, "Garden Doors"),
    ENTRANCE_DOORS(7, R.string.entrance_doors, "Entrance Doors");

    /** [id] for callers that ask for it as a method. */
    @JvmName("idOf")
    fun getId(): Int = id


    companion object {
        fun listIds(): MutableList<Int> {
            return values().map { it.id }.toMutableList()
        }

        fun listTitles(context: Context): MutableList<String> {
            return values().map { context.resources.getString(it.stringId) }.toMutableList()
        }

        fun findIdByTitle(context: Context, title: String): Int {
            // An unmatched title falls back to 1, which is DOOR, not WINDOW. Matching uses the
            // current locale's string, so a title saved under another language will not match.
            return values().firstOrNull { context.resources.getString(it.stringId) == title }?.id ?: 1
        }

        fun getTitleById(context: Context, id: Int): String {
            return values().firstOrNull { it.id == id }?.let { context.resources.getString(it.stringId) } ?: ""
        }
    }

}
