package api.model

import h8.b_2
import java.io.Serializable

class ProductPage : Serializable {
    @b_2("pageNo")
    var pageNo: Int = 0

    @b_2("size")
    var size: Int = 0

    @b_2("totalRecords")
    var totalRecords: Int = 0

    /**
     * Starts as an empty, non-null list. Product must stay Serializable for this class to
     * serialize.
     */
    @b_2("items")
    var items = ArrayList<Product>()
}
