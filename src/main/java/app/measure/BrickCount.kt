package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The keys match BrickCountOld, plus mortarHeight.
 */
data class BrickCount(
    @field:SerializedName("count") var count: Int,
    @field:SerializedName("brickHeight") var brickHeight: Float,
    @field:SerializedName("mortarHeight") var mortarHeight: Float
) : Serializable
