package com.valvira.measure.utilities.designstyle

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import domain.DesignType
import app.window.model.Track2
import app.window.model.Wire
import app.fragment.FragmentUtils

// Draws the dashed, dimension and sash outlines of a window design.
class DesignStyleRenderer {

    /**
     * Every draw method uses canvas directly, so it must be assigned before any of them runs, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var canvas: Canvas
    private var viewedFrom: Int = 0
    /**
     * Only DesignType.NONUKDESIGN.typeId selects the first branch in the surface methods; any
     * other value takes the else branch.
     */
    private var designType: Int = 0


    /**
     * drawPoints must hold at least four points, since indexes 0 to 3 are read without a check.
     * The dash effect and stroke width set here stay on the caller's paint after return.
     */
    private fun drawSurfaceByInside(surface: Track2, paint: Paint) {
        val path = Path()
        val p0 = surface.drawPoints[0]
        val p1 = surface.drawPoints[1]
        val p2 = surface.drawPoints[2]
        val p3 = surface.drawPoints[3]
        // Non-UK lines start at p0 and p3 and end at x = p1.x, with a y taken from p1.y and p2.y.
        // Otherwise the roles mirror: the lines start at p1 and p2 and end at x = p0.x.
        if (designType == DesignType.NONUKDESIGN.typeId) {
            path.moveTo(p0.x, p0.y)
            FragmentUtils.lineToAverageY(p1.y, p2.y, 2f, path, p1.x)
            path.moveTo(p3.x, p3.y)
            FragmentUtils.lineToAverageY(p1.y, p2.y, 2f, path, p1.x)
        } else {
            path.moveTo(p1.x, p1.y)
            FragmentUtils.lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
            path.moveTo(p2.x, p2.y)
            FragmentUtils.lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
        }
        // The dash runs 20 on, 20 off, starting with a dash at phase 0.
        paint.pathEffect = DashPathEffect(floatArrayOf(20f, 20f), 0f)
        paint.strokeWidth = strokeWidthFor(viewedFrom, WindowDesignStyles.wireBorderStandard).toFloat()

        canvas.drawPath(path, paint)
    }

    private fun drawDashedDimension(surface: Track2, paint: Paint) {
        val path = Path()
        val p0 = surface.drawPoints[0]
        val p1 = surface.drawPoints[1]
        val p2 = surface.drawPoints[2]
        val p3 = surface.drawPoints[3]
        // With p0=(0,0), p1=(100,0), p2=(100,50), p3=(0,50): midX=50, midY=25 and offset=10 (a
        // fifth of the height). Two lines run from (100,25) to the top and bottom midpoints, each
        // with a 10-unit tick pointing inward, drawn with the caller's paint as passed.
        val midX = (p0.x + p1.x) / 2f
        val midY = (p3.y + p0.y) / 2f
        val offset = (p2.y - p0.y) / 5
        path.moveTo(p1.x, midY); path.lineTo(midX, p0.y)
        path.moveTo(p1.x, midY); path.lineTo(midX, p2.y)
        path.moveTo(midX, p2.y); path.lineTo(midX, p2.y - offset)
        path.moveTo(midX, p0.y); path.lineTo(midX, p0.y + offset)
        canvas.drawPath(path, paint)
        // dashPaint is a fresh Paint that copies only the color. The caller's paint keeps its own
        // width and effect.
        val dashPaint = Paint()
        dashPaint.color = paint.color
        dashPaint.style = Paint.Style.STROKE
        dashPaint.isAntiAlias = true
        dashPaint.strokeWidth = strokeWidthFor(viewedFrom, WindowDesignStyles.dashedLine).toFloat()
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
        // path is not reset before these moves, so dashPaint strokes the four segments above again
        // as well as the two added here. With the example points, the added pair runs from (0,25)
        // to (50,50) and to (50,0).
        path.moveTo(p0.x, midY)
        path.lineTo(midX, p3.y)
        path.moveTo(p0.x, midY)
        path.lineTo(midX, p0.y)
        canvas.drawPath(path, dashPaint)
    }

