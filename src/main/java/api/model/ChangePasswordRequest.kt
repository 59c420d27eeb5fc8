package api.model

import com.google.gson.annotations.SerializedName as FieldKey

/**
 * Both fields are non-null and start empty.
 */
class ChangePasswordRequest {

    @FieldKey("oldPassword")
    var oldPassword: String = ""

    @FieldKey("newPassword")
    var newPassword: String = ""
}
