package api.model

import com.google.gson.annotations.SerializedName as FieldKey
import java.io.Serializable

/**
 * The bottom, main and top sections each pair a design style id with a height; all start at zero.
 */
class LiteSettings : Serializable {

    @FieldKey("bottomLiteDesignStyleId")
    var bottomLiteDesignStyleId: Int = 0

    @FieldKey("bottomLiteHeight")
    var bottomLiteHeight: Float = 0f

    @FieldKey("id")
    var id: Long = 0L

    @FieldKey("mainLiteDesignStyleId")
    var mainLiteDesignStyleId: Int = 0

    @FieldKey("mainLiteHeight")
    var mainLiteHeight: Float = 0f

    @FieldKey("topLiteDesignStyleId")
    var topLiteDesignStyleId: Int = 0

    @FieldKey("topLiteHeight")
    var topLiteHeight: Float = 0f
}
