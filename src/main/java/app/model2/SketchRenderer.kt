/*
 * Renders a DrawingBoard's strokes. draw wipes the canvas, then paints each stroke's path with
 * that stroke's paint, in list order.
 */
package app.model2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import app.drawing.DrawingBoard

class SketchRenderer(var context: Context, private val sketchBoard: DrawingBoard) {

    // Clears the canvas and draws every stored path with its paint
    fun draw(canvas: Canvas) {
        // CLEAR mode erases every pixel, so strokes from the previous frame do not show through.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        if (sketchBoard.strokes.size > 0) {

            val iterable = sketchBoard.strokes

            for (obj in iterable) {

                // A stroke whose path or paint is null throws a NullPointerException here.
                val lPath = obj.path!!
                val lPaint = obj.paint!!
                canvas.drawPath(lPath, lPaint)
            }
        }
    }

}
