package api.model

import api.annotation.FieldKey

/**
 * Both fields start empty and can never hold null.
 */
class ExternalLoginRequest {

    @FieldKey("provider")
    var provider: String = ""

    @FieldKey("externalToken")
    var externalToken: String = ""
}
