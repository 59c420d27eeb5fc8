package com.valvira.measure.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import androidx.core.content.ContextCompat
import app.measure.Graphics
import app.measure.ItemAttributeModel
import app.measure.MeasuredValues
import app.measure.Point
import app.measure.model.MeasurementItem
import app.model.ExportType
import app.model.LiteType
import app.model.OpeningDirection
import app.model.ProductType
import app.model.StoredFileType
import app.model.ViewSide
import app.model2.PointPair
import app.model2.ToolSettings
import app.window.model.DesignStyle
import app.window.model.WindowItem
import com.google.gson.Gson
import com.valvira.measure.R
import com.valvira.measure.utilities.designstyle.DesignStyleCache
import java.io.File

/**
 * Helpers for an item's pictures and shape: loading the inside/outside photo of an item, drawable
 * to bitmap, dp/px conversion, shapes between canvas pixels and stored fractions, and sizes
 * derived from the shape's aspect ratio; the drawing settings (ToolSettings) of an item's inside
 * and outside view, their flag bits, and the item's design (top, main and bottom lites).
 *
 * Flag bits of ToolSettings.flags (as AppUtilities.buildDrawFlags sets them): 0x01 hafl bar shown,
 * 0x02 frame size (snap), 0x04 shape handle / item frame, 0x08 no picture, 0x10 slab-size frame,
 * 0x20 frame hidden under a design, 0x40 second set of dimensions.
 */
object GraphicsDataHelper {

    /** Draws the drawable [resId] into a new bitmap of its intrinsic size (at least 1x1). */
    fun drawableToBitmap(context: Context, resId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, resId)
            ?: throw IllegalArgumentException("No drawable for resource $resId")
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /** The screen density (pixels per dp). */
    fun getDensityScale(context: Context): Float = context.resources.displayMetrics.density

    /** [dp] density-independent pixels in screen pixels. */
    fun dpToPx(dp: Float, context: Context): Int = (dp * getDensityScale(context) + 0.5f).toInt()

    /** [px] screen pixels in density-independent pixels. */
    fun pxToDp(px: Float, context: Context): Int = (px / getDensityScale(context) + 0.5f).toInt()

    /**
     * The item's inside photo (in [itemDirectoryPath]) fitted within [width] x [height], keeping
     * its aspect ratio; null when the item has none.
     */
    fun loadInsideImage(width: Int, height: Int, projectNumber: String, itemDirectoryPath: String): Bitmap? =
        loadImage(StoredFileType.IMG_INSIDE, width, height, projectNumber, itemDirectoryPath)

    /** As loadInsideImage, for the outside photo. */
    fun loadOutsideImage(width: Int, height: Int, projectNumber: String, itemDirectoryPath: String): Bitmap? =
        loadImage(StoredFileType.IMG_OUTSIDE, width, height, projectNumber, itemDirectoryPath)

    /** As loadInsideImage, as a mutable bitmap that can be drawn on. */
    fun loadInsideBitmap(width: Int, height: Int, projectNumber: String, itemDirectoryPath: String): Bitmap? =
        loadInsideImage(width, height, projectNumber, itemDirectoryPath)?.let { toMutable(it) }

    /** As loadOutsideImage, as a mutable bitmap that can be drawn on. */
    fun loadOutsideBitmap(width: Int, height: Int, projectNumber: String, itemDirectoryPath: String): Bitmap? =
        loadOutsideImage(width, height, projectNumber, itemDirectoryPath)?.let { toMutable(it) }

    /**
     * The size at which [bitmap] shows in a view [width] wide (or [measuredWidth], once measured,
     * when smaller): width then height. Empty when there is no bitmap or no width.
     */
    fun scaledSize(bitmap: Bitmap?, width: Int, measuredWidth: Int): IntArray {
        if (bitmap == null || bitmap.width <= 0 || bitmap.height <= 0) {
            return IntArray(0)
        }
        val targetWidth = if (measuredWidth in 1 until width) measuredWidth else width
        if (targetWidth <= 0) {
            return IntArray(0)
        }
        val targetHeight = (targetWidth.toFloat() * bitmap.height / bitmap.width).toInt()
        return intArrayOf(targetWidth, targetHeight)
    }

    /** The height that goes with [width] at the aspect ratio of [shape]; 0 for an empty shape. */
    fun heightForWidth(width: Float, shape: Graphics): Float {
        val shapeWidth = shape.rightBottom.getXCoordinate() - shape.leftTop.getXCoordinate()
        val shapeHeight = shape.rightBottom.getYCoordinate() - shape.leftTop.getYCoordinate()
        return if (shapeWidth != 0f) width * shapeHeight / shapeWidth else 0f
    }

