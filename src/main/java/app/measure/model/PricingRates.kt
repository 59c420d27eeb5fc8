package app.measure.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each property carries a Gson name. The perimeterType one is capitalized differently, so keep
 * each string exactly as it is when renaming.
 */
class PricingRates (

    @SerializedName("priceEach")
    var priceEach: Double,

    @SerializedName("priceArea")
    var priceArea: Double,

    @SerializedName("pricePerimeter")
    var pricePerimeter: Double,

    @SerializedName("areaType")
    var areaType: Int,

    @SerializedName("PerimeterType")
    var perimeterType: Int,

    @SerializedName("description")
    var description: String,

    @SerializedName("rateMaterial")
    var rateMaterial: Double,

    @SerializedName("rateInstallation")
    var rateInstallation: Double

): Serializable
