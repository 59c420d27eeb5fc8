package api.model

import com.google.gson.annotations.SerializedName as FieldKey

/**
 * Both fields start empty and can never hold null.
 */
class ExternalLoginRequest {

    @FieldKey("provider")
    var provider: String = ""

    @FieldKey("externalToken")
    var externalToken: String = ""
}
