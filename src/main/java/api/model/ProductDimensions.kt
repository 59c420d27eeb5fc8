/*
 * Integer height and width for a product and design style; productNo is the only nullable field
 * and defaults to empty.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProductDimensions : Serializable {

    @SerializedName("designStyleNo")
    var designStyleNo: Int = 0

    @SerializedName("height")
    var height: Int = 0

    @SerializedName("width")
    var width: Int = 0

    @SerializedName("productNo")
    var productNo: String? = ""
}
