/*
 * Holds one account record that Gson reads from and writes to JSON, with each field tied to its
 * key by @SerializedName rather than by the Kotlin property name. Nullable fields stay null when
 * their key is absent, and by default Gson leaves null fields out when writing.
 */
package api.model

import com.google.gson.annotations.SerializedName

class AccountInfo {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("organisationID")
    var organisationID: Int = 0

    @SerializedName("tenantID")
    var tenantID: Int = 0

    /**
     * The property name differs in case from the key "wmAccountID", so renaming the property
     * leaves the JSON unchanged, while editing the key string changes it.
     */
    @SerializedName("wmAccountID")
    var wMAccountID: String? = null

    @SerializedName("managerId")
    var managerId: String? = null

    @SerializedName("userName")
    var userName: String? = null

    @SerializedName("firstName")
    var firstName: String? = null

    @SerializedName("lastName")
    var lastName: String? = null

    @SerializedName("email")
    var email: String? = null

    /**
     * Non-null primitives like this one and the two Int ids keep false or 0 when the key is
     * absent, which reads the same as an explicit false or 0.
     */
    @SerializedName("emailConfirmed")
    var emailConfirmed: Boolean = false

    @SerializedName("phoneNumber")
    var phoneNumber: String? = null

    @SerializedName("companyName")
    var companyName: String? = null

    @SerializedName("businessType")
    var businessType: String? = null

    @SerializedName("businessProducts")
    var businessProducts: String? = null

    @SerializedName("street")
    var street: String? = null

    @SerializedName("street2")
    var street2: String? = null

    @SerializedName("city")
    var city: String? = null

    @SerializedName("state")
    var state: String? = null

    @SerializedName("postCode")
    var postCode: String? = null

    @SerializedName("country")
    var country: String? = null

    @SerializedName("isWMUser")
    var isWMUser: Boolean? = null

    @SerializedName("isPasswordSet")
    var isPasswordSet: Boolean? = null

    @SerializedName("accountDeletedDateTime")
    var accountDeletedDateTime: String? = null

    @SerializedName("website")
    var website: String? = null

    @SerializedName("createdDateTime")
    var createdDateTime: String? = null

    @SerializedName("lastModifiedDateTime")
    var lastModifiedDateTime: String? = null

    @SerializedName("noOfUsersAllowed")
    var noOfUsersAllowed: Int? = null

    /**
     * This field and wMMVersion start with fixed values, so an object built in code sends them
     * even if they are never set.
     */
    @SerializedName("registeredUsing")
    var registeredUsing: String? = "Android"

    @SerializedName("wmmVersion")
    var wMMVersion: String? = "4.6.0"
}
