package com.valvira.measure.utilities.designstyle

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import app.fragment.FragmentUtils
import app.model.OpenState
import model.WireSide
import app.window.model.Track2
import app.window.model.Wire

// Draws track outlines, surfaces and frames for the design style view.
class DesignStyleRenderer {
    companion object {
        const val TITLE = "Design Style Graphics"
    }

    /**
     * Must be assigned before any draw method runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var canvas: Canvas

    private var inSchematicsDisplay = false

    private var currentlySelected = false
    /**
     * Compared with WireSide.INSIDE.engValue to choose between a feature's inside and outside
     * colours.
     */
    private var viewedFrom = 0
    /**
     * Compared with OpenState.OPEN.ordinal, so reordering that enum changes which value turns on
     * the open-state lines.
     */
    private var closureDirection = 0

    /**
     * Width of the accent band in drawFrame; the frame's inner outline sits at baseWidth + 2 from
     * the rectangle edge.
     */
    private var baseWidth = 0
    private val halfWidth = 5

    private val borderWidth = 5
    private val accentColor = Color.CYAN

    private var fillColor = 0

    private fun drawTrackPaths(wires : List<Wire>, trackNo: Int) {

        // Every corner is shifted one pixel up and left before it is drawn.
        val borderSize = 1

        // One paint is reused for all wires; only its colour changes per wire.
        val tmpWallPaintFill = FragmentUtils.createStrokePaint(0.0f)
        tmpWallPaintFill.style = Paint.Style.FILL_AND_STROKE

        val tmpOpeningPaintStrokeInnerClosed = Paint()
        tmpOpeningPaintStrokeInnerClosed.strokeWidth = 0.0f
        tmpOpeningPaintStrokeInnerClosed.style = Paint.Style.STROKE
        tmpOpeningPaintStrokeInnerClosed.color = Color.RED
        // Dashed 10 on and 5 off. A stroke width of 0 draws a hairline whatever the canvas scale.
        tmpOpeningPaintStrokeInnerClosed.pathEffect =
            DashPathEffect(floatArrayOf(10f, 5f), 0.0f)


        val tmpOpeningPaintStrokeOuterClosed = Paint()
        // Set once per call, so every wire in this track gets the same outer stroke width.
        tmpOpeningPaintStrokeOuterClosed.strokeWidth = strokeWidthFor(viewedFrom, WindowDesignStyles.hopperInward).toFloat()
        tmpOpeningPaintStrokeOuterClosed.style = Paint.Style.STROKE
        tmpOpeningPaintStrokeOuterClosed.color = Color.BLACK

        // All fills are drawn in a first pass and all edge strokes in a second, so no later fill
        // covers an earlier wire's edges.
        for (wire in wires) {

            val tmpPathFill = Path()
            var tmpPathStrokeOuter = Path()

            tmpWallPaintFill.color = if (viewedFrom == WireSide.INSIDE.engValue) {
                wire.featureType.insideColor
            } else {
                wire.featureType.outsideColor
            }

            // A non-null outerLeftTop is taken to mean that all four outer corners are set; the !!
            // calls throw otherwise.
            if (wire.outerLeftTop != null) {
                tmpPathFill.moveTo(wire.outerLeftTop!!.x - borderSize, wire.outerLeftTop!!.y - borderSize)
                tmpPathFill.lineTo(wire.outerTopRight!!.x - borderSize, wire.outerTopRight!!.y - borderSize)
                tmpPathFill.lineTo(wire.outerRightBottom!!.x - borderSize, wire.outerRightBottom!!.y - borderSize)
                tmpPathFill.lineTo(wire.outerBottomLeft!!.x - borderSize, wire.outerBottomLeft!!.y - borderSize)
                tmpPathFill.lineTo(wire.outerLeftTop!!.x - borderSize, wire.outerLeftTop!!.y - borderSize)

                canvas.drawPath(tmpPathFill, tmpWallPaintFill)
            }
        }

        // Only the right edge (top-right to right-bottom) and the left edge (left-top to
        // bottom-left) are stroked. The top and bottom edges get no outline.
        for (wire in wires) {

            if (wire.outerLeftTop != null) {

                // Both feature kinds are currently drawn the same way.
                if (WindowDesignStyles.isStyledFeature(wire.featureType)) {
                    val tmpPathFill = Path()

                    tmpPathFill.moveTo(
                        wire.outerTopRight!!.x - borderSize,
                        wire.outerTopRight!!.y - borderSize
                    )
                    tmpPathFill.lineTo(
                        wire.outerRightBottom!!.x - borderSize,
                        wire.outerRightBottom!!.y - borderSize
                    )


                    // Anti-aliasing is off when the edge is exactly vertical or horizontal, so the
                    // line stays a crisp pixel column or row. It is on for slanted edges.
                    tmpOpeningPaintStrokeOuterClosed.isAntiAlias =
                        !((wire.outerTopRight!!.x - borderSize == wire.outerRightBottom!!.x - borderSize) ||
                                (wire.outerTopRight!!.y - borderSize == wire.outerRightBottom!!.y - borderSize))

                    // The returned path is reused for the left edge, and anti-aliasing is worked
                    // out again for that edge.
                    val tmpPathStrokeOuter = FragmentUtils.drawPathAndReset(canvas, tmpPathFill, tmpOpeningPaintStrokeOuterClosed)
                    tmpPathStrokeOuter.moveTo(wire.outerLeftTop!!.x - borderSize, wire.outerLeftTop!!.y - borderSize)
                    tmpPathStrokeOuter.lineTo(wire.outerBottomLeft!!.x - borderSize, wire.outerBottomLeft!!.y - borderSize)
                    tmpOpeningPaintStrokeOuterClosed.isAntiAlias =
                        !((wire.outerLeftTop!!.x - borderSize == wire.outerBottomLeft!!.x - borderSize) ||
                                (wire.outerLeftTop!!.y - borderSize == wire.outerBottomLeft!!.y - borderSize))

                    canvas.drawPath(tmpPathStrokeOuter, tmpOpeningPaintStrokeOuterClosed)
                } else {
                    val tmpPathFill = Path()

                    tmpPathFill.moveTo(
                        wire.outerTopRight!!.x - borderSize,
                        wire.outerTopRight!!.y - borderSize
                    )
                    tmpPathFill.lineTo(
                        wire.outerRightBottom!!.x - borderSize,
                        wire.outerRightBottom!!.y - borderSize
                    )


                    tmpOpeningPaintStrokeOuterClosed.isAntiAlias =
                        !((wire.outerTopRight!!.x - borderSize == wire.outerRightBottom!!.x - borderSize) ||
                                (wire.outerTopRight!!.y - borderSize == wire.outerRightBottom!!.y - borderSize))

                    val tmpPathStrokeOuter = FragmentUtils.drawPathAndReset(canvas, tmpPathFill, tmpOpeningPaintStrokeOuterClosed)
                    tmpPathStrokeOuter.moveTo(wire.outerLeftTop!!.x - borderSize, wire.outerLeftTop!!.y - borderSize)
                    tmpPathStrokeOuter.lineTo(wire.outerBottomLeft!!.x - borderSize, wire.outerBottomLeft!!.y - borderSize)
                    tmpOpeningPaintStrokeOuterClosed.isAntiAlias =
                        !((wire.outerLeftTop!!.x - borderSize == wire.outerBottomLeft!!.x - borderSize) ||
                                (wire.outerLeftTop!!.y - borderSize == wire.outerBottomLeft!!.y - borderSize))

                    canvas.drawPath(tmpPathStrokeOuter, tmpOpeningPaintStrokeOuterClosed)
                }

            }

            // Drawn only in the open state and only when inner corners exist. This also needs
            // outerTopRight, innerRightBottom and innerBottomLeft to be non-null.
            if (closureDirection == OpenState.OPEN.ordinal && wire.innerLeftTop != null) {

                if (WindowDesignStyles.isStyledFeature(wire.featureType)) {
                    val tmpPathFill = Path()

                    tmpPathFill.moveTo(
                        wire.outerTopRight!!.x - borderSize,
                        wire.outerTopRight!!.y - borderSize
                    )
                    tmpPathFill.lineTo(
                        wire.innerRightBottom!!.x - borderSize,
                        wire.innerRightBottom!!.y - borderSize
                    )

                    val tmpPathStrokeOuter = FragmentUtils.drawPathAndReset(canvas, tmpPathFill, tmpOpeningPaintStrokeInnerClosed)

                    tmpPathStrokeOuter.moveTo(wire.innerLeftTop!!.x - borderSize, wire.innerLeftTop!!.y - borderSize)
                    tmpPathStrokeOuter.lineTo(wire.innerBottomLeft!!.x - borderSize, wire.innerBottomLeft!!.y - borderSize)

                    canvas.drawPath(tmpPathStrokeOuter, tmpOpeningPaintStrokeInnerClosed)
                } else {
                    val tmpPathFill = Path()

                    tmpPathFill.moveTo(
                        wire.outerTopRight!!.x - borderSize,
                        wire.outerTopRight!!.y - borderSize
                    )
                    tmpPathFill.lineTo(
                        wire.innerRightBottom!!.x - borderSize,
                        wire.innerRightBottom!!.y - borderSize
                    )

                    val tmpPathStrokeOuter = FragmentUtils.drawPathAndReset(canvas, tmpPathFill, tmpOpeningPaintStrokeInnerClosed)

                    tmpPathStrokeOuter.moveTo(wire.innerLeftTop!!.x - borderSize, wire.innerLeftTop!!.y - borderSize)
                    tmpPathStrokeOuter.lineTo(wire.innerBottomLeft!!.x - borderSize, wire.innerBottomLeft!!.y - borderSize)

                    canvas.drawPath(tmpPathStrokeOuter, tmpOpeningPaintStrokeInnerClosed)
                }

            }
        }
    }

