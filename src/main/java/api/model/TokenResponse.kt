/*
 * Token endpoint reply with snake_case OAuth-style keys plus error and error_description; every
 * field defaults to empty or zero, so keys absent from the JSON read as blank.
 */
package api.model

import com.google.gson.annotations.SerializedName

class TokenResponse {
    @SerializedName("expires_in")
    var expiresIn: Long = 0

    @SerializedName("access_token")
    var accessToken: String = ""

    @SerializedName("token_type")
    var tokenType: String = ""

    @SerializedName("refresh_token")
    var refreshToken: String = ""

    @SerializedName("scope")
    var scope: String = ""

    @SerializedName("userName")
    var userName: String = ""

    /**
     * These JSON keys begin with a dot, which no Kotlin name can hold, so the annotation maps
     * them.
     */
    @SerializedName(".issued")
    var issued: String = ""

    @SerializedName(".expires")
    var expires: String = ""

    @SerializedName("error")
    var error: String = ""

    @SerializedName("error_description")
    var errorDescription: String = ""

}
