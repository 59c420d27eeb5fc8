/*
 * Lists the kinds of window and door coverings that can be chosen, each with a numeric id, a
 * string resource and a fixed English label. The companion's lookups read each constant's resource
 * through a Context to map ids to localized labels and back. A failed label lookup falls back to
 * WINDOW_DOOR, and a failed id lookup falls back to an empty string. keys and label just forward
 * to getTypeIds and getLabelForTypeId.
 */
package app.model

import android.content.Context
import com.valvira.measure.R

/**
 * The ids run 1 to 13 and are all distinct; OTHER uses the same R.string.other resource as
 * UserRole.OTHER.
 */
enum class WindowCoveringType(val typeId: Int, val labelResId: Int, val label: String) {
    WINDOW_DOOR(1, R.string.windowDoor, "Window/Door"),
    CURTAINS(2, R.string.curtains, "Curtains"),
    BLINDS(3, R.string.blinds, "Blinds"),
    HINGED_SHUTTERS(4, R.string.hingedShutters, "Hinged Shutters"),
    SECURITY_GRILLES(5, R.string.securityGrilles, "Security Grilles"),
    ROLLER_SHUTTERS(6, R.string.rollerShutters, "Roller Shutters"),
    GARAGE_DOORS(7, R.string.garageDoors, "Garage Doors"),
    WINDOW_FILMS(8, R.string.windowFilms, "Window Films"),
    CUPBOARD_WARDROBES(9, R.string.cupboardWardrobes, "Cupboard Wardrobes"),
    GATES(10, R.string.gates, "Gates"),
    GARDEN_FENCING_WALLS(11, R.string.gardenFencingWalls, "Garden fencing walls"),
    FLYSCREEN_MESH(12, R.string.flyscreenMesh, "Flyscreen Mesh"),
    OTHER(13, R.string.other, "Other");

    companion object {

        /**
         * Gives the ids in declaration order, 1 through 13.
         */
        fun getTypeIds(): List<Int> = IntArray(WindowCoveringType.values().size) { i ->
            WindowCoveringType.values()[i].typeId
        }.toList()

        fun getLabels(context: Context) =
            WindowCoveringType.values().map { context.resources.getString(it.labelResId) }

        /**
         * Compares the title with each resource's localized text in declaration order and returns
         * the first match.
         */
        fun findTypeIdByLabel(context: Context, title: String): Int {
            WindowCoveringType.values().forEach {
                if (context.resources.getString(it.labelResId) == title) {
                    return it.typeId
                }
            }
            // An unmatched title gives 1, the id of WINDOW_DOOR.
            return WindowCoveringType.WINDOW_DOOR.typeId
        }

        /**
         * Gives an empty string for an id outside 1 to 13.
         */
        fun getLabelForTypeId(context: Context, id: Int): String {
            var label = ""
            WindowCoveringType.values().forEach {
                if (it.typeId == id) {
                    label = context.resources.getString(it.labelResId)
                    // This leaves only the current lambda call, so the loop still visits the
                    // remaining constants; with distinct ids none of them match again.
                    return@forEach
                }
            }
            return label
        }


        /** The type ids, for the profile's check list. */
        fun keys(context: Context): List<Int> = getTypeIds()

        /** Same as [getLabelForTypeId]. */
        fun label(context: Context, id: Int): String = getLabelForTypeId(context, id)
    }
}
