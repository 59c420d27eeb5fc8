package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each side is nullable, so any of them may be missing on its own.
 */
data class Clearance(
    @field:b_2("left") var left: Float?,
    @field:b_2("top") var top: Float?,
    @field:b_2("right") var right: Float?,
    @field:b_2("bottom") var bottom: Float?
) : Serializable
