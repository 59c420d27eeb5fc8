package api.model

import com.google.gson.annotations.SerializedName as FieldKey
import java.io.Serializable

class PagedResult : Serializable {
    @FieldKey("pageNo")
    var pageNo: Int = 0

    @FieldKey("size")
    var size: Int = 0

    @FieldKey("totalRecords")
    var totalRecords: Int = 0

    /**
     * Starts as an empty list rather than null.
     */
    @FieldKey("items")
    var items: ArrayList<CatalogHeader> = arrayListOf()
}
