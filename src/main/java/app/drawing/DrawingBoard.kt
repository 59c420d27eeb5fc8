package app.drawing

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

/**
 * The sketch on an item's sketch board: the strokes drawn so far (in drawing order), the strokes
 * undone (newest last, for redo), the board's size and the brush the next stroke is drawn with.
 * The board view draws [strokes] through SketchRenderer.
 */
class DrawingBoard {

    /** One drawn line and the paint it was drawn with. */
    class Stroke(var path: Path? = null, var paint: Paint? = null)

    private val paths = ArrayList<Stroke>()
    private val undonePaths = ArrayList<Stroke>()
    private var width = 0
    private var height = 0
    private var brushSize = 10f
    private var eraserSize = 30f
    private var brushColor = Color.BLACK
    private var defaultBrush = true
    private var backgroundChanged = false

    /** The strokes in drawing order. */
    val strokes: List<Stroke>
        get() = paths

    fun getPaths(): MutableList<Stroke> = paths

    fun getUndonePaths(): MutableList<Stroke> = undonePaths

    fun getWidth(): Int = width

    fun setWidth(width: Int) {
        this.width = width
    }

    fun getHeight(): Int = height

    fun setHeight(height: Int) {
        this.height = height
    }

    fun getBrushSize(): Float = brushSize

    fun setBrushSize(size: Float) {
        brushSize = size
    }

    fun getEraserSize(): Float = eraserSize

    fun setEraserSize(size: Float) {
        eraserSize = size
    }

    fun getBrushColor(): Int = brushColor

    fun setBrushColor(color: Int) {
        brushColor = color
    }

    /** True while the default brush (not a chosen colour or the eraser) is in use. */
    fun isDefaultBrush(): Boolean = defaultBrush

    fun setDefaultBrush(defaultBrush: Boolean) {
        this.defaultBrush = defaultBrush
    }

    /** True when the picture behind the strokes has been replaced since it was last drawn. */
    fun isBackgroundChanged(): Boolean = backgroundChanged

    fun setBackgroundChanged(changed: Boolean) {
        backgroundChanged = changed
    }

    /** Drops the undone strokes, so they can no longer be redone. */
    fun clearLastAction() {
        undonePaths.clear()
    }
}
