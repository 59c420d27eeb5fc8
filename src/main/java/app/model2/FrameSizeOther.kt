/*
 * Pairs a size in millimetres with its inch value as text, serialized by Gson under the keys mm
 * and inches.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FrameSizeOther(
    @field:SerializedName(value = "mm")
    var millimetres: Float,
    @field:SerializedName(value = "inches")
    var inches: String,
    ): Serializable {

    override fun toString(): String {
        return "FrameSizeOther(mm=$millimetres, inches=$inches)"
    }

    /** The sizes under the names the settings and migration code use. */
    var mm: Float
        get() = millimetres
        set(value) {
            // Both mm and mmValue write this one millimetres field, so the two aliases never
            // disagree.
            millimetres = value
        }

    var mmValue: Float
        get() = millimetres
        set(value) {
            millimetres = value
        }

    var inchesText: String
        get() = inches
        set(value) {
            inches = value
        }
}
