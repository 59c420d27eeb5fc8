package api.model

import com.google.gson.annotations.SerializedName as FieldKey

class TokenResponse {
    @FieldKey("expires_in")
    var expiresIn: Long = 0

    @FieldKey("access_token")
    var accessToken: String = ""

    @FieldKey("token_type")
    var tokenType: String = ""

    @FieldKey("refresh_token")
    var refreshToken: String = ""

    @FieldKey("scope")
    var scope: String = ""

    @FieldKey("userName")
    var userName: String = ""

    /**
     * The leading dot is part of the key, unlike the snake_case keys above.
     */
    @FieldKey(".issued")
    var issued: String = ""

    @FieldKey(".expires")
    var expires: String = ""

    @FieldKey("error")
    var error: String = ""

    @FieldKey("error_description")
    var errorDescription: String = ""

}
