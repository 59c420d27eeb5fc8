/*
 * A serializable item record whose lite properties have no storage of their own: each one reads
 * and writes one of the plain fields, so changing either side changes the other.
 */
package app.measure.model

import java.io.Serializable

class MeasurementItem : Serializable{

    var itemId : Long = 0

    var sheetId : Long = 0

    var itemName : String? = null

    var category : String? = null

    var description : String? = null

    var cost : Float = 0f

    var taxRate : Double? = null

    var weight : Float = 0f

    var rate: Double? = null

    var remark : String? = ""

    var scale : Float = 0f

    /** The lites' style numbers and heights, in the fields the ItemSolution DAO stores them in (TopLiteDesignStyleId is itemName, TopLiteHeight is scale...). */
    var topLiteDesignStyleId: String?
        get() = itemName
        set(value) {
            itemName = value
        }

    /**
     * The main lite style is stored in category.
     */
    var mainLiteDesignStyleId: String?
        get() = category
        set(value) {
            category = value
        }

    var bottomLiteDesignStyleId: String?
        get() = description
        set(value) {
            description = value
        }

    var topLiteHeight: Float
        get() = scale
        set(value) {
            scale = value
        }

    /**
     * Main lite height is stored in weight and bottom lite height in cost, so writing either name
     * overwrites the other field's value.
     */
    var mainLiteHeight: Float
        get() = weight
        set(value) {
            weight = value
        }

    var bottomLiteHeight: Float
        get() = cost
        set(value) {
            cost = value
        }
}
