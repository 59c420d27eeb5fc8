package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The keys match BrickCountOld, plus mortarHeight.
 */
data class BrickCount(
    @field:b_2("count") var count: Int,
    @field:b_2("brickHeight") var brickHeight: Float,
    @field:b_2("mortarHeight") var mortarHeight: Float
) : Serializable
