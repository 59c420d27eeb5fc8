package api.model

import api.annotation.FieldKey

/**
 * Both fields are non-null and start empty.
 */
class ChangePasswordRequest {

    @FieldKey("oldPassword")
    var oldPassword: String = ""

    @FieldKey("newPassword")
    var newPassword: String = ""
}
