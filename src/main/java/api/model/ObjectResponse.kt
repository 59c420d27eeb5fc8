/*
 * Keeps data and exception untyped, so Gson fills them with maps, lists, strings or numbers, and
 * it reads any number as a Double.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ObjectResponse : Serializable {
    @SerializedName("data")
    var data: Any? = null

    @SerializedName("exception")
    var exception: Any? = null

    @SerializedName("responseCode")
    var responseCode: Double? = 0.0

    @SerializedName("eventMessageId")
    var eventMessageId: String? = ""
}
