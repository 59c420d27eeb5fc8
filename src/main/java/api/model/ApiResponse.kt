/*
 * Reads a response envelope whose data is typed as a string, so Gson expects a JSON string under
 * that key.
 */
package api.model

import com.google.gson.annotations.SerializedName

class ApiResponse {
    @SerializedName("responseCode")
    var responseCode: Int = 0

    @SerializedName("eventMessageId")
    var eventMessageId: String? = ""

    @SerializedName("data")
    var data: String? = ""

    @SerializedName("exception")
    var exception: String? = ""
}