    /** The width that goes with [height] at the aspect ratio of [shape]; 0 for an empty shape. */
    fun widthForHeight(height: Float, shape: Graphics): Float {
        val shapeWidth = shape.rightBottom.getXCoordinate() - shape.leftTop.getXCoordinate()
        val shapeHeight = shape.rightBottom.getYCoordinate() - shape.leftTop.getYCoordinate()
        return if (shapeHeight != 0f) height * shapeWidth / shapeHeight else 0f
    }

    /**
     * Turns a shape stored as fractions of the canvas (0..1) into canvas pixels, in place: x by
     * [canvasWidth], y by [canvasHeight].
     */
    fun scaleShapeToCanvas(shape: Graphics, canvasWidth: Int, canvasHeight: Int) {
        shape.leftTop.x = shape.leftTop.x * canvasWidth
        shape.leftTop.y = shape.leftTop.y * canvasHeight
        shape.rightBottom.x = shape.rightBottom.x * canvasWidth
        shape.rightBottom.y = shape.rightBottom.y * canvasHeight
    }

    /**
     * A copy of [shape] (in pixels of a [width] x [height] picture) as fractions of that picture,
     * the form in which shapes are stored; null without a shape or a picture size.
     */
    fun normalizeShape(shape: Graphics?, width: Int, height: Int): Graphics? {
        if (shape == null || width <= 0 || height <= 0) {
            return null
        }
        return Graphics(
            Point(shape.leftTop.x / width, shape.leftTop.y / height),
            Point(shape.rightBottom.x / width, shape.rightBottom.y / height)
        )
    }

    private const val FLAG_HAFL = 0x01
    private const val FLAG_SNAP = 0x02
    private const val FLAG_SHAPE_HANDLE = 0x04
    private const val FLAG_NO_BITMAP = 0x08
    private const val FLAG_DESIGN = 0x20
    private const val FLAG_SECONDARY = 0x40

    /** Edge of the editing canvas kept free of the shape, in pixels (as the graphics view model). */
    private const val CANVAS_MARGIN = 115f
    /** Side of the magnifier picture built by loadItemBitmap, in pixels. */
    private const val PREVIEW_SIZE = 300

    /**
     * Fills [settings] for drawing the inside view of an item on a [canvasWidth] x [canvasHeight]
     * surface: the frame (the stored inside shape, or one fitted to [width] x [height] mm), the
     * values its dimension lines show, the hafl bar and the flag bits. [altWidth]/[altHeight] are
     * a second set of sizes, drawn as a second set of dimension lines when given.
     */
    fun applyInsideGraphics(
        strokeWidth: Int,
        productType: Int,
        canvasWidth: Int,
        canvasHeight: Int,
        width: Float,
        height: Float,
        altWidth: Float,
        altHeight: Float,
        model: ItemAttributeModel,
        settings: ToolSettings,
        snap: Boolean,
        bitmap: Bitmap?,
        padding: Int,
        labelGap: Int,
        showHafl: Boolean,
        limit: Int,
        prorate: Boolean,
        drawGrid: Boolean,
        exportType: Int,
        isBitmap: Boolean = false
    ) {
        val hafl = model.hafl
        val haflValue = if (productType == ProductType.WINDOW.id && hafl != null && (hafl.isConsider || showHafl))
            hafl.value else 0f
        applyGraphics(
            strokeWidth, productType, canvasWidth, canvasHeight, width, height, altWidth, altHeight,
            model.graphicsInside, model.measuredValuesInside, model, settings, snap, bitmap, padding,
            labelGap, haflValue, limit, prorate, drawGrid, exportType, isBitmap
        )
        settings.isInside = true
        settings.isOutside = false
    }

    /** As applyInsideGraphics, for the outside view (its stored shape and measurements, no hafl bar). */
    fun applyOutsideGraphics(
        strokeWidth: Int,
        productType: Int,
        canvasWidth: Int,
        canvasHeight: Int,
        width: Float,
        height: Float,
        altWidth: Float,
        altHeight: Float,
        model: ItemAttributeModel,
        settings: ToolSettings,
        snap: Boolean,
        bitmap: Bitmap?,
        padding: Int,
        labelGap: Int,
        showHafl: Boolean,
        limit: Int,
        prorate: Boolean,
        drawGrid: Boolean,
        exportType: Int,
        isBitmap: Boolean = false
    ) {
        applyGraphics(
            strokeWidth, productType, canvasWidth, canvasHeight, width, height, altWidth, altHeight,
            model.graphicsOutside, model.measuredValuesOutside, model, settings, snap, bitmap, padding,
            labelGap, 0f, limit, prorate, drawGrid, exportType, isBitmap
        )
        settings.isInside = false
        settings.isOutside = true
    }

