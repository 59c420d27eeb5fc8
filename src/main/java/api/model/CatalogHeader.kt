package api.model

import com.google.gson.annotations.SerializedName as FieldKey
import java.io.Serializable

/**
 * Fields are nullable but start non-null, so null comes only from later assignment.
 */
class CatalogHeader : Serializable {
    @FieldKey("catalogHeaderID")
    var catalogHeaderID: String? = ""

    @FieldKey("description")
    var descriptionData: String? = ""

    @FieldKey("version")
    var version: Int? = 0

    @FieldKey("catalogType")
    var catalogType: Int? = 0

    @FieldKey("catalogName")
    var catalogNameData: String? = ""

    @FieldKey("createdOn")
    var createdOn: String? = ""

    @FieldKey("lastModifiedOn")
    var lastModifiedOn: String? = ""
}
