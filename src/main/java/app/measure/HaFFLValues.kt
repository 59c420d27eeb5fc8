package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * isConsider defaults to true, while value defaults to 0.
 */
data class HaFFLValues(
    @field:SerializedName("value") var value: Float = 0F,
    @field:SerializedName("isConsider") var isConsider: Boolean = true
) : Serializable {

    /** [value] under the name the item screens use. */
    var valueAlt: Float
        get() = value
        set(value) {
            this.value = value
        }

    /** The height above the floor, [value]. */
    var height: Float
        get() = value
        set(value) {
            this.value = value
        }

    /** [isConsider] under the name the item screens use. */
    var isConsiderAlt: Boolean
        @JvmName("isConsiderAltOf") get() = isConsider
        @JvmName("isConsiderAltTo") set(value) {
            isConsider = value
        }
}
