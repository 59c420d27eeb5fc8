/*
 * One page of catalog headers with its page number, page size and overall record count; items
 * defaults to an empty list, not null.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PagedResult : Serializable {
    @SerializedName("pageNo")
    var pageNo: Int = 0

    @SerializedName("size")
    var size: Int = 0

    @SerializedName("totalRecords")
    var totalRecords: Int = 0

    @SerializedName("items")
    var items: ArrayList<CatalogHeader> = arrayListOf()
}
