/*
 * A serializable holder for four Float readings, each defaulting to 0 and stored by Gson under its
 * own property name.
 */
package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DistanceMeasurementApproach(
    @field:SerializedName("cafov") var cafov: Float = 0F,
    @field:SerializedName("tiltAngle") var tiltAngle: Float = 0F,
    @field:SerializedName("lensHeight") var lensHeight: Float = 0F,
    @field:SerializedName("compassDirection") var compassDirection: Float = 0F
) : Serializable
