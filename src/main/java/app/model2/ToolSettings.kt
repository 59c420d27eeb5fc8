package app.model2

import app.measure.Graphics
import app.model.MeasureUnit
import com.valvira.measure.R

/**
 * Drawing settings; the companion holds shared defaults and bit flags.
 */
class ToolSettings() {
    var lineScale = 0f
    var anchor: PointPair? = null
    var isWired = false
    var count = 0
    var offsetX = 0f
    var currentWidth = 0f
    var anchorX = 0f
    var anchorY = 0f
    var radius = 0f
    var isDirty = false
    var isHidden = false
    var lineStyle: Byte = 0
    var stepCount = 0
    var pixelCount = 0
    var lineCount = 0
    var zOrder = 0
    var hasWidth = false
    var hasHeight = false
    var isEnabled = true
    var currentHeight = MeasureUnit.MM.typeId
    var labelGraphics = Graphics()
    /**
     * Same bit as manualEntry, value 1.
     */
    val defaultStyle: Byte = (1 shl 0).toByte()

    var selected = false
    var scaleFactor = 0.0f
    /**
     * Null until assigned, unlike labelGraphics, which always starts with an instance.
     */
    var graphics: Graphics? = null
    var extraItems: Int = 0
    var extraCount: Int = 0
    var bandCount: Int = 0
    var rightOffset: Int = 0
    var leftOffset: Int = 0
    var topOffset: Int = 0
    var bottomOffset: Int = R.dimen.defaultBottomOffset
    var gapSize: Int = 0
    var lineLength: Int = 30
    var isInside = false
    var isOutside = false

    companion object {
        // Bit flags
        const val rightClearance: Byte = (1 shl 6).toByte()
        /**
         * Each flag is a distinct single bit, 0 through 6 (1 to 64), so they can be combined with
         * or and still fit in a Byte.
         */
        const val manualEntry: Byte = (1 shl 0).toByte()
        const val insideDiagonal: Byte = (1 shl 1).toByte()
        const val insideOffset: Byte = (1 shl 2).toByte()
        const val outsideDiagonal: Byte = (1 shl 3).toByte()
        const val outsideOffset: Byte = (1 shl 4).toByte()
        /**
         * A flag at bit 7 would turn negative: (1 shl 7).toByte() is -128.
         */
        const val lastFlag: Byte = (1 shl 5).toByte()


        /**
         * Companion vars are shared and mutable, so a change here affects every ToolSettings
         * instance.
         */
        var maxSize = 15
        var minSize = 5
        var handleSize = 7
        var toolbarHeight = 25
        var strokeWidthStep = 5
        var gridSize = 20
        var cornerRadius = 5
        var lineWidth = 1
        var opacityStep = 5
        var enabledFlag = true

    }
}
