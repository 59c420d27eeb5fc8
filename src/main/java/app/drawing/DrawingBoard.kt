package app.drawing

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

/**
 * State of a sketch: its size, the brush (colour and width), the eraser width, the strokes drawn
 * and the strokes undone (kept for redo). With the default brush on, new strokes are drawn with
 * the eraser width, in the brush colour that resetting the brush gives it.
 */
class DrawingBoard {

    /** One stroke: its path and the paint it is drawn with. */
    class Stroke(var path: Path?, var paint: Paint?)

    private var boardWidth = 0
    private var boardHeight = 0
    private var brushSize = DEFAULT_BRUSH_SIZE
    private var eraserSize = DEFAULT_ERASER_SIZE
    private var brushColor = Color.BLACK
    private var defaultBrush = false
    private var backgroundChanged = false
    private val paths = ArrayList<Stroke>()
    private val undonePaths = ArrayList<Stroke>()

    /** The strokes drawn, oldest first. */
    val strokes: List<Stroke>
        get() = paths

    fun setWidth(width: Int) {
        boardWidth = width
    }

    fun getWidth(): Int = boardWidth

    fun setHeight(height: Int) {
        boardHeight = height
    }

    fun getHeight(): Int = boardHeight

    fun setBrushSize(size: Float) {
        brushSize = size
    }

    fun getBrushSize(): Float = brushSize

    fun setEraserSize(size: Float) {
        eraserSize = size
    }

    fun getEraserSize(): Float = eraserSize

    /** A null colour keeps the current one. */
    fun setBrushColor(color: Int?) {
        if (color != null) brushColor = color
    }

    fun getBrushColor(): Int = brushColor

    fun setDefaultBrush(isDefault: Boolean) {
        defaultBrush = isDefault
    }

    fun isDefaultBrush(): Boolean = defaultBrush

    fun setBackgroundChanged(changed: Boolean) {
        backgroundChanged = changed
    }

    fun isBackgroundChanged(): Boolean = backgroundChanged

    /** The strokes drawn; undo moves the last one to [getUndonePaths]. */
    fun getPaths(): MutableList<Stroke> = paths

    /** The strokes undone, last undone at the end; redo moves it back. */
    fun getUndonePaths(): MutableList<Stroke> = undonePaths

    /** Forgets the strokes undone, so they can no longer be redone. */
    fun clearLastAction() {
        undonePaths.clear()
    }

    /** Starts a stroke at (x, y) with the current brush, adds it to the strokes and returns it. */
    fun startStroke(x: Float, y: Float): Stroke {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = brushColor
        paint.strokeWidth = if (defaultBrush) eraserSize else brushSize
        val path = Path()
        path.moveTo(x, y)
        val stroke = Stroke(path, paint)
        paths.add(stroke)
        return stroke
    }

    companion object {
        const val DEFAULT_BRUSH_SIZE = 10f
        const val DEFAULT_ERASER_SIZE = 30f
    }
}