    private fun applyGraphics(
        strokeWidth: Int,
        productType: Int,
        canvasWidth: Int,
        canvasHeight: Int,
        width: Float,
        height: Float,
        altWidth: Float,
        altHeight: Float,
        storedShape: Graphics?,
        measured: MeasuredValues?,
        model: ItemAttributeModel,
        settings: ToolSettings,
        snap: Boolean,
        bitmap: Bitmap?,
        padding: Int,
        labelGap: Int,
        haflValue: Float,
        limit: Int,
        prorate: Boolean,
        drawGrid: Boolean,
        exportType: Int,
        isBitmap: Boolean
    ) {
        settings.productTypeId = productType
        settings.strokeWidth = strokeWidth.toFloat()
        settings.cornerRadius = padding
        settings.labelGap = labelGap
        settings.width = canvasWidth.toFloat()
        settings.height = canvasHeight.toFloat()
        settings.isBitmapMode = isBitmap
        settings.isImageAvailable = bitmap != null
        settings.measurementUnit = AppUtilities.measurementUnit
        settings.textSizeRes = when (exportType) {
            ExportType.DOCUMENT.ordinal, ExportType.DESIGN_PDF.ordinal -> R.dimen.document_text_size
            ExportType.PROJECT_ITEMS.ordinal -> R.dimen.project_items_text_size
            else -> R.dimen.dimension_page_text_size
        }

        // The stored shape, in canvas pixels (a shape stored as fractions is scaled to the canvas).
        val shape = storedShape?.let {
            val copy = Graphics(Point(it.leftTop.x, it.leftTop.y), Point(it.rightBottom.x, it.rightBottom.y))
            if (copy.rightBottom.y > 0f && copy.rightBottom.y <= 1f && copy.rightBottom.x <= 1f) {
                scaleShapeToCanvas(copy, canvasWidth, canvasHeight)
            }
            if (copy.rightBottom.x > copy.leftTop.x && copy.rightBottom.y > copy.leftTop.y) copy else null
        }

        // Sizes: the measured ones, else the quoted or popular size; a missing one can be worked
        // out from the other through the shape's aspect ratio.
        var itemWidth = width
        var itemHeight = height
        if (itemWidth <= 0f) itemWidth = model.quotedSize?.width ?: 0f
        if (itemWidth <= 0f) itemWidth = model.popularSize?.width ?: 0f
        if (itemHeight <= 0f) itemHeight = model.quotedSize?.height ?: 0f
        if (itemHeight <= 0f) itemHeight = model.popularSize?.height ?: 0f
        if (prorate && shape != null) {
            if (itemWidth > 0f && itemHeight <= 0f) itemHeight = heightForWidth(itemWidth, shape)
            if (itemHeight > 0f && itemWidth <= 0f) itemWidth = widthForHeight(itemHeight, shape)
        }
        settings.glassWidth = itemWidth
        settings.imageHeight = itemHeight
        settings.hasWidth = itemWidth > 0f
        settings.hasHeight = itemHeight > 0f
        settings.topValid = width > 0f
        settings.leftValid = height > 0f

        // The frame: the stored shape, else the sizes' ratio fitted into the canvas below and right
        // of the room the dimension lines need, leaving room under it for the hafl bar.
        val frame = shape ?: run {
            val left = canvasWidth * 0.15f
            val top = canvasWidth * 0.15f
            val share = limit.coerceIn(1, 100) / 100f
            val areaWidth = (canvasWidth - left - canvasWidth * 0.05f) * share
            val areaHeight = (canvasHeight - top - canvasWidth * 0.05f) * share
            val fitted = fitRect(areaWidth, areaHeight, itemWidth, itemHeight + haflValue)
            val frameHeight = if (itemHeight + haflValue > 0f) fitted.height() * itemHeight / (itemHeight + haflValue)
                else fitted.height()
            Graphics(Point(left, top), Point(left + fitted.width(), top + frameHeight))
        }
        settings.graphics = frame

        // The hafl bar: its value in mm (read by the renderer as imageWidth) and in pixels.
        val frameHeightPx = frame.rightBottom.y - frame.leftTop.y
        settings.imageWidth = haflValue
        settings.haflPixel = if (itemHeight > 0f) haflValue * frameHeightPx / itemHeight else 0f
        settings.haflFlagMask = FLAG_HAFL.toByte()
        settings.offset = settings.haflPixel + canvasWidth * 0.05f
        settings.lowerBound = frame.rightBottom.y + settings.haflPixel

        settings.flags = AppUtilities.buildDrawFlags(
            bitmap, snap, productType, measured?.dimensionType ?: 0, drawGrid,
            if (haflValue > 0f) 0 else 1, false
        )

        // A second set of sizes is drawn outside the first when it differs from it.
        if ((altWidth > 0f && altWidth != itemWidth) || (altHeight > 0f && altHeight != itemHeight)) {
            settings.secondaryWidth = altWidth
            settings.secondaryHeight = altHeight
            settings.secondaryGraphics = Graphics(
                Point(frame.leftTop.x, frame.leftTop.y), Point(frame.rightBottom.x, frame.rightBottom.y)
            )
            settings.flags = (settings.flags.toInt() or FLAG_SECONDARY).toByte()
        }
        settings.setInitialized(true)
    }

