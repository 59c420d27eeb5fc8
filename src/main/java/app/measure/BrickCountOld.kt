/*
 * A Gson-serialized brick count holding only a count and a brick height. Alias properties read and
 * write the same two fields.
 */
package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BrickCountOld(
    @field:SerializedName("count") var count: Int,
    @field:SerializedName("brickHeight") var brickHeight: Float
) : Serializable {

    /** The fields under the names the migration code uses. */
    var countAlt: Int
        get() = count
        set(value) {
            count = value
        }

    var brickHeightAlt: Float
        get() = brickHeight
        set(value) {
            brickHeight = value
        }
}
