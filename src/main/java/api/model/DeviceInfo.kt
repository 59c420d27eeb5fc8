package api.model

import com.google.gson.annotations.SerializedName as FieldKey

class DeviceInfo {

    @FieldKey("deviceId")
    var deviceId: String? = ""

    /**
     * The key is spelled as written here; renaming the property leaves it unchanged.
     */
    @FieldKey("manufacture")
    var manufacture: String? = ""

    @FieldKey("brand")
    var brand: String? = ""

    @FieldKey("device")
    var device: String? = ""

    @FieldKey("model")
    var model: String?= ""

    @FieldKey("product")
    var product: String? = ""

    @FieldKey("sdkInt")
    var sdkInt: Int? = 0

    @FieldKey("versionRelease")
    var versionRelease: String? = ""
}
