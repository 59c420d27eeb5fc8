/*
 * Carries an email address, subject and body plus a document header and footer, mapped by Gson to
 * JSON keys of the same names.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EmailDocumentText(
    @field:SerializedName(value = "email")
    var email: String? = "",

    @field:SerializedName(value = "emailSubject")
    var emailSubject: String,

    @field:SerializedName(value = "emailBody")
    var emailBody: String,

    @field:SerializedName(value = "documentHeader")
    var documentHeader: String,

    @field:SerializedName(value = "documentFooter")
    var documentFooter: String,

    ) : Serializable {

    /**
     * Sets every field to an empty string.
     */
    constructor() : this("", "", "", "", "")
}
