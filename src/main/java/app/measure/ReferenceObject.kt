package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Equality uses only objectType; copy() resets leftTop and rightBottom to the origin.
 */
data class ReferenceObject(
    @SerializedName("objectType") private var objectType: Int)
 : Serializable {
    @SerializedName("leftTop")
    var leftTop: Point = Point()
    @SerializedName("rightBottom")
    var rightBottom: Point= Point()

    fun getType(): Int = objectType
    fun setType(type: Int) {
        objectType = type
    }

    /** [objectType] as a property; the JVM names leave room for the functions above. */
    var type: Int
        @JvmName("typeOf") get() = objectType
        @JvmName("typeTo") set(value) {
            objectType = value
        }
}
