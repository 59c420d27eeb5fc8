/*
 * Carries profile and address values that Gson writes as JSON, with every key fixed by
 * @SerializedName. Most fields default to non-null strings, so an object built in code sends all
 * of them, whether empty or not.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UserProfile : Serializable {

    @SerializedName("userName")
    var userName: String? = ""

    @SerializedName("firstName")
    var firstName: String? = ""

    @SerializedName("lastName")
    var lastName: String? = ""

    @SerializedName("email")
    var email: String = ""

    @SerializedName("phoneNumber")
    var phoneNumber: String? = "0"

    @SerializedName("companyName")
    var companyName: String? = ""

    @SerializedName("businessType")
    var businessType: String? = "0"

    @SerializedName("businessProducts")
    var businessProducts: String? = "0"

    /**
     * Flags and codes here are strings such as "False" and "0", so they go out as JSON strings,
     * whereas AccountInfo holds emailConfirmed as a Boolean.
     */
    @SerializedName("emailConfirmed")
    var emailConfirmed: String? = "False"

    @SerializedName("password")
    var password: String = ""

    @SerializedName("registeredUsing")
    var registeredUsing: String? = "Android"

    @SerializedName("doWMMVersionUpdate")
    var doWMMVersionUpdate: String? = "False"

    /**
     * Gson matches keys case-sensitively, and this key and "WMAccountID" differ in case from the
     * ones AccountInfo uses.
     */
    @SerializedName("WMMVersion")
    var wMMVersion: String? = "4.6.0"

    //Address
    @SerializedName("street")
    var street: String? = ""

    @SerializedName("street2")
    var street2: String? = ""

    @SerializedName("city")
    var city: String? = ""

    @SerializedName("state")
    var state: String? = ""

    @SerializedName("postCode")
    var postCode: String? = ""

    @SerializedName("country")
    var country: String? = ""

    /**
     * Defaults to true, whereas in AccountInfo the same field starts as null.
     */
    @SerializedName("isWMUser")
    var isWMUser: Boolean? = true

    @SerializedName("WMAccountID")
    var wMAccountID: String? = ""
}
