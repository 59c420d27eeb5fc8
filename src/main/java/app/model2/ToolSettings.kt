package app.model2

import android.graphics.Color
import app.measure.Graphics
import app.model.MeasureUnit
import app.model.ProductType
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
     * The item's frame on the canvas; like labelGraphics, it always starts with an instance.
     */
    var graphics: Graphics = Graphics()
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

    // What ItemGraphicsRenderer draws with, and what the document code sets before drawing.
    var strokeWidth = 5f
    var isDarkMode = false
    var textSizeRes: Int = R.dimen.dimension_page_text_size
    var valueTextColor: Int = Color.BLACK
    var widthColor: Int = Color.BLACK
    var lineColor: Int = Color.BLACK
    var strokeColor: Int = Color.BLACK
    var frameColor: Int = Color.BLACK
    var haflColor: Int = Color.BLACK
    var productTypeId: Int = ProductType.WINDOW.id
    /** Size of the chosen photo; 0 when none is set. */
    var imageWidth = 0f
    var imageHeight = 0f
    var glassWidth = 0f
    var isImageAvailable = false
    /** The hafl bar as last drawn. */
    var haflLine: PointPair? = null
    var haflPixel = 0f
    /** The flag bits that must all be set in [flags] for the hafl bar to be drawn. */
    var haflFlagMask: Byte = 0
    /** Drawing bits: 0x20 hides the frame, 0x40 draws the secondary frame. */
    var flags: Byte = 0
    var topValid = false
    var leftValid = false
    var showTopLabel = true
    var showLeftLabel = true
    var showDiagonal = false
    var dimensionStyle = 0
    var padding = 0
    var spacing = 0f
    var labelGap = 0
    var lineSpacing = 0
    var margin = 0f
    var offset = 0f
    var scale = 1f
    var cornerRadius = 0
    var borderRes: Int = R.dimen.documentBorder
    var isBitmapMode = false

    /** Screen state: buttons usable, preview shown, shape being edited, and which side was estimated. */
    var buttonsEnabled = true
    var previewEnabled = false
    var isEditMode = false
    var widthEstimated = false
    var heightEstimated = false
    /** The frame seen from the other side, drawn when flag 0x40 is set. */
    var secondaryGraphics: Graphics? = null
    var secondaryWidth = 0f
    var secondaryHeight = 0f
    var measurementUnit = MeasureUnit.MM.typeId

    // The graphics view model's names: shape is [graphics], pointPair the hafl bar, haflValue its
    // height in pixels; width/height the drawing area, fixedWidth/fixedHeight the scaled sizes.
    var shape: Graphics
        get() = graphics
        set(value) {
            graphics = value
        }
    var pointPair: PointPair?
        get() = haflLine
        set(value) {
            haflLine = value
        }
    var haflValue: Float
        get() = haflPixel
        set(value) {
            haflPixel = value
        }
    var width = 0f
    var height = 0f
    var fixedWidth = 0f
    var fixedHeight = 0f
    /** The shape scaled to the frame it is drawn in. */
    var frame: Graphics? = null
    /** Where the hafl bar ends when none has been drawn. */
    var lowerBound = 0f
    private var initialized = false

    /** Marks the settings as filled in for their item. */
    fun setInitialized(value: Boolean) {
        initialized = value
    }

    fun isInitialized(): Boolean = initialized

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

        @JvmName("setEnabledFlagTo")
        fun setEnabledFlag(enabled: Boolean) {
            enabledFlag = enabled
        }

        fun isEnabledFlag(): Boolean = enabledFlag

        fun getDefaultStrokeWidth(): Int = minSize

        fun getDefaultCornerRadius(): Int = cornerRadius

        fun getDefaultOpacity(): Int = opacityStep

    }
}
