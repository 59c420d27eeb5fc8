/*
 * Holds the same JSON keys as MeasuredValues except noMeasurement, so one JSON record can be read
 * into either class. dimensionType is the only constructor parameter, which makes it the sole
 * field that equals, hashCode and copy carry. The sizes, type codes, clearance and aspect flags
 * are all body fields with defaults.
 */
package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MeasuredValuesOld (
    @SerializedName("dimensionType") var dimensionType: Int,

        ): Serializable {

    @SerializedName("width")
    var width= 0f
    @SerializedName("height")
    var height= 0f
    @SerializedName("MeasuredTypeWidth")
    var measuredTypeWidth: Int? = null
    @SerializedName("MeasuredTypeHeight")
    var measuredTypeHeight: Int? = null
    /**
     * Left null unless set, so a record without a clearance keeps no value here.
     */
    @SerializedName("clearance")
    var clearance: Clearance? = null
    @SerializedName("isAspectWidth")
    var isAspectWidth= false
    @SerializedName("isAspectHeight")
    var isAspectHeight=false



    fun getType(): Int = dimensionType
    fun setType(type: Int) {
        dimensionType = type
    }

    /** [dimensionType] as a property; the JVM names leave room for the functions above. */
    var type: Int
        /**
         * Has no backing field, so Gson reads and writes only dimensionType.
         */
        @JvmName("typeOf") get() = dimensionType
        @JvmName("typeTo") set(value) {
            dimensionType = value
        }

    /** The aspect flags under the names the migration code uses. */
    var aspectWidth: Boolean
        /**
         * Stores into isAspectWidth, so only the isAspectWidth key appears in the JSON.
         */
        @JvmName("aspectWidthOf") get() = isAspectWidth
        @JvmName("aspectWidthTo") set(value) {
            isAspectWidth = value
        }

    var aspectHeight: Boolean
        /**
         * Mirrors isAspectHeight in the same way, keeping one stored flag per axis.
         */
        @JvmName("aspectHeightOf") get() = isAspectHeight
        @JvmName("aspectHeightTo") set(value) {
            isAspectHeight = value
        }
}
