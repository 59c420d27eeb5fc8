package api.model

import com.google.gson.annotations.SerializedName as FieldKey
import java.io.Serializable

/**
 * Text fields here start null, not empty, so reads need a null check.
 */
class ProjectItem : Serializable {

    @FieldKey("cost")
    var cost:Float = 0f

    @FieldKey("description")
    var description: String? = null

    @FieldKey("extrasDescription")
    var extrasDescription: String? = null

    @FieldKey("frameHeight")
    var frameHeight: Float = 0f

    @FieldKey("frameWidth")
    var frameWidth:Float = 0f

    @FieldKey("id")
    var id:Long = 0L

    @FieldKey("installationDiscount")
    var installationDiscount:Float = 0f

    @FieldKey("installationNote")
    var installationNote:String? = null

    @FieldKey("installationPrice")
    var installationPrice:Float = 0f

    @FieldKey("itemNo")
    var itemNo: Int = 0

    @FieldKey("itemType")
    var itemType: Int = 0

    @FieldKey("location")
    var location: String? = null

    @FieldKey("price")
    var price:Float = 0f

    @FieldKey("productCode")
    var productCode: String? = null

    @FieldKey("projectId")
    var projectId:Long = 0

    @FieldKey("reference")
    var reference: String? = null

    /**
     * Null until set, so the nested spec may be absent.
     */
    @FieldKey("specification")
    var specification: ItemSpecification? = null

    @FieldKey("system")
    var system: String? = null

    /**
     * Starts at 1, not 0, so a new item counts as one unit.
     */
    @FieldKey("quantity")
    var quantity: Int = 1
}
