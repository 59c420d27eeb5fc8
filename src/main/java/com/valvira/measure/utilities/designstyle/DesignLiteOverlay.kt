/*
 * Draws a window item as up to three stacked lites (top, main and bottom) inside the rectangle
 * held by graphics. Each lite gets a vertical dimension line and a rotated label to its right, and
 * touch points can be mapped back to a lite or its dimension strip. draw, getRegionRect and
 * hitTest all start from computeRect, which slices the graphics rectangle by the item's offsets in
 * proportion to design.height, so drawing and hit testing share one geometry. draw first scales
 * fractional corners to the canvas in place, then resets the paints, draws the dimensions and
 * finally renders each lite with a DesignStyleRenderer and a centred touch icon. Sizes, insets and
 * the hit strip width are set in init from graphicsFrom, and draw may change bottomBottomInset, so
 * these fields carry state across calls.
 */
package com.valvira.measure.utilities.designstyle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

import androidx.core.graphics.drawable.toBitmap

import app.measure.Graphics
import app.model.ExportType
import app.model.LiteType
import app.model2.ToolSettings
import app.window.model.ItemGeometry
import app.window.model.RectBounds
import app.window.model.WindowItem

import androidx.core.content.ContextCompat

import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.project.SendDocumentActivity
import com.valvira.measure.utilities.DimensionRenderer

/**
 * graphics is read by every geometry computation and may be rescaled in place by draw, which
 * changes the caller's object. drawTouchArea alone decides whether touch icons appear, and
 * graphicsFrom is only compared with ExportType ordinals in init.
 */
