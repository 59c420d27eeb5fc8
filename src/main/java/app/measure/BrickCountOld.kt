package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * These are the same keys as BrickCount, without mortarHeight.
 */
data class BrickCountOld(
    @field:SerializedName("count") var count: Int,
    @field:SerializedName("brickHeight") var brickHeight: Float
) : Serializable
