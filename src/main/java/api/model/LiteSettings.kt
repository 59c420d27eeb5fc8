/*
 * Heights and design style ids for the top, main and bottom lite sections of an item, carried as
 * the itemSolution of ItemSpecification.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LiteSettings : Serializable {

    /**
     * Each section pairs an Int style id with a Float height, and every value defaults to zero.
     */
    @SerializedName("bottomLiteDesignStyleId")
    var bottomLiteDesignStyleId: Int = 0

    @SerializedName("bottomLiteHeight")
    var bottomLiteHeight: Float = 0f

    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("mainLiteDesignStyleId")
    var mainLiteDesignStyleId: Int = 0

    @SerializedName("mainLiteHeight")
    var mainLiteHeight: Float = 0f

    @SerializedName("topLiteDesignStyleId")
    var topLiteDesignStyleId: Int = 0

    @SerializedName("topLiteHeight")
    var topLiteHeight: Float = 0f
}
