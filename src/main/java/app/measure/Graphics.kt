package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Kotlin evaluates defaults per construction, so each instance gets its own Point objects.
 */
data class Graphics(
    @field:SerializedName("leftTop") var leftTop: Point = Point(),
    @field:SerializedName("rightBottom") var rightBottom: Point = Point()
) : Serializable
