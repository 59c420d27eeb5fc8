package com.valvira.measure.utilities.designstyle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import drawing.drawPathAndReset
import app.model.ViewSide
import app.window.model.Track2
import app.window.model.Wire

/**
 * Holds canvas and context as lateinit state. Both must be assigned before either draw method
 * runs, or the first access throws UninitializedPropertyAccessException.
 */
class DesignStyleRenderer {
    private lateinit var canvas: Canvas
    private var viewedFrom: Int = 0
    private lateinit var context: Context

    /**
     * Outlines each wire's outer and inner quadrilateral, with every corner shifted up and left by
     * one unit. Side edges use the black border paint; top and bottom edges use the hairline
     * paint.
     */
    private fun drawDimensionLines(wires: List<Wire>) {
        val lineBoundsDraw = Paint()

        lineBoundsDraw.strokeWidth = strokeWidthFor(viewedFrom, FeatureTypes.wireBorder).toFloat()
        // On screens below density 2 the border width is divided by the density. For example, a
        // width of 3 at density 1.5 becomes 2.
        if (context.resources.displayMetrics.density < 2.0f) {
            lineBoundsDraw.strokeWidth /= context.resources.displayMetrics.density
        }
        lineBoundsDraw.style = Paint.Style.STROKE
        lineBoundsDraw.color = Color.BLACK
        val lineBoundsPathDraw = Paint()
        // A zero stroke width draws a hairline, one pixel wide whatever the canvas transform.
        lineBoundsPathDraw.strokeWidth = 0.0f
        lineBoundsPathDraw.style = Paint.Style.STROKE

        for (wire in wires) {
            val featureType = wire.featureType
            // Fixed slider sash mullions and transoms get no outline at all, neither outer nor
            // inner.
            if (featureType == FeatureTypes.fixedSliderSashMullion ||
                featureType == FeatureTypes.fixedSliderSashTransom
            ) {
                continue
            }
            val leftTop = wire.outerLeftTop
            // Only outerLeftTop is checked. The other three outer corners are dereferenced with
            // !!, so they must also be set or drawing throws.
            if (leftTop != null) {
                val offset = 1f
                val outlineBoundsPath = if (FeatureTypes.isSupportedFrameType(featureType)) {
                    val outerRightBottomPath = Path()
                    outerRightBottomPath.moveTo(
                        wire.outerTopRight!!.x - offset,
                        wire.outerTopRight!!.y - offset
                    )
                    outerRightBottomPath.lineTo(
                        wire.outerRightBottom!!.x - offset,
                        wire.outerRightBottom!!.y - offset
                    )
                    // The returned path is used for the next edge, so each edge is drawn
                    // separately with its own paint.
                    val outerTopRightPath = canvas.drawPathAndReset(outerRightBottomPath, lineBoundsDraw)

                    outerTopRightPath.moveTo(
                        wire.outerLeftTop!!.x - offset,
                        wire.outerLeftTop!!.y - offset
                    )
                    outerTopRightPath.lineTo(
                        wire.outerBottomLeft!!.x - offset,
                        wire.outerBottomLeft!!.y - offset
                    )
                    val outlineBoundsPath = canvas.drawPathAndReset(outerTopRightPath, lineBoundsDraw)

                    outlineBoundsPath.moveTo(
                        wire.outerLeftTop!!.x - offset,
                        wire.outerLeftTop!!.y - offset
                    )
                    outlineBoundsPath.lineTo(
                        wire.outerTopRight!!.x - offset,
                        wire.outerTopRight!!.y - offset
                    )
                    val outerBottomPath = canvas.drawPathAndReset(outlineBoundsPath, lineBoundsPathDraw)

                    outerBottomPath.moveTo(
                        wire.outerBottomLeft!!.x - offset,
                        wire.outerBottomLeft!!.y - offset
                    )
                    outerBottomPath.lineTo(
                        wire.outerRightBottom!!.x - offset,
                        wire.outerRightBottom!!.y - offset
                    )
                    outerBottomPath
                } else {
                    val outerRightBottomPath = Path()
                    outerRightBottomPath.moveTo(
                        wire.outerTopRight!!.x - offset,
                        wire.outerTopRight!!.y - offset
                    )
                    outerRightBottomPath.lineTo(
                        wire.outerRightBottom!!.x - offset,
                        wire.outerRightBottom!!.y - offset
                    )
                    val outerTopRightPath = canvas.drawPathAndReset(outerRightBottomPath, lineBoundsDraw)

                    outerTopRightPath.moveTo(
                        wire.outerLeftTop!!.x - offset,
                        wire.outerLeftTop!!.y - offset
                    )
                    outerTopRightPath.lineTo(
                        wire.outerBottomLeft!!.x - offset,
                        wire.outerBottomLeft!!.y - offset
                    )
                    val outlineBoundsPath = canvas.drawPathAndReset(outerTopRightPath, lineBoundsDraw)

                    outlineBoundsPath.moveTo(
                        wire.outerLeftTop!!.x - offset,
                        wire.outerLeftTop!!.y - offset
                    )
                    outlineBoundsPath.lineTo(
                        wire.outerTopRight!!.x - offset,
                        wire.outerTopRight!!.y - offset
                    )
                    val outerBottomPath = canvas.drawPathAndReset(outlineBoundsPath, lineBoundsPathDraw)

                    outerBottomPath.moveTo(
                        wire.outerBottomLeft!!.x - offset,
                        wire.outerBottomLeft!!.y - offset
                    )
                    outerBottomPath.lineTo(
                        wire.outerRightBottom!!.x - offset,
                        wire.outerRightBottom!!.y - offset
                    )
                    outerBottomPath
                }
                // This draws the outer bottom edge. The hairline paint's color is set only in the
                // inner block, so here it is black for the first wire (the Paint default) and
                // afterwards whatever color the previous wire's inner block chose.
                canvas.drawPath(outlineBoundsPath, lineBoundsPathDraw)
            }

            val offsetHalf = 1f
            val leftTopHalf = wire.innerLeftTop
            // Only innerLeftTop is checked, but the other inner corners and outerTopRight are
            // dereferenced with !!, so all of them must be non-null.
            if (leftTopHalf != null) {
                val innerRightBottomPath = if (FeatureTypes.isSupportedFrameType(featureType)) {
                    val outerRightBottomPath = Path()
                    outerRightBottomPath.moveTo(
                        wire.innerTopRight!!.x - offsetHalf,
                        wire.innerTopRight!!.y - offsetHalf
                    )
                    outerRightBottomPath.lineTo(
                        wire.innerRightBottom!!.x - offsetHalf,
                        wire.innerRightBottom!!.y - offsetHalf
                    )
                    val outerTopRightPath = canvas.drawPathAndReset(outerRightBottomPath, lineBoundsDraw)

                    outerTopRightPath.moveTo(
                        wire.innerLeftTop!!.x - offsetHalf,
                        wire.innerLeftTop!!.y - offsetHalf
                    )
                    outerTopRightPath.lineTo(
                        wire.innerBottomLeft!!.x - offsetHalf,
                        wire.innerBottomLeft!!.y - offsetHalf
                    )
                    canvas.drawPath(outerTopRightPath, lineBoundsDraw)

                    // Every viewedFrom value other than ViewSide.INSIDE.id picks the outside
                    // color.
                    lineBoundsPathDraw.color =
                        if (viewedFrom != ViewSide.INSIDE.id) featureType.colorOutside else featureType.colorInside

                    // Hairline from the inner top-left corner to the outer top-right corner, in
                    // the feature color.
                    val innerRightBottomPath = Path()
                    innerRightBottomPath.moveTo(
                        wire.innerLeftTop!!.x - offsetHalf,
                        wire.innerLeftTop!!.y - offsetHalf
                    )
                    innerRightBottomPath.lineTo(
                        wire.outerTopRight!!.x - offsetHalf,
                        wire.outerTopRight!!.y - offsetHalf
                    )
                    val innerBottomPath = canvas.drawPathAndReset(innerRightBottomPath, lineBoundsPathDraw)

                    innerBottomPath.moveTo(
                        wire.innerBottomLeft!!.x - offsetHalf,
                        wire.innerBottomLeft!!.y - offsetHalf
                    )
                    innerBottomPath.lineTo(
                        wire.innerRightBottom!!.x - offsetHalf,
                        wire.innerRightBottom!!.y - offsetHalf
                    )
                    innerBottomPath
                } else {
                    val outerRightBottomPath = Path()
                    outerRightBottomPath.moveTo(
                        wire.outerTopRight!!.x - offsetHalf,
                        wire.outerTopRight!!.y - offsetHalf
                    )
                    // For other frame types the right edge runs from the outer top-right corner
                    // down to the inner bottom-right corner.
                    outerRightBottomPath.lineTo(
                        wire.innerRightBottom!!.x - offsetHalf,
                        wire.innerRightBottom!!.y - offsetHalf
                    )
                    val outerTopRightPath = canvas.drawPathAndReset(outerRightBottomPath, lineBoundsDraw)

                    outerTopRightPath.moveTo(
                        wire.innerLeftTop!!.x - offsetHalf,
                        wire.innerLeftTop!!.y - offsetHalf
                    )
                    outerTopRightPath.lineTo(
                        wire.innerBottomLeft!!.x - offsetHalf,
                        wire.innerBottomLeft!!.y - offsetHalf
                    )
                    canvas.drawPath(outerTopRightPath, lineBoundsDraw)

                    lineBoundsPathDraw.color =
                        if (viewedFrom != ViewSide.INSIDE.id) featureType.colorOutside else featureType.colorInside

                    val innerRightBottomPath = Path()
                    innerRightBottomPath.moveTo(
                        wire.innerLeftTop!!.x - offsetHalf,
                        wire.innerLeftTop!!.y - offsetHalf
                    )
                    innerRightBottomPath.lineTo(
                        wire.outerTopRight!!.x - offsetHalf,
                        wire.outerTopRight!!.y - offsetHalf
                    )
                    val innerBottomPath = canvas.drawPathAndReset(innerRightBottomPath, lineBoundsPathDraw)

                    innerBottomPath.moveTo(
                        wire.innerBottomLeft!!.x - offsetHalf,
                        wire.innerBottomLeft!!.y - offsetHalf
                    )
                    innerBottomPath.lineTo(
                        wire.innerRightBottom!!.x - offsetHalf,
                        wire.innerRightBottom!!.y - offsetHalf
                    )
                    innerBottomPath
                }
                canvas.drawPath(innerRightBottomPath, lineBoundsPathDraw)
            }
        }
    }