    /** The largest rectangle of ratio [width]:[height] (square when unknown) within [areaWidth] x [areaHeight]. */
    private fun fitRect(areaWidth: Float, areaHeight: Float, width: Float, height: Float): RectF {
        val ratio = if (width > 0f && height > 0f) width / height else 1f
        var fittedWidth = areaWidth
        var fittedHeight = fittedWidth / ratio
        if (fittedHeight > areaHeight) {
            fittedHeight = areaHeight
            fittedWidth = fittedHeight * ratio
        }
        return RectF(0f, 0f, fittedWidth.coerceAtLeast(1f), fittedHeight.coerceAtLeast(1f))
    }

    /**
     * A shape of ratio [width]:[height] for the picture [bitmap]: as large as the picture allows
     * within its margins and [limit] percent of it, at least GraphicsViewModel.MIN_SIZE when
     * [keepMinimum], centred when [centered], else at the margin.
     */
    fun fitShape(
        width: Float,
        height: Float,
        bitmap: Bitmap,
        viewMode: Int,
        limit: Int,
        keepMinimum: Boolean,
        centered: Boolean
    ): Graphics {
        val share = limit.coerceIn(1, 100) / 100f
        val areaWidth = (bitmap.width - 2 * CANVAS_MARGIN).coerceAtLeast(1f) * share
        val areaHeight = (bitmap.height - 2 * CANVAS_MARGIN).coerceAtLeast(1f) * share
        val fitted = fitRect(areaWidth, areaHeight, width, height)
        var shapeWidth = fitted.width()
        var shapeHeight = fitted.height()
        if (keepMinimum) {
            shapeWidth = shapeWidth.coerceAtLeast(MIN_SHAPE_SIZE)
            shapeHeight = shapeHeight.coerceAtLeast(MIN_SHAPE_SIZE)
        }
        val left = if (centered) (bitmap.width - shapeWidth) / 2f else CANVAS_MARGIN
        val top = if (centered) (bitmap.height - shapeHeight) / 2f else CANVAS_MARGIN
        return Graphics(Point(left, top), Point(left + shapeWidth, top + shapeHeight))
    }

    private const val MIN_SHAPE_SIZE = 150f

    /**
     * The shape (and hafl bar) of an item without a picture, on a square canvas [availableWidth]
     * wide, as JSON: [0] the Graphics of the frame, [1] the PointPair of the hafl bar (empty when
     * there is no hafl). With [keepInside] the frame keeps the canvas margin on every side.
     */
    fun buildGraphicsJson(
        availableWidth: Int,
        viewMode: Int,
        width: Float,
        height: Float,
        keepInside: Boolean,
        hafl: Float,
        exportType: Int
    ): Array<String> {
        val margin = if (keepInside) CANVAS_MARGIN.coerceAtMost(availableWidth * 0.15f) else 0f
        val area = (availableWidth - 2 * margin).coerceAtLeast(1f)
        val haflValue = if (viewMode == ProductType.WINDOW.id) hafl.coerceAtLeast(0f) else 0f
        val fitted = fitRect(area, area, width, height + haflValue)
        val frameHeight = if (height + haflValue > 0f) fitted.height() * height / (height + haflValue) else fitted.height()
        val left = margin + (area - fitted.width()) / 2f
        val top = margin
        val shape = Graphics(Point(left, top), Point(left + fitted.width(), top + frameHeight))
        val gson = Gson()
        val haflJson = if (haflValue > 0f && height > 0f) {
            val bar = PointPair()
            bar.start.set(left, shape.rightBottom.y)
            bar.end.set(left, shape.rightBottom.y + haflValue * frameHeight / height)
            gson.toJson(bar)
        } else ""
        return arrayOf(gson.toJson(shape), haflJson)
    }