    private fun drawSurface(surface: Track2) {

        var tmpPath: Path
        var tmpPaint: Paint
        var tmpStrokePaint: Paint

        // The selection colours are written into the pane type before the fill colour is read from
        // it, so a selected surface is filled with them.
        if (currentlySelected) {
            if (!inSchematicsDisplay) {
                surface.paneType.setColorInside(Color.WHITE)
                surface.paneType.setColorOutside(Color.WHITE)
            } else {
                surface.paneType.setColorInside(WindowDesignStyles.blankColor)
                surface.paneType.setColorOutside(WindowDesignStyles.blankOutlineColor)
            }
        }

        tmpPaint = FragmentUtils.createStrokePaint(0.0f)
        tmpPaint.style = Paint.Style.FILL_AND_STROKE
        tmpPaint.color = if (viewedFrom == WireSide.INSIDE.engValue) {
            surface.paneType.colorInside
        } else {
            surface.paneType.colorOutside
        }

        tmpPath = Path()

        tmpStrokePaint = FragmentUtils.createStrokePaint(0.0F)
        tmpStrokePaint.style = Paint.Style.STROKE
        tmpStrokePaint.color = Color.RED

        // With no draw points nothing is drawn. With one point the path is only a move and a line
        // back to itself.
        if (surface.drawPoints.size > 0) {

            var firstPoint: PointF = surface.drawPoints[0]
            tmpPath.moveTo(firstPoint.x, firstPoint.y)
            for (element in 1 until surface.drawPoints.size) {
                val currentPoint = surface.drawPoints[element]
                tmpPath.lineTo(currentPoint.x, currentPoint.y)
            }

            // Closes the outline back to the first point.
            tmpPath.lineTo(firstPoint.x, firstPoint.y)

            canvas.drawPath(tmpPath, tmpPaint)
        }
    }

