package com.valvira.measure.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.drawing.DrawingBoard
import app.model2.SketchRenderer

/**
 * Surface the user sketches on with a finger, over the view's background (a photo or white). The
 * strokes live in a [DrawingBoard]; the view draws them with [SketchRenderer] and adds a stroke for
 * each touch, telling its listener when a stroke starts and when undo/redo become possible.
 */
class SketchBoardView : View {

    /** Told when a stroke starts and, after each stroke, whether undo and redo are possible. */
    interface OnSketchTouchListener {
        fun onStrokeStarted()
        fun onHistoryChanged(isUndoEnable: Boolean, isRedoEnable: Boolean)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var board: DrawingBoard? = null
    private var renderer: SketchRenderer? = null
    private var touchListener: OnSketchTouchListener? = null
    private var stroke: DrawingBoard.Stroke? = null
    private var lastX = 0f
    private var lastY = 0f

    /** Shows [board] and draws the strokes of the next touches into it. */
    fun setSketchBoardData(board: DrawingBoard) {
        this.board = board
        renderer = SketchRenderer(context, board)
        stroke = null
        touchListener?.onHistoryChanged(board.getPaths().isNotEmpty(), board.getUndonePaths().isNotEmpty())
        invalidate()
    }

    fun setSketchBoardTouchListener(listener: OnSketchTouchListener?) {
        touchListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val renderer = renderer ?: return
        // The strokes are drawn on a layer of their own, so clearing it leaves the background.
        val save = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        renderer.draw(canvas)
        canvas.restoreToCount(save)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val board = board ?: return super.onTouchEvent(event)
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                board.clearLastAction()
                stroke = board.startStroke(x, y)
                lastX = x
                lastY = y
                touchListener?.onStrokeStarted()
            }
            MotionEvent.ACTION_MOVE -> {
                stroke?.path?.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                stroke?.path?.lineTo(x, y)
                stroke = null
                touchListener?.onHistoryChanged(board.getPaths().isNotEmpty(), board.getUndonePaths().isNotEmpty())
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
            }
        }
        invalidate()
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
