/*
 * One line item of a project: its frame size, pricing, installation pricing and discount,
 * descriptive text and an optional ItemSpecification. Prices and dimensions are Float and default
 * to 0, while text fields default to null.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProjectItem : Serializable {

    @SerializedName("cost")
    var cost:Float = 0f

    @SerializedName("description")
    var description: String? = null

    @SerializedName("extrasDescription")
    var extrasDescription: String? = null

    @SerializedName("frameHeight")
    var frameHeight: Float = 0f

    @SerializedName("frameWidth")
    var frameWidth:Float = 0f

    @SerializedName("id")
    var id:Long = 0L

    @SerializedName("installationDiscount")
    var installationDiscount:Float = 0f

    @SerializedName("installationNote")
    var installationNote:String? = null

    @SerializedName("installationPrice")
    var installationPrice:Float = 0f

    @SerializedName("itemNo")
    var itemNo: Int = 0

    @SerializedName("itemType")
    var itemType: Int = 0

    @SerializedName("location")
    var location: String? = null

    @SerializedName("price")
    var price:Float = 0f

    @SerializedName("productCode")
    var productCode: String? = null

    @SerializedName("projectId")
    var projectId:Long = 0

    @SerializedName("reference")
    var reference: String? = null

    /**
     * Null when no specification has been set or received.
     */
    @SerializedName("specification")
    var specification: ItemSpecification? = null

    @SerializedName("system")
    var system: String? = null

    /**
     * Quantity starts at 1, not 0, so an item built without setting it counts once.
     */
    @SerializedName("quantity")
    var quantity: Int = 1
}
