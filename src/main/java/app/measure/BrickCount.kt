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
) : Serializable {

    /** [count] as the Float the dimension inputs show. */
    var countAlt: Float
        get() = count.toFloat()
        set(value) {
            count = value.toInt()
        }

    /** The heights under the names the dimension screens use. */
    var brickHeightAlt: Float
        get() = brickHeight
        set(value) {
            brickHeight = value
        }

    var mortarHeightAlt: Float
        get() = mortarHeight
        set(value) {
            mortarHeight = value
        }
}