    private fun applySurfacePaint(surface: Track2, paint: Paint) {
        val path = Path()
        val p0 = surface.drawPoints[0]
        val p1 = surface.drawPoints[1]
        val p2 = surface.drawPoints[2]
        val p3 = surface.drawPoints[3]
        if (designType == DesignType.NONUKDESIGN.typeId) {
            path.moveTo(p0.x, p0.y)
            FragmentUtils.lineToAverageY(p1.y, p2.y, 2f, path, p1.x)
            path.moveTo(p3.x, p3.y)
            FragmentUtils.lineToAverageY(p1.y, p2.y, 2f, path, p1.x)
        } else {
            path.moveTo(p1.x, p1.y)
            FragmentUtils.lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
            path.moveTo(p2.x, p2.y)
            FragmentUtils.lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
        }
        // Only width and color change here, so any path effect already on the paint still applies.
        // Color is forced to gray whatever the caller passed.
        paint.strokeWidth = computeInset()
        paint.color = Color.GRAY
        canvas.drawPath(path, paint)
    }

    private fun drawSashFrameTop(rectangle: RectF, list: List<Wire>, surface: Track2) {
        val rectLeft = rectangle.left
        val rectRight = rectangle.right
        val rectTop = rectangle.top
        val rectBottom = rectangle.bottom
        val outerOffsetHorizontal = strokeWidthFor(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val innerOffsetHorizontal = strokeWidthFor(viewedFrom, WindowDesignStyles.sashSideHorizontal).toFloat()
        // Only the top corners spread outward and drop by the frame width; the bottom corners sit
        // on the rectangle. Rect (0,0,100,200), frame width 10 and sash width 5 give outer corners
        // (-10,10), (110,10), (0,200), (100,200). They give inner corners (-5,15), (105,15),
        // (5,195), (95,195).
        val lefttopouter = PointF(rectLeft - outerOffsetHorizontal, rectTop + outerOffsetHorizontal)
        val righttopouter = PointF(rectRight + outerOffsetHorizontal, rectTop + outerOffsetHorizontal)
        val leftBottomOuter = PointF(rectLeft, rectBottom)
        val rightbottomouter = PointF(rectRight, rectBottom)
        val lefttopinner = PointF(lefttopouter.x + innerOffsetHorizontal, lefttopouter.y + innerOffsetHorizontal)
        val righttopinner = PointF(righttopouter.x - innerOffsetHorizontal, righttopouter.y + innerOffsetHorizontal)
        val rightbottominner = PointF(rightbottomouter.x - innerOffsetHorizontal, rightbottomouter.y - innerOffsetHorizontal)
        val leftBottominner = PointF(leftBottomOuter.x + innerOffsetHorizontal, leftBottomOuter.y - innerOffsetHorizontal)
        // Corners go in as outer/inner pairs in the order left-top, right-top, left-bottom,
        // right-bottom. setInnerQuad takes the inner ones in the same order.
        addFrameQuads(list, lefttopouter, lefttopinner, righttopouter, righttopinner, leftBottomOuter, leftBottominner, rightbottomouter, rightbottominner)
        setInnerQuad(surface, lefttopinner, righttopinner, leftBottominner, rightbottominner)
        val sashPaint = FragmentUtils.createStrokePaint(1f)
        sashPaint.style = Paint.Style.FILL_AND_STROKE
        sashPaint.color = Color.GREEN
        for (item in list) {
            val sashPath = Path()
            item.outerLeftTop
        }
        // dl is twice the frame width. This sash keeps the rectangle's width and moves up by dl:
        // frame width 10 gives dl 20, so rect (0,0,100,200) yields sash top -20 and bottom 180.
        val dl = (strokeWidthFor(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2).toFloat()
        val dLeft = rectangle.left
        val dRight = rectangle.right
        val dTop = rectangle.top - dl
        val dBottom = rectangle.bottom - dl
        val sashRightTop = PointF(dRight, dTop)
        val sashLeftTop = PointF(dLeft, dTop)
        val sashLeftBottom = PointF(dLeft, dBottom)
        val sashRightBottom = PointF(dRight, dBottom)
        val sashLeftTopInner = PointF(sashLeftTop.x + innerOffsetHorizontal, sashLeftTop.y + innerOffsetHorizontal)
        val sashRightTopInner = PointF(sashRightTop.x - innerOffsetHorizontal, sashRightTop.y + innerOffsetHorizontal)
        val sashRightBottomInner = PointF(sashRightBottom.x - innerOffsetHorizontal, sashRightBottom.y - innerOffsetHorizontal)
        val sashLeftBottomInner = PointF(sashLeftBottom.x + innerOffsetHorizontal, sashLeftBottom.y - innerOffsetHorizontal)
        addSashQuads(list, sashLeftTop, sashLeftTopInner, sashRightTop, sashRightTopInner, sashLeftBottom, sashLeftBottomInner, sashRightBottom, sashRightBottomInner)
        val dashSashPaint = Paint()
        dashSashPaint.strokeWidth = 1f
        dashSashPaint.color = Color.RED
        dashSashPaint.style = Paint.Style.STROKE
        dashSashPaint.color = Color.RED
        dashSashPaint.pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
        for (item in list) {
            val path = Path()
            item.outerLeftTop
        }
    }

    private fun drawSurfaceOutside(surface: Track2, paint: Paint) {
        val path = Path()
        val p0 = surface.drawPoints[0]
        val p1 = surface.drawPoints[1]
        val p2 = surface.drawPoints[2]
        val p3 = surface.drawPoints[3]
        if (designType == DesignType.NONUKDESIGN.typeId) {
            path.moveTo(p0.x, p0.y)
            // The non-UK end x sits 2 units left of p1.x, while the other branch ends exactly at
            // p0.x.
            FragmentUtils.lineToAverageY(p1.y, p2.y, 2f, path, p1.x - 2f)
            path.moveTo(p3.x, p3.y)
            FragmentUtils.lineToAverageY(p1.y, p2.y, 2f, path, p1.x - 2f)
        } else {
            path.moveTo(p1.x, p1.y)
            FragmentUtils.lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
            path.moveTo(p2.x, p2.y)
            FragmentUtils.lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
        }
        // The dash runs 20 on, 10 off; stroke width stays as the caller set it.
        paint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
        canvas.drawPath(path, paint)
    }

    private fun drawSashFrameRight(rectangle: RectF, list: List<Wire>, surface: Track2) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val outerOffset = strokeWidthFor(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val innerOffset = strokeWidthFor(viewedFrom, WindowDesignStyles.sashSideHorizontal).toFloat()
        // Frame corners are built exactly as in drawSashFrameTop; only the sash placement below
        // differs.
        val outerLeftTop = PointF(left - outerOffset, top + outerOffset)
        val outerRightTop = PointF(right + outerOffset, top + outerOffset)
        val outerLeftBottom = PointF(left, bottom)
        val outerRightBottom = PointF(right, bottom)
        val leftTopIn = PointF(outerLeftTop.x + innerOffset, outerLeftTop.y + innerOffset)
        val rightTopIn = PointF(outerRightTop.x - innerOffset, outerRightTop.y + innerOffset)
        val rightBottomIn = PointF(outerRightBottom.x - innerOffset, outerRightBottom.y - innerOffset)
        val leftBottomIn = PointF(outerLeftBottom.x + innerOffset, outerLeftBottom.y - innerOffset)
        addFrameQuads(list, outerLeftTop, leftTopIn, outerRightTop, rightTopIn, outerLeftBottom, leftBottomIn, outerRightBottom, rightBottomIn)
        setInnerQuad(surface, leftTopIn, rightTopIn, leftBottomIn, rightBottomIn)
        val sashPaint = FragmentUtils.createStrokePaint(1f)
        sashPaint.style = Paint.Style.FILL_AND_STROKE
        sashPaint.color = Color.GREEN
        for (item in list) {
            val path = Path()
            item.outerLeftTop
        }
        // The sash here is not a shifted copy of the rectangle. Its left corners stay on the
        // original left edge, while the right edge moves left by dl and reaches dl above the top
        // and dl below the bottom. With frame width 10 and rect (0,0,100,200), dl is 20, so the
        // right corners land at (80,-20) and (80,220).
        val dl = (strokeWidthFor(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2).toFloat()
        val dRight = rectangle.right - dl
        val dTop = rectangle.top - dl
        val dBottom = rectangle.bottom + dl
        val sashTopRight = PointF(dRight, dTop)
        val sashTopLeft = PointF(left, top)
        val sashBottomLeft = PointF(left, bottom)
        val sashBottomRight = PointF(dRight, dBottom)
        val innerLeftTop = PointF(sashTopLeft.x + innerOffset, sashTopLeft.y + innerOffset)
        val innerRightTop = PointF(sashTopRight.x - innerOffset, sashTopRight.y + innerOffset)
        val innerRightBottom = PointF(sashBottomRight.x - innerOffset, sashBottomRight.y - innerOffset)
        val innerLeftBottom = PointF(sashBottomLeft.x + innerOffset, sashBottomLeft.y - innerOffset)
        addSashQuads(list, sashTopLeft, innerLeftTop, sashTopRight, innerRightTop, sashBottomLeft, innerLeftBottom, sashBottomRight, innerRightBottom)
        val dashSashPaint = Paint()
        dashSashPaint.strokeWidth = 1f
        dashSashPaint.color = Color.RED
        dashSashPaint.style = Paint.Style.STROKE
        dashSashPaint.color = Color.RED
        dashSashPaint.pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
        for (item in list) {
            val path = Path()
            item.outerLeftTop
        }
    }

    /**
     * The branches are swapped compared with drawSurfaceByInside: non-UK lines start at p1 and p2.
     * No path effect is set, so whatever the paint already carries is used.
     */
    private fun drawSurfaceAligned(surface: Track2, paint: Paint) {
        val path = Path()
        val p0 = surface.drawPoints[0]
        val p1 = surface.drawPoints[1]
        val p2 = surface.drawPoints[2]
        val p3 = surface.drawPoints[3]
        if (designType == DesignType.NONUKDESIGN.typeId) {
            path.moveTo(p1.x, p1.y)
            FragmentUtils.lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
            path.moveTo(p2.x, p2.y)
            FragmentUtils.lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
        } else {
            path.moveTo(p0.x, p0.y)
            FragmentUtils.lineToAverageY(p1.y, p2.y, 2f, path, p1.x)
            path.moveTo(p3.x, p3.y)
            FragmentUtils.lineToAverageY(p1.y, p2.y, 2f, path, p1.x)
        }
        paint.strokeWidth = strokeWidthFor(viewedFrom, WindowDesignStyles.wireBorderStandard).toFloat()
        canvas.drawPath(path, paint)
    }

    private fun drawSashFrameShiftedLeft(rectangle: RectF, list: List<Wire>, surface: Track2) {
        val rectLeft = rectangle.left
        val rectRight = rectangle.right
        val rectTop = rectangle.top
        val rectBottom = rectangle.bottom
        val outerOffsetHorizontal = strokeWidthFor(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val innerOffsetHorizontal = strokeWidthFor(viewedFrom, WindowDesignStyles.sashSideHorizontal).toFloat()
        val lefttopouter = PointF(rectLeft - outerOffsetHorizontal, rectTop + outerOffsetHorizontal)
        val righttopouter = PointF(rectRight + outerOffsetHorizontal, rectTop + outerOffsetHorizontal)
        val leftBottomOuter = PointF(rectLeft, rectBottom)
        val rightbottomouter = PointF(rectRight, rectBottom)
        val lefttopinner = PointF(lefttopouter.x + innerOffsetHorizontal, lefttopouter.y + innerOffsetHorizontal)
        val righttopinner = PointF(righttopouter.x - innerOffsetHorizontal, righttopouter.y + innerOffsetHorizontal)
        val rightbottominner = PointF(rightbottomouter.x - innerOffsetHorizontal, rightbottomouter.y - innerOffsetHorizontal)
        val leftBottominner = PointF(leftBottomOuter.x + innerOffsetHorizontal, leftBottomOuter.y - innerOffsetHorizontal)
        addFrameQuads(list, lefttopouter, lefttopinner, righttopouter, righttopinner, leftBottomOuter, leftBottominner, rightbottomouter, rightbottominner)
        setInnerQuad(surface, lefttopinner, righttopinner, leftBottominner, rightbottominner)
        val sashPaint = FragmentUtils.createStrokePaint(1f)
        sashPaint.style = Paint.Style.FILL_AND_STROKE
        sashPaint.color = Color.GREEN
        for (item in list) {
            val sashPath = Path()
            item.outerLeftTop
        }
        // This sash moves left by dl with top and bottom unchanged: rect (0,0,100,200) with dl 20
        // gives left -20 and right 80.
        val dl = (strokeWidthFor(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2).toFloat()
        val dLeft = rectangle.left - dl
        val dRight = rectangle.right - dl
        val dTop = rectangle.top
        val dBottom = rectangle.bottom
        val sashRightTop = PointF(dRight, dTop)
        val sashLeftTop = PointF(dLeft, dTop)
        val sashLeftBottom = PointF(dLeft, dBottom)
        val sashRightBottom = PointF(dRight, dBottom)
        val sashLeftTopInner = PointF(sashLeftTop.x + innerOffsetHorizontal, sashLeftTop.y + innerOffsetHorizontal)
        val sashRightTopInner = PointF(sashRightTop.x - innerOffsetHorizontal, sashRightTop.y + innerOffsetHorizontal)
        val sashRightBottomInner = PointF(sashRightBottom.x - innerOffsetHorizontal, sashRightBottom.y - innerOffsetHorizontal)
        val sashLeftBottomInner = PointF(sashLeftBottom.x + innerOffsetHorizontal, sashLeftBottom.y - innerOffsetHorizontal)
        addSashQuads(list, sashLeftTop, sashLeftTopInner, sashRightTop, sashRightTopInner, sashLeftBottom, sashLeftBottomInner, sashRightBottom, sashRightBottomInner)
        val dashSashPaint = Paint()
        dashSashPaint.strokeWidth = 1f
        dashSashPaint.color = Color.RED
        dashSashPaint.style = Paint.Style.STROKE
        dashSashPaint.color = Color.RED
        dashSashPaint.pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
        for (item in list) {
            val path = Path()
            item.outerLeftTop
        }
    }

    private fun addTopFrameInset(rectangle: RectF, list: List<Wire>, surface: Track2) {
        val rectLeft = rectangle.left
        val rectRight = rectangle.right
        val rectTop = rectangle.top
        val rectBottom = rectangle.bottom
        val outerOffsetHorizontal = strokeWidthFor(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val innerOffsetHorizontal = strokeWidthFor(viewedFrom, WindowDesignStyles.sashSideHorizontal).toFloat()
        val lefttopouter = PointF(rectLeft - outerOffsetHorizontal, rectTop + outerOffsetHorizontal)
        val righttopouter = PointF(rectRight + outerOffsetHorizontal, rectTop + outerOffsetHorizontal)
        val leftBottomOuter = PointF(rectLeft, rectBottom)
        val rightbottomouter = PointF(rectRight, rectBottom)
        val lefttopinner = PointF(lefttopouter.x + innerOffsetHorizontal, lefttopouter.y + innerOffsetHorizontal)
        val righttopinner = PointF(righttopouter.x - innerOffsetHorizontal, righttopouter.y + innerOffsetHorizontal)
        val rightbottominner = PointF(rightbottomouter.x - innerOffsetHorizontal, rightbottomouter.y - innerOffsetHorizontal)
        val leftBottominner = PointF(leftBottomOuter.x + innerOffsetHorizontal, leftBottomOuter.y - innerOffsetHorizontal)
        addFrameQuads(list, lefttopouter, lefttopinner, righttopouter, righttopinner, leftBottomOuter, leftBottominner, rightbottomouter, rightbottominner)
        setInnerQuad(surface, lefttopinner, righttopinner, leftBottominner, rightbottominner)
        val sashPaint = FragmentUtils.createStrokePaint(1f)
        sashPaint.style = Paint.Style.FILL_AND_STROKE
        sashPaint.color = Color.GREEN
        for (item in list) {
            val sashPath = Path()
            item.outerLeftTop
        }
        // This sash moves right by dl with top and bottom unchanged: rect (0,0,100,200) with dl 20
        // gives left 20 and right 120.
        val dl = (strokeWidthFor(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2).toFloat()
        val dLeft = rectangle.left + dl
        val dRight = rectangle.right + dl
        val dTop = rectangle.top
        val dBottom = rectangle.bottom
        val sashRightTop = PointF(dRight, dTop)
        val sashLeftTop = PointF(dLeft, dTop)
        val sashLeftBottom = PointF(dLeft, dBottom)
        val sashRightBottom = PointF(dRight, dBottom)
        val sashLeftTopInner = PointF(sashLeftTop.x + innerOffsetHorizontal, sashLeftTop.y + innerOffsetHorizontal)
        val sashRightTopInner = PointF(sashRightTop.x - innerOffsetHorizontal, sashRightTop.y + innerOffsetHorizontal)
        val sashRightBottomInner = PointF(sashRightBottom.x - innerOffsetHorizontal, sashRightBottom.y - innerOffsetHorizontal)
        val sashLeftBottomInner = PointF(sashLeftBottom.x + innerOffsetHorizontal, sashLeftBottom.y - innerOffsetHorizontal)
        addSashQuads(list, sashLeftTop, sashLeftTopInner, sashRightTop, sashRightTopInner, sashLeftBottom, sashLeftBottomInner, sashRightBottom, sashRightBottomInner)
        val dashSashPaint = Paint()
        dashSashPaint.strokeWidth = 1f
        dashSashPaint.color = Color.RED
        dashSashPaint.style = Paint.Style.STROKE
        dashSashPaint.color = Color.RED
        dashSashPaint.pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
        for (item in list) {
            val path = Path()
            item.outerLeftTop
        }
    }

    private fun drawSurfaceDashedGray(surface: Track2, paint: Paint) {
        val path = Path()
        val p0 = surface.drawPoints[0]
        val p1 = surface.drawPoints[1]
        val p2 = surface.drawPoints[2]
        val p3 = surface.drawPoints[3]
        if (designType == DesignType.NONUKDESIGN.typeId) {
            path.moveTo(p0.x, p0.y)
            FragmentUtils.lineToAverageY(p1.y, p2.y, 2f, path, p1.x)
            path.moveTo(p3.x, p3.y)
            FragmentUtils.lineToAverageY(p1.y, p2.y, 2f, path, p1.x)
        } else {
            path.moveTo(p1.x, p1.y)
            FragmentUtils.lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
            path.moveTo(p2.x, p2.y)
            FragmentUtils.lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
        }
        paint.pathEffect = DashPathEffect(floatArrayOf(20f, 20f), 0f)
        // The geometry matches applySurfacePaint, with a 20/20 dash added. Dash, width and gray
        // color all remain on the caller's paint.
        paint.strokeWidth = computeInset()
        paint.color = Color.GRAY
        canvas.drawPath(path, paint)
    }

    private fun drawSurfaceOutsideDashed(surface: Track2, paint: Paint) {
        val path = Path()
        val p0 = surface.drawPoints[0]
        val p1 = surface.drawPoints[1]
        val p2 = surface.drawPoints[2]
        val p3 = surface.drawPoints[3]
        // The branch order matches drawSurfaceAligned, not drawSurfaceByInside.
        if (designType == DesignType.NONUKDESIGN.typeId) {
            path.moveTo(p1.x, p1.y)
            FragmentUtils.lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
            path.moveTo(p2.x, p2.y)
            FragmentUtils.lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
        } else {
            path.moveTo(p0.x, p0.y)
            FragmentUtils.lineToAverageY(p1.y, p2.y, 2f, path, p1.x)
            path.moveTo(p3.x, p3.y)
            FragmentUtils.lineToAverageY(p1.y, p2.y, 2f, path, p1.x)
        }
        paint.pathEffect = DashPathEffect(floatArrayOf(20f, 20f), 0f)
        paint.strokeWidth = strokeWidthFor(viewedFrom, WindowDesignStyles.wireBorderStandard).toFloat()
        canvas.drawPath(path, paint)
    }

    companion object {
        const val TAG = "Design Style Graphics"
    }

}
