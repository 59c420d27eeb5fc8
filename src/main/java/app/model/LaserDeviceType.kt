package app.model

import android.content.Context
import com.valvira.measure.R

/**
 * The laser meters the measuring approach can use. The settings list shows them in declaration
 * order (callers compare list positions with ordinals); the preference stores [typeId] as text.
 * Ids start at 1, so each id is its ordinal plus one.
 */
enum class LaserDeviceType(val typeId: Int, val titleRes: Int) {
    None(1, R.string.laser_device_none),
    Bosch_GLM_50C(2, R.string.laser_device_bosch_glm_50c),
    Bosch_GLM_100C(3, R.string.laser_device_bosch_glm_100c);

    /** The code stored in the preference, [typeId]. */
    fun code(): Int = typeId

    /** Gives the devices' titles in declaration order. */
    class Catalog {
        fun loadList(context: Context): MutableList<String> = listTitles(context)
    }

    companion object {
        val catalog = Catalog()

        fun listTitles(context: Context): MutableList<String> =
            values().map { context.resources.getString(it.titleRes) }.toMutableList()

        /** The title of a device id; an unknown id gives "". */
        fun describeById(context: Context, id: Int): String =
            values().firstOrNull { it.typeId == id }?.let { context.resources.getString(it.titleRes) } ?: ""
    }
}
