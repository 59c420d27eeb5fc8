package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EmailDocumentText(
    @field:b_2(value = "email")
    var email: String? = "",

    @field:b_2(value = "emailSubject")
    var emailSubject: String,

    @field:b_2(value = "emailBody")
    var emailBody: String,

    @field:b_2(value = "documentHeader")
    var documentHeader: String,

    @field:b_2(value = "documentFooter")
    var documentFooter: String,

    ) : Serializable {

    /**
     * Fills every field with an empty string, so email starts empty, not null, although its type
     * allows null.
     */
    constructor() : this("", "", "", "", "")
}
