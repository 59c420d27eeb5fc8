/*
 * Project or quote header with customer contact and address text, header and footer text, a demo
 * flag and a status. Text fields default to null rather than empty strings, so readers must handle
 * null.
 */
package api.model

import app.model.QuoteStatus
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProjectInfo : Serializable{
    @SerializedName("addressLine1")
    var addressLine1: String? = null

    @SerializedName("addressLine2")
    var addressLine2: String? = null

    @SerializedName("city")
    var city: String? = null

    @SerializedName("comment")
    var comment: String? = null

    @SerializedName("country")
    var country: String? = null

    @SerializedName("customerReference")
    var customerReference: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("footerText")
    var footerText: String? = null

    @SerializedName("headerText")
    var headerText: String? = null

    @SerializedName("id")
    var id:Long = 0L

    @SerializedName("isDemo")
    var isDemo: Boolean = false

    @SerializedName("name")
    var name: String? = null

    @SerializedName("otherTelephone")
    var otherTelephone: String? = null

    @SerializedName("projectNo")
    var projectNo: String? = null

    @SerializedName("state")
    var state: String? = null

    @SerializedName("telephone")
    var telephone: String? = null

    @SerializedName("zipCode")
    var zipCode: String? = null

    /**
     * Stores the numeric statusId of a QuoteStatus rather than the enum itself, so the JSON
     * carries a plain integer; new objects start at the NOT_SENT value.
     */
    @SerializedName("statusID")
    var statusID: Int = QuoteStatus.NOT_SENT.statusId

}
