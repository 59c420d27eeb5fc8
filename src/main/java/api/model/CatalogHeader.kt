/*
 * Gson-mapped catalog summary record; it is Serializable so it can be passed whole, and
 * PagedResult holds a list of these as its items.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CatalogHeader : Serializable {
    @SerializedName("catalogHeaderID")
    var catalogHeaderID: String? = ""

    /**
     * The JSON key description maps to descriptionData, so the Kotlin name differs from the wire
     * name.
     */
    @SerializedName("description")
    var descriptionData: String? = ""

    @SerializedName("version")
    var version: Int? = 0

    @SerializedName("catalogType")
    var catalogType: Int? = 0

    @SerializedName("catalogName")
    var catalogNameData: String? = ""

    @SerializedName("createdOn")
    var createdOn: String? = ""

    @SerializedName("lastModifiedOn")
    var lastModifiedOn: String? = ""
}
