package com.valvira.measure.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.measure.Graphics
import app.model.LiteType
import app.model2.ItemGraphicsRenderer
import app.model2.ToolSettings
import app.window.model.WindowItem
import com.valvira.measure.utilities.designstyle.DesignLiteOverlay
import com.valvira.measure.viewmodel.GraphicsViewModel

/**
 * Draws one item (window or door): its frame with the width/height dimension lines, diagonal and
 * hafl bar from the item graphics data ([ItemGraphicsRenderer]), and, once a design is applied,
 * the lites (top, main, bottom) with their design styles and heights ([DesignLiteOverlay]).
 * Touches are reported to an [OnItemViewTouchListener] with the region of the frame they hit.
 */
class ItemView : View {

    /** Told about touches on the item, with the touched region (a GraphicsViewModel REGION_*). */
    interface OnItemViewTouchListener {
        fun onTouchDown(x: Float, y: Float, ref: Int)
        fun onTouchMove(x: Float, y: Float, touchRegion: Int)
        fun onTouchUp(x: Float, y: Float, graphics: Graphics)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var touchListener: OnItemViewTouchListener? = null

    /** Region hit by the touch going on, reported again on each move. */
    private var touchRegion = GraphicsViewModel.REGION_NONE

    /** When locked, the frame can't be resized or moved by touch; touches report the region only. */
    @get:JvmName("shapeLockedValue")
    @set:JvmName("shapeLockedValue")
    var shapeLocked = false

    /** Whether the design (lites and sashes) is drawn inside the frame. */
    @get:JvmName("designAppliedValue")
    @set:JvmName("designAppliedValue")
    var designApplied = false

    /** The same flag as [designApplied], under its Boolean-style name. */
    @get:JvmName("isDesignApplied")
    @set:JvmName("designAppliedFlag")
    var isDesignApplied: Boolean
        get() = designApplied
        set(value) {
            designApplied = value
        }

    /** Set while the item screen shows the design (a submitted item): only then are its lites picked by touch. */
    @get:JvmName("isDesignLocked")
    @set:JvmName("designLockedValue")
    var designLocked = false

    /** Frame of the item, in view pixels. */
    @get:JvmName("itemGraphicsValue")
    @set:JvmName("itemGraphicsValue")
    var itemGraphics: Graphics? = null

    /** Frame the design is drawn in, in view pixels; the item frame when null. */
    @get:JvmName("designGraphicsValue")
    @set:JvmName("designGraphicsValue")
    var designGraphics: Graphics? = null

    /** Settings and graphics of the frame, dimension lines and hafl bar. */
    @get:JvmName("itemGraphicsDataValue")
    @set:JvmName("itemGraphicsDataValue")
    var itemGraphicsData: ToolSettings? = null

    /** Design (lite styles and sizes) drawn inside the frame. */
    var design: WindowItem? = null
        private set

    /** Draws the lites of [design] in the design frame and finds the lite under a touch. */
    private var designOverlay: DesignLiteOverlay? = null

    /** Photo the item is drawn over, when there is one. */
    var designBitmap: Bitmap? = null
        private set

    /** Height above finished floor given with the design. */
    var haflValue = 0f
        private set

    /** Whether the design may be edited here (lites picked by touch). */
    var designEditable = false
        private set

    /** An [app.model.ExportType] ordinal: where the item is drawn (screen, list, document). */
    var exportType = 0
        private set

    /** Whether the item is drawn into a bitmap rather than shown. */
    var drawingToBitmap = false
        private set

    fun setShapeLocked(locked: Boolean) {
        shapeLocked = locked
    }

    fun getShapeLocked(): Boolean = shapeLocked

    fun setDesignApplied(applied: Boolean) {
        designApplied = applied
        invalidate()
    }

    fun setDesignLocked(locked: Boolean) {
        designLocked = locked
    }

    fun setItemGraphics(graphics: Graphics?) {
        itemGraphics = graphics
    }

    fun getItemGraphics(): Graphics? = itemGraphics

    fun setDesignGraphics(graphics: Graphics?) {
        designGraphics = graphics
        designOverlay = (graphics ?: itemGraphics)?.let { DesignLiteOverlay(it, haflValue, designEditable, exportType, context) }
        invalidate()
    }

