package app.model2

import com.google.gson.annotations.SerializedName

/**
 * The LinkedIn member's profile that the sign-in reads after the OAuth exchange
 * (the OpenID userinfo answer).
 */
class AuthResult {

    @SerializedName("sub")
    var id: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("email")
    var email: String? = null
}
