package api.model

import app.model.QuoteStatus
import com.google.gson.annotations.SerializedName as FieldKey
import java.io.Serializable

/**
 * Text fields start null rather than empty; id starts at 0 and isDemo at false.
 */
class ProjectInfo : Serializable{
    @FieldKey("addressLine1")
    var addressLine1: String? = null

    @FieldKey("addressLine2")
    var addressLine2: String? = null

    @FieldKey("city")
    var city: String? = null

    @FieldKey("comment")
    var comment: String? = null

    @FieldKey("country")
    var country: String? = null

    @FieldKey("customerReference")
    var customerReference: String? = null

    @FieldKey("email")
    var email: String? = null

    @FieldKey("footerText")
    var footerText: String? = null

    @FieldKey("headerText")
    var headerText: String? = null

    @FieldKey("id")
    var id:Long = 0L

    @FieldKey("isDemo")
    var isDemo: Boolean = false

    @FieldKey("name")
    var name: String? = null

    @FieldKey("otherTelephone")
    var otherTelephone: String? = null

    @FieldKey("projectNo")
    var projectNo: String? = null

    @FieldKey("state")
    var state: String? = null

    @FieldKey("telephone")
    var telephone: String? = null

    @FieldKey("zipCode")
    var zipCode: String? = null

    /**
     * A new project starts with the NOT_SENT id, not 0; the field holds that Int id, not the
     * QuoteStatus value.
     */
    @FieldKey("statusID")
    var statusID: Int = QuoteStatus.NOT_SENT.statusId

}