    /**
     * A copy of [shape] fitted to the ratio [fitWidth]:[fitHeight] (when both are known) from its
     * left-top corner, kept within the [frameWidth] x [frameHeight] area; null without a shape.
     */
    fun scaleShapeToFrame(
        shape: Graphics?,
        frameWidth: Float,
        frameHeight: Float,
        fitWidth: Float,
        fitHeight: Float
    ): Graphics? {
        if (shape == null) {
            return null
        }
        val result = Graphics(Point(shape.leftTop.x, shape.leftTop.y), Point(shape.rightBottom.x, shape.rightBottom.y))
        if (fitWidth > 0f && fitHeight > 0f) {
            var shapeWidth = result.rightBottom.x - result.leftTop.x
            var shapeHeight = shapeWidth * fitHeight / fitWidth
            if (frameHeight > 0f && result.leftTop.y + shapeHeight > frameHeight) {
                shapeHeight = frameHeight - result.leftTop.y
                shapeWidth = shapeHeight * fitWidth / fitHeight
            }
            if (frameWidth > 0f && result.leftTop.x + shapeWidth > frameWidth) {
                shapeWidth = frameWidth - result.leftTop.x
                shapeHeight = shapeWidth * fitHeight / fitWidth
            }
            result.rightBottom.x = result.leftTop.x + shapeWidth
            result.rightBottom.y = result.leftTop.y + shapeHeight
        }
        return result
    }

