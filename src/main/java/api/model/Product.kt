package api.model

import h8.b_2
import java.io.Serializable

class Product : Serializable {

    /**
     * costheadID and note default to null, while the other strings default to "".
     */
    @b_2("costheadID")
    var costheadID: String? = null

    @b_2("note")
    var note: String? = null

    @b_2("id")
    var id: String? = ""

    @b_2("productNo")
    var productNo: String? = ""

    @b_2("catalogHeaderID")
    var catalogHeaderID: String? = ""

    @b_2("productType")
    var productType: String? = ""

    @b_2("description")
    var description: String? = ""

    @b_2("longDescription")
    var longDescription: String? = ""

    /**
     * Nullable, but defaults to -1 rather than null or 0.
     */
    @b_2("status")
    var status: Int? = -1

}
