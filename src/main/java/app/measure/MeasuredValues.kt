/*
 * Holds one measured width and height with their type codes, an optional clearance and two aspect
 * flags, all mapped to fixed JSON keys. Only dimensionType and noMeasurement are constructor
 * parameters, so equals and hashCode ignore the measured sizes. For example, two records with the
 * same codes but widths 3f and 5f compare equal.
 */
package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MeasuredValues (
    @SerializedName("dimensionType") var dimensionType: Int,
    @SerializedName(("noMeasurement")) var noMeasurement: Int,

        ): Serializable {

    @SerializedName("width")
    var width= 0f
    @SerializedName("height")
    var height= 0f
    @SerializedName("MeasuredTypeWidth")
    var measuredTypeWidth: Int? = null
    @SerializedName("MeasuredTypeHeight")
    var measuredTypeHeight: Int? = null

    @SerializedName("clearance")
    var clearance: Clearance? = null
    @SerializedName("isAspectWidth")
    var isAspectWidth= false
    @SerializedName("isAspectHeight")
    var isAspectHeight=false



    /**
     * getType, setType and the type property all reach the same dimensionType field, so a change
     * made through any of them affects equals.
     */
    fun getType(): Int = dimensionType
    fun setType(type: Int) {
        dimensionType = type
    }
    fun getMeasurement(): Int = noMeasurement
    fun setMeasurement(measurement: Int) {
        noMeasurement = measurement
    }

    /** [dimensionType] and [noMeasurement] as properties; the JVM names leave room for the functions above. */
    var type: Int
        @JvmName("typeOf") get() = dimensionType
        @JvmName("typeTo") set(value) {
            dimensionType = value
        }

    /**
     * Has no backing field, so Gson writes only noMeasurement and never a measurement key.
     */
    var measurement: Int
        @JvmName("measurementOf") get() = noMeasurement
        @JvmName("measurementTo") set(value) {
            noMeasurement = value
        }
}
