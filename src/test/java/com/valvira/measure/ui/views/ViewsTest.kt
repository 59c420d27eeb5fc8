/*
 * Drives the sketch board, the validated edit text and the VU meter without any screen around
 * them. The sketch board gets a DrawingBoard and a listener, then touch events, and each stroke is
 * checked in the board's path lists and the listener's history flags. The edit text reads its unit
 * from preferences, so those are set up first. The draw calls only have to finish without
 * throwing.
 */
package com.valvira.measure.ui.views

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import app.drawing.DrawingBoard
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Drives the views of ui/views and the base edit text as a user would. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ViewsTest {

    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Each event is made with the current uptime and no modifier state, and recycled once the view
     * has handled it.
     */
    private fun touch(view: SketchBoardView, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    @Test
    fun sketchBoardAddsAStrokePerTouchAndReportsHistory() {
        val view = SketchBoardView(context)
        val board = DrawingBoard()
        board.setBrushColor(0xFF0000FF.toInt())
        board.setBrushSize(8f)
        var started = 0
        var undo = false
        // Redo starts true so that the false asserted later shows the history callback ran.
        var redo = true
        view.setSketchBoardTouchListener(object : SketchBoardView.OnSketchTouchListener {
            override fun onStrokeStarted() {
                started++
            }

            override fun onHistoryChanged(isUndoEnable: Boolean, isRedoEnable: Boolean) {
                undo = isUndoEnable
                redo = isRedoEnable
            }
        })
        view.setSketchBoardData(board)
        // The view needs a size before touches and drawing.
        view.layout(0, 0, 200, 200)
        touch(view, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(view, MotionEvent.ACTION_MOVE, 50f, 60f)
        touch(view, MotionEvent.ACTION_UP, 90f, 100f)
        // One down-move-up sequence starts one stroke and adds one path, drawn with the brush size
        // set on the board.
        assertEquals(1, started)
        assertEquals(1, board.getPaths().size)
        assertEquals(8f, board.getPaths()[0].paint!!.strokeWidth)
        assertTrue(undo)
        assertFalse(redo)
        // Undo as the view model does, then a new stroke forgets the undone one.
        board.getUndonePaths().add(board.getPaths().removeAt(0))
        touch(view, MotionEvent.ACTION_DOWN, 20f, 20f)
        touch(view, MotionEvent.ACTION_UP, 30f, 30f)
        assertEquals(1, board.getPaths().size)
        // The new stroke empties the undone list, so redo has nothing left.
        assertTrue(board.getUndonePaths().isEmpty())
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
    }

    @Test
    fun validatedEditTextChecksItsRange() {
        // loadUnit reads the unit through PreferenceHelper, which needs initialising first; with
        // nothing stored the unit is 0.
        PreferenceHelper.init(context)
        val field = ValidatedEditText(context)
        field.loadUnit()
        assertEquals(0, field.unit)
        field.setRange(100f, 9999f)
        field.setLimits("100", "9999")
        // 50 is below the minimum of 100, so validate fails and the error text mentions 100.
        assertFalse(field.validate(50f))
        assertNotNull(field.error)
        assertTrue(field.error.toString().contains("100"))
        assertTrue(field.validate(500f))
        assertNull(field.error)
        // isValid answers like validate but is only checked for its result here: 10000 is above
        // 9999.
        assertFalse(field.isValid(10000f))
        // Switching the minimum check off lets small values through; the maximum still holds.
        field.toggleValidationFlag(ValidatedEditText.FLAG_CHECK_MIN)
        assertTrue(field.isValid(50f))
        assertFalse(field.isValid(10000f))
        // After this second toggle, 10000 passes as well.
        field.toggleValidationFlag(2)
        assertTrue(field.isValid(10000f))
    }

    @Test
    fun vuMeterDrawsWithoutARecorder() {
        val meter = VUMeter(context)
        meter.layout(0, 0, 120, 80)
        meter.setRecorder(null)
        meter.draw(Canvas(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888)))
    }
}
