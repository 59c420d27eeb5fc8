package com.valvira.measure.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import app.measure.Graphics
import app.measure.Point
import app.model.StoredFileType
import java.io.File

/**
 * Helpers for an item's pictures and shape: loading the inside/outside photo of an item, drawable
 * to bitmap, dp/px conversion, shapes between canvas pixels and stored fractions, and sizes
 * derived from the shape's aspect ratio.
 *
 * Not yet here (they need the graphics engine, see the report): applyInsideGraphics,
 * applyOutsideGraphics, applyDesignSolution, applyInsideDesignSolution, applyDesignStyle,
 * applyLiteSelection, createDesign, resolveDesign, updateLiteSelection, fitShape,
 * buildGraphicsJson, scaleShapeToFrame, normalizeCategory, loadItemBitmap and the flag setters
 * (setHaflValue, setHaflFlag, clearSolidFlag, setShapeLockedFlag, setSnapFlag, clearSnapFlag,
 * setDesignTabFlags).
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
