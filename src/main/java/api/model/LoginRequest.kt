/*
 * Login form fields keyed by snake_case wire names such as grant_type and client_id, while the
 * Kotlin properties use camelCase.
 */
package api.model

import com.google.gson.annotations.SerializedName

class LoginRequest {
    @SerializedName("grant_type")
    var grantType: String = ""

    /**
     * userName and email are separate fields, and both default to empty strings.
     */
    @SerializedName("username")
    var userName: String = ""

    @SerializedName("email")
    var email: String = ""

    @SerializedName("password")
    var password: String = ""

    @SerializedName("client_id")
    var clientId: String = ""

    @SerializedName("client_secret")
    var clientSecret: String =""

    @SerializedName("scope")
    var scope: String = ""
}
