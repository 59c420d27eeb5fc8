/*
 * Holds one page of products, and items starts empty, so a response without an items key yields an
 * empty list.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProductPage : Serializable {
    @SerializedName("pageNo")
    var pageNo: Int = 0

    @SerializedName("size")
    var size: Int = 0

    @SerializedName("totalRecords")
    var totalRecords: Int = 0

    @SerializedName("items")
    var items = ArrayList<Product>()
}
