/*
 * Holds a Gson-mapped, Serializable x/y coordinate that defaults to the origin. Both coordinates
 * are constructor parameters, so equals compares them both. The accessor functions and the
 * properties below all read and write these same two fields.
 */
package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Point(
    @SerializedName("x") var x: Float = 0f,
    @SerializedName("y") var y: Float= 0f,
    
    ): Serializable {
    fun getXCoordinate(): Float = x
    fun getYCoordinate(): Float = y
    fun setXCoordinate(x: Float) {
        this.x = x
    }
    fun setYCoordinate(y: Float) {
        this.y = y
    }

    /** The coordinates as properties; the JVM names leave room for the functions above. */
    var xCoordinate: Float
        /**
         * Has no backing field, so serialising a Point yields only the x and y keys.
         */
        @JvmName("xCoordinateOf") get() = x
        @JvmName("xCoordinateTo") set(value) {
            x = value
        }

    var yCoordinate: Float
        @JvmName("yCoordinateOf") get() = y
        @JvmName("yCoordinateTo") set(value) {
            y = value
        }
}