    fun getDesignGraphics(): Graphics? = designGraphics

    fun setItemGraphicsData(data: ToolSettings?) {
        itemGraphicsData = data
    }

    fun getItemGraphicsData(): ToolSettings? = itemGraphicsData

    fun setItemViewTouchListener(listener: OnItemViewTouchListener?) {
        touchListener = listener
    }

    /** Takes the settings and frame of the item and redraws it. */
    fun applyItemGraphicsData(data: ToolSettings) {
        itemGraphicsData = data
        data.graphics?.let { itemGraphics = it }
        invalidate()
    }

    /** Moves or resizes the frame to [graphics] and redraws. */
    fun updateGraphics(graphics: Graphics) {
        itemGraphics = graphics
        itemGraphicsData?.graphics = graphics
        invalidate()
    }

    /** Takes the item's first graphics data; the design is shown only if [designApplied] says so. */
    fun setDimensions(dimensions: ToolSettings, designApplied: Boolean) {
        this.designApplied = designApplied
        applyItemGraphicsData(dimensions)
    }

    /**
     * Sets the design drawn inside the frame: its lites and styles ([design], none when null), the
     * frame it fills ([graphics]), the photo behind it, the hafl value, whether it can be edited
     * here, where it is drawn ([exportType]) and whether into a bitmap.
     */
    fun setDesign(
        design: WindowItem?,
        graphics: Graphics?,
        bitmap: Bitmap?,
        haflValue: Float,
        isEditable: Boolean,
        exportType: Int,
        isBitmap: Boolean = false
    ) {
        this.design = design
        this.designGraphics = graphics
        this.designBitmap = bitmap
        this.haflValue = haflValue
        this.designEditable = isEditable
        this.exportType = exportType
        this.drawingToBitmap = isBitmap
        designOverlay = (graphics ?: itemGraphics)?.let { DesignLiteOverlay(it, haflValue, isEditable, exportType, context) }
        designApplied = design != null
        invalidate()
    }

    /** [setDesign] under the name the item screen calls. */
    fun showDesign(
        design: WindowItem?,
        graphics: Graphics?,
        bitmap: Bitmap?,
        haflValue: Float,
        isEditable: Boolean,
        exportType: Int
    ) = setDesign(design, graphics, bitmap, haflValue, isEditable, exportType)

    /** [setDesign] under the name the project's item list calls. */
    fun configureDesign(
        design: WindowItem?,
        graphics: Graphics?,
        bitmap: Bitmap?,
        haflValue: Float,
        isEditable: Boolean,
        exportType: Int
    ) = setDesign(design, graphics, bitmap, haflValue, isEditable, exportType)

    /**
     * The region of [design] under the point, from the design overlay: a [LiteType] id (a lite, or
     * the dimension strip beside it); null when no design is set.
     */
    fun hitTestRegion(x: Float, y: Float, design: WindowItem?): Int? {
        if (design == null || !designLocked) return null
        return designOverlay?.hitTest(x, y, design)
    }

