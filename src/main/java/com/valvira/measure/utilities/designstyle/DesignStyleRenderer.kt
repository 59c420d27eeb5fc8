package com.valvira.measure.utilities.designstyle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.graphics.PointF
import android.graphics.RectF
import app.window.model.DesignStyle
import app.window.model.ItemGeometry
import app.window.model.Track2
import app.window.model.Wire
import types.DesignType
import app.fragment.FragmentUtils

/**
 * Draws window design outlines, guide lines and frame boxes onto a canvas. All sizes come from
 * featureSize(viewedFrom, …), so the same geometry draws at different widths for the inside and
 * outside views. canvas must be assigned before any draw method runs, or the lateinit access
 * throws.
 */
class DesignStyleRenderer {
    /**
     * Defaults to 0, which equals VIEWED_FROM_INSIDE.
     */
    private var viewedFrom: Int = 0
    lateinit var designStyle: DesignStyle

    lateinit var designDims: ItemGeometry

    private lateinit var context: Context

    private var fillColor: Int = 0
    private var accentColor: Int = 0
    private var fallbackColor: Int = 0
    private var baseWidth: Int = 0
    private var borderWidth: Int = 0

    private var designType: Int = 0
    private var closureType: Int = 0

    lateinit var surfaces: List<Track2>

    lateinit var wireList: List<Wire>

    private lateinit var canvas: Canvas
    lateinit var paint: Paint

    private var cellSize = 0

    private var flagN = false
    private var active = false
    private var collapsed = false
    private var colorCode: Byte = 0

    companion object {
        /**
         * Values accepted for viewedFrom and passed on to featureSize.
         */
        const val VIEWED_FROM_INSIDE = 0
        const val VIEWED_FROM_OUTSIDE = 1
        const val TAG = "Design Style Graphics"
    }

    /**
     * Draws dashed leader lines for a surface, connecting specific vertices based on design type.
     * @param surface The surface containing points to draw from.
     * @param paint The Paint object used for drawing properties.
     */
    private fun drawDashedLeaderLines(surface: Track2, paint: Paint) {
        val path = Path()
        // drawPoints must hold at least four points in the order left-top, right-top, left-bottom,
        // right-bottom, or the index access throws.
        val lefttopouter = surface.drawPoints[0]
        val righttopouter = surface.drawPoints[1]
        val leftBottomouter = surface.drawPoints[2]
        val rightbottomouter = surface.drawPoints[3]


        // NONUKDESIGN draws a peak: both bottom corners meet at the midpoint of the top edge. For
        // example, top corners at x 0 and 100 give an apex at x 50.
        if (designType == DesignType.NONUKDESIGN.typeId) {
            path.moveTo(leftBottomouter.x, leftBottomouter.y)
            path.lineTo((lefttopouter.x + righttopouter.x) / 2, lefttopouter.y)

            path.moveTo(rightbottomouter.x, rightbottomouter.y)
            path.lineTo((lefttopouter.x + righttopouter.x) / 2, lefttopouter.y)

        } else {
            path.moveTo(lefttopouter.x, lefttopouter.y)
            // Other designs draw an inverted peak from the top corners. The apex sits 2 px above
            // the bottom edge so it does not merge with the bottom outline.
            path.lineTo(
                (leftBottomouter.x + rightbottomouter.x) / 2,
                leftBottomouter.y - 2F
            )

            path.moveTo(righttopouter.x, righttopouter.y)
            path.lineTo(
                (leftBottomouter.x + rightbottomouter.x) / 2,
                leftBottomouter.y - 2F
            )
        }
        // The pattern is 20 px on and 10 px off. The effect is set on the caller's paint and stays
        // there after return, so later draws with the same paint are also dashed.
        val pathEffect: PathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
        paint.pathEffect = pathEffect
        canvas.drawPath(path, paint)
    }

