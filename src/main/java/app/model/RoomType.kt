/*
 * Defines room and location choices, each with a numeric id, a string resource for its localized
 * name and a fixed English value. The companion converts between ids and localized names by
 * scanning values() and resolving each stringId through the given Context's resources. Ids stay
 * fixed while the names follow the device locale, so callers should store ids rather than names.
 */
package app.model

import android.content.Context

/**
 * Ids run from 0 to 28 without gaps in declaration order, so each id equals the constant's
 * ordinal; the companion lookups use id and stringId, never value.
 */
enum class RoomType(val id: Int, val stringId: Int, val value: String) {
    LOUNGE(id = 0, stringId = com.valvira.measure.R.string.lounge, value = "Lounge"),
    KITCHEN(id = 1, stringId = com.valvira.measure.R.string.kitchen, value = "Kitchen"),
    LIVING_ROOM(id = 2, stringId = com.valvira.measure.R.string.livingRoom, value = "Living Room"),
    DINING_ROOM(id = 3, stringId = com.valvira.measure.R.string.diningRoom, value = "Dining Room"),
    STORE_ROOM(id = 4, stringId = com.valvira.measure.R.string.storeRoom, value = "Store Room"),
    HALL(id = 5, stringId = com.valvira.measure.R.string.hall, value = "Hall"),
    STAIRS(id = 6, stringId = com.valvira.measure.R.string.stairs, value = "Stairs"),
    BATHROOM(id = 7, stringId = com.valvira.measure.R.string.bathroom, value = "Bathroom"),
    ENSUITE(id = 8, stringId = com.valvira.measure.R.string.ensuite, value = "Ensuite"),
    TOILET(id = 9, stringId = com.valvira.measure.R.string.toilet, value = "Toilet"),
    WC(id = 10, stringId = com.valvira.measure.R.string.wc, value = "WC"),
    BEDROOM_1(id = 11, stringId = com.valvira.measure.R.string.bedroom1, value = "Bedroom 1"),
    BEDROOM_2(id = 12, stringId = com.valvira.measure.R.string.bedroom2, value = "Bedroom 2"),
    BEDROOM_3(id = 13, stringId = com.valvira.measure.R.string.bedroom3, value = "Bedroom 3"),
    BEDROOM_4(id = 14, stringId = com.valvira.measure.R.string.bedroom4, value = "Bedroom 4"),
    BEDROOM_5(id = 15, stringId = com.valvira.measure.R.string.bedroom5, value = "Bedroom 5"),
    OFFICE(id = 16, stringId = com.valvira.measure.R.string.office, value = "Office"),
    STUDY(id = 17, stringId = com.valvira.measure.R.string.study, value = "Study"),
    HOME_THEATRE(id = 18, stringId = com.valvira.measure.R.string.homeTheatre, value = "Home Theatre"),
    ENTERTAINMENT(id = 19, stringId = com.valvira.measure.R.string.entertainment, value = "Entertainment"),
    CONSERVATORY(id = 20, stringId = com.valvira.measure.R.string.conservatory, value = "Conservatory"),
    SUN_ROOM(id = 21, stringId = com.valvira.measure.R.string.sunRoom, value = "Sun Room"),
    GARAGE(id = 22, stringId = com.valvira.measure.R.string.garage, value = "Garage"),
    NORTH_WALL(id = 23, stringId = com.valvira.measure.R.string.northWall, value = "North Wall"),
    EAST_WALL(id = 24, stringId = com.valvira.measure.R.string.eastWall, value = "East Wall"),
    WEST_WALL(id = 25, stringId = com.valvira.measure.R.string.westWall, value = "West Wall"),
    SOUTH_WALL(id = 26, stringId = com.valvira.measure.R.string.southWall, value = "South Wall"),
    FRONT_DOOR(id = 27, stringId = com.valvira.measure.R.string.frontDoor, value = "Front Door"),
    OTHER(id = 28, stringId = com.valvira.measure.R.string.other, value = "Other");

    companion object {
        /**
         * Returns all 29 ids in declaration order, 0 through 28.
         */
        fun getIds(): List<Int> = values().map { it.id }

        /**
         * Resolves every name through resources on each call, so the list follows the current
         * locale and lines up index for index with getIds().
         */
        fun getNames(context: Context): List<String> = values().map { context.resources.getString(it.stringId) }

        // Falls back to id 1 when no localized name matches
        fun getIdByName(context: Context, title: String): Int = values().firstOrNull { context.resources.getString(it.stringId) == title }?.id ?: 1

        /**
         * A known id such as 7 resolves BATHROOM's string resource, while an unknown id such as 29
         * or -1 gives an empty string.
         */
        fun getNameById(context: Context, id: Int): String = values().firstOrNull { it.id == id }?.let { context.resources.getString(it.stringId) } ?: ""
    }
}
