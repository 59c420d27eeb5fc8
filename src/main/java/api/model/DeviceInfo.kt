/*
 * Describes the running device for the server: each field is written by Gson under its annotated
 * key, and all are nullable with empty or zero defaults.
 */
package api.model

import com.google.gson.annotations.SerializedName

class DeviceInfo {

    @SerializedName("deviceId")
    var deviceId: String? = ""

    @SerializedName("manufacture")
    var manufacture: String? = ""

    @SerializedName("brand")
    var brand: String? = ""

    @SerializedName("device")
    var device: String? = ""

    @SerializedName("model")
    var model: String?= ""

    @SerializedName("product")
    var product: String? = ""

    /**
     * Numeric SDK level, kept beside versionRelease, which holds the release as a string.
     */
    @SerializedName("sdkInt")
    var sdkInt: Int? = 0

    @SerializedName("versionRelease")
    var versionRelease: String? = ""
}
