package api.model

import com.google.gson.annotations.SerializedName as FieldKey
import java.io.Serializable

class ItemSpecification : Serializable{

    @FieldKey("installationType")
    var installationType: Int = 0

    @FieldKey("itemAttribute")
    var itemAttribute: ArrayList<ItemAttribute>? = null

    @FieldKey("itemType")
    var itemType: Int = 0

    @FieldKey("materialId")
    var materialId: Int = 0

    /**
     * Created up front and never null, unlike itemAttribute, which starts null.
     */
    @FieldKey("itemSolution")
    var itemSolution: LiteSettings = LiteSettings()

}
