package app.measure

import com.google.gson.annotations.SerializedName as FieldKey
import java.io.Serializable

/**
 * Matches MeasuredValues without noMeasurement. Generated equals, hashCode and copy() use only
 * dimensionType, so copy() drops every body property.
 */
data class MeasuredValuesOld (
    @FieldKey("dimensionType") var dimensionType: Int,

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

    /** [dimensionType] as a property; the JVM names leave room for the functions above. */
    var type: Int
        @JvmName("typeOf") get() = dimensionType
        @JvmName("typeTo") set(value) {
            dimensionType = value
        }

    /** The aspect flags under the names the migration code uses. */
    var aspectWidth: Boolean
        @JvmName("aspectWidthOf") get() = isAspectWidth
        @JvmName("aspectWidthTo") set(value) {
            isAspectWidth = value
        }

    var aspectHeight: Boolean
        @JvmName("aspectHeightOf") get() = isAspectHeight
        @JvmName("aspectHeightTo") set(value) {
            isAspectHeight = value
        }
}
