package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Kotlin evaluates defaults per construction, so each instance gets its own Point objects.
 */
data class Graphics(
    @field:SerializedName("leftTop") var leftTop: Point = Point(),
    @field:SerializedName("rightBottom") var rightBottom: Point = Point()
) : Serializable {

    /** [leftTop] under the names the drawing and migration code use. */
    /** Screen state while the shape is worked on: selected, and being edited. Not stored. */
    @Transient
    var isSelected = false
    @Transient
    var isEditing = false

    var leftTopAlt: Point
        get() = leftTop
        set(value) {
            leftTop = value
        }
    var start: Point
        get() = leftTop
        set(value) {
            leftTop = value
        }

    /** [rightBottom] under the names the drawing and migration code use. */
    var rightBottomAlt: Point
        get() = rightBottom
        set(value) {
            rightBottom = value
        }
    var end: Point
        get() = rightBottom
        set(value) {
            rightBottom = value
        }
}