class DesignLiteOverlay(
    var graphics: Graphics,
    var hafl:Float,
    var drawTouchArea: Boolean,
    graphicsFrom: Int,
    private val context: Context
) {
    /**
     * Passed unchanged to each DesignStyleRenderer created in drawLites.
     */
    private var handleLength:Byte = 50
    private val redStrokePaint:Paint = Paint()
    private val transparentStrokePaint:Paint = Paint()
    private val linePaint = Paint()

    private val blackPaint = Paint()
    private val redTextPaint = Paint()
    private val greenPaint = Paint()
    private val whitePaint:Paint = Paint()
    /**
     * Horizontal gap from a lite's right edge to its rotated label, also used as the label's
     * vertical inset at both ends. It is set by init and may be overwritten in draw.
     */
    private var bottomBottomInset:Int = 35
    /**
     * Width in pixels of the strip right of each lite that hitTest reports as that lite's
     * dimension area.
     */
    private var hitTestRegionSize = 50
    /**
     * Horizontal gap from a lite's right edge to its dimension line.
     */
    private var startX:Int = 15
    /**
     * Vertical inset of each dimension line from its lite's top and bottom, so stacked lines don't
     * meet.
     */
    private var topBottomInset:Int = 4
    /**
     * Passed to DimensionRenderer.drawLineEnds, once directly and once multiplied by 2.5.
     */
    private var scaleFactor:Float = 1f

    /**
     * Renders each lite the item has in the order top, main, bottom, so a later lite paints over
     * an earlier one where they meet. The rects must come from computeRect, and a lite whose flag
     * is off is skipped.
     */
    private fun drawLites(
        canvas: Canvas,
        design: WindowItem,
        mainLiteRect: RectF,
        topLiteRect: RectF,
        bottomLiteRect: RectF
    ) {
        // One ItemGeometry serves all lites: its sizes and bounds are reassigned and handed to the
        // renderer before each lite is drawn.
        val mainWindow = ItemGeometry()
        val renderOnlyStyle = DesignStyleRenderer(
            context, handleLength,
            design.viewedFrom,
            design.openState
        )
        val maxLength =
            if (!design.hasLeftOffset()) {
                if (!design.hasTopOffset()) {
                    if (design.hasLeftOffset() && design.hasTopOffset()) {
                        design.leftOffset + design.topOffset + design.bottomOffset
                    } else {
                        design.bottomOffset
                    }
                } else {
                    design.topOffset + design.bottomOffset
                }
            } else {
                design.leftOffset + design.bottomOffset
            }

        // The top lite exists when hasLeftOffset is true, and computeRect sizes it from
        // leftOffset.
        if (design.hasLeftOffset()) {
            // Each edge is truncated toward zero (10.7 becomes 10), so the rendered lite can
            // differ by under a pixel from the rect used for touch icons and hit tests.
            val topRectInt =
                Rect(
                    topLiteRect.left.toInt(),
                    topLiteRect.top.toInt(),
                    topLiteRect.right.toInt(), topLiteRect.bottom.toInt()
                )
            val topDesign = design.topDesignStyle
            // With no style for this lite nothing is rendered, but its touch icon is still drawn
            // below.
            if (topDesign != null) {
                mainWindow.maxSize = design.leftOffset
                mainWindow.minSize = design.width
                mainWindow.bounds = RectBounds(topRectInt)
                renderOnlyStyle.designDims = mainWindow
                // Sashes are shown on the top and bottom lites and hidden on the main one. The
                // flag is written onto the style object itself, so it persists after this draw.
                topDesign.sashesVisible = true
                // Every lite gets the same three renderer calls, differing only in the index 0, 1
                // and 2. A change to one lite's calls should be mirrored in the other two blocks.
                renderOnlyStyle.draw(canvas, topDesign, topRectInt, 0, false)
                renderOnlyStyle.draw(canvas, topDesign, topRectInt, 1, false)
                renderOnlyStyle.draw(canvas, topDesign, topRectInt, 2, false)
            }
            drawTouchIcon(canvas, topLiteRect)
        }
        // The main lite is drawn only when hasBottomOffset is true. An item with no offsets
        // therefore draws no lite, even though computeRect gives main the whole rectangle.
        if (design.hasBottomOffset()) {
            val mainRectInt = Rect(
                mainLiteRect.left.toInt(),
                mainLiteRect.top.toInt(),
                mainLiteRect.right.toInt(), mainLiteRect.bottom.toInt()
            )
            val mainDesign = design.mainDesignStyle
            if (mainDesign != null) {
                // maxSize takes the offset tied to this lite (bottomOffset here, leftOffset for
                // top, topOffset for bottom), and minSize is always the item width.
                mainWindow.maxSize = design.bottomOffset
                mainWindow.minSize = design.width
                mainWindow.bounds = RectBounds(mainRectInt)
                renderOnlyStyle.designDims = mainWindow
                mainDesign.sashesVisible = false
                renderOnlyStyle.draw(canvas, mainDesign, mainRectInt, 0, false)
                renderOnlyStyle.draw(canvas, mainDesign, mainRectInt, 1, false)
                renderOnlyStyle.draw(canvas, mainDesign, mainRectInt, 2, false)
            }
            drawTouchIcon(canvas, mainLiteRect)

        }
        // The bottom lite follows hasTopOffset, and its drawn height is whatever remains below the
        // main lite.
        if (design.hasTopOffset()) {
            val bottomRectInt = Rect(
                bottomLiteRect.left.toInt(),
                bottomLiteRect.top.toInt(),
                bottomLiteRect.right.toInt(), bottomLiteRect.bottom.toInt()
            )
            val bottomDesign = design.bottomDesignStyle
            if (bottomDesign != null) {
                mainWindow.maxSize = design.topOffset
                mainWindow.minSize = design.width
                mainWindow.bounds = RectBounds(bottomRectInt)
                renderOnlyStyle.designDims = mainWindow
                bottomDesign.sashesVisible = true
                renderOnlyStyle.draw(canvas, bottomDesign, bottomRectInt, 0, false)
                renderOnlyStyle.draw(canvas, bottomDesign, bottomRectInt, 1, false)
                renderOnlyStyle.draw(canvas, bottomDesign, bottomRectInt, 2, false)
            }
            drawTouchIcon(canvas, bottomLiteRect)
        }
    }

    /**
     * Draws the touch icon as a square centred on displayRect, only when drawTouchArea is set. The
     * drawable is fetched and converted to a bitmap on each call.
     */
    private fun drawTouchIcon(canvas: Canvas, displayRect: RectF) {
        if (drawTouchArea) {
            val paint = Paint()
            // regionMax is read from the min-size dimension and acts as the lower clamp, while
            // regionMin is read from the max-size dimension and acts as the upper clamp.
            var regionMax = context.resources.getDimension(R.dimen.touch_icon_min_size)
            var regionMin = context.resources.getDimension(R.dimen.touch_icon_max_size)
            // The large icon flag raises both bounds, the upper one by more.
            if (context.resources.getBoolean(R.bool.large_touch_icon)) {
                regionMax += 6f
                regionMin += 8f
            }

            // Half-size of the icon: a quarter of the smaller side, clamped to the configured bounds
            val rectWidth = (displayRect.right - displayRect.left) / 4f
            val rectHeight = (displayRect.bottom - displayRect.top) / 4f
            // Example: a 400 by 200 rect gives 100 and 50, and 50 minus 2 is 48. With bounds 20
            // and 40 this becomes 40, so an 80 by 80 icon is drawn.
            var minDimension = Math.min(rectWidth, rectHeight) - 2
            if (minDimension < regionMax) {
                minDimension = regionMax
            }
            // If the lower bound exceeds the upper one, this second check wins and the upper bound
            // is used.
            if (minDimension > regionMin) {
                minDimension = regionMin
            }

            // getDrawable may return null; then touchIconBitmap stays null and nothing is drawn.
            val touchIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_touch_area)
            var touchIconBitmap: Bitmap? = null
            touchIconDrawable?.let {
                touchIconBitmap = touchIconDrawable.toBitmap()
            }

            touchIconBitmap?.let {
                // The bitmap is stretched into a square of side 2 × minDimension, whatever its own
                // aspect ratio.
                canvas.drawBitmap(
                        it,
                        null,  // Use the whole source bitmap
                        RectF(
                                displayRect.centerX() - minDimension,
                                displayRect.centerY() - minDimension,
                                displayRect.centerX() + minDimension,
                                displayRect.centerY() + minDimension
                        ),
                        paint
                )

            }
        }
    }

    /**
     * Slices the graphics rectangle vertically into top, main and bottom lites, all spanning the
     * full width. leftOffset sizes the top lite and bottomOffset the main one, each scaled by
     * drawn height over design.height, and the bottom lite takes the rest. It returns the lite
     * named by liteType; an unknown id, or a lite the item lacks, gives an empty RectF at the
     * origin.
     */
    private fun computeRect(design: WindowItem, liteType:Int): RectF {
        var topLiteRect = RectF()
        var mainLiteRect: RectF = RectF()
        var bottomLiteRect = RectF()
        val bottomLiteInt = design.hasBottomOffset()
        val leftLiteInt = design.hasLeftOffset()
        val topLiteInt = design.hasTopOffset()
        // Results are in whatever units graphics holds at the time, so they are canvas pixels only
        // once draw has scaled the corners.
        val height: Float = graphics.rightBottomAlt.y - graphics.leftTopAlt.y
        val fixedLeft = graphics.leftTopAlt.x
        val fixedTop= graphics.leftTopAlt.y
        val fixedRight=graphics.rightBottomAlt.x
        val fixedBottom=graphics.rightBottomAlt.y


        var fixedHeightTop=0f
        if (leftLiteInt)
            // Example: graphics top 100 and bottom 500 give a height of 400; with design.height
            // 2000 and leftOffset 500, fixedHeightTop is 100.
            fixedHeightTop=  design.leftOffset * height / design.height

        var fixedHeightBottom=0f
        if (bottomLiteInt)
            // Continuing the example, bottomOffset 1000 gives 200. Without hasBottomOffset it
            // stays 0.
            fixedHeightBottom= design.bottomOffset / design.height * height

        var temp1=0f
        var temp2 = 0f
        // With both flags the example yields top 100..200, main 200..400 and bottom 400..500.
        if (leftLiteInt && topLiteInt) {
            temp1 = fixedTop + fixedHeightTop
            topLiteRect = RectF(fixedLeft, fixedTop, fixedRight, temp1)
            temp2 = temp1 + fixedHeightBottom
            mainLiteRect = RectF(fixedLeft, temp1, fixedRight, temp2)
            bottomLiteRect = RectF(fixedLeft, temp2, fixedRight, fixedBottom)
        }
            else if (leftLiteInt && !topLiteInt) {
                temp1 = fixedTop + fixedHeightTop
                topLiteRect = RectF(fixedLeft, fixedTop, fixedRight, temp1)
                mainLiteRect = RectF(fixedLeft, temp1, fixedRight, fixedBottom )
            }
        else if (!leftLiteInt && topLiteInt) {
                temp1 = fixedTop + fixedHeightBottom
                mainLiteRect = RectF(fixedLeft, fixedTop, fixedRight, temp1 )
                bottomLiteRect = RectF(fixedLeft, temp1, fixedRight, fixedBottom)
            }
        else {
                mainLiteRect = RectF(fixedLeft, fixedTop, fixedRight, fixedBottom)
            }
        var outRect=RectF()
        if (liteType==LiteType.TOPLITE.id)
            outRect=topLiteRect
        else if (liteType==LiteType.MAINLITE.id)
            outRect=mainLiteRect
        else if (liteType==LiteType.BOTTOMLITE.id)
            outRect=bottomLiteRect
        else
            outRect=RectF()
        return outRect
    }

    /**
     * Turns fractional corners into pixels by multiplying them in place by the canvas size, so x
     * 0.1 on a 1000-wide canvas becomes 100. Since graphics itself changes, a repeat call would
     * scale again.
     */
    private fun scaleToCanvas(canvas: Canvas) {
        graphics.leftTopAlt.x *= canvas.width.toFloat() // Scale left to view width
        graphics.leftTopAlt.y *= canvas.height.toFloat() // Scale top to view height
        graphics.rightBottomAlt.x *= canvas.width.toFloat() // Scale right to view width
        graphics.rightBottomAlt.y *= canvas.height.toFloat() // Scale bottom to view height
    }

    /**
     * Runs on every draw and sets colours, styles and anti-aliasing only. Text sizes and
     * whitePaint's stroke width come from init and are left alone here.
     */
    private fun initPaints() {
        whitePaint.color = Color.WHITE
        whitePaint.isAntiAlias = true
        redStrokePaint.style = Paint.Style.STROKE
        redStrokePaint.color = Color.RED
        blackPaint.color = Color.BLACK
        blackPaint.isAntiAlias = true
        transparentStrokePaint.style = Paint.Style.STROKE
        transparentStrokePaint.color = Color.TRANSPARENT
        redTextPaint.color = Color.RED
        linePaint.style = Paint.Style.STROKE
        linePaint.color = Color.RED
        linePaint.isAntiAlias = true
        greenPaint.color = Color.GREEN
        greenPaint.isAntiAlias = true
    }

    /**
     * Rects are computed after any rescale, so they are in canvas pixels. Dimensions are drawn
     * before the lites, and isImageAvailable is forwarded to every label.
     */
    fun draw(canvas:Canvas, design:WindowItem, isImageAvailable:Boolean) {
        // Corners up to 1 are taken as fractions of the canvas. Only rightBottomAlt.x is checked.
        if(graphics.rightBottomAlt.x <= 1)
            scaleToCanvas(canvas)

        var topLiteRect=computeRect(design, LiteType.TOPLITE.id)
        var mainLiteRect=computeRect(design, LiteType.MAINLITE.id)
        var bottomLiteRect=computeRect(design, LiteType.BOTTOMLITE.id)

        initPaints()

        // For SendDocumentActivity the label inset depends on density: 28 at density 2 or more, 20
        // below. This overwrites init's value and stays in the field for later draws.
        if (context.resources.displayMetrics.density >= 2.0f && context is SendDocumentActivity)
            bottomBottomInset = 28
        else if (context.resources.displayMetrics.density < 2.0f && context is SendDocumentActivity)
            bottomBottomInset = 20

        // Top lite dimension, shown only while ToolSettings.enabledFlag is set. It draws a line at
        // right + startX inset by topBottomInset, ends at 270 degrees, and a label with leftOffset
        // placed bottomBottomInset to the right.
        if (design.hasLeftOffset() && ToolSettings.enabledFlag) {
            canvas.drawLine(topLiteRect.right + startX, topLiteRect.top + topBottomInset,topLiteRect.right + startX, topLiteRect.bottom - topBottomInset, linePaint)
            DimensionRenderer.drawLineEnds(270f, topLiteRect.right + startX, topLiteRect.top + topBottomInset, topLiteRect.right + startX, topLiteRect.bottom - topBottomInset, canvas, linePaint, scaleFactor, 2.5f*scaleFactor)
            DimensionRenderer.drawRotatedLabel(topLiteRect.right + bottomBottomInset, topLiteRect.top + bottomBottomInset, topLiteRect.right + bottomBottomInset, topLiteRect.bottom - bottomBottomInset, design.leftOffset, 270f, canvas, paintFill = blackPaint, rectPaintOutline = whitePaint, fixChamferedEdges = false, lockLeftPosition = false, displayCentimetres = isImageAvailable)
        }

        // The main lite's dimension appears only when another lite exists, since a lone main lite
        // spans the full height. Its bottomOffset label uses red text, unlike the black top and
        // bottom labels.
        if ((design.hasLeftOffset() || design.hasTopOffset()) && ToolSettings.enabledFlag) {
            canvas.drawLine(mainLiteRect.right + startX, mainLiteRect.top + topBottomInset,mainLiteRect.right + startX, mainLiteRect.bottom - topBottomInset, linePaint)
            DimensionRenderer.drawLineEnds(270f, mainLiteRect.right + startX, mainLiteRect.top + topBottomInset, mainLiteRect.right + startX, mainLiteRect.bottom - topBottomInset, canvas, linePaint, scaleFactor,2.5f*scaleFactor)
            DimensionRenderer.drawRotatedLabel(mainLiteRect.right + bottomBottomInset, mainLiteRect.top + bottomBottomInset, mainLiteRect.right+bottomBottomInset, mainLiteRect.bottom - bottomBottomInset, design.bottomOffset, 270f, canvas, paintFill = redTextPaint, rectPaintOutline = whitePaint, fixChamferedEdges = false, lockLeftPosition = false, displayCentimetres = isImageAvailable)

        }

        // The bottom lite is labelled with topOffset, the value drawLites uses as its maxSize,
        // although computeRect gives it the remaining height.
        if (design.hasTopOffset() && ToolSettings.enabledFlag) {
            canvas.drawLine(bottomLiteRect.right + startX, bottomLiteRect.top + topBottomInset, bottomLiteRect.right + startX, bottomLiteRect.bottom - topBottomInset, linePaint)
            DimensionRenderer.drawLineEnds(270f, bottomLiteRect.right + startX, bottomLiteRect.top + topBottomInset, bottomLiteRect.right + startX, bottomLiteRect.bottom - topBottomInset, canvas, linePaint, scaleFactor, 2.5f*scaleFactor)
            DimensionRenderer.drawRotatedLabel(bottomLiteRect.right + bottomBottomInset, bottomLiteRect.top + bottomBottomInset, bottomLiteRect.right + bottomBottomInset, bottomLiteRect.bottom - bottomBottomInset, design.topOffset, 270f, canvas, paintFill = blackPaint, rectPaintOutline = whitePaint, fixChamferedEdges = false, lockLeftPosition = false, displayCentimetres = isImageAvailable)
        }

        // Lites are drawn last, so they cover any dimension art that overlaps them.
        drawLites(canvas, design, mainLiteRect, topLiteRect, bottomLiteRect)

    }

    /**
     * Returns a lite's rect in the current graphics units. Unlike computeRect, an unknown id falls
     * back to the main lite instead of an empty rect.
     */
    fun getRegionRect(design: WindowItem, touchRegion: Int):RectF {
        var mainRect= computeRect(design, LiteType.MAINLITE.id)
        var topRect= computeRect(design, LiteType.TOPLITE.id)
        var bottomRect= computeRect(design, LiteType.BOTTOMLITE.id)
        var regionRect=RectF()
        when (touchRegion) {
            LiteType.TOPLITE.id -> {
                regionRect=topRect
            }
            LiteType.MAINLITE.id -> {
                regionRect=mainRect
            }
            LiteType.BOTTOMLITE.id -> {
                regionRect=bottomRect
            }
            else -> {
                regionRect=mainRect
            }
        }
        return regionRect
    }

    /**
     * Maps a point to a LiteType id: the lite when inside it, or its DIMEN id when in the strip
     * just right of it; other points give 8. Coordinates must be in the same units as graphics,
     * which means after draw has scaled it.
     */
    fun hitTest(x: Float, y: Float, design: WindowItem):Int {
        var mainRect=computeRect(design, LiteType.MAINLITE.id)
        var topRect=computeRect(design, LiteType.TOPLITE.id)
        var bottomRect=computeRect(design, LiteType.BOTTOMLITE.id)

        // Each strip has its lite's height and starts at the right edge, covering the dimension
        // line drawn at right + startX.
        val topRectRight = RectF(
            topRect.right,
            topRect.top,
            topRect.right + hitTestRegionSize,
            topRect.bottom
        )
        val mainRectRight = RectF(
            mainRect.right,
            mainRect.top,
            mainRect.right + hitTestRegionSize,
            mainRect.bottom
        )
        val bottomRectRight = RectF(
            bottomRect.right,
            bottomRect.top,
            bottomRect.right + hitTestRegionSize,
            bottomRect.bottom
        )

        var result=8

        // Checks run top, bottom, main, and each later match overwrites result. RectF.contains
        // excludes the right and bottom edges, so a point on a shared boundary goes to the lower
        // lite.
        if (design.hasLeftOffset()) {
            if (topRect.contains(x,y) )
                result=LiteType.TOPLITE.id
            else if (topRectRight.contains(x, y))
                result=LiteType.TOPLITEDIMEN.id
        }
        if (design.hasTopOffset()) {
            if (bottomRect.contains(x, y) )
                result=LiteType.BOTTOMLITE.id
            else if (bottomRectRight.contains(x,y))
                result=LiteType.BOTTOMLITEDIMEN.id
        }

        // Main is hit-tested only with hasBottomOffset, matching drawLites, so an item with no
        // offsets returns 8 everywhere.
        if (design.hasBottomOffset()) {
            if (mainRect.contains(x, y))
                result=LiteType.MAINLITE.id
            else if (mainRectRight.contains(x, y))
                    result=LiteType.MAINLITEDIMEN.id
        }

        return result
    }

    /**
     * Runs after all property initializers above it, so these values replace the defaults. An
     * unmatched graphicsFrom keeps the defaults and Paint's default text size.
     */
    init {
        if (graphicsFrom==ExportType.DOCUMENT.ordinal) {
            var sizeFactor = context!!.resources.getDimension(R.dimen.document_text_size)
            redTextPaint.textSize = sizeFactor
            blackPaint.textSize = sizeFactor
            greenPaint.textSize = sizeFactor
            whitePaint.textSize = sizeFactor
            // whitePaint's stroke width is set to the text size; draw passes this paint as each
            // label's outline.
            whitePaint.strokeWidth = sizeFactor
            scaleFactor = 1f
            bottomBottomInset = 22
            hitTestRegionSize = 40
            startX = 7
        } else if (graphicsFrom==ExportType.PROJECT_ITEMS.ordinal) {
            redTextPaint.textSize = context!!.resources.getDimension(R.dimen.project_items_text_size)
            blackPaint.textSize = context!!.resources.getDimension(R.dimen.project_items_text_size)
            greenPaint.textSize = context!!.resources.getDimension(R.dimen.project_items_text_size)
            whitePaint.textSize = context!!.resources.getDimension(R.dimen.project_items_text_size)
            whitePaint.strokeWidth = context!!.resources.getDimension(R.dimen.project_items_text_size)
            scaleFactor = 1f
            bottomBottomInset = 15
            hitTestRegionSize = 40
            startX = 4
        }
        else if (graphicsFrom==ExportType.DIMENSION_PAGE.ordinal) {
            redTextPaint.textSize = context!!.resources.getDimension(R.dimen.dimension_page_text_size)
            blackPaint.textSize = context!!.resources.getDimension(R.dimen.dimension_page_text_size)
            greenPaint.textSize = context!!.resources.getDimension(R.dimen.dimension_page_text_size)
            whitePaint.textSize = context!!.resources.getDimension(R.dimen.dimension_page_text_size)
            whitePaint.strokeWidth = context!!.resources.getDimension(R.dimen.dimension_page_text_size)
            // The dimension page doubles scaleFactor, which enlarges line ends, and uses the
            // widest label inset.
            scaleFactor = 2f
            bottomBottomInset = 40
            hitTestRegionSize = 50
            startX = 15
        }
    }

}

/**
 * The lite labels name DimensionRenderer.drawRotatedLabel's arguments by other names; in order they
 * are its paint, text-back paint, measurement-type, aspect and image flags.
 */
private fun DimensionRenderer.drawRotatedLabel(
    dimenX1: Float, dimenY1: Float, dimenX2: Float, dimenY2: Float, value: Float, slope: Float,
    canvas: Canvas, paintFill: Paint, rectPaintOutline: Paint, fixChamferedEdges: Boolean,
    lockLeftPosition: Boolean, displayCentimetres: Boolean
) = drawRotatedLabel(dimenX1, dimenY1, dimenX2, dimenY2, value, slope, canvas, paintFill, rectPaintOutline,
    fixChamferedEdges, lockLeftPosition, isImageAvailable = displayCentimetres)