    /**
     * A magnified view of the viewed side's picture around ([x], [y]) with the shape drawn on it,
     * for placing a corner precisely; null when the preview is off or the item has no picture.
     */
    fun loadItemBitmap(
        context: Context,
        x: Float,
        y: Float,
        canvasWidth: Int,
        canvasHeight: Int,
        projectKey: String,
        itemKey: String,
        previewEnabled: Boolean,
        shape: Graphics,
        viewMode: Int,
        gestureScale: Float,
        viewedFrom: Int
    ): Bitmap? {
        if (!previewEnabled) {
            return null
        }
        val directory = FileHelper.getItemDirectory(context, projectKey, itemKey)
        val picture = if (viewedFrom == ViewSide.INSIDE.id) {
            loadInsideImage(canvasWidth, canvasHeight, projectKey, directory)
        } else {
            loadOutsideImage(canvasWidth, canvasHeight, projectKey, directory)
        } ?: return null
        val zoom = if (gestureScale > 0f) gestureScale * 2f else 2f
        val half = PREVIEW_SIZE / zoom / 2f
        val source = RectF(x - half, y - half, x + half, y + half)
        val preview = Bitmap.createBitmap(PREVIEW_SIZE, PREVIEW_SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(preview)
        canvas.drawColor(Color.WHITE)
        val scale = PREVIEW_SIZE / source.width()
        canvas.save()
        canvas.scale(scale, scale)
        canvas.translate(-source.left, -source.top)
        canvas.drawBitmap(picture, 0f, 0f, null)
        val paint = Paint().apply {
            style = Paint.Style.STROKE
            color = Color.RED
            strokeWidth = 2f / scale
            isAntiAlias = true
        }
        canvas.drawRect(shape.leftTop.x, shape.leftTop.y, shape.rightBottom.x, shape.rightBottom.y, paint)
        canvas.restore()
        paint.strokeWidth = 1f
        paint.color = Color.BLUE
        canvas.drawLine(PREVIEW_SIZE / 2f, 0f, PREVIEW_SIZE / 2f, PREVIEW_SIZE.toFloat(), paint)
        canvas.drawLine(0f, PREVIEW_SIZE / 2f, PREVIEW_SIZE.toFloat(), PREVIEW_SIZE / 2f, paint)
        return preview
    }

    /** Shows the hafl bar at [lastHaf] mm (or the value already set) and returns that value. */
    fun setHaflValue(settings: ToolSettings, lastHaf: Float): Float {
        val value = if (lastHaf > 0f) lastHaf else settings.haflValue
        settings.haflValue = value
        settings.imageWidth = value
        settings.flags = (settings.flags.toInt() or FLAG_HAFL).toByte()
        return value
    }

    /** Shows the hafl bar when [lastHaf] is positive, else hides it. */
    fun setHaflFlag(settings: ToolSettings, lastHaf: Float) {
        if (lastHaf > 0f) {
            settings.imageWidth = lastHaf
            settings.flags = (settings.flags.toInt() or FLAG_HAFL).toByte()
        } else {
            clearSolidFlag(settings)
        }
    }

    /** Hides the hafl bar. */
    fun clearSolidFlag(settings: ToolSettings) {
        settings.flags = (settings.flags.toInt() and FLAG_HAFL.inv()).toByte()
    }

    /** A locked shape shows no handle; an unlocked one does. */
    fun setShapeLockedFlag(shapeLocked: Boolean, settings: ToolSettings) {
        settings.flags = if (shapeLocked) {
            (settings.flags.toInt() and FLAG_SHAPE_HANDLE.inv()).toByte()
        } else {
            (settings.flags.toInt() or FLAG_SHAPE_HANDLE).toByte()
        }
    }

    /** The shape snaps to the frame size. */
    fun setSnapFlag(settings: ToolSettings) {
        settings.flags = (settings.flags.toInt() or FLAG_SNAP).toByte()
    }

    fun clearSnapFlag(settings: ToolSettings) {
        settings.flags = (settings.flags.toInt() and FLAG_SNAP.inv()).toByte()
    }

    /**
     * Flags for the design tab: the shape handle only on an unlocked shape over a picture, the
     * no-picture bit, and the frame hidden once the shape is known (the design is drawn instead).
     */
    fun setDesignTabFlags(shapeLocked: Boolean, settings: ToolSettings, shapeIsKnown: Boolean, bitmap: Bitmap?) {
        var flags = settings.flags.toInt()
        flags = if (!shapeLocked && bitmap != null) flags or FLAG_SHAPE_HANDLE else flags and FLAG_SHAPE_HANDLE.inv()
        flags = if (bitmap == null) flags or FLAG_NO_BITMAP else flags and FLAG_NO_BITMAP.inv()
        flags = if (shapeIsKnown) flags or FLAG_DESIGN else flags and FLAG_DESIGN.inv()
        settings.flags = flags.toByte()
    }

    /**
     * The opening direction [category] of a style as the design list filters it for
     * [productType]: garden and entrance doors have their own inward/outward directions, other
     * products the plain ones; fixed, slider and undefined stay as they are.
     */
    fun normalizeCategory(category: Int, productType: Int): Int {
        val inward = category == OpeningDirection.INWARD.id || category == OpeningDirection.GARDEN_INWARD.id ||
                category == OpeningDirection.ENTRANCE_INWARD.id
        val outward = category == OpeningDirection.OUTWARD.id || category == OpeningDirection.GARDEN_OUTWARD.id ||
                category == OpeningDirection.ENTRANCE_OUTWARD.id
        return when {
            inward && productType == ProductType.GARDEN_DOORS.id -> OpeningDirection.GARDEN_INWARD.id
            inward && productType == ProductType.ENTRANCE_DOORS.id -> OpeningDirection.ENTRANCE_INWARD.id
            inward -> OpeningDirection.INWARD.id
            outward && productType == ProductType.GARDEN_DOORS.id -> OpeningDirection.GARDEN_OUTWARD.id
            outward && productType == ProductType.ENTRANCE_DOORS.id -> OpeningDirection.ENTRANCE_OUTWARD.id
            outward -> OpeningDirection.OUTWARD.id
            else -> category
        }
    }

    /**
     * Puts a stored solution on [design]: the top, main and bottom lite styles (style numbers, or
     * product codes) and their heights. The lite heights are kept as leftOffset (top), topOffset
     * (bottom) and bottomOffset (main), as the graphics view model reads them.
     */
    fun applyDesignSolution(
        design: WindowItem,
        designStyleData: DesignStyleCache,
        topStyle: String?,
        mainStyle: String?,
        bottomStyle: String?,
        topHeight: Float,
        mainHeight: Float,
        bottomHeight: Float
    ) {
        design.topDesignStyle = findStyle(designStyleData, topStyle)
        design.mainDesignStyle = findStyle(designStyleData, mainStyle)
        design.bottomDesignStyle = findStyle(designStyleData, bottomStyle)
        design.widthClass = design.topDesignStyle?.styleNo
        design.heightClass = design.mainDesignStyle?.styleNo
        design.depthClass = design.bottomDesignStyle?.styleNo
        design.locked = design.topDesignStyle != null
        design.enabled = design.bottomDesignStyle != null
        design.leftOffset = if (design.topDesignStyle != null) topHeight else 0f
        design.topOffset = if (design.bottomDesignStyle != null) bottomHeight else 0f
        design.bottomOffset = if (mainHeight > 0f) mainHeight
            else (design.height - design.leftOffset - design.topOffset).coerceAtLeast(0f)
    }

    /** As applyDesignSolution; the side the design is seen from is the design's viewedFrom. */
    fun applyInsideDesignSolution(
        design: WindowItem,
        designStyleData: DesignStyleCache,
        topStyle: String?,
        mainStyle: String?,
        bottomStyle: String?,
        topHeight: Float,
        mainHeight: Float,
        bottomHeight: Float
    ) {
        applyDesignSolution(design, designStyleData, topStyle, mainStyle, bottomStyle, topHeight, mainHeight, bottomHeight)
    }

    private fun findStyle(designStyleData: DesignStyleCache, id: String?): DesignStyle? {
        if (id.isNullOrBlank()) {
            return null
        }
        return designStyleData.findByStyleNo(id.trim().toIntOrNull()) ?: designStyleData.findByProductCode(id)
    }

    /**
     * Whether the top or bottom lite ([liteType]) of [item] still fits: no lite height to check,
     * or a style whose width and height ranges hold the item width and the lite height, with room
     * left for the main lite. [hafl] is not part of the check.
     */
    fun updateLiteSelection(
        item: WindowItem,
        liteType: Int,
        itemType: Int,
        topHeight: Float,
        bottomHeight: Float,
        hafl: Float
    ): Boolean {
        val style = if (liteType == LiteType.TOPLITE.id) item.topDesignStyle else item.bottomDesignStyle
        val liteHeight = if (liteType == LiteType.TOPLITE.id) topHeight else bottomHeight
        if (liteHeight <= 0f) {
            return true
        }
        if (style == null) {
            return false
        }
        if (item.height > 0f && item.height - topHeight - bottomHeight <= 0f) {
            return false
        }
        return item.width >= style.minWidth && item.width <= style.maxWidth &&
                liteHeight >= style.minHeight && liteHeight <= style.maxHeight
    }

    /**
     * Sets the style [styleNo] on the lite [liteType] of [design] (and records it as that lite's
     * class), then recomputes the main lite height.
     */
    fun applyDesignStyle(
        design: WindowItem,
        styleNo: Int,
        liteType: Int,
        designStyleData: DesignStyleCache
    ): WindowItem {
        val style = designStyleData.findByStyleNo(styleNo)
        when (liteType) {
            LiteType.TOPLITE.id -> {
                design.topDesignStyle = style
                design.widthClass = styleNo
                design.locked = true
            }
            LiteType.MAINLITE.id, LiteType.MAINLITEDOOR.id -> {
                design.mainDesignStyle = style
                design.heightClass = styleNo
            }
            LiteType.BOTTOMLITE.id -> {
                design.bottomDesignStyle = style
                design.depthClass = styleNo
                design.enabled = true
            }
        }
        design.bottomOffset = (design.height - design.leftOffset - design.topOffset).coerceAtLeast(0f)
        return design
    }

    /**
     * Adds ([applicable]) or removes the top or bottom lite of [design]. An added lite is
     * [liteHeight] mm high ([defaultLiteHeight] when none is given); a removed one loses its style.
     * A design without sizes takes [fitWidth] and the quoted size of [model].
     */
    fun applyLiteSelection(
        design: WindowItem,
        liteType: Int,
        applicable: Boolean,
        liteHeight: Float,
        itemType: Int,
        fitWidth: Float,
        designStyleData: DesignStyleCache,
        defaultLiteHeight: Int,
        model: ItemAttributeModel
    ): WindowItem {
        design.itemType = itemType
        if (design.width <= 0f) {
            design.width = if (fitWidth > 0f) fitWidth else model.quotedSize?.width ?: 0f
        }
        if (design.height <= 0f) {
            design.height = model.quotedSize?.height ?: 0f
        }
        val height = if (liteHeight > 0f) liteHeight else defaultLiteHeight.toFloat()
        when (liteType) {
            LiteType.TOPLITE.id -> {
                design.locked = applicable
                design.leftOffset = if (applicable) height else 0f
                if (!applicable) {
                    design.topDesignStyle = null
                    design.widthClass = null
                } else {
                    design.topDesignStyle = design.widthClass?.let { designStyleData.findByStyleNo(it) } ?: design.topDesignStyle
                }
            }
            LiteType.BOTTOMLITE.id -> {
                design.enabled = applicable
                design.topOffset = if (applicable) height else 0f
                if (!applicable) {
                    design.bottomDesignStyle = null
                    design.depthClass = null
                } else {
                    design.bottomDesignStyle = design.depthClass?.let { designStyleData.findByStyleNo(it) } ?: design.bottomDesignStyle
                }
            }
        }
        design.bottomOffset = (design.height - design.leftOffset - design.topOffset).coerceAtLeast(0f)
        return design
    }

    /**
     * The design of a solution: its main, top and bottom lite styles (product codes) on an item
     * [width] x [height], with the lite heights (a styled lite without a height gets
     * [defaultLiteHeight]).
     */
    fun createDesign(
        designStyleData: DesignStyleCache,
        model: ItemAttributeModel,
        solution: MeasurementItem,
        itemType: Int,
        width: Float,
        height: Float,
        viewedSide: Int,
        defaultLiteHeight: Int
    ): WindowItem {
        val design = WindowItem(
            itemType, width, height,
            designStyleData.findByProductCode(solution.category),
            designStyleData.findByProductCode(solution.itemName),
            designStyleData.findByProductCode(solution.description),
            viewedSide
        )
        design.heightClass = design.mainDesignStyle?.styleNo
        design.widthClass = design.topDesignStyle?.styleNo
        design.depthClass = design.bottomDesignStyle?.styleNo
        design.leftOffset = if (solution.scale <= 0f && design.topDesignStyle != null) defaultLiteHeight.toFloat() else solution.scale
        design.topOffset = if (solution.cost <= 0f && design.bottomDesignStyle != null) defaultLiteHeight.toFloat() else solution.cost
        design.locked = design.leftOffset > 0f
        design.enabled = design.topOffset > 0f
        val designHeight = if (height > 0f) height else model.quotedSize?.height ?: 0f
        design.bottomOffset = (designHeight - design.leftOffset - design.topOffset).coerceAtLeast(0f)
        return design
    }

    /**
     * The design for a solution added to an item: lites and styles not chosen in [solution] are
     * taken from [secondary] (the other side's), then lites that no longer fit the size are
     * dropped. [itemId] is the number the item screen passes (its material list's value); it is
     * not the solution's row id, which stays as it is (0 for a new row) and is tied to the item
     * when the item screen saves the solution.
     */
    fun resolveDesign(
        designStyleData: DesignStyleCache,
        secondary: MeasurementItem,
        solution: MeasurementItem,
        itemId: Long,
        itemType: Int,
        width: Float,
        height: Float,
        viewedSide: Int,
        hafl: Float,
        defaultLiteHeight: Int
    ): WindowItem {
        if (solution.category == null) {
            solution.category = secondary.category
        }
        if (solution.itemName == null && solution.scale <= 0f) {
            solution.itemName = secondary.itemName
            solution.scale = secondary.scale
        }
        if (solution.description == null && solution.cost <= 0f) {
            solution.description = secondary.description
            solution.cost = secondary.cost
        }
        val design = createDesign(
            designStyleData, ItemAttributeModel(), solution, itemType, width, height, viewedSide, defaultLiteHeight
        )
        if (!updateLiteSelection(design, LiteType.TOPLITE.id, itemType, design.leftOffset, design.topOffset, hafl)) {
            design.topDesignStyle = null
            design.widthClass = null
            design.leftOffset = 0f
            design.locked = false
        }
        if (!updateLiteSelection(design, LiteType.BOTTOMLITE.id, itemType, design.leftOffset, design.topOffset, hafl)) {
            design.bottomDesignStyle = null
            design.depthClass = null
            design.topOffset = 0f
            design.enabled = false
        }
        design.bottomOffset = (height - design.leftOffset - design.topOffset).coerceAtLeast(0f)
        solution.weight = design.bottomOffset
        return design
    }

    private fun loadImage(
        type: StoredFileType,
        width: Int,
        height: Int,
        projectNumber: String,
        itemDirectoryPath: String
    ): Bitmap? {
        val path = itemDirectoryPath + "/" + FileHelper.buildFileName(type, projectNumber)
        if (!File(path).exists()) {
            return null
        }
        val bitmap = FileHelper.decodeScaledBitmapToBounds(path, width, height) ?: return null
        return FileHelper.fixBitmapOrientation(path, bitmap)
    }

    private fun toMutable(bitmap: Bitmap): Bitmap =
        if (bitmap.isMutable) bitmap else bitmap.copy(Bitmap.Config.ARGB_8888, true)
}
