package com.valvira.measure.utilities.designstyle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import com.valvira.measure.utilities.DimensionRenderer
import app.window.model.Track2
import app.window.model.Wire

// Frame, edge, arrow and label drawing routines for the window design styles.
class DesignStyleRenderer {

    lateinit var surfaces: List<Track2>
    lateinit var wireList: List<Wire>
    /**
     * Must be assigned before drawQuestionMark runs. Reading an unassigned lateinit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var canvas: Canvas
    lateinit var paint: Paint
    private lateinit var context: Context

    /**
     * Every featureSize call here passes this value, so all insets, tapers and extensions depend
     * on it. It starts at 0.
     */
    private var viewedFrom = 0
    private var cellSize = 0

    /**
     * Moves the whole rectangle left by twice frameSideHorizontal and then insets it by
     * sashSideHorizontal. For example, with frame side 10, sash side 8 and x from 100 to 300, the
     * outer x runs from 80 to 280 and the inner x from 88 to 272. Top and bottom are not shifted.
     */
    private fun addShiftedSash(
        rectangle: RectF,
        list: MutableList<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val inset = featureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val shift = (featureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2).toFloat()
        val shiftedLeft = rectangle.left - shift
        val shiftedRight = rectangle.right - shift
        val top = rectangle.top
        val bottom = rectangle.bottom
        val rightTopOuter = PointF(shiftedRight, top)
        val leftTopOuter = PointF(shiftedLeft, top)
        val leftBottomOuter = PointF(shiftedLeft, bottom)
        val rightBottomOuter = PointF(shiftedRight, bottom)
        val insetF = inset.toFloat()
        val leftTopInner = PointF(leftTopOuter.x + insetF, leftTopOuter.y + insetF)
        val rightTopInner = PointF(rightTopOuter.x - insetF, rightTopOuter.y + insetF)
        val rightBottomInner = PointF(rightBottomOuter.x - insetF, rightBottomOuter.y - insetF)
        val leftBottomInner = PointF(leftBottomOuter.x + insetF, leftBottomOuter.y - insetF)
        addFrameWires(
            list,
            leftTopOuter,
            leftTopInner,
            rightTopOuter,
            rightTopInner,
            leftBottomOuter,
            leftBottomInner,
            rightBottomOuter,
            rightBottomInner,
        )
        // From here on, the surface outline is the inner quad, so later style drawing for this
        // surface happens inside the frame wires.
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun drawPolylineWithBottomHandle(
        surface: Track2,
        paint: Paint,
    ) {
        // The outline is drawn before the handle, so the handle appears on top.
        drawPolyline(surface.points, paint)
        drawBottomHandle(surface.points, paint)
    }

    // Replaces the surface outline with the inner corners, clockwise from the top left.
    private fun setInnerQuad(
        surface: Track2,
        leftTopInner: PointF,
        rightTopInner: PointF,
        leftBottomInner: PointF,
        rightBottomInner: PointF,
    ) {
        // Callers pass the left-bottom corner before the right-bottom one, but the points are
        // stored clockwise. drawQuestionMark depends on this, reading index 0 as left top, 1 as
        // right top, 2 as right bottom and 3 as left bottom. Keep this order when adding corners.
        surface.points.clear()
        surface.points.add(leftTopInner)
        surface.points.add(rightTopInner)
        surface.points.add(rightBottomInner)
        surface.points.add(leftBottomInner)
    }

    private fun drawCrossMarkerStyle(
        surface: Track2,
        paint: Paint,
    ) {
        drawCrossMarker(surface.points, paint)
    }

    private fun addRightNarrowedPanel(
        rectangle: RectF,
        list: MutableList<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val taper = featureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val leftTopOuter = PointF(left, top)
        val narrowedRight = right - taper
        val rightTopOuter = PointF(narrowedRight, top + taper)
        val rightBottomOuter = PointF(narrowedRight, bottom - taper)
        val leftBottomOuter = PointF(left, bottom)
        // A zero inset makes every inner corner equal its outer corner, so the surface outline
        // becomes the tapered shape itself.
        val inset = 0f
        val leftTopInner = PointF(leftTopOuter.x + inset, leftTopOuter.y + inset)
        val rightTopInner = PointF(rightTopOuter.x - inset, rightTopOuter.y + inset)
        val rightBottomInner = PointF(rightBottomOuter.x - inset, rightBottomOuter.y - inset)
        val leftBottomInner = PointF(leftBottomOuter.x + inset, leftBottomOuter.y - inset)
        addFrameWires(
            list,
            leftTopOuter,
            leftTopInner,
            rightTopOuter,
            rightTopInner,
            leftBottomOuter,
            leftBottomInner,
            rightBottomOuter,
            rightBottomInner,
        )
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun addRightNarrowedSash(
        rectangle: RectF,
        list: MutableList<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // The right edge moves in by one frame side and is also shortened by that amount at top
        // and bottom. With frame side 10 and a rectangle from (0,0) to (200,300), the right
        // corners sit at (190,10) and (190,290).
        val taper = featureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val leftInset = featureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        // The right side gets only 60% of the sash inset, truncated to a whole number. A sash side
        // of 15 gives 9, and a sash side of 12 gives 7 (from 7.2). The left, top and bottom edges
        // of the left corners use the full inset.
        val rightInset = (featureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6f).toInt()
        val leftTopOuter = PointF(left, top)
        val narrowedRight = right - taper
        val rightTopOuter = PointF(narrowedRight, top + taper)
        val rightBottomOuter = PointF(narrowedRight, bottom - taper)
        val leftBottomOuter = PointF(left, bottom)
        val leftInsetF = leftInset.toFloat()
        val leftTopInner = PointF(leftTopOuter.x + leftInsetF, leftTopOuter.y + leftInsetF)
        val rightInsetF = rightInset.toFloat()
        val rightTopInner = PointF(rightTopOuter.x - rightInsetF, rightTopOuter.y + rightInsetF)
        val rightBottomInner = PointF(rightBottomOuter.x - rightInsetF, rightBottomOuter.y - rightInsetF)
        val leftBottomInner = PointF(leftBottomOuter.x + leftInsetF, leftBottomOuter.y - leftInsetF)
        addFrameWires(
            list,
            leftTopOuter,
            leftTopInner,
            rightTopOuter,
            rightTopInner,
            leftBottomOuter,
            leftBottomInner,
            rightBottomOuter,
            rightBottomInner,
        )
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun drawPolylineWithCurveMarks(
        surface: Track2,
        paint: Paint,
    ) {
        drawPolyline(surface.points, paint)
        drawCurveMarks(surface, paint)
    }

    private fun drawOuterStyle(
        surface: Track2,
        paint: Paint,
    ) {
        drawOuterSurface(surface, paint)
    }

    /**
     * Builds two outlines from one rectangle. With frameSideHorizontal 10 and sashSideHorizontal
     * 8, the first quad has its top corners at left-10 and right+10 on y top+10, and its bottom
     * corners at the rectangle's own bottom corners. The second quad keeps the left edge and pulls
     * the right edge in to right-20, spanning top+20 to bottom-20.
     */
    private fun addOverlappingSashPair(
        rectangle: RectF,
        list: MutableList<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val overlap = featureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val inset = featureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val loweredTop = top + overlap
        val rightTopOuter = PointF(right + overlap, loweredTop)
        val leftTopOuter = PointF(left - overlap, loweredTop)
        val leftBottomOuter = PointF(left, bottom)
        val rightBottomOuter = PointF(right, bottom)
        val insetF = inset.toFloat()
        val leftTopInner = PointF(leftTopOuter.x + insetF, leftTopOuter.y + insetF)
        val rightTopInner = PointF(rightTopOuter.x - insetF, rightTopOuter.y + insetF)
        val rightBottomInner = PointF(rightBottomOuter.x - insetF, rightBottomOuter.y - insetF)
        val leftBottomInner = PointF(leftBottomOuter.x + insetF, leftBottomOuter.y - insetF)
        addFrameWires(
            list,
            leftTopOuter,
            leftTopInner,
            rightTopOuter,
            rightTopInner,
            leftBottomOuter,
            leftBottomInner,
            rightBottomOuter,
            rightBottomInner,
        )
        // Only the first, widened quad becomes the surface outline. The second, tapered quad below
        // only adds wires through addFrameWiresAlt and leaves the surface points unchanged.
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
        // The second quad tapers by twice the frame side, while the first widens by only one frame
        // side.
        val taper = (featureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2).toFloat()
        val narrowedRight = right - taper
        val secondRightTopOuter = PointF(narrowedRight, top + taper)
        val secondLeftTopOuter = PointF(left, top)
        val secondLeftBottomOuter = PointF(left, bottom)
        val secondRightBottomOuter = PointF(narrowedRight, bottom - taper)
        val secondLeftTopInner = PointF(secondLeftTopOuter.x + insetF, secondLeftTopOuter.y + insetF)
        val secondRightTopInner = PointF(secondRightTopOuter.x - insetF, secondRightTopOuter.y + insetF)
        val secondRightBottomInner = PointF(secondRightBottomOuter.x - insetF, secondRightBottomOuter.y - insetF)
        addFrameWiresAlt(
            list,
            secondLeftTopOuter,
            secondLeftTopInner,
            secondRightTopOuter,
            secondRightTopInner,
            secondLeftBottomOuter,
            PointF(secondLeftBottomOuter.x + insetF, secondLeftBottomOuter.y - insetF),
            secondRightBottomOuter,
            secondRightBottomInner,
        )
    }

    private fun addLeftExtendedPanel(
        rectangle: RectF,
        list: MutableList<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // The left edge moves right by one frame side but grows past the rectangle by the same
        // amount at top and bottom. With frame side 10, left 0, top 0 and bottom 300, the left
        // corners are (10,-10) and (10,310), above and below the rectangle.
        val extra = featureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val rightTopOuter = PointF(right, top)
        val shiftedLeft = left + extra
        val leftTopOuter = PointF(shiftedLeft, top - extra)
        val leftBottomOuter = PointF(shiftedLeft, extra + bottom)
        val rightBottomOuter = PointF(right, bottom)
        val inset = 0f
        val leftTopInner = PointF(leftTopOuter.x + inset, leftTopOuter.y + inset)
        val rightTopInner = PointF(rightTopOuter.x - inset, rightTopOuter.y + inset)
        val rightBottomInner = PointF(rightBottomOuter.x - inset, rightBottomOuter.y - inset)
        val leftBottomInner = PointF(leftBottomOuter.x + inset, leftBottomOuter.y - inset)
        addFrameWires(
            list,
            leftTopOuter,
            leftTopInner,
            rightTopOuter,
            rightTopInner,
            leftBottomOuter,
            leftBottomInner,
            rightBottomOuter,
            rightBottomInner,
        )
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun drawUnspecifiedSurface(
        surface: Track2,
        paint: Paint,
    ) {
        // The surface is relabelled before drawing, so its info reads as unspecified even when
        // nothing else changes it.
        surface.info.type = WindowDesignStyles.unspecifiedType
        surface.info.subtype = WindowDesignStyles.unspecifiedSubtype
        drawQuestionMark(surface.points, paint)
    }

    private fun drawDashedOuterSurface(
        surface: Track2,
        paint: Paint,
    ) {
        // The dash is 20 on and 10 off. The effect stays on the paint after return, so later draws
        // with the same paint are dashed until pathEffect is cleared.
        paint.pathEffect = DashPathEffect(floatArrayOf(20.0f, 10.0f), 0.0f)
        drawPolyline(surface.points, paint)
        drawOuterSurface(surface, paint)
    }

    private fun drawEdgeStyle(
        surface: Track2,
        paint: Paint,
    ) {
        drawSurfaceEdges(surface, paint)
    }

    // Marks a surface of unknown style with a red question mark.
    private fun drawQuestionMark(
        points: List<PointF>,
        paint: Paint,
    ) {
        val leftTop = points[0]
        val rightTop = points[1]
        val rightBottom = points[2]
        // The text height is 35% of the left bottom's height above the right top, halved. A
        // surface 200 tall gives a text size of 35. At least four points are required, or the
        // indexing throws.
        paint.textSize = (points[3].y - rightTop.y) * 0.35f / 2
        // Fill style, red colour and zero stroke width stay set on the shared paint after this
        // call, so any later stroke drawing must restore them.
        paint.style = Paint.Style.FILL
        paint.color = Color.RED
        paint.strokeWidth = 0.0f
        DimensionRenderer.drawCenteredText(
            canvas,
            Rect(leftTop.x.toInt(), leftTop.y.toInt(), rightBottom.x.toInt(), rightBottom.y.toInt()),
            paint,
            "?",
        )
    }

    /**
     * Same lookup as the other sizes, converted to Float for coordinate arithmetic.
     */
    private fun featureGapSize(): Float = featureSize(viewedFrom, WindowDesignStyles.featureGap).toFloat()

    private fun addLeftDoubleExtendedPanel(
        rectangle: RectF,
        sashTransomList: List<RectF>,
        list: MutableList<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // Twice frameSideHorizontal, so with frame side 10 the left corners are (left+20, top-20)
        // and (left+20, bottom+20).
        val extra =
            (
                featureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal) +
                    featureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal)
            ).toFloat()
        val rightTopOuter = PointF(right, top)
        val shiftedLeft = left + extra
        val leftTopOuter = PointF(shiftedLeft, top - extra)
        val leftBottomOuter = PointF(shiftedLeft, extra + bottom)
        val rightBottomOuter = PointF(right, bottom)
        val inset = 0f
        val leftTopInner = PointF(leftTopOuter.x + inset, leftTopOuter.y + inset)
        val rightTopInner = PointF(rightTopOuter.x - inset, rightTopOuter.y + inset)
        val rightBottomInner = PointF(rightBottomOuter.x - inset, rightBottomOuter.y - inset)
        val leftBottomInner = PointF(leftBottomOuter.x + inset, leftBottomOuter.y - inset)
        addFrameWires(
            list,
            leftTopOuter,
            leftTopInner,
            rightTopOuter,
            rightTopInner,
            leftBottomOuter,
            leftBottomInner,
            rightBottomOuter,
            rightBottomInner,
        )
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun addLeftExtendedSash(
        rectangle: RectF,
        list: MutableList<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val extra = featureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val inset = featureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val rightTopOuter = PointF(right, top)
        val shiftedLeft = left + extra
        val leftTopOuter = PointF(shiftedLeft, top - extra)
        val leftBottomOuter = PointF(shiftedLeft, extra + bottom)
        val rightBottomOuter = PointF(right, bottom)
        val insetF = inset.toFloat()
        val leftTopInner = PointF(leftTopOuter.x + insetF, leftTopOuter.y + insetF)
        val rightTopInner = PointF(rightTopOuter.x - insetF, rightTopOuter.y + insetF)
        val rightBottomInner = PointF(rightBottomOuter.x - insetF, rightBottomOuter.y - insetF)
        val leftBottomInner = PointF(leftBottomOuter.x + insetF, leftBottomOuter.y - insetF)
        addFrameWires(
            list,
            leftTopOuter,
            leftTopInner,
            rightTopOuter,
            rightTopInner,
            leftBottomOuter,
            leftBottomInner,
            rightBottomOuter,
            rightBottomInner,
        )
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun drawFirstDirectionArrow(
        surface: Track2,
        paint: Paint,
    ) {
        // The last argument is 0 here and 1 in drawSecondDirectionArrow. Otherwise the two calls
        // are identical.
        drawDirectionalArrow(surface.points, paint, 0)
    }

    private fun drawArrowTailWithCross(
        surface: Track2,
        paint: Paint,
    ) {
        // The tail is drawn before the cross marker, so the cross is painted on top where they
        // overlap.
        drawArrowTail(surface.points, paint)
        drawCrossMarker(surface.points, paint)
    }

    private fun addLeftDoubleNarrowedPanel(
        rectangle: RectF,
        sashTransomList: List<RectF>,
        list: MutableList<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // Twice frameSideHorizontal. The left edge moves in and shrinks at both ends, so with
        // frame side 10 the left corners are (left+20, top+20) and (left+20, bottom-20).
        val taper =
            (
                featureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal) +
                    featureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal)
            ).toFloat()
        val rightTopOuter = PointF(right, top)
        val shiftedLeft = left + taper
        val leftTopOuter = PointF(shiftedLeft, top + taper)
        val leftBottomOuter = PointF(shiftedLeft, bottom - taper)
        val rightBottomOuter = PointF(right, bottom)
        val inset = 0f
        val leftTopInner = PointF(leftTopOuter.x + inset, leftTopOuter.y + inset)
        val rightTopInner = PointF(rightTopOuter.x - inset, rightTopOuter.y + inset)
        val rightBottomInner = PointF(rightBottomOuter.x - inset, rightBottomOuter.y - inset)
        val leftBottomInner = PointF(leftBottomOuter.x + inset, leftBottomOuter.y - inset)
        addFrameWires(
            list,
            leftTopOuter,
            leftTopInner,
            rightTopOuter,
            rightTopInner,
            leftBottomOuter,
            leftBottomInner,
            rightBottomOuter,
            rightBottomInner,
        )
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun addLeftExtendedRightShortenedSash(
        rectangle: RectF,
        list: MutableList<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // The right edge is pulled in by one frame side at full height. The left edge stays at the
        // rectangle's x but reaches one frame side above the top and below the bottom.
        val extra = featureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val inset = featureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val shortenedRight = right - extra
        val rightTopOuter = PointF(shortenedRight, top)
        val leftTopOuter = PointF(left, top - extra)
        val leftBottomOuter = PointF(left, extra + bottom)
        val rightBottomOuter = PointF(shortenedRight, bottom)
        val insetF = inset.toFloat()
        val leftTopInner = PointF(leftTopOuter.x + insetF, leftTopOuter.y + insetF)
        val rightTopInner = PointF(rightTopOuter.x - insetF, rightTopOuter.y + insetF)
        val rightBottomInner = PointF(rightBottomOuter.x - insetF, rightBottomOuter.y - insetF)
        val leftBottomInner = PointF(leftBottomOuter.x + insetF, leftBottomOuter.y - insetF)
        addFrameWires(
            list,
            leftTopOuter,
            leftTopInner,
            rightTopOuter,
            rightTopInner,
            leftBottomOuter,
            leftBottomInner,
            rightBottomOuter,
            rightBottomInner,
        )
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun drawSecondDirectionArrow(
        surface: Track2,
        paint: Paint,
    ) {
        drawDirectionalArrow(surface.points, paint, 1)
    }

    private fun drawArrowShaftWithLeftHandle(
        surface: Track2,
        paint: Paint,
    ) {
        drawArrowShaft(surface.points, paint)
        drawLeftHandle(surface.points, paint)
    }

    private fun addLeftExtendedTransomPanel(
        rectangle: RectF,
        sashTransomList: List<RectF>,
        list: MutableList<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // Same corner geometry as addLeftExtendedPanel.
        val extra = featureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val rightTopOuter = PointF(right, top)
        val shiftedLeft = left + extra
        val leftTopOuter = PointF(shiftedLeft, top - extra)
        val leftBottomOuter = PointF(shiftedLeft, extra + bottom)
        val rightBottomOuter = PointF(right, bottom)
        val inset = 0f
        val leftTopInner = PointF(leftTopOuter.x + inset, leftTopOuter.y + inset)
        val rightTopInner = PointF(rightTopOuter.x - inset, rightTopOuter.y + inset)
        val rightBottomInner = PointF(rightBottomOuter.x - inset, rightBottomOuter.y - inset)
        val leftBottomInner = PointF(leftBottomOuter.x + inset, leftBottomOuter.y - inset)
        addFrameWires(
            list,
            leftTopOuter,
            leftTopInner,
            rightTopOuter,
            rightTopInner,
            leftBottomOuter,
            leftBottomInner,
            rightBottomOuter,
            rightBottomInner,
        )
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun addLeftHeightExtendedSash(
        rectangle: RectF,
        list: MutableList<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // Only the height of the left edge changes. Its corners sit at top-extra and bottom+extra,
        // while x stays at the rectangle's left.
        val extra = featureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val inset = featureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val rightTopOuter = PointF(right, top)
        val leftTopOuter = PointF(left, top - extra)
        val leftBottomOuter = PointF(left, extra + bottom)
        val rightBottomOuter = PointF(right, bottom)
        val insetF = inset.toFloat()
        val leftTopInner = PointF(leftTopOuter.x + insetF, leftTopOuter.y + insetF)
        val rightTopInner = PointF(rightTopOuter.x - insetF, rightTopOuter.y + insetF)
        val rightBottomInner = PointF(rightBottomOuter.x - insetF, rightBottomOuter.y - insetF)
        val leftBottomInner = PointF(leftBottomOuter.x + insetF, leftBottomOuter.y - insetF)
        addFrameWires(
            list,
            leftTopOuter,
            leftTopInner,
            rightTopOuter,
            rightTopInner,
            leftBottomOuter,
            leftBottomInner,
            rightBottomOuter,
            rightBottomInner,
        )
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun drawDashedPolyline(
        surface: Track2,
        paint: Paint,
    ) {
        // Uses the same 20 on, 10 off dash, and it likewise persists on the paint.
        paint.pathEffect = DashPathEffect(floatArrayOf(20.0f, 10.0f), 0.0f)
        drawPolyline(surface.points, paint)
    }

    private fun drawArrowTailStyle(
        surface: Track2,
        paint: Paint,
    ) {
        drawArrowTail(surface.points, paint)
    }

    private fun addLeftNarrowedTransomPanel(
        rectangle: RectF,
        sashTransomList: List<RectF>,
        list: MutableList<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // Same corner geometry as addLeftNarrowedPanel.
        val taper = featureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val rightTopOuter = PointF(right, top)
        val shiftedLeft = left + taper
        val leftTopOuter = PointF(shiftedLeft, top + taper)
        val leftBottomOuter = PointF(shiftedLeft, bottom - taper)
        val rightBottomOuter = PointF(right, bottom)
        val inset = 0f
        val leftTopInner = PointF(leftTopOuter.x + inset, leftTopOuter.y + inset)
        val rightTopInner = PointF(rightTopOuter.x - inset, rightTopOuter.y + inset)
        val rightBottomInner = PointF(rightBottomOuter.x - inset, rightBottomOuter.y - inset)
        val leftBottomInner = PointF(leftBottomOuter.x + inset, leftBottomOuter.y - inset)
        addFrameWires(
            list,
            leftTopOuter,
            leftTopInner,
            rightTopOuter,
            rightTopInner,
            leftBottomOuter,
            leftBottomInner,
            rightBottomOuter,
            rightBottomInner,
        )
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun addLeftDoubleNarrowedSash(
        rectangle: RectF,
        list: MutableList<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // This taper is based on sashSideHorizontal, not the frame side. With sash side 8 the
        // outer left corners are at left+16, and the inner ones at left+24, top+24 and bottom-24.
        val taper = (featureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 2).toFloat()
        val inset = featureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val rightTopOuter = PointF(right, top)
        val shiftedLeft = left + taper
        val leftTopOuter = PointF(shiftedLeft, top + taper)
        val leftBottomOuter = PointF(shiftedLeft, bottom - taper)
        val rightBottomOuter = PointF(right, bottom)
        val insetF = inset.toFloat()
        val leftTopInner = PointF(leftTopOuter.x + insetF, leftTopOuter.y + insetF)
        val rightTopInner = PointF(rightTopOuter.x - insetF, rightTopOuter.y + insetF)
        val rightBottomInner = PointF(rightBottomOuter.x - insetF, rightBottomOuter.y - insetF)
        val leftBottomInner = PointF(leftBottomOuter.x + insetF, leftBottomOuter.y - insetF)
        addFrameWires(
            list,
            leftTopOuter,
            leftTopInner,
            rightTopOuter,
            rightTopInner,
            leftBottomOuter,
            leftBottomInner,
            rightBottomOuter,
            rightBottomInner,
        )
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun drawPolylineWithEdges(
        surface: Track2,
        paint: Paint,
    ) {
        drawPolyline(surface.points, paint)
        drawSurfaceEdges(surface, paint)
    }

    private fun drawDashedArrowWithCross(
        surface: Track2,
        paint: Paint,
    ) {
        // The dashed arrow is drawn before the cross marker, so the cross is painted over it.
        drawDashedArrow(surface.points, paint)
        drawCrossMarker(surface.points, paint)
    }

    private fun addLeftNarrowedPanel(
        rectangle: RectF,
        list: MutableList<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val taper = featureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val rightTopOuter = PointF(right, top)
        val shiftedLeft = left + taper
        val leftTopOuter = PointF(shiftedLeft, top + taper)
        val leftBottomOuter = PointF(shiftedLeft, bottom - taper)
        val rightBottomOuter = PointF(right, bottom)
        val inset = 0f
        val leftTopInner = PointF(leftTopOuter.x + inset, leftTopOuter.y + inset)
        val rightTopInner = PointF(rightTopOuter.x - inset, rightTopOuter.y + inset)
        val rightBottomInner = PointF(rightBottomOuter.x - inset, rightBottomOuter.y - inset)
        val leftBottomInner = PointF(leftBottomOuter.x + inset, leftBottomOuter.y - inset)
        addFrameWires(
            list,
            leftTopOuter,
            leftTopInner,
            rightTopOuter,
            rightTopInner,
            leftBottomOuter,
            leftBottomInner,
            rightBottomOuter,
            rightBottomInner,
        )
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun addRightShortenedLeftNarrowedSash(
        rectangle: RectF,
        list: MutableList<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // The right edge is pulled in by twice the sash side with its full height, while the left
        // edge keeps its x but shrinks vertically by the same amount. With sash side 8, the right
        // outer x is right-16 and the left outer corners are (left, top+16) and (left, bottom-16).
        val taper = (featureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 2).toFloat()
        val inset = featureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val shortenedRight = right - taper
        val rightTopOuter = PointF(shortenedRight, top)
        val leftTopOuter = PointF(left, top + taper)
        val leftBottomOuter = PointF(left, bottom - taper)
        val rightBottomOuter = PointF(shortenedRight, bottom)
        val insetF = inset.toFloat()
        val leftTopInner = PointF(leftTopOuter.x + insetF, leftTopOuter.y + insetF)
        val rightTopInner = PointF(rightTopOuter.x - insetF, rightTopOuter.y + insetF)
        val rightBottomInner = PointF(rightBottomOuter.x - insetF, rightBottomOuter.y - insetF)
        val leftBottomInner = PointF(leftBottomOuter.x + insetF, leftBottomOuter.y - insetF)
        addFrameWires(
            list,
            leftTopOuter,
            leftTopInner,
            rightTopOuter,
            rightTopInner,
            leftBottomOuter,
            leftBottomInner,
            rightBottomOuter,
            rightBottomInner,
        )
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun drawDashedPolylineWithCurveMarks(
        surface: Track2,
        paint: Paint,
    ) {
        // The dash stays set while drawCurveMarksAlt runs, so the curve marks are drawn dashed as
        // well.
        paint.pathEffect = DashPathEffect(floatArrayOf(20.0f, 10.0f), 0.0f)
        drawPolyline(surface.points, paint)
        drawCurveMarksAlt(surface, paint)
    }

    private fun drawCurveMarksStyle(
        surface: Track2,
        paint: Paint,
    ) {
        drawCurveMarksAlt(surface, paint)
    }

    private fun drawDashedDoubleArrowWithLeftHandle(
        surface: Track2,
        paint: Paint,
    ) {
        drawDashedDoubleArrow(surface.points, paint)
        drawLeftHandle(surface.points, paint)
    }
}
