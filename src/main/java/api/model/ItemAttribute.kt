/*
 * Attribute id and value pair, kept as a list inside ItemSpecification.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * key and keyValue only seed attributeId and value at construction; later changes to one pair do
 * not update the other.
 */
class ItemAttribute(var key: Int,var keyValue: String = "") : Serializable{

    @SerializedName("attributeId")
    var attributeId = key

    @SerializedName("value")
    var value = keyValue
}
