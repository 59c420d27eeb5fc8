package com.valvira.measure.utilities.designstyle

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import enums.WireSide
import app.window.model.Track2
import app.window.model.Wire
import kotlin.math.cos
import kotlin.math.sin

class DesignStyleRenderer {

    /**
     * This must be assigned before any draw method runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var canvas: Canvas

    private var collapsed: Boolean = false
    private var active: Boolean = false
    private var flagN: Boolean = false

    lateinit var surfaces: List<Track2>
    lateinit var wireList: List<Wire>
    /**
     * Every computeOffset call takes this side, so all frame and sash offsets change with the
     * viewing side.
     */
    private var viewedFrom: Int = 0

    /**
     * Color.parseColor throws IllegalArgumentException for an unparsable string, so a bad value
     * fails at construction.
     */
    private val fallbackColor: Int = Color.parseColor(fallbackColorString)

    private val accentColor: Int = Color.parseColor(accentColorString)

    private var designType: Int = 0

    private fun drawCornerFrame(
        rectangle: RectF,
        list: List<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val topRight = PointF(right, top)
        val topLeft = PointF(left, top)
        val bottomLeft = PointF(left, bottom)
        val bottomRight = PointF(right, bottom)
        // With a zero offset the inner quad equals the rectangle corners, and no wires are added
        // to list.
        val sashOffset = 0f
        val outerLeftTop = PointF(topLeft.x + sashOffset, topLeft.y + sashOffset)
        val innerRightTop = PointF(topRight.x - sashOffset, topRight.y + sashOffset)
        val innerRightBottom = PointF(bottomRight.x - sashOffset, bottomRight.y - sashOffset)
        val outerLeftBottom = PointF(bottomLeft.x + sashOffset, bottomLeft.y - sashOffset)
        // The setInnerQuad argument order, used by every frame variant, is top-left, top-right,
        // bottom-left, bottom-right of the inner quad.
        setInnerQuad(surface, outerLeftTop, innerRightTop, outerLeftBottom, innerRightBottom)

    }

    private fun drawSurface(surface: Track2, paint: Paint) {
        drawDashedForkLines(surface, paint)
        drawDashedLeaderLines(surface, paint)
    }

    private fun drawGuideLine(surface: Track2, paint: Paint) {
        // The stroke width and gray color stay on the caller's paint after this call.
        paint.strokeWidth = computeInset()
        paint.color = Color.GRAY
        drawDirectedPoints(surface.points, paint, 1)
    }

