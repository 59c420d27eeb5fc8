package app.measure.model

import java.io.Serializable

class MeasurementItem : Serializable{

    var itemId : Long = 0

    var sheetId : Long = 0

    var itemName : String? = null

    var category : String? = null

    var description : String? = null

    var cost : Float = 0f

    /**
     * Unlike cost and weight, taxRate and rate are nullable, so readers must handle null.
     */
    var taxRate : Double? = null

    var weight : Float = 0f

    var rate: Double? = null

    var remark : String? = ""

    var scale : Float = 0f

}
