package app.model2

import android.graphics.Bitmap
import app.measure.ItemAttributeModel
import app.model.ProductType
import app.model.ViewSide

class EditorState() {
    var timestamp: Long = 0L
    var maxValue: Float = 0f
    var minValue: Float = 0f
    var scale: Float = 0f
    var bitmap: Bitmap? = null
    var previewBitmap: Bitmap? = null

    /**
     * Both settings are null until assigned, so callers must check before use.
     */
    var toolSettings: ToolSettings? = null
    var secondarySettings: ToolSettings? = null
    var shapeStyle = ItemAttributeModel()

    var locked: Boolean = false

    var leftValue: Float = 0f
    var topValue: Float = 0f
    /**
     * Nullable but start at 0f, so zero and null mean different things.
     */
    var widthValue: Float? = 0f
    var heightValue: Float? = 0f
    var depthValue: Float? = 0f
    var angleValue: Float? = 0f
    var sideId: Int? = ViewSide.INSIDE.id
    var productType: Int = ProductType.WINDOW.id

    /**
     * These texts start as empty strings, but title through sku start as null, so readers must
     * handle both.
     */
    var firstLabel: String? = ""
    var secondLabel: String? = ""
    var labelText: String? = ""

    var measure1: Float? = 0f
    var measure2: Float? = 0f

    var unitText: String? = ""
    var valueText: String? = ""
    var extraText: String? = ""

    var sourceId: Int? = 0
    var caption: String? = ""
    var note: String? = ""

    var title: String? = null
    var subtitle: String? = null
    var footer: String? = null
    var code: String? = null
    var hint: String? = null
    var sku: String? = null


}