    /**
     * Draws the surface's marker: solid lines from the middle between the first two draw
     * points out to both sides, short horizontal strokes inward at mid height, and dashed
     * lines from both sides to the middle at the height of the fourth draw point.
     *
     * @param surface
     *     Surface whose first, second and fourth draw points place the marker
     * @param paintForWire
     *     Paint for the solid lines; its color is also used for the dashed lines
     */
    @Suppress("ktlint:standard:property-naming")
    private fun drawDimensionMarker(surface: Track2, paintForWire: Paint) {
        val path = Path()

        val p0 = surface.drawPoints[0]
        val p1 = surface.drawPoints[1]
        // Reads index 3, so drawPoints needs at least four entries or this throws
        // IndexOutOfBoundsException.
        val p2 = surface.drawPoints[3]

        val x = p1.x
        val x1 = p0.x
        val y = p2.y
        val y1 = p0.y
        val _xMid: Float = ((x + x1) / 2.0f)
        val _yMid: Float = ((y + y1) / 2.0f)
        // A fifth of the width between the first two points. For example, x1 = 0 and x = 100 give
        // a midpoint of 50 and arms of 20, so the inward strokes end at 30 and 70. If p1 lies left
        // of p0 the value is negative.
        val _lArm: Float = (x - x1) / 5

        //upper left arm
        path.moveTo(_xMid, y1)
        path.lineTo(p0.x, _yMid)
        //upper right arm
        path.moveTo(_xMid, p0.y)
        path.lineTo(p1.x, _yMid)
        //lower right arm
        path.moveTo(p1.x, _yMid)
        path.lineTo(_xMid + _lArm, _yMid)
        //lower left arm
        path.moveTo(p0.x, _yMid)
        path.lineTo(_xMid - _lArm, _yMid)
        canvas.drawPath(path, paintForWire)

        // Draws 20 units, skips 10, starting at phase 0.
        val dash = floatArrayOf(20.0f, 10.0f)
        val diagPaint = Paint()
        diagPaint.color = paintForWire.color
        diagPaint.style = Paint.Style.STROKE
        diagPaint.isAntiAlias = true
        // Unlike the border paint in drawDimensionLines, this width is not divided by density.
        diagPaint.strokeWidth = strokeWidthFor(viewedFrom, FeatureTypes.wireBorder).toFloat()
        diagPaint.pathEffect = DashPathEffect(dash, 0.0f)
        // Clears the solid segments so they are not drawn a second time with the dashed paint.
        path.reset()
        path.moveTo(p0.x, _yMid)
        path.lineTo(_xMid, p2.y)
        path.moveTo(p1.x, _yMid)
        path.lineTo(_xMid, p2.y)
        canvas.drawPath(path, diagPaint)
    }

    companion object {
        const val TAG = "Design Style Graphics"
    }
}
