package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * isConsider defaults to true, while value defaults to 0.
 */
data class HaFFLValues(
    @field:b_2("value") var value: Float = 0F,
    @field:b_2("isConsider") var isConsider: Boolean = true
) : Serializable
