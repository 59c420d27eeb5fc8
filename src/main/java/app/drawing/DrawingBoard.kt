package app.drawing

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

/**
 * The state of a sketch: its size, the current brush (colour and size, or the eraser), the strokes
 * drawn so far and the strokes taken back by undo, which redo can restore.
 */
class DrawingBoard {

    /** One drawn stroke: its path and the paint it was drawn with. */
    class Stroke(var path: Path? = null, var paint: Paint? = null)

    private var width = 0
    private var height = 0
    private var brushSize = DEFAULT_BRUSH_SIZE
    private var eraserSize = DEFAULT_BRUSH_SIZE * 1.5f
    private var brushColor: Int? = null
    private var eraser = false
    private var defaultBrush = false
    private var backgroundChanged = false
    private val paths: MutableList<Stroke> = ArrayList()
    private val undonePaths: MutableList<Stroke> = ArrayList()

    /** The strokes to draw, oldest first. */
    val strokes: List<Stroke>
        get() = paths

    fun getWidth(): Int = width

    fun setWidth(width: Int) {
        this.width = width
    }

    fun getHeight(): Int = height

    fun setHeight(height: Int) {
        this.height = height
    }

    fun getBrushSize(): Float = brushSize

    /** Sets the brush size and switches from the eraser back to the brush. */
    fun setBrushSize(size: Float) {
        brushSize = size
        eraser = false
    }

    fun getEraserSize(): Float = eraserSize

    /** Sets the eraser size and switches to the eraser. */
    fun setEraserSize(size: Float) {
        eraserSize = size
        eraser = true
    }

    fun isEraser(): Boolean = eraser

    /** The brush colour; null until one is chosen, which draws in black. */
    fun getBrushColor(): Int? = brushColor

    /** Sets the brush colour and switches from the eraser back to the brush. */
    fun setBrushColor(color: Int?) {
        brushColor = color
        eraser = false
    }

    /** True right after the brush was reset to its default; the view then resets its paint. */
    fun isDefaultBrush(): Boolean = defaultBrush

    fun setDefaultBrush(defaultBrush: Boolean) {
        this.defaultBrush = defaultBrush
        if (defaultBrush) eraser = false
    }

    fun isBackgroundChanged(): Boolean = backgroundChanged

    fun setBackgroundChanged(changed: Boolean) {
        backgroundChanged = changed
    }

    fun getPaths(): MutableList<Stroke> = paths

    fun getUndonePaths(): MutableList<Stroke> = undonePaths

    /** Forgets the strokes taken back by undo, so they can no longer be redone. */
    fun clearLastAction() {
        undonePaths.clear()
    }

    /** A new, empty stroke with the paint of the current brush or eraser. */
    fun newStroke(): Stroke {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        if (eraser) {
            paint.strokeWidth = eraserSize
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        } else {
            paint.strokeWidth = brushSize
            paint.color = brushColor ?: Color.BLACK
        }
        return Stroke(Path(), paint)
    }

    /** Adds a finished stroke; a new stroke ends what redo could restore. */
    fun addStroke(stroke: Stroke) {
        paths.add(stroke)
        undonePaths.clear()
    }

    companion object {
        /** Brush width in pixels until one is chosen. */
        const val DEFAULT_BRUSH_SIZE = 8f
    }
}
