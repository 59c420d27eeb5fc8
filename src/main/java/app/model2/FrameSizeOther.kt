package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Nothing keeps millimetres and inches consistent; inches is free text and is never derived from
 * millimetres.
 */
data class FrameSizeOther(
    @field:SerializedName(value = "mm")
    var millimetres: Float,
    @field:SerializedName(value = "inches")
    var inches: String,
    ): Serializable {

    override fun toString(): String {
        return "FrameSizeOther(mm=$millimetres, inches=$inches)"
    }
}
