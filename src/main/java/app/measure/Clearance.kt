package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each side is nullable, so any of them may be missing on its own.
 */
data class Clearance(
    @field:SerializedName("left") var left: Float?,
    @field:SerializedName("top") var top: Float?,
    @field:SerializedName("right") var right: Float?,
    @field:SerializedName("bottom") var bottom: Float?
) : Serializable {

    /** The sides under the names the migration code uses. */
    var leftAlt: Float?
        get() = left
        set(value) {
            left = value
        }

    var topAlt: Float?
        get() = top
        set(value) {
            top = value
        }

    var rightAlt: Float?
        get() = right
        set(value) {
            right = value
        }

    var bottomAlt: Float?
        get() = bottom
        set(value) {
            bottom = value
        }

    /** The vertical clearance: top and bottom together (a missing side counts 0). */
    val height: Float?
        get() = (top ?: 0f) + (bottom ?: 0f)
}
