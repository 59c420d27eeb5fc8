package api.model

import h8.b_2
import java.io.Serializable

/**
 * Implements java.io.Serializable, so every field must keep a serializable type. All are currently
 * String or Boolean.
 */
class UserProfile : Serializable {

    @b_2("userName")
    var userName: String? = ""

    @b_2("firstName")
    var firstName: String? = ""

    @b_2("lastName")
    var lastName: String? = ""

    @b_2("email")
    var email: String = ""

    /**
     * phoneNumber, businessType and businessProducts default to "0", not to an empty string.
     */
    @b_2("phoneNumber")
    var phoneNumber: String? = "0"

    @b_2("companyName")
    var companyName: String? = ""

    @b_2("businessType")
    var businessType: String? = "0"

    @b_2("businessProducts")
    var businessProducts: String? = "0"

    /**
     * Holds the text "False" rather than a Boolean, and so does doWMMVersionUpdate. AccountInfo
     * stores emailConfirmed as a Boolean.
     */
    @b_2("emailConfirmed")
    var emailConfirmed: String? = "False"

    @b_2("password")
    var password: String = ""

    @b_2("registeredUsing")
    var registeredUsing: String? = "Android"

    @b_2("doWMMVersionUpdate")
    var doWMMVersionUpdate: String? = "False"

    /**
     * The string "WMMVersion" differs in case from "wmmVersion" in AccountInfo, and "WMAccountID"
     * differs from "wmAccountID".
     */
    @b_2("WMMVersion")
    var wMMVersion: String? = "4.6.0"

    //Address
    @b_2("street")
    var street: String? = ""

    @b_2("street2")
    var street2: String? = ""

    @b_2("city")
    var city: String? = ""

    @b_2("state")
    var state: String? = ""

    @b_2("postCode")
    var postCode: String? = ""

    @b_2("country")
    var country: String? = ""

    @b_2("isWMUser")
    var isWMUser: Boolean? = true

    @b_2("WMAccountID")
    var wMAccountID: String? = ""
}
