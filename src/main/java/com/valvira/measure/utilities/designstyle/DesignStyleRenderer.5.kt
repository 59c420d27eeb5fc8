package com.valvira.measure.utilities.designstyle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import app.fragment.FragmentUtils
import model.DesignType
import app.model.ViewSide
import app.window.model.Track2
import app.window.model.Wire

class DesignStyleRenderer(
    private var context: Context,
    private var viewedFrom: Int,
    private var designType: Int,
    private var fillColor: Int
) {
    companion object {
        const val TITLE = "Design Style Graphics"
    }

    /**
     * Must be assigned before any draw method runs, otherwise the first access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var canvas: Canvas

    /**
     * Draws the various design type measure shapes
     */
    private fun drawMeasureShapes(window: List<Wire>) {
        // A stroke width of 0 is drawn by Android as a one-pixel hairline whatever the canvas
        // scale.
        val shapeFillStroke = FragmentUtils.createStrokePaint(0f).apply {
            style = Paint.Style.FILL_AND_STROKE
        }
        val shapeDash = Paint().apply {
            strokeWidth = 0f
            style = Paint.Style.FILL_AND_STROKE
            color = Color.RED
            pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
        }
        val shapeBorder = Paint().apply {
            strokeWidth = strokeWidthFor(viewedFrom, WindowDesignStyles.wireBorder).toFloat()
            // On displays with density below 2 the border width is divided by density, e.g. a
            // width of 3 at density 1.5 becomes 2; denser screens keep the raw width.
            if (context.resources.displayMetrics.density < 2) {
                strokeWidth /= context.resources.displayMetrics.density
            }
            style = Paint.Style.STROKE
            color = Color.BLACK
        }

        val linePaint = Paint().apply {
            strokeWidth = 0f
            style = Paint.Style.STROKE
        }

        shapeFillStroke.color = Color.BLACK // any color is okay
        for (wire in window) {
            // Only wires of this feature type are drawn; every other wire in the list is skipped.
            if (wire.featureType.equals(WindowDesignStyles.fixedSliderSashMullion)) {
                val p = Path()
                Path()
                // Any viewedFrom id other than INSIDE gets the outside colour.
                shapeFillStroke.color = if (viewedFrom == ViewSide.INSIDE.id) wire.featureType.colorInside else wire.featureType.colorOutside
                // Only outerLeftTop is null-checked; the other three outer corners are then
                // dereferenced with !!, so they must be non-null whenever it is, or this throws.
                if (wire.outerLeftTop != null) {
                    // Every corner is shifted by -1 in both x and y, e.g. (50, 20) is drawn at
                    // (49, 19); keep the offset identical across all paths so fill and outlines
                    // line up.
                    p.moveTo(wire.outerLeftTop!!.x - 1, wire.outerLeftTop!!.y - 1)
                    p.lineTo(wire.outerTopRight!!.x - 1, wire.outerTopRight!!.y - 1)
                    p.lineTo(wire.outerRightBottom!!.x - 1, wire.outerRightBottom!!.y - 1)
                    p.lineTo(wire.outerBottomLeft!!.x - 1, wire.outerBottomLeft!!.y - 1)
                    p.lineTo(wire.outerLeftTop!!.x - 1, wire.outerLeftTop!!.y - 1)
                    canvas.drawPath(p, shapeFillStroke)
                }
                if (wire.outerLeftTop != null) {
                    val p1: Path
                    if (WindowDesignStyles.isSupportedFrameType(wire.featureType)) {
                        val edge = Path()
                        edge.moveTo(wire.outerTopRight!!.x - 1, wire.outerTopRight!!.y - 1)
                        edge.lineTo(wire.outerRightBottom!!.x - 1, wire.outerRightBottom!!.y - 1)
                        // The right edge is drawn first; the returned path then gets the left edge
                        // and is drawn again with the same border paint.
                        val border = FragmentUtils.drawPathAndReset(canvas, edge, shapeBorder)
                        border.moveTo(wire.outerLeftTop!!.x - 1, wire.outerLeftTop!!.y - 1)
                        border.lineTo(wire.outerBottomLeft!!.x - 1, wire.outerBottomLeft!!.y - 1)
                        canvas.drawPath(border, shapeBorder)
                        linePaint.color = if (viewedFrom == ViewSide.INSIDE.id) wire.featureType.colorInside else wire.featureType.colorOutside
                        val line = Path()
                        line.moveTo(wire.outerLeftTop!!.x - 1, wire.outerLeftTop!!.y - 1)
                        line.lineTo(wire.outerTopRight!!.x - 1, wire.outerTopRight!!.y - 1)
                        // Top edge first, then the bottom edge goes on the returned path, which is
                        // drawn after the branch.
                        p1 = FragmentUtils.drawPathAndReset(canvas, line, linePaint)
                        p1.moveTo(wire.outerBottomLeft!!.x - 1, wire.outerBottomLeft!!.y - 1)
                        p1.lineTo(wire.outerRightBottom!!.x - 1, wire.outerRightBottom!!.y - 1)
                    } else {
                        val edge = Path()
                        edge.moveTo(wire.outerTopRight!!.x - 1, wire.outerTopRight!!.y - 1)
                        edge.lineTo(wire.outerRightBottom!!.x - 1, wire.outerRightBottom!!.y - 1)
                        val border = FragmentUtils.drawPathAndReset(canvas, edge, shapeBorder)
                        border.moveTo(wire.outerLeftTop!!.x - 1, wire.outerLeftTop!!.y - 1)
                        border.lineTo(wire.outerBottomLeft!!.x - 1, wire.outerBottomLeft!!.y - 1)
                        canvas.drawPath(border, shapeBorder)
                        linePaint.color = if (viewedFrom == ViewSide.INSIDE.id) wire.featureType.colorInside else wire.featureType.colorOutside
                        val line = Path()
                        line.moveTo(wire.outerLeftTop!!.x - 1, wire.outerLeftTop!!.y - 1)
                        line.lineTo(wire.outerTopRight!!.x - 1, wire.outerTopRight!!.y - 1)
                        p1 = FragmentUtils.drawPathAndReset(canvas, line, linePaint)
                        p1.moveTo(wire.outerBottomLeft!!.x - 1, wire.outerBottomLeft!!.y - 1)
                        p1.lineTo(wire.outerRightBottom!!.x - 1, wire.outerRightBottom!!.y - 1)
                    }
                    canvas.drawPath(p1, linePaint)
                }
                // The inner block still reads outerTopRight with !!, so the outer corners must be
                // set even when only the inner ones are meant to be drawn.
                if (wire.innerLeftTop != null) {
                    val p1: Path
                    if (WindowDesignStyles.isSupportedFrameType(wire.featureType)) {
                        val edge = Path()
                        edge.moveTo(wire.outerTopRight!!.x - 1, wire.outerTopRight!!.y - 1)
                        // This border runs from the outer top-right corner to the inner
                        // bottom-right one, mixing the two corner sets.
                        edge.lineTo(wire.innerRightBottom!!.x - 1, wire.innerRightBottom!!.y - 1)
                        val border = FragmentUtils.drawPathAndReset(canvas, edge, shapeBorder)
                        border.moveTo(wire.innerLeftTop!!.x - 1, wire.innerLeftTop!!.y - 1)
                        border.lineTo(wire.innerBottomLeft!!.x - 1, wire.innerBottomLeft!!.y - 1)
                        canvas.drawPath(border, shapeBorder)
                        linePaint.color = if (viewedFrom == ViewSide.INSIDE.id) wire.featureType.colorInside else wire.featureType.colorOutside
                        val line = Path()
                        line.moveTo(wire.innerLeftTop!!.x - 1, wire.innerLeftTop!!.y - 1)
                        line.lineTo(wire.outerTopRight!!.x - 1, wire.outerTopRight!!.y - 1)
                        p1 = FragmentUtils.drawPathAndReset(canvas, line, linePaint)
                        p1.moveTo(wire.innerBottomLeft!!.x - 1, wire.innerBottomLeft!!.y - 1)
                        p1.lineTo(wire.innerRightBottom!!.x - 1, wire.innerRightBottom!!.y - 1)
                    } else {
                        val edge = Path()
                        edge.moveTo(wire.outerTopRight!!.x - 1, wire.outerTopRight!!.y - 1)
                        edge.lineTo(wire.innerRightBottom!!.x - 1, wire.innerRightBottom!!.y - 1)
                        val border = FragmentUtils.drawPathAndReset(canvas, edge, shapeBorder)
                        border.moveTo(wire.innerLeftTop!!.x - 1, wire.innerLeftTop!!.y - 1)
                        border.lineTo(wire.innerBottomLeft!!.x - 1, wire.innerBottomLeft!!.y - 1)
                        canvas.drawPath(border, shapeBorder)
                        linePaint.color = if (viewedFrom == ViewSide.INSIDE.id) wire.featureType.colorInside else wire.featureType.colorOutside
                        val line = Path()
                        line.moveTo(wire.innerLeftTop!!.x - 1, wire.innerLeftTop!!.y - 1)
                        line.lineTo(wire.outerTopRight!!.x - 1, wire.outerTopRight!!.y - 1)
                        p1 = FragmentUtils.drawPathAndReset(canvas, line, linePaint)
                        p1.moveTo(wire.innerBottomLeft!!.x - 1, wire.innerBottomLeft!!.y - 1)
                        p1.lineTo(wire.innerRightBottom!!.x - 1, wire.innerRightBottom!!.y - 1)
                    }
                    canvas.drawPath(p1, linePaint)
                }
            }
        }
    }

    private fun drawSurfaceEdges(surface: Track2, paint: Paint) {
        val p = Path()
        // The surface needs at least four draw points, and a null or non-PointF item fails the
        // cast.
        val p0 = getListItem(surface, 0, "surface.drawPoints[0]") as PointF
        val p1 = getListItem(surface, 1, "surface.drawPoints[1]") as PointF
        val p2 = getListItem(surface, 2, "surface.drawPoints[2]") as PointF
        val p3 = getListItem(surface, 3, "surface.drawPoints[3]") as PointF

        // Non-UK designs start both strokes at p1 and p2 and pass p0/p3's y values with p0.x;
        // other designs start at p0 and p3 and pass p1/p2's y values with p1.x moved 2 left.
        if (designType == DesignType.NONUKDESIGN.id) {
            p.moveTo(p1.x, p1.y)
            FragmentUtils.lineToAverageY(p0.y, p3.y, 2f, p, p0.x)
            p.moveTo(p2.x, p2.y)
            FragmentUtils.lineToAverageY(p0.y, p3.y, 2f, p, p0.x)
        } else {
            p.moveTo(p0.x, p0.y)
            FragmentUtils.lineToAverageY(p1.y, p2.y, 2f, p, p1.x - 2f)
            p.moveTo(p3.x, p3.y)
            FragmentUtils.lineToAverageY(p1.y, p2.y, 2f, p, p1.x - 2f)
        }

        canvas.drawPath(p, paint)
    }
}
