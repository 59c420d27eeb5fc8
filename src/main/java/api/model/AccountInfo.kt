package api.model

import h8.b_2

/**
 * Not Serializable, unlike UserProfile. Most fields stay null until they are set.
 */
class AccountInfo {
    @b_2("id")
    var id: String? = null

    /**
     * Non-null Int, so an unset value reads as 0, not null. tenantID behaves the same way.
     */
    @b_2("organisationID")
    var organisationID: Int = 0

    @b_2("tenantID")
    var tenantID: Int = 0

    /**
     * These key strings differ in case from those UserProfile uses for the same fields.
     */
    @b_2("wmAccountID")
    var wMAccountID: String? = null

    @b_2("managerId")
    var managerId: String? = null

    @b_2("userName")
    var userName: String? = null

    @b_2("firstName")
    var firstName: String? = null

    @b_2("lastName")
    var lastName: String? = null

    @b_2("email")
    var email: String? = null

    /**
     * Boolean here, whereas UserProfile holds the text "False".
     */
    @b_2("emailConfirmed")
    var emailConfirmed: Boolean = false

    @b_2("phoneNumber")
    var phoneNumber: String? = null

    @b_2("companyName")
    var companyName: String? = null

    @b_2("businessType")
    var businessType: String? = null

    @b_2("businessProducts")
    var businessProducts: String? = null

    @b_2("street")
    var street: String? = null

    @b_2("street2")
    var street2: String? = null

    @b_2("city")
    var city: String? = null

    @b_2("state")
    var state: String? = null

    @b_2("postCode")
    var postCode: String? = null

    @b_2("country")
    var country: String? = null

    @b_2("isWMUser")
    var isWMUser: Boolean? = null

    @b_2("isPasswordSet")
    var isPasswordSet: Boolean? = null

    @b_2("accountDeletedDateTime")
    var accountDeletedDateTime: String? = null

    @b_2("website")
    var website: String? = null

    @b_2("createdDateTime")
    var createdDateTime: String? = null

    @b_2("lastModifiedDateTime")
    var lastModifiedDateTime: String? = null

    @b_2("noOfUsersAllowed")
    var noOfUsersAllowed: Int? = null

    /**
     * These two fields, the Ints and emailConfirmed are the only ones with non-null defaults.
     */
    @b_2("registeredUsing")
    var registeredUsing: String? = "Android"

    @b_2("wmmVersion")
    var wMMVersion: String? = "4.6.0"
}
