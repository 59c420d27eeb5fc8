package api.model

import com.google.gson.annotations.SerializedName as FieldKey
import java.io.Serializable

class ProductDimensions : Serializable {

    @FieldKey("designStyleNo")
    var designStyleNo: Int = 0

    /**
     * Whole numbers here, unlike the Float frame sizes in ProjectItem.
     */
    @FieldKey("height")
    var height: Int = 0

    @FieldKey("width")
    var width: Int = 0

    @FieldKey("productNo")
    var productNo: String? = ""
}
