/*
 * Request body carrying the old and new password, written by Gson under the annotated keys.
 */
package api.model

import com.google.gson.annotations.SerializedName

class ChangePasswordRequest {

    @SerializedName("oldPassword")
    var oldPassword: String = ""

    @SerializedName("newPassword")
    var newPassword: String = ""
}
