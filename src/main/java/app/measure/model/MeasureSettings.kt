package app.measure.model

import app.model.ClearanceOption
import app.model.MeasurementType
import app.model.ViewSide
import com.valvira.measure.utilities.PreferenceHelper
import java.io.Serializable

/**
 * The class is Serializable with no declared serialVersionUID, so renaming or retyping fields
 * breaks reading previously serialized copies.
 */
class MeasureSettings : Serializable {

    var measurementId : Long = 0

    var projectId : Long = 0

    var sheetNo : Int? = null

    var sheetCount : Int? = 0

    var measureUnit : Int = 1

    var title : String? = ""

    var notes: String? = ""

    var label : String? = ""

    var roomName : String? = ""

    var unitName : String? = ""

    var comment : String? = ""

    var minValue : Float? = 0f

    var maxValue : Float? = 0f

    var widthValue : Float? = 0f

    var heightValue : Float? = 0f

    var depthValue : Float? = 0f

    var areaValue: Float? = 0f

    var perimeterValue : Float? = 0f

    var volumeValue : Float? = 0f

    var updatedAt: Long? = 1L

    var status: Int = ViewSide.INSIDE.id

    var dimensionType : Int = ClearanceOption.Clearance.id

    /**
     * This runs on every construction. A stored value that is not numeric makes toInt() throw
     * NumberFormatException.
     */
    init {
        // The default dimension type follows the measurement type stored in the preferences.
        val id: Int =
            PreferenceHelper.getString("pref_key_dimension_type", MeasurementType.RoughOpening.getTypeId().toString()).toInt()
        // A type id outside these three groups keeps the Clearance default from the field.
        if(id == MeasurementType.RoughOpening.getTypeId() || id == MeasurementType.BrickCount.getTypeId() || id == MeasurementType.AspectRatio.getTypeId()){
            dimensionType = ClearanceOption.Clearance.id
        } else if(id == MeasurementType.PlasterLine.getTypeId()){
            dimensionType = ClearanceOption.Overlap.id
        } else if(id == MeasurementType.FrameSize.getTypeId() || id == MeasurementType.SlabSize.getTypeId() || id == MeasurementType.PopularSize.getTypeId()){
            dimensionType = ClearanceOption.NotApplicable.id
        }
    }

    /** [measurementId] under the name the item screens use. */
    var id: Long
        get() = measurementId
        set(value) {
            measurementId = value
        }

    /** [sheetNo] under the name the item table's DAO and the screens use. */
    var quantity: Int?
        get() = sheetNo
        set(value) {
            sheetNo = value
        }

    /** [status], the ViewSide id the item is seen from, under the names the item screens use. */
    var viewSideId: Int
        get() = status
        set(value) {
            status = value
        }

    var placement: Int
        get() = status
        set(value) {
            status = value
        }

    var viewMode: Int
        get() = status
        set(value) {
            status = value
        }

    /**
     * [sheetCount], the item number (the DAO's ItemNo), under the name the item screens use: it
     * names the item's folder that its photos are read from, as [sheetCount] names it when they
     * are written.
     */
    var sizeId: Int
        get() = sheetCount ?: 0
        set(value) {
            sheetCount = value
        }
}
