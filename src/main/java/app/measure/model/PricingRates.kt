package app.measure.model

import h8.b_2
import java.io.Serializable

/**
 * Each property carries a b_2 string. The perimeterType one is capitalized differently, so keep
 * each string exactly as it is when renaming.
 */
class PricingRates (

    @b_2("priceEach")
    var priceEach: Double,

    @b_2("priceArea")
    var priceArea: Double,

    @b_2("pricePerimeter")
    var pricePerimeter: Double,

    @b_2("areaType")
    var areaType: Int,

    @b_2("PerimeterType")
    var perimeterType: Int,

    @b_2("description")
    var description: String,

    @b_2("rateMaterial")
    var rateMaterial: Double,

    @b_2("rateInstallation")
    var rateInstallation: Double

): Serializable