    /**
     * Draws dashed guide lines for a surface based on its design type.
     * @param surface The surface to draw guide lines for.
     * @param paint The paint object used for drawing.
     */
    private fun drawDashedGuideLines(surface: Track2, paint: Paint) {
        val path = Path()
        val lefttopouter = surface.drawPoints[0]
        val righttopouter = surface.drawPoints[1]
        val leftBottomouter = surface.drawPoints[2]
        val rightbottomouter = surface.drawPoints[3]

        // This is the same two-segment layout as the other guide-line methods. Both segments end
        // at one shared point, built from the right-top x and the y values of the right-top and
        // left-bottom corners. Other designs mirror it using the left-top corner.
        if (designType == DesignType.NONUKDESIGN.typeId) {
            path.moveTo(lefttopouter.x, lefttopouter.y)
            FragmentUtils.lineToAverageY(
                righttopouter.y, leftBottomouter.y, 2f,
                path, righttopouter.x
            )

            path.moveTo(rightbottomouter.x, rightbottomouter.y)
            FragmentUtils.lineToAverageY(
                righttopouter.y, leftBottomouter.y, 2f,
                path, righttopouter.x
            )

        } else {
            path.moveTo(righttopouter.x, righttopouter.y)
            FragmentUtils.lineToAverageY(
                lefttopouter.y, rightbottomouter.y, 2f, path, lefttopouter.x
            )

            path.moveTo(leftBottomouter.x, leftBottomouter.y)
            FragmentUtils.lineToAverageY(
                lefttopouter.y, rightbottomouter.y, 2f, path, lefttopouter.x
            )
        }

        // A phase of 1 shifts the dash pattern by one pixel compared with the leader lines.
        val pathEffect: PathEffect = DashPathEffect(floatArrayOf(20f, 10f), 1.0f)
        paint.pathEffect = pathEffect
        // Stroke width is set after the path effect and overrides whatever width the caller's
        // paint had.
        paint.strokeWidth = featureSize(viewedFrom, FeatureTypes.wireBorderStandard).toFloat()
        canvas.drawPath(path, paint)
    }


