/*
 * Request body pairing a provider name with the token that provider issued, sent as JSON.
 */
package api.model

import com.google.gson.annotations.SerializedName

class ExternalLoginRequest {

    @SerializedName("provider")
    var provider: String = ""

    @SerializedName("externalToken")
    var externalToken: String = ""
}
