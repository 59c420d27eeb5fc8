/*
 * Serializable specification of one item, holding installation, item type and material ids, a
 * nullable attribute list and a LiteSettings block.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ItemSpecification : Serializable{

    @SerializedName("installationType")
    var installationType: Int = 0

    /**
     * Null unless set or present in the JSON, so readers must check before iterating.
     */
    @SerializedName("itemAttribute")
    var itemAttribute: ArrayList<ItemAttribute>? = null

    @SerializedName("itemType")
    var itemType: Int = 0

    @SerializedName("materialId")
    var materialId: Int = 0

    /**
     * Starts as a fresh LiteSettings, so it is non-null by default.
     */
    @SerializedName("itemSolution")
    var itemSolution: LiteSettings = LiteSettings()

}