    private fun drawFrame(rectangle: RectF) {

        val borderSize = 0

        var widthTranslate : Int
        var widthSelectedFrame : Int

        var left : Float
        var right : Float
        var bottom : Float
        var top : Float

        left = rectangle.left
        right = rectangle.right
        top = rectangle.top
        bottom = rectangle.bottom

        // The accent band lies between the outer line at 0 and the inner line at this offset.
        widthSelectedFrame = baseWidth + 2

        var tmpPathStrokeOuter : Path
        var tmpPathFill : Path

        var tmpStrokePaint = FragmentUtils.createStrokePaint(2.0F)
        tmpStrokePaint.style = Paint.Style.STROKE
        tmpStrokePaint.color = Color.BLACK

        // The plain rectangle outline is drawn under the trapezoid shapes that follow.
        canvas.drawRect(rectangle,tmpStrokePaint)

        widthTranslate = 2
        tmpPathFill = Path()
        tmpStrokePaint = Paint()
        tmpStrokePaint.strokeWidth = widthTranslate.toFloat()
        tmpStrokePaint.style = Paint.Style.STROKE
        tmpStrokePaint.color = Color.BLACK

        // Ten percent of the mean of height and width. For a 200 by 100 rectangle this is (100 +
        // 200) / 2 * 0.10 = 15.
        var tmpCircleRatio : Float = (bottom - top + (right - left)) / 2 * 0.10F

        // Top corners move out by the ratio and bottom corners move in, giving a trapezoid wider
        // at the top. At 200 wide with a ratio of 15, the top edge spans 230 and the bottom 170.
        tmpPathFill.moveTo(left + tmpCircleRatio, bottom - borderSize.toFloat())
        tmpPathFill.lineTo(left - tmpCircleRatio, top + borderSize.toFloat())
        tmpPathFill.lineTo(right + tmpCircleRatio, top + borderSize.toFloat())
        tmpPathFill.lineTo(right - tmpCircleRatio, bottom - borderSize.toFloat())
        tmpPathFill.lineTo(left + tmpCircleRatio, bottom - borderSize.toFloat())
        tmpPathFill.close()

        tmpPathStrokeOuter = FragmentUtils.drawPathAndReset(canvas, tmpPathFill, tmpStrokePaint)

        tmpStrokePaint = Paint()
        tmpStrokePaint.strokeWidth = (baseWidth + borderSize).toFloat()
        tmpStrokePaint.style = Paint.Style.STROKE
        tmpStrokePaint.color = accentColor

        // Centring a stroke of width baseWidth at (baseWidth + 2) / 2 makes it cover offsets 1 to
        // baseWidth + 1. It sits just inside the 2-wide outer line, which spans -1 to 1.
        val halfSelectedFrame = 0.5f * widthSelectedFrame

        tmpPathStrokeOuter.moveTo(
            left + halfSelectedFrame + tmpCircleRatio,
            bottom - halfSelectedFrame - borderSize.toFloat()
        )
        tmpPathStrokeOuter.lineTo(left + halfSelectedFrame - tmpCircleRatio, top + halfSelectedFrame + borderSize.toFloat())
        tmpPathStrokeOuter.lineTo(right - halfSelectedFrame + tmpCircleRatio, top + halfSelectedFrame + borderSize.toFloat())
        tmpPathStrokeOuter.lineTo(
            right - halfSelectedFrame - tmpCircleRatio,
            bottom - halfSelectedFrame - borderSize.toFloat()
        )
        tmpPathStrokeOuter.lineTo(left + halfSelectedFrame + tmpCircleRatio, bottom - halfSelectedFrame - borderSize.toFloat())
        tmpPathStrokeOuter.close()

        tmpPathFill = FragmentUtils.drawPathAndReset(canvas, tmpPathStrokeOuter, tmpStrokePaint)


        // Inner outline is inset by the full widthSelectedFrame, beyond the accent band.
        tmpPathFill.moveTo(
            left + widthSelectedFrame + tmpCircleRatio,
            bottom - widthSelectedFrame - borderSize.toFloat()
        )
        tmpPathFill.lineTo(left + widthSelectedFrame - tmpCircleRatio, top + widthSelectedFrame + borderSize.toFloat())
        tmpPathFill.lineTo(right - widthSelectedFrame + tmpCircleRatio, top + widthSelectedFrame + borderSize.toFloat())
        tmpPathFill.lineTo(
            right - widthSelectedFrame - tmpCircleRatio,
            bottom - widthSelectedFrame - borderSize.toFloat()
        )
        tmpPathFill.lineTo(left + widthSelectedFrame + tmpCircleRatio, bottom - widthSelectedFrame - borderSize.toFloat())
        tmpPathFill.close()

        tmpStrokePaint = FragmentUtils.createStrokePaint(2.0F)
        tmpStrokePaint.style = Paint.Style.STROKE
        tmpStrokePaint.color = Color.BLACK

        tmpPathStrokeOuter = FragmentUtils.drawPathAndReset(canvas, tmpPathFill, tmpStrokePaint)

        // The fill is drawn last, on top of the inner outline, in fillColor.
        tmpStrokePaint = Paint()
        tmpStrokePaint.style = Paint.Style.FILL
        tmpStrokePaint.color = fillColor

        tmpPathStrokeOuter.moveTo(
            left + widthSelectedFrame + 2 + tmpCircleRatio,
            bottom - widthSelectedFrame - borderSize.toFloat() + 2
        )
        tmpPathStrokeOuter.lineTo(
            left + widthSelectedFrame - (tmpCircleRatio + 2),
            top + widthSelectedFrame + borderSize.toFloat() + 2
        )
        tmpPathStrokeOuter.lineTo(
            tmpCircleRatio + 2 + (right - widthSelectedFrame),
            top + widthSelectedFrame + borderSize.toFloat() + 2
        )
        tmpPathStrokeOuter.lineTo(
            right - widthSelectedFrame - 2 - tmpCircleRatio,
            bottom - widthSelectedFrame + 2 - borderSize.toFloat()
        )
        tmpPathStrokeOuter.lineTo(
            left + widthSelectedFrame + 2 + tmpCircleRatio,
            bottom - widthSelectedFrame + 2 - borderSize.toFloat()
        )

        tmpPathStrokeOuter.close()
        canvas.drawPath(tmpPathStrokeOuter, tmpStrokePaint)


    }

}
