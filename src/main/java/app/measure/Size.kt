/*
 * Holds a Gson-mapped, Serializable width and height that both default to zero. Both sides are
 * constructor parameters, so equals and copy take them both into account. The accessor functions
 * and properties only wrap these two fields.
 */
package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

 data class Size (
    @SerializedName("width") var width: Float=0f,
    @SerializedName("height") var height : Float=0f
        ): Serializable {

    fun getWidthValue(): Float = width
    fun getHeightValue(): Float = height
    fun setWidthValue(width: Float) {
        this.width = width
    }
    fun setHeightValue(height: Float) {
        this.height = height
    }

    /** The sides as properties; the JVM names leave room for the functions above. */
    var widthValue: Float
        /**
         * Has no backing field, so Gson writes only the width and height keys.
         */
        @JvmName("widthValueOf") get() = width
        @JvmName("widthValueTo") set(value) {
            width = value
        }

    var heightValue: Float
        @JvmName("heightValueOf") get() = height
        @JvmName("heightValueTo") set(value) {
            height = value
        }
}