    private fun drawSashFrameLeft(
        rectangle: RectF,
        list: List<Wire>,
        surface: Track2
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val frameOffset = computeOffset(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val sashOffset = computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val topRight = PointF(right, top - frameOffset)
        val topLeft = PointF(left + frameOffset, top)
        val bottomLeft = PointF(left + frameOffset, bottom)
        val bottomRight = PointF(right, bottom + frameOffset)
        val outerLeftTop = PointF(topLeft.x + sashOffset, topLeft.y + sashOffset)
        val innerRightTop = PointF(topRight.x - sashOffset, topRight.y + sashOffset)
        val innerRightBottom = PointF(bottomRight.x - sashOffset, bottomRight.y - sashOffset)
        val outerLeftBottom = PointF(bottomLeft.x + sashOffset, bottomLeft.y - sashOffset)
        // Wires are passed as (outer corner, inner corner) pairs going top-left, top-right,
        // bottom-left, bottom-right.
        addSashWires(
            list, topLeft, outerLeftTop, topRight, innerRightTop,
            bottomLeft, outerLeftBottom, bottomRight, innerRightBottom
        )
        setInnerQuad(surface, outerLeftTop, innerRightTop, outerLeftBottom, innerRightBottom)
    }

    private fun drawLeftHandle(points: List<PointF>, paint: Paint) {
        val path = Path()
        val p0 = points[0]
        val p1 = points[1]
        val p3 = points[3]
        // The handle needs at least four points. The shaft is inset by 10% of the p0→p1 width at
        // each end. For example, p0.x = 0 and p1.x = 100 give a shaft from 10 to 90 at mid height.
        val extend = (p1.x - p0.x) * 0.1f
        val new_x = p0.x + extend
        val new_q = p1.x - extend
        val new_ref = p1.x - extend
        // The extends cancel, so this is the full width p1.x - p0.x. With that width at 100, the
        // arrowhead strokes end at (70, mid ∓ 10).
        val new_distance = (p1.x - extend) - p0.x + extend
        val medium_y = (p0.y + p3.y) / 2f
        path.moveTo(new_x, medium_y)
        path.lineTo(new_q, medium_y)
        path.moveTo(new_ref, medium_y)
        path.lineTo(p1.x - (0.3f * new_distance), medium_y - 0.1f * new_distance)
        path.moveTo(new_ref, medium_y)
        path.lineTo(p1.x - (0.3f * new_distance), medium_y + 0.1f * new_distance)
        val sashOffset = computeOffset(viewedFrom, WindowDesignStyles.wireBorderStandard)
        // Stroke width and the wire stroke settings are written onto the caller's paint and stay
        // there after the call.
        paint.strokeWidth = sashOffset.toFloat()
        applyWireStroke(paint)
        canvas.drawPath(path, paint)
    }

    private fun drawBottomHandle(points: List<PointF>, paint: Paint) {
        val path = Path()
        val p0 = points[0]
        val p1 = points[1]
        val p2 = points[2]
        // The shaft is inset by 10% of the p1→p2 height at each end and runs upward, with the head
        // at the top.
        val extend = (p2.y - p1.y) * 0.1f
        val new_y = p2.y - extend
        val new_r = p1.y + extend
        // This is 80% of the span. For example, p1.y = 0 and p2.y = 100 give extend 10 and
        // new_distance 80, so the head strokes reach (mid ± 8, 34).
        val new_distance = (p2.y - extend) - (p1.y + extend)
        val medium_x = (p0.x + p1.x) / 2f
        path.moveTo(medium_x, new_y)
        path.lineTo(medium_x, new_r)
        path.lineTo(medium_x + 0.1f * new_distance, p1.y + extend + 0.3f * new_distance)
        path.moveTo(medium_x, p1.y + extend)
        path.lineTo(medium_x - 0.1f * new_distance, p1.y + extend + 0.3f * new_distance)
        canvas.drawPath(path, paint)
    }

    private fun drawSurfaceOutline2(surface: Track2, paint: Paint) {
        val points = surface.points
        drawArrowShaft(points, paint)
        drawCrossMarker(points, paint)
    }

    private fun drawSashFrameRight(
        rectangle: RectF,
        list: List<Wire>,
        surface: Track2
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val frameOffset = computeOffset(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val sashOffset = computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        // The outer inset is 1.6 × the sash offset, truncated to Int. For example, an offset of 10
        // gives 16.
        val outerRight = (computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6 +
                computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal)).toInt()
        // Left and right are mirrored: the "left" corners sit on rectangle.right and the "right"
        // corners on rectangle.left plus frameOffset.
        val topLeft = PointF(right, top)
        val topRight = PointF(left + frameOffset, top - frameOffset)
        val bottomRight = PointF(left + frameOffset, bottom + frameOffset)
        val bottomLeft = PointF(right, bottom)
        val outerRightTop = PointF(topRight.x + outerRight.toFloat(), topRight.y + outerRight.toFloat())
        val innerLeftTop = PointF(topLeft.x - sashOffset, topLeft.y + sashOffset)
        val innerLeftBottom = PointF(bottomLeft.x - sashOffset, bottomLeft.y - sashOffset)
        val outerRightBottom = PointF(bottomRight.x + outerRight.toFloat(), bottomRight.y - outerRight.toFloat())
        addSashWires(
            list, topRight, outerRightTop, topLeft, innerLeftTop,
            bottomRight, outerRightBottom, bottomLeft, innerLeftBottom
        )
        setInnerQuad(surface, outerRightTop, innerLeftTop, outerRightBottom, innerLeftBottom)
    }

    private fun drawSashFrameTop(
        rectangle: RectF,
        list: List<Wire>,
        surface: Track2
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val frameOffset = computeOffset(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val sashOffset = computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val topRight = PointF(
            right - frameOffset,
            top - frameOffset
        )
        val topLeft = PointF(left, top)
        val bottomLeft = PointF(left, bottom)
        val bottomRight = PointF(
            right - frameOffset,
            bottom + frameOffset
        )
        val outerLeftTop = PointF(topLeft.x + sashOffset, topLeft.y + sashOffset)
        val innerRightTop = PointF(topRight.x - sashOffset, topRight.y + sashOffset)
        val innerRightBottom = PointF(bottomRight.x - sashOffset, bottomRight.y - sashOffset)
        val outerLeftBottom = PointF(bottomLeft.x + sashOffset, bottomLeft.y - sashOffset)
        addSashWires(
            list, topLeft, outerLeftTop, topRight, innerRightTop,
            bottomLeft, outerLeftBottom, bottomRight, innerRightBottom
        )
        setInnerQuad(surface, outerLeftTop, innerRightTop, outerLeftBottom, innerRightBottom)
    }

    private fun drawEmptySash(rectangle: RectF, list: List<Wire>, surface: Track2) {
    }

    private fun drawHorizontalPair(surface: Track2, paint: Paint) {
        val points = surface.points
        drawArrowTail(points, paint)
        drawLeftHandle(points, paint)
    }

    private fun drawTransomSashTop(
        rectangle: RectF, sashTransomList: List<RectF>, list: List<Wire>,
        surface: Track2
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // Twice the frame side offset is used here, unlike the single offset in
        // drawTransomSashMiddle.
        val frameOffset =
            (computeOffset(viewedFrom, WindowDesignStyles.frameSideHorizontal) +
                computeOffset(viewedFrom, WindowDesignStyles.frameSideHorizontal)).toFloat()
        val sashOffset = computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val outerRight = (computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6 +
                computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal)).toInt()
        val topLeft = PointF(right, top)
        val topRight = PointF(left + frameOffset, top - frameOffset)
        val bottomRight = PointF(left + frameOffset, bottom + frameOffset)
        val bottomLeft = PointF(right, bottom)
        val outerRightTop =
            PointF(topRight.x + outerRight.toFloat(), topRight.y + outerRight.toFloat())
        val innerLeftTop = PointF(topLeft.x - sashOffset, topLeft.y + sashOffset)
        val innerLeftBottom = PointF(bottomLeft.x - sashOffset, bottomLeft.y - sashOffset)
        val outerRightBottom =
            PointF(bottomRight.x + outerRight.toFloat(), bottomRight.y - outerRight.toFloat())
        addSashWires(
            list, topRight, outerRightTop, topLeft, innerLeftTop,
            bottomRight, outerRightBottom, bottomLeft, innerLeftBottom
        )
        setInnerQuad(surface, outerRightTop, innerLeftTop, outerRightBottom, innerLeftBottom)
    }

    private fun drawSurfaceOuter(surface: Track2, paint: Paint) {
        drawSurface(surface, paint)
    }

    /**
     * Rotates point about pivot by epsilon radians and mutates point in place. With the y axis
     * pointing down on a canvas, a positive angle turns clockwise on screen. For example, pivot
     * (0,0), point (1,0) and epsilon π/2 give about (0,1).
     */
    private fun rotatePoint(pivot: PointF, point: PointF, epsilon: Double) {
        val x_dist = point.x - pivot.x
        val y_dist = point.y - pivot.y
        // Both results are computed before either field is written, so tmpY still uses the
        // original x.
        val tmpX = (cos(epsilon) * x_dist - sin(epsilon) * y_dist).toFloat()
        val tmpY = (sin(epsilon) * x_dist + cos(epsilon) * y_dist).toFloat()
        point.x = tmpX + pivot.x
        point.y = tmpY + pivot.y
    }

    private fun drawSurfaceByInside(surface: Track2, paint: Paint) {
        // The inside view draws a solid shaft. Every other side draws the dashed arrow.
        val isInside = viewedFrom == WireSide.INSIDE.id
        val points = surface.points
        if (isInside) {
            drawArrowShaft(points, paint)
        } else {
            drawDashedArrow(points, paint)
        }
    }

    private fun drawTransomSashBottom(
        rectangle: RectF, sashTransomList: List<RectF>, list: List<Wire>,
        surface: Track2
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val frameOffset =
            (computeOffset(viewedFrom, WindowDesignStyles.frameSideHorizontal) +
                    computeOffset(viewedFrom, WindowDesignStyles.frameSideHorizontal)).toFloat()
        val sashOffset = computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        // Unlike the other mirrored variants, this uses 0.6 × the sash offset with no full offset
        // added. For example, an offset of 10 gives 6.
        val outerRight = (computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6f).toInt()
        val topLeft = PointF(right, top)
        // The frame offset here is double and moves the left corners inward, down at the top and
        // up at the bottom, rather than outward.
        val topRight = PointF(left + frameOffset, top + frameOffset)
        val bottomRight = PointF(left + frameOffset, bottom - frameOffset)
        val bottomLeft = PointF(right, bottom)
        val outerRightTop = PointF(topRight.x + outerRight, topRight.y + outerRight)
        val innerLeftTop = PointF(topLeft.x - sashOffset, topLeft.y + sashOffset)
        val innerLeftBottom = PointF(bottomLeft.x - sashOffset, bottomLeft.y - sashOffset)
        val outerRightBottom = PointF(bottomRight.x + outerRight, bottomRight.y - outerRight)
        addSashWires(
            list, topRight, outerRightTop, topLeft, innerLeftTop,
            bottomRight, outerRightBottom, bottomLeft, innerLeftBottom
        )
        setInnerQuad(surface, outerRightTop, innerLeftTop, outerRightBottom, innerLeftBottom)
    }

    private fun drawSashFrameBottom(
        rectangle: RectF,
        list: List<Wire>,
        surface: Track2
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val frameOffset = computeOffset(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val sashOffset = computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val outerLeft = (computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6 +
                computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal)).toInt()
        val topRight = PointF(right, top)
        val topLeft = PointF(left, top)
        val bottomRight = PointF(
            right + frameOffset,
            bottom - frameOffset
        )
        val bottomLeft = PointF(
            left - frameOffset,
            bottom - frameOffset
        )
        // Top and bottom roles are swapped. The bottom corners take the 1.6× inset moving upward,
        // while the top corners take the plain sash offset moving downward.
        val outerLeftTop = PointF(bottomLeft.x + outerLeft.toFloat(), bottomLeft.y - outerLeft.toFloat())
        val innerRightTop = PointF(bottomRight.x - outerLeft.toFloat(), bottomRight.y - outerLeft.toFloat())
        val innerRightBottom = PointF(topRight.x - sashOffset, topRight.y + sashOffset)
        val outerLeftBottom = PointF(topLeft.x + sashOffset, topLeft.y + sashOffset)
        // Because the roles are swapped, the "bottom" inner points pair with the top corners in
        // these wire pairs.
        addSashWires(
            list, topLeft, outerLeftBottom, topRight, innerRightBottom,
            bottomLeft, outerLeftTop, bottomRight, innerRightTop
        )
        // The inner quad is passed with the points derived from the top corners first, which keeps
        // the top-left, top-right, bottom-left, bottom-right order.
        setInnerQuad(surface, outerLeftBottom, innerRightBottom, outerLeftTop, innerRightTop)
    }

    private fun buildSashes(
        surfaceList: MutableList<Track2>,
        wireList: MutableList<Wire>,
        rectangle: Rect,
        noOfVerdim: Int,
        noOfHordim: Int
    ): List<*> {
        val sashList = ArrayList<RectF>()
        val sortedList = ArrayList<Track2>(surfaceList)
        val proportions = FloatArray(noOfHordim + 1)
        val fractions = FloatArray(noOfVerdim + 1)
        val x0 = rectangle.left.toFloat()
        val y0 = rectangle.top.toFloat()
        val width = (rectangle.right - rectangle.left).toFloat()
        val height = (rectangle.bottom - rectangle.top).toFloat()
        val prop_num = computeProportions(noOfHordim)
        val frac_num = computeFractions(noOfVerdim)
        // Each entry's rect holds grid indices, not pixels. They index prop_num and frac_num, so a
        // rect.right larger than noOfHordim, or a rect.bottom larger than noOfVerdim, is out of
        // range. A null rect throws here.
        for (num in 0..sortedList.size - 1) {
            var left = sortedList[num].rect!!.left
            var top = sortedList[num].rect!!.top
            var right = sortedList[num].rect!!.right
            var bottom = sortedList[num].rect!!.bottom
            val sash = RectF()
            sash.left = rectangle.left.toFloat()
            sash.top = rectangle.top.toFloat()
            sash.right = 0f
            sash.bottom = 0f
            // For example, with width 1000 and prop_num[rect.left] = 0.5, sash.left lands at x0 +
            // 500 before the wire inset is applied.
            sash.left += width * prop_num[(sortedList[num].rect!!.left)]
            sash.top += height * frac_num[(sortedList[num].rect!!.top)]
            sash.right = x0 + width * prop_num[(sortedList[num].rect!!.right)]
            sash.bottom = y0 + height * frac_num[(sortedList[num].rect!!.bottom)]
            // The wire indices used below map to sides: [0] top, [1] left, [2] right, [3] bottom.
            val wireArray = selectWires(sortedList[num], wireList)
            // outer edges take the full wire offset, shared inner edges take half of it
            when (left) {
                0 -> {
                    sash.left += computeOffset(viewedFrom, wireArray[1].featureType).toFloat()
                }
                else -> {
                    // Integer division truncates, so an odd offset of 41 gives an inset of 20 on
                    // each shared edge.
                    sash.left += (computeOffset(viewedFrom, wireArray[1].featureType) / 2).toFloat()
                }
            }
            when (top) {
                0 -> {
                    sash.top += computeOffset(viewedFrom, wireArray[0].featureType).toFloat()
                }
                else -> {
                    sash.top += (computeOffset(viewedFrom, wireArray[0].featureType) / 2).toFloat()
                }
            }
            when (right) {
                // An edge that reaches noOfHordim lies on the outer frame, like index 0 on the
                // left.
                noOfHordim -> {
                    sash.right -= computeOffset(viewedFrom, wireArray[2].featureType).toFloat()
                }
                else -> {
                    sash.right -=
                        (computeOffset(viewedFrom, wireArray[2].featureType) / 2).toFloat()
                }
            }
            when (bottom) {
                noOfVerdim -> {
                    sash.bottom -= computeOffset(viewedFrom, wireArray[3].featureType).toFloat()
                }
                else -> {
                    sash.bottom -=
                        (computeOffset(viewedFrom, wireArray[3].featureType) / 2).toFloat()
                }
            }
            sashList.add(sash)
        }
        // The result holds two untyped elements: the pixel sash rectangles, then the surfaces in
        // the same order. Callers must cast by position.
        return arrayListOf<Any>(sashList, sortedList)
    }

    private fun drawInOutArrow(points: List<PointF>, paint: Paint, inwardOutward: Int) {
        val arrowPath = Path()
        val A = points[1]
        val B = points[2]
        val C = points[3]

        // This is 0.2 × (A.y + B.y), not a midpoint. The shaft runs from C to B.x at that height
        // below B.y.
        val medium_y = ((A.y + B.y)) * 0.2f
        val y_mod = B.y - medium_y
        arrowPath.moveTo(C.x, C.y)
        arrowPath.lineTo(B.x, y_mod)

        // Any non-zero inwardOutward dashes the line, 20 on and 10 off. The path effect is left
        // set on paint after this call.
        if (inwardOutward != 0) {
            paint.setPathEffect(DashPathEffect(floatArrayOf(20.0f, 10.0f), 0.0f));
        }
        canvas.drawPath(arrowPath, paint);

    }

    private fun activate() {
        active = true
    }

    private fun drawSashFrameLeftBottom(
        rectangle: RectF, list: List<Wire>,
        surface: Track2
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // The doubled offset is taken from the sash side style, not the frame side style.
        val frameOffset =
            (computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 2).toFloat()
        val sashOffset = computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val topRight = PointF(right, top + frameOffset)
        val topLeft = PointF(left + frameOffset, top)
        val bottomLeft = PointF(left + frameOffset, bottom)
        val bottomRight = PointF(right, bottom - frameOffset)
        val outerLeftTop = PointF(topLeft.x + sashOffset, topLeft.y + sashOffset)
        val innerRightTop = PointF(topRight.x - sashOffset, topRight.y + sashOffset)
        val innerRightBottom = PointF(bottomRight.x - sashOffset, bottomRight.y - sashOffset)
        val outerLeftBottom = PointF(bottomLeft.x + sashOffset, bottomLeft.y - sashOffset)
        addSashWires(
            list, topLeft, outerLeftTop, topRight, innerRightTop,
            bottomLeft, outerLeftBottom, bottomRight, innerRightBottom
        )
        setInnerQuad(surface, outerLeftTop, innerRightTop, outerLeftBottom, innerRightBottom)
    }

    private fun drawTransomSashMiddle(
        rectangle: RectF, sashTransomList: List<RectF>, list: List<Wire>,
        surface: Track2
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val frameOffset =
                computeOffset(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val sashOffset = computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val outerRight = (computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6 +
                computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal)).toInt()
        val topLeft = PointF(right, top)
        val topRight = PointF(left + frameOffset, top - frameOffset)
        val bottomRight = PointF(left + frameOffset, bottom + frameOffset)
        val bottomLeft = PointF(right, bottom)
        val outerRightTop =
            PointF(topRight.x + outerRight.toFloat(), topRight.y + outerRight.toFloat())
        val innerLeftTop = PointF(topLeft.x - sashOffset, topLeft.y + sashOffset)
        val innerLeftBottom = PointF(bottomLeft.x - sashOffset, bottomLeft.y - sashOffset)

        val outerRightBottom =
            PointF(bottomRight.x + outerRight.toFloat(), bottomRight.y - outerRight.toFloat())
        addSashWires(
            list, topRight, outerRightTop, topLeft, innerLeftTop,
            bottomRight, outerRightBottom, bottomLeft, innerLeftBottom
        )
        setInnerQuad(surface, outerRightTop, innerLeftTop, outerRightBottom, innerLeftBottom)
    }

    private fun drawSashFrameTopLeft(
        rectangle: RectF, list: List<Wire>,
        surface: Track2
    ) {
        val sashOffset = computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val frameOffset =
            (computeOffset(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2).toFloat()
        val left = rectangle.left
        val right = rectangle.right
        // The whole rectangle is shifted up by twice the frame offset before the sash inset is
        // applied.
        val top = rectangle.top - frameOffset
        val bottom = rectangle.bottom - frameOffset
        val topRight = PointF(right, top)
        val topLeft = PointF(left, top)
        val bottomLeft = PointF(left, bottom)
        val bottomRight = PointF(right, bottom)
        val outerLeftTop = PointF(topLeft.x + sashOffset, topLeft.y + sashOffset)
        val innerRightTop = PointF(topRight.x - sashOffset, topRight.y + sashOffset)
        val innerRightBottom = PointF(bottomRight.x - sashOffset, bottomRight.y - sashOffset)
        val outerLeftBottom = PointF(bottomLeft.x + sashOffset, bottomLeft.y - sashOffset)
        addSashWires(
            list, topLeft, outerLeftTop, topRight, innerRightTop,
            bottomLeft, outerLeftBottom, bottomRight, innerRightBottom
        )
        setInnerQuad(surface, outerLeftTop, innerRightTop, outerLeftBottom, innerRightBottom)
    }

    private fun deactivate() {
        active = false
    }

    private fun drawSurfaceTopPair(surface: Track2, paint: Paint) {
        val points = surface.points
        drawDashedDoubleArrow(points, paint)
        drawCrossMarker(points, paint)
    }


    private fun drawSurfaceMiddle(surface: Track2, paint: Paint) {
        drawBottomHandle(surface.points, paint)
    }

    private fun interpolate(x_min_ref: Int, x_max_ref: Int, x_min: Int, x_max: Int, x: Int): Int {
        // A zero-width reference range would divide by zero, so that case returns x_min unchanged.
        if (x_max_ref - x_min_ref != 0) {
        }else{
            return x_min
        }
        // Integer arithmetic multiplies before dividing to keep precision, and the result
        // truncates toward zero. For example, interpolate(0, 10, 0, 100, 3) = 0 + 3 * 100 / 10 =
        // 30.
        return (x_min + (x - (x_min_ref)) *
                                           ((x_max - x_min)) / (x_max_ref - (x_min_ref)))
    }

    private fun drawSashFrameRightTop(
        rectangle: RectF, list: List<Wire>,
        surface: Track2
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // The doubled offset is taken from the sash side style. It moves the right-hand corners
        // inward, down at the top and up at the bottom.
        val frameOffset = (computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 2).toFloat()
        val sashOffset = computeOffset(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val topLeft = PointF(right - frameOffset, top + frameOffset)
        val topRight = PointF(left, top)
        val bottomRight = PointF(left, bottom)
        val bottomLeft = PointF(right - frameOffset, bottom - frameOffset)
        val outerRightTop = PointF(topRight.x + sashOffset, topRight.y + sashOffset)
        val innerLeftTop = PointF(topLeft.x - sashOffset, topLeft.y + sashOffset)
        val innerLeftBottom = PointF(bottomLeft.x - sashOffset, bottomLeft.y - sashOffset)
        val outerRightBottom = PointF(bottomRight.x + sashOffset, bottomRight.y - sashOffset)
        addSashWires(
            list, topRight, outerRightTop, topLeft, innerLeftTop,
            bottomRight, outerRightBottom, bottomLeft, innerLeftBottom
        )
        setInnerQuad(surface, outerRightTop, innerLeftTop, outerRightBottom, innerLeftBottom)
    }

}
