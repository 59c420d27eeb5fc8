/*
 * Holds a frame size as an absolute amount and a percentage, both floats, mapped by Gson to the
 * keys absolute and percentage.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FrameSizeValues(
    @field:SerializedName(value = "absolute")
    var absolute: Float,
    @field:SerializedName(value = "percentage")
    var percentage: Float): Serializable {

    override fun toString(): String {
        return "FrameSizeValues(absolute=$absolute, percentage=$percentage)"
    }

    /** [percentage] under the name the frame-size code uses. */
    var percentageValue: Float
        get() = percentage
        set(value) {
            // Writing here changes equality, since percentage is a constructor property.
            percentage = value
        }
}
