/*
 * Holds an item's measurement attributes as nullable sub-objects, each stored by Gson under its
 * own key, and all start as null. copyFrom overwrites ten of these fields with the other model's
 * references. quotedSize, distanceMeasurementApproach and referenceObject are not assigned, so
 * they keep their current values. The mmaModel properties read and write mmaInside and mmaOutside
 * directly, so both names always show the same object.
 */
package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ItemAttributeModel : Serializable {
    /**
     * Each constant's value matches the number in its name, and nothing in this class reads them.
     */
    companion object {
        const val TYPE_2 = 2
        const val TYPE_3 = 3
        const val TYPE_4 = 4
        const val TYPE_5 = 5
        const val TYPE_6 = 6
        const val TYPE_7 = 7
        const val TYPE_8 = 8
        const val TYPE_9 = 9
        const val TYPE_10 = 10
        const val TYPE_11 = 11
        const val TYPE_30 = 30
        const val TYPE_31 = 31
        const val TYPE_32 = 32
        const val TYPE_50 = 50
    }

    @field:SerializedName("measuredValuesInside")
    var measuredValuesInside: MeasuredValues? = null

    @field:SerializedName("measuredValuesOutside")
    var measuredValuesOutside: MeasuredValues? = null

    @field:SerializedName("measuredHAFFLValues")
    var measuredHAFFLValues: MeasuredValues? = null

    @field:SerializedName("quotedSize")
    var quotedSize: Size? = null

    @field:SerializedName("popularSize")
    var popularSize: Size? = null

    @field:SerializedName("hafl")
    var hafl: HaFFLValues? = null

    @field:SerializedName("brickCount")
    var brickCount: BrickCount? = null

    @field:SerializedName("mmaInside")
    var mmaInside: MmaModel? = null

    @field:SerializedName("mmaOutside")
    var mmaOutside: MmaModel? = null

    @field:SerializedName("distanceMeasurementApproach")
    var distanceMeasurementApproach: DistanceMeasurementApproach? = null

    @field:SerializedName("graphicsInside")
    var graphicsInside: Graphics? = null

    @field:SerializedName("graphicsOutside")
    var graphicsOutside: Graphics? = null

    @field:SerializedName("referenceObject")
    var referenceObject: ReferenceObject? = null

    /**
     * Assigns references rather than copies. Afterwards both models share the same sub-objects, so
     * changing brickCount.count through one model also shows through the other. Null fields in the
     * source overwrite existing values with null.
     */
    fun copyFrom(itemAttributeModel: ItemAttributeModel) {
        measuredValuesInside = itemAttributeModel.measuredValuesInside
        measuredValuesOutside = itemAttributeModel.measuredValuesOutside
        measuredHAFFLValues = itemAttributeModel.measuredHAFFLValues
        mmaInside = itemAttributeModel.mmaInside
        mmaOutside = itemAttributeModel.mmaOutside
        brickCount = itemAttributeModel.brickCount
        popularSize = itemAttributeModel.popularSize
        graphicsInside = itemAttributeModel.graphicsInside
        graphicsOutside = itemAttributeModel.graphicsOutside
        hafl = itemAttributeModel.hafl
    }

    /** [mmaInside] and [mmaOutside] under the names some callers use. */
    var mmaModelInside: MmaModel?
        get() = mmaInside
        set(value) {
            // Writing through this alias replaces mmaInside itself, so copyFrom and serialization
            // see the new value.
            mmaInside = value
        }

    var mmaModelOutside: MmaModel?
        get() = mmaOutside
        set(value) {
            mmaOutside = value
        }
}
