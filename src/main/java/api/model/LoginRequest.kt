package api.model

import com.google.gson.annotations.SerializedName as FieldKey

/**
 * Every field is a non-null String that starts empty, so none reads as null.
 */
class LoginRequest {
    @FieldKey("grant_type")
    var grantType: String = ""

    @FieldKey("username")
    var userName: String = ""

    @FieldKey("email")
    var email: String = ""

    @FieldKey("password")
    var password: String = ""

    @FieldKey("client_id")
    var clientId: String = ""

    @FieldKey("client_secret")
    var clientSecret: String =""

    @FieldKey("scope")
    var scope: String = ""
}
