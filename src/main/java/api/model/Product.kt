/*
 * Describes one product item that Gson reads from JSON and that Java serialization can also carry.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Product : Serializable {

    /**
     * costheadID and note default to null and are left out when Gson writes, while the fields
     * below default to empty strings and are written as "".
     */
    @SerializedName("costheadID")
    var costheadID: String? = null

    @SerializedName("note")
    var note: String? = null

    @SerializedName("id")
    var id: String? = ""

    @SerializedName("productNo")
    var productNo: String? = ""

    @SerializedName("catalogHeaderID")
    var catalogHeaderID: String? = ""

    @SerializedName("productType")
    var productType: String? = ""

    @SerializedName("description")
    var description: String? = ""

    @SerializedName("longDescription")
    var longDescription: String? = ""

    /**
     * The value -1 stays when the JSON has no status key.
     */
    @SerializedName("status")
    var status: Int? = -1

}