    /**
     * Computes the outer and inner corners of the frame and of the rectangle shifted down,
     * and passes them to the wires.
     * @param rectangle The bounding rectangle of the element.
     * @param list List of wires to update.
     * @param surface Surface for setting inner quad bounds.
     */
    private fun drawRectangleAnnotation(rectangle: RectF, list: List<Wire>, surface: Track2) {
        var retLeft = rectangle.left
        var retRight = rectangle.right
        var retTop = rectangle.top
        var retBottom = rectangle.bottom

        // inset pushes the top outer corners outward and down; inset2 moves each inner corner
        // toward the centre. For example, with rect (0,0,100,200), inset 10 and inset2 5: outer
        // top corners are (-10,10) and (110,10), inner corners are (-5,15), (105,15), (5,195) and
        // (95,195).
        val inset = featureSize(viewedFrom, FeatureTypes.frameSideHorizontal).toFloat()
        val units2 = featureSize(viewedFrom, FeatureTypes.sashSideHorizontal)

        // Only the top outer corners are widened; the bottom outer corners stay on the rectangle
        // edge.
        var lefttoppu = PointF((retLeft - inset), (retTop + inset))
        val righttoppu = PointF((retRight + inset), (retTop + inset))
        val leftBottompu = PointF(retLeft, retBottom)
        var rightbottompu = PointF(retRight, retBottom)

        val inset2 = units2.toFloat()
        val lefttoppi = PointF((lefttoppu.x + inset2), (lefttoppu.y + inset2))
        var righttoppi = PointF((righttoppu.x - inset2), (righttoppu.y + inset2))
        val leftBottompi = PointF((leftBottompu.x + inset2), (leftBottompu.y - inset2))
        var rightbottompi = PointF((rightbottompu.x - inset2), (rightbottompu.y - inset2))

        // Arguments go as outer then inner for each corner, in the order left-top, right-top,
        // left-bottom, right-bottom.
        applyFrameCorners(list, lefttoppu, lefttoppi, righttoppu, righttoppi, leftBottompu, leftBottompi,
            rightbottompu,
            rightbottompi
        )

        // The surface takes only the inner corners of the unshifted frame; the shifted copy below
        // does not change it.
        setInnerQuad(surface, lefttoppi, righttoppi, leftBottompi, rightbottompi)

        val paintt = FragmentUtils.createStrokePaint(1f)
        paintt.style = Paint.Style.FILL_AND_STROKE
        paintt.color = Color.GREEN

        for (geometry in list) {
            val path = Path()
            val edge = geometry.outerLeftTop
        }


        // The second frame is moved down by twice the frame side size. With frame side 10, rect
        // top 0 and bottom 200 become 20 and 220.
        val lengthShortSide = (featureSize(viewedFrom, FeatureTypes.frameSideHorizontal) * 2).toFloat()
        retLeft = rectangle.left
        retRight = rectangle.right
        retTop = rectangle.top + lengthShortSide
        retBottom = rectangle.bottom + lengthShortSide

        // The names are swapped here: lefttoppu holds the right-top point and righttoppu1 holds
        // the left-top point. The call below passes them so that real positions still arrive in
        // left-top, right-top order.
        lefttoppu = PointF(retRight, retTop)
        var righttoppu1 = PointF(retLeft, retTop)
        val leftBottompu1 = PointF(retLeft, retBottom)
        rightbottompu = PointF(retRight, retBottom)

        var lefttoppi1 = PointF((righttoppu1.x + inset2), (righttoppu1.y + inset2))
        val righttoppi1 = PointF((lefttoppu.x - inset2), (lefttoppu.y + inset2))
        val leftBottompi1 = PointF((leftBottompu1.x + inset2), (leftBottompu1.y - inset2))
        var rightbottompi1 = PointF((rightbottompu.x - inset2), (rightbottompu.y - inset2))

        applyOffsetCorners(list, righttoppu1, lefttoppi1, lefttoppu, righttoppi1, leftBottompu1,
            leftBottompi1, rightbottompu, rightbottompi1
        )

        val paintOuter = Paint()
        paintOuter.strokeWidth = 1F
        paintOuter.color = Color.RED
        paintOuter.style = Paint.Style.STROKE
        paintOuter.color = Color.RED
        paintOuter.pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)

