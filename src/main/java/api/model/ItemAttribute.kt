package api.model

import com.google.gson.annotations.SerializedName as FieldKey
import java.io.Serializable

class ItemAttribute(var key: Int,var keyValue: String = "") : Serializable{

    /**
     * Copied once from key at construction; later changes to key don't update it.
     */
    @FieldKey("attributeId")
    var attributeId = key

    @FieldKey("value")
    var value = keyValue
}
