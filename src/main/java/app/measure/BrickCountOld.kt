package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * These are the same keys as BrickCount, without mortarHeight.
 */
data class BrickCountOld(
    @field:b_2("count") var count: Int,
    @field:b_2("brickHeight") var brickHeight: Float
) : Serializable