    /** The rectangle, in view pixels, of the lite [region] of [design]; null when no design is set. */
    fun getTouchArea(design: WindowItem?, region: Int): RectF? {
        if (design == null) return null
        return designOverlay?.getRegionRect(design, region)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        itemGraphicsData?.let { ItemGraphicsRenderer(it, context).draw(canvas) }
        val design = design
        val overlay = designOverlay
        if (designApplied && design != null && overlay != null) {
            overlay.draw(canvas, design, designBitmap != null)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = touchListener ?: return super.onTouchEvent(event)
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val graphics = itemGraphics
                touchRegion = if (graphics == null) {
                    GraphicsViewModel.REGION_NONE
                } else {
                    val region = GraphicsViewModel.hitTest(x, y, graphics)
                    // A locked frame is only picked as a whole; resizing regions are not offered.
                    if (shapeLocked && region != GraphicsViewModel.REGION_MOVE) GraphicsViewModel.REGION_NONE else region
                }
                listener.onTouchDown(x, y, touchRegion)
            }
            MotionEvent.ACTION_MOVE -> listener.onTouchMove(x, y, touchRegion)
            MotionEvent.ACTION_UP -> {
                listener.onTouchUp(x, y, itemGraphics ?: Graphics())
                touchRegion = GraphicsViewModel.REGION_NONE
                performClick()
            }
            MotionEvent.ACTION_CANCEL -> touchRegion = GraphicsViewModel.REGION_NONE
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    /**
     * The earlier version's screens hand a side's drawing data (unnamed.ItemGraphicsData): its
     * frame rectangle becomes the frame drawn, and its drawing size the values of the dimension
     * lines, as GraphicsDataHelper gives them.
     */
    fun setItemGraphicsData(data: unnamed.ItemGraphicsData) {
        val settings = ToolSettings()
        data.getRect()?.let { settings.graphics = graphicsOf(it) }
        settings.glassWidth = data.drawingWidth
        settings.imageHeight = data.drawingHeight
        settings.topValid = data.drawingWidth > 0f
        settings.leftValid = data.drawingHeight > 0f
        applyItemGraphicsData(settings)
    }

    /** The earlier version's solution design, drawn in [rect] over [bitmap]. */
    fun setupDesign(
        design: unnamed.SolutionDesign,
        rect: com.valvira.measure.model.WindowDimensions?,
        bitmap: Bitmap?,
        hafl: Int,
        isEditable: Boolean
    ) {
        setDesign(windowItemOf(design), rect?.let { graphicsOf(it) } ?: designGraphics, bitmap, hafl.toFloat(), isEditable, exportType)
    }

    /** The earlier version's solution design in the frame already set. */
    fun setDesign(design: unnamed.SolutionDesign) {
        setDesign(windowItemOf(design), designGraphics, designBitmap, haflValue, designEditable, exportType)
    }

    private fun graphicsOf(rect: com.valvira.measure.model.WindowDimensions): Graphics =
        Graphics(app.measure.Point(rect.topLeft.x, rect.topLeft.y), app.measure.Point(rect.bottomRight.x, rect.bottomRight.y))

    private fun windowItemOf(design: unnamed.SolutionDesign): WindowItem {
        val item = WindowItem(
            design.itemType.toInt(), design.width, design.designHeight,
            design.mainLiteStyle?.style, design.topLiteStyle?.style, design.bottomLiteStyle?.style,
            design.viewedFrom.toInt()
        )
        // As GraphicsDataHelper lays a solution out: leftOffset is the top lite's height, topOffset
        // the bottom lite's, bottomOffset the main lite's.
        item.locked = design.hasTopLite()
        item.enabled = design.hasBottomLite()
        item.leftOffset = if (design.hasTopLite()) design.topLiteSize else 0f
        item.topOffset = if (design.hasBottomLite()) design.bottomLiteSize else 0f
        item.bottomOffset = (design.designHeight - item.leftOffset - item.topOffset).coerceAtLeast(0f)
        return item
    }

    /** The earlier version's solution design, drawn in [shape] over [bitmap] with the hafl value. */
    fun setDesignData(
        design: unnamed.SolutionDesign,
        shape: com.valvira.measure.model.WindowDimensions?,
        bitmap: Bitmap?,
        hafl: Float,
        isEditable: Boolean
    ) {
        setDesign(windowItemOf(design), shape?.let { graphicsOf(it) } ?: designGraphics, bitmap, hafl, isEditable, exportType)
    }

    /**
     * The lite of [design] under the point as the solution screen names it: a Lites bit for a lite,
     * 0x33/0x34/0x35 for the top/bottom/main lite's size strip, 0 for none.
     */
    fun findLiteAt(x: Float, y: Float, design: unnamed.SolutionDesign?): Byte {
        if (design == null) return 0
        val region = designOverlay?.hitTest(x, y, windowItemOf(design)) ?: return 0
        return when (region) {
            LiteType.TOPLITEDIMEN.id -> 0x33
            LiteType.BOTTOMLITEDIMEN.id -> 0x34
            LiteType.MAINLITEDIMEN.id -> 0x35
            else -> region.toByte()
        }
    }

    /** The rectangle, in view pixels, of the [lite] (a Lites bit) of [design]; empty when none. */
    fun getLiteRect(design: unnamed.SolutionDesign?, lite: Byte): RectF {
        if (design == null) return RectF()
        return designOverlay?.getRegionRect(windowItemOf(design), lite.toInt()) ?: RectF()
    }
}
