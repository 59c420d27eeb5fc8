package app.measure

import com.google.gson.annotations.SerializedName as FieldKey
import java.io.Serializable

/**
 * Generated equals, hashCode and copy() use only dimensionType and noMeasurement; copy() resets
 * width, height, the measured types, clearance and aspect flags to defaults.
 */
data class MeasuredValues (
    @FieldKey("dimensionType") var dimensionType: Int,
    @FieldKey(("noMeasurement")) var noMeasurement: Int,

        ): Serializable {

    @FieldKey("width")
    var width= 0f
    @FieldKey("height")
    var height= 0f
    @FieldKey("MeasuredTypeWidth")
    var measuredTypeWidth: Int? = null
    @FieldKey("MeasuredTypeHeight")
    var measuredTypeHeight: Int? = null

    @FieldKey("clearance")
    var clearance: Clearance? = null
    @FieldKey("isAspectWidth")
    var isAspectWidth= false
    @FieldKey("isAspectHeight")
    var isAspectHeight=false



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

    var measurement: Int
        @JvmName("measurementOf") get() = noMeasurement
        @JvmName("measurementTo") set(value) {
            noMeasurement = value
        }
}
