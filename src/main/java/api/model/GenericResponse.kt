/*
 * Wraps a response whose data has type T; T is erased at runtime, so Gson needs the full
 * parameterized type, such as a TypeToken, to build it.
 */
package api.model

import com.google.gson.annotations.SerializedName

class GenericResponse<T> {
    @SerializedName("data")
    var data: T? = null

    @SerializedName("responseCode")
    var responseCode: Int = 0

    @SerializedName("developerMessage")
    var developerMessage: String? = ""

    @SerializedName("clientMessage")
    var clientMessage: String? = ""

    @SerializedName("exception")
    var exception: String? = ""
}