        for (geometry in list) {
            val path = Path()
            val edge = geometry.outerLeftTop
        }
    }

    /**
     * Draws solid gray guide lines for a surface based on design type.
     * @param surface The surface to draw guide lines for.
     * @param paint The paint object used for drawing.
     */
    private fun drawSolidGuideLines(surface: Track2, paint: Paint) {
        val path = Path()
        val lefttopouter = surface.drawPoints[0]
        val righttopouter = surface.drawPoints[1]
        val leftBottomouter = surface.drawPoints[2]
        val rightbottomouter = surface.drawPoints[3]

        if (designType == DesignType.NONUKDESIGN.typeId) {
            path.moveTo(lefttopouter.x, lefttopouter.y)
            FragmentUtils.lineToAverageY(
                righttopouter.y, leftBottomouter.y, 2f,
                path, righttopouter.x
            )

            path.moveTo(rightbottomouter.x, rightbottomouter.y)
            FragmentUtils.lineToAverageY(
                righttopouter.y, leftBottomouter.y, 2f,
                path, righttopouter.x
            )

        } else {
            path.moveTo(righttopouter.x, righttopouter.y)
            FragmentUtils.lineToAverageY(
                lefttopouter.y, rightbottomouter.y, 2f, path, lefttopouter.x
            )

            path.moveTo(leftBottomouter.x, leftBottomouter.y)
            FragmentUtils.lineToAverageY(
                lefttopouter.y, rightbottomouter.y, 2f, path, lefttopouter.x
            )
        }
        // No path effect is cleared here, so a dash effect already on the paint carries over into
        // these lines.
        paint.strokeWidth = computeInset()
        paint.color = Color.GRAY
        canvas.drawPath(path, paint)
    }

    /**
     * Computes the outer and inner corners of the frame and of the rectangle shifted left,
     * and passes them to the wires.
     * @param rectangle The bounds of the rectangle.
     * @param list List of Wire objects to update.
     * @param surface The surface to set inner quad dimensions.
     */
    private fun drawInsetRectangleAnnotation(
        rectangle: RectF,
        list: List<Wire>,
        surface: Track2,
    ) {
        var retLeft = rectangle.left
        var retRight = rectangle.right
        var retTop = rectangle.top
        var retBottom = rectangle.bottom

        val inset = featureSize(viewedFrom, FeatureTypes.frameSideHorizontal).toFloat()
        val units2 = featureSize(viewedFrom, FeatureTypes.sashSideHorizontal)


        var lefttoppu = PointF((retLeft - inset), (retTop + inset))
        val righttoppu = PointF((retRight + inset), (retTop + inset))
        val leftBottompu = PointF(retLeft, retBottom)
        var rightbottompu = PointF(retRight, retBottom)

        val inset2 = units2.toFloat()
        val lefttoppi = PointF((lefttoppu.x + inset2), (lefttoppu.y + inset2))
        var righttoppi = PointF((righttoppu.x - inset2), (righttoppu.y + inset2))
        val leftBottompi = PointF((leftBottompu.x + inset2), (leftBottompu.y - inset2))
        var rightbottompi = PointF((rightbottompu.x - inset2), (rightbottompu.y - inset2))

        applyFrameCorners(list, lefttoppu, lefttoppi, righttoppu, righttoppi, leftBottompu, leftBottompi,
            rightbottompu,
            rightbottompi
        )

        setInnerQuad(surface, lefttoppi, righttoppi, leftBottompi, rightbottompi)


        val paintt = FragmentUtils.createStrokePaint(1.0f)
        paintt.style = Paint.Style.FILL_AND_STROKE
        paintt.color = Color.GREEN

        for (geometry in list) {
            val path = Path()
            val edge = geometry.outerLeftTop
        }


        // The second frame is moved left by twice the frame side size; top and bottom stay the
        // same.
        val lengthShortSide = (featureSize(viewedFrom, FeatureTypes.frameSideHorizontal) * 2).toFloat()
        retLeft = rectangle.left - lengthShortSide
        retRight = rectangle.right - lengthShortSide
        retTop = rectangle.top
        retBottom = rectangle.bottom


        // As in the downward copy, lefttoppu is the right-top point and righttoppu1 is the
        // left-top point.
        lefttoppu = PointF(retRight, retTop)
        var righttoppu1 = PointF(retLeft, retTop)
        val leftBottompu1 = PointF(retLeft, retBottom)
        rightbottompu = PointF(retRight, retBottom)


        var lefttoppi1 = PointF((righttoppu1.x + inset2), (righttoppu1.y + inset2))
        righttoppi = PointF((lefttoppu.x - inset2), (lefttoppu.y + inset2))
        val leftBottompi1 = PointF((leftBottompu1.x + inset2), (leftBottompu1.y - inset2))
        var rightbottompi1 = PointF((rightbottompu.x - inset2), (rightbottompu.y - inset2))


        applyOffsetCorners(list, righttoppu1, lefttoppi1, lefttoppu, righttoppi, leftBottompu1,
            leftBottompi1, rightbottompu, rightbottompi1
        )

        val paintOuter = Paint()
        paintOuter.strokeWidth = 1F
        paintOuter.color = Color.RED
        paintOuter.style = Paint.Style.STROKE
        paintOuter.color = Color.RED
        paintOuter.pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)

        for (geometry in list) {
            val path = Path()
            val edge = geometry.outerLeftTop
        }
    }

    /**
     * Draws dashed gray guide lines for a surface based on design type.
     * @param surface The surface to draw guide lines for.
     * @param paint The paint object used for drawing.
     */
    private fun drawDashedSolidGuideLines(surface: Track2, paint: Paint) {
        val path = Path()
        val lefttopouter = surface.drawPoints[0]
        val righttopouter = surface.drawPoints[1]
        val leftBottomouter = surface.drawPoints[2]
        val rightbottomouter = surface.drawPoints[3]

        if (designType == DesignType.NONUKDESIGN.typeId) {
            path.moveTo(lefttopouter.x, lefttopouter.y)
            FragmentUtils.lineToAverageY(
                righttopouter.y, leftBottomouter.y, 2f,
                path, righttopouter.x
            )

            path.moveTo(rightbottomouter.x, rightbottomouter.y)
            FragmentUtils.lineToAverageY(
                righttopouter.y, leftBottomouter.y, 2f,
                path, righttopouter.x
            )

        } else {
            path.moveTo(righttopouter.x, righttopouter.y)
            FragmentUtils.lineToAverageY(
                lefttopouter.y, rightbottomouter.y, 2f, path, lefttopouter.x
            )

            path.moveTo(leftBottomouter.x, leftBottomouter.y)
            FragmentUtils.lineToAverageY(
                lefttopouter.y, rightbottomouter.y, 2f, path, lefttopouter.x
            )
        }
        // Same dash as drawDashedGuideLines, but gray and as wide as computeInset().
        val pathEffect: PathEffect = DashPathEffect(floatArrayOf(20f, 10f), 1.0f)
        paint.pathEffect = pathEffect
        paint.strokeWidth = computeInset()
        paint.color = Color.GRAY
        canvas.drawPath(path, paint)
    }

    /**
     * Draws guide lines for a surface with the standard wire border width.
     * @param surface The surface to draw guide lines for.
     * @param paint The paint object used for drawing.
     */
    private fun drawSurfaceOutline(surface: Track2, paint: Paint) {
        val path = Path()
        val lefttopouter = surface.drawPoints[0]
        val righttopouter = surface.drawPoints[1]
        val leftBottomouter = surface.drawPoints[2]
        val rightbottomouter = surface.drawPoints[3]

        if (designType == DesignType.NONUKDESIGN.typeId) {
            path.moveTo(lefttopouter.x, lefttopouter.y)
            FragmentUtils.lineToAverageY(
                righttopouter.y, leftBottomouter.y, 2f,
                path, righttopouter.x
            )

            path.moveTo(rightbottomouter.x, rightbottomouter.y)
            FragmentUtils.lineToAverageY(
                righttopouter.y, leftBottomouter.y, 2f,
                path, righttopouter.x
            )

        } else {
            path.moveTo(righttopouter.x, righttopouter.y)
            FragmentUtils.lineToAverageY(
                lefttopouter.y, rightbottomouter.y, 2f, path, lefttopouter.x
            )

            path.moveTo(leftBottomouter.x, leftBottomouter.y)
            FragmentUtils.lineToAverageY(
                lefttopouter.y, rightbottomouter.y, 2f, path, lefttopouter.x
            )
        }
        // Unlike the gray variants, colour and path effect are left as the caller set them.
        paint.strokeWidth = featureSize(viewedFrom, FeatureTypes.wireBorderStandard).toFloat()
        canvas.drawPath(path, paint)
    }

    /**
     * Draws the rectangle outline, then a slanted frame outline, an accent-colored band,
     * an inner outline and a filled panel inside it.
     */
    private fun drawFrameBox(rectangle: RectF) {
        val retLeft = rectangle.left
        val retRight = rectangle.right
        val retTop = rectangle.top
        val retBottom = rectangle.bottom
        val retWidth = (retRight - retLeft)
        // slant is 10 % of the width and tilts every horizontal edge. For example, a width of 100
        // gives a slant of 10: left edges rise 10 px at the top and right edges drop 10 px.
        val slant = retWidth * 0.1f

        // The band step is the accent stroke plus 2 px, leaving room for the 2 px black outlines
        // on either side.
        val baseWidthUnit = baseWidth + 2

        val rectStrokeWidth2 = 1f

        val rectangleStrokePaint = FragmentUtils.createStrokePaint(2f)
        rectangleStrokePaint.style = Paint.Style.STROKE
        rectangleStrokePaint.color = Color.BLACK
        canvas.drawRect(rectangle, rectangleStrokePaint)

        // outer slanted outline
        val framePath = Path()
        val framestroke2Paint = Paint()
        val strokeWidth2 = 2f
        framestroke2Paint.strokeWidth = strokeWidth2
        framestroke2Paint.style = Paint.Style.STROKE
        framestroke2Paint.color = Color.BLACK

        // This is (height + width) / 2 × 0.1. For example, a 100 × 200 rect gives 15, so the left
        // edges sit 15 px left of the rectangle.
        val sideShift = (retBottom - retTop + retWidth) / strokeWidth2 * 0.1f
        val outerLeft = retLeft - sideShift
        val outerBottom = retBottom + slant
        framePath.moveTo(outerLeft, outerBottom)
        framePath.lineTo(outerLeft, retTop - slant)
        val outerRight = retRight - slant
        framePath.lineTo(outerRight, retTop + slant)
        framePath.lineTo(outerRight, retBottom - slant)
        framePath.lineTo(outerLeft, outerBottom)
        framePath.close()
        // Each shape is drawn before the next is built, on the path returned here, so later shapes
        // paint over earlier ones.
        val accentPath = FragmentUtils.drawPathAndReset(canvas, framePath, framestroke2Paint)

        // accent-colored band
        val accentPaint = Paint()
        accentPaint.strokeWidth = baseWidth.toFloat()
        accentPaint.style = Paint.Style.STROKE
        accentPaint.color = accentColor

        val unit = baseWidthUnit.toFloat()
        // The band runs half a step in, so it centres between the outer and inner outlines. For
        // example, with baseWidth 8 the step is 10: the band spans 1–9 px, and the 2 px outlines
        // at 0 and 10 cover −1–1 and 9–11, so nothing overlaps.
        val halfUnit = 0.5f * unit
        val accentLeft = retLeft + halfUnit - sideShift
        accentPath.moveTo(accentLeft, outerBottom - halfUnit)
        val accentTop = retTop + halfUnit
        accentPath.lineTo(accentLeft, accentTop - slant)
        val accentRight = retRight - halfUnit - slant
        accentPath.lineTo(accentRight, accentTop + slant)
        val accentBottom = retBottom - halfUnit
        accentPath.lineTo(accentRight, accentBottom - slant)
        accentPath.lineTo(accentLeft, accentBottom + slant)
        accentPath.close()
        val innerPath = FragmentUtils.drawPathAndReset(canvas, accentPath, accentPaint)

        // inner outline
        val innerPaint = FragmentUtils.createStrokePaint(strokeWidth2)
        innerPaint.style = Paint.Style.STROKE
        innerPaint.color = Color.BLACK

        val innerLeftEdge = retLeft + unit
        val innerLeft = innerLeftEdge - sideShift
        val innerBottomEdge = retBottom - unit
        val innerBottom = innerBottomEdge + slant
        innerPath.moveTo(innerLeft, innerBottom)
        val innerTopEdge = retTop + unit
        val innerTop = innerTopEdge - slant
        innerPath.lineTo(innerLeft, innerTop)
        val innerRightEdge = retRight - unit
        val innerRight = innerRightEdge - slant
        val innerRightTop = innerTopEdge + slant
        innerPath.lineTo(innerRight, innerRightTop)
        innerPath.lineTo(innerRight, innerBottomEdge - slant)
        innerPath.lineTo(innerLeft, innerBottom)
        innerPath.close()
        val fillPath = FragmentUtils.drawPathAndReset(canvas, innerPath, innerPaint)

        // filled panel
        val fillPaint = Paint()
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = fillColor

        // This is 1 × 2 = 2 px, the offset of the fill corners from the inner outline.
        val fillInset = rectStrokeWidth2 * strokeWidth2
        fillPath.moveTo(innerLeft + fillInset, outerBottom)
        fillPath.lineTo(innerLeftEdge - (sideShift + fillInset), innerTop + fillInset)
        fillPath.lineTo(innerRightEdge - (slant - fillInset), innerRightTop + fillInset)
        val fillBottom = innerBottomEdge + fillInset
        fillPath.lineTo(innerRightEdge - fillInset - slant, fillBottom - slant)
        fillPath.lineTo(innerLeftEdge + fillInset - sideShift, fillBottom + slant)
        fillPath.close()
        canvas.drawPath(fillPath, fillPaint)
    }

    /**
     * Computes the outer and inner corners of the frame and of the rectangle shifted right,
     * and passes them to the wires.
     * @param rectangle The bounds of the rectangle.
     * @param list List of Wire objects to update.
     * @param surface The surface to set inner quad dimensions.
     */
    private fun drawOffsetRectangleAnnotation(
        rectangle: RectF,
        list: List<Wire>,
        surface: Track2,
    ) {
        var retLeft = rectangle.left
        var retRight = rectangle.right
        var retTop = rectangle.top
        var retBottom = rectangle.bottom

        val inset = featureSize(viewedFrom, FeatureTypes.frameSideHorizontal).toFloat()
        val units2 = featureSize(viewedFrom, FeatureTypes.sashSideHorizontal)


        var lefttoppu = PointF((retLeft - inset), (retTop + inset))
        val righttoppu = PointF((retRight + inset), (retTop + inset))
        val leftBottompu = PointF(retLeft, retBottom)
        var rightbottompu = PointF(retRight, retBottom)

        val inset2 = units2.toFloat()
        val lefttoppi = PointF((lefttoppu.x + inset2), (lefttoppu.y + inset2))
        var righttoppi = PointF((righttoppu.x - inset2), (righttoppu.y + inset2))
        val leftBottompi = PointF((leftBottompu.x + inset2), (leftBottompu.y - inset2))
        var rightbottompi = PointF((rightbottompu.x - inset2), (rightbottompu.y - inset2))

        applyFrameCorners(list, lefttoppu, lefttoppi, righttoppu, righttoppi, leftBottompu, leftBottompi,
            rightbottompu,
            rightbottompi
        )

        setInnerQuad(surface, lefttoppi, righttoppi, leftBottompi, rightbottompi)


        val paintt = FragmentUtils.createStrokePaint(1.0f)
        paintt.style = Paint.Style.FILL_AND_STROKE
        paintt.color = Color.GREEN

        for (geometry in list) {
            val path = Path()
            val edge = geometry.outerLeftTop
        }


        // The second frame is moved right by twice the frame side size; top and bottom stay the
        // same.
        val lengthShortSide = (featureSize(viewedFrom, FeatureTypes.frameSideHorizontal) * 2).toFloat()
        retLeft = rectangle.left + lengthShortSide
        retRight = rectangle.right + lengthShortSide
        retTop = rectangle.top
        retBottom = rectangle.bottom


        // The names are swapped: lefttoppu is the right-top point and righttoppu1 is the left-top
        // point. The argument order below keeps the real left-top point first.
        lefttoppu = PointF(retRight, retTop)
        var righttoppu1 = PointF(retLeft, retTop)
        val leftBottompu1 = PointF(retLeft, retBottom)
        rightbottompu = PointF(retRight, retBottom)


        var lefttoppi1 = PointF((righttoppu1.x + inset2), (righttoppu1.y + inset2))
        righttoppi = PointF((lefttoppu.x - inset2), (lefttoppu.y + inset2))
        val leftBottompi1 = PointF((leftBottompu1.x + inset2), (leftBottompu1.y - inset2))
        var rightbottompi1 = PointF((rightbottompu.x - inset2), (rightbottompu.y - inset2))


        applyOffsetCorners(list, righttoppu1, lefttoppi1, lefttoppu, righttoppi, leftBottompu1,
            leftBottompi1, rightbottompu, rightbottompi1
        )

        val paintOuter = Paint()
        paintOuter.strokeWidth = 1F
        paintOuter.color = Color.RED
        paintOuter.style = Paint.Style.STROKE
        paintOuter.color = Color.RED
        paintOuter.pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)

        for (geometry in list) {
            val path = Path()
            val edge = geometry.outerLeftTop
        }
    }

}
