package app.measure

import com.google.gson.annotations.SerializedName as FieldKey
import java.io.Serializable

 /**
  * Size() is zero by zero; equality compares both width and height.
  */
 data class Size (
    @FieldKey("width") private var width: Float=0f,
    @FieldKey("height")private var height : Float=0f
        ): Serializable {

    fun getWidthValue(): Float = width
    fun getHeightValue(): Float = height
    fun setWidthValue(width: Float) {
        this.width = width
    }
    fun setHeightValue(height: Float) {
        this.height = height
    }
}
