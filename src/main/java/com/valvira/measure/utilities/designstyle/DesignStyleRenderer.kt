package com.valvira.measure.utilities.designstyle

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import app.fragment.createStrokePaint
import app.fragment.lineToAverageY
import app.model.DesignType
import app.model.OpenState
import app.model.ViewSide
import app.model.WireSide
import app.window.model.DesignStyle
import app.window.model.ItemGeometry
import app.window.model.LineStyle
import app.window.model.Track2
import app.window.model.Wire
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.item.DesignStyleListActivity
import com.valvira.measure.ui.activitiesAndFragments.item.ItemActivity2
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectDetailActivity
import com.valvira.measure.ui.activitiesAndFragments.project.SendDocumentActivity
import com.valvira.measure.utilities.DimensionRenderer
import com.valvira.measure.utilities.PreferenceHelper
import app.fragment.drawPathAndReset
import java.util.Collections
import kotlin.math.cos
import kotlin.math.sin

/**
 * Draws window design outlines, guide lines and frame boxes onto a canvas. All sizes come from
 * computeLineWidth(viewedFrom, …), so the same geometry draws at different widths for the inside and
 * outside views. canvas must be assigned before any draw method runs, or the lateinit access
 * throws.
 */
class DesignStyleRenderer(private var context: Context,private val opacityPercent:Byte,private var viewedFrom:Int,private var designMode:Int) {

    companion object {
        /**
         * Values accepted for viewedFrom and passed on to featureSize.
         */
        const val VIEWED_FROM_INSIDE = 0
        const val VIEWED_FROM_OUTSIDE = 1
        const val TAG = "Design Style Graphics"
        const val TITLE = "Design Style Graphics"
        const val  DEFAULT_STYLE=1
        /**
         * Index of the first element: the first design-style position and the rectangle slot of
         * the buildSashes result.
         */
        const val DEFAULT_INDEX = 0

        /** Parts drawn by [draw]: the frame, the inward opening sashes, the outward opening sashes. */
        const val DRAW_FRAME = 0
        const val DRAW_INNER_SASHES = 1
        const val DRAW_SASHES = 2

        /** Compares two values with [function] (the track order used when sorting inward sashes). */
        @JvmStatic
        fun invokeComparator(function: (Any?, Any?) -> Int, first: Any?, second: Any?): Int = function(first, second)

        /** Compares two values with [function] (the track order used when sorting outward sashes). */
        @JvmStatic
        fun invokeOrderComparator(function: (Any?, Any?) -> Int, first: Any?, second: Any?): Int = function(first, second)
    }

    lateinit var designStyle: DesignStyle

    lateinit var designDims: ItemGeometry

    private var closureType: Int = 0

    lateinit var surfaces: List<Track2>

    lateinit var wireList: List<Wire>

    lateinit var paint: Paint

    private var cellSize = 0

    private var active = false
    private var collapsed = false
    private var colorCode: Byte = 0

    /**
     * Draws dashed leader lines for a surface, connecting specific vertices based on design type.
     * @param surface The surface containing points to draw from.
     * @param paint The Paint object used for drawing properties.
     */
    private fun drawDashedLeaderLines(surface: Track2, paint: Paint) {
        val path = Path()
        // drawPoints must hold at least four points in the order left-top, right-top, left-bottom,
        // right-bottom, or the index access throws.
        val lefttopouter = surface.points[0]
        val righttopouter = surface.points[1]
        val leftBottomouter = surface.points[2]
        val rightbottomouter = surface.points[3]

        // NONUKDESIGN draws a peak: both bottom corners meet at the midpoint of the top edge. For
        // example, top corners at x 0 and 100 give an apex at x 50.
        if (designType == DesignType.NONUKDESIGN.id) {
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
        val lefttopouter = surface.points[0]
        val righttopouter = surface.points[1]
        val leftBottomouter = surface.points[2]
        val rightbottomouter = surface.points[3]

        // This is the same two-segment layout as the other guide-line methods. Both segments end
        // at one shared point, built from the right-top x and the y values of the right-top and
        // left-bottom corners. Other designs mirror it using the left-top corner.
        if (designType == DesignType.NONUKDESIGN.id) {
            path.moveTo(lefttopouter.x, lefttopouter.y)
            lineToAverageY(
                righttopouter.y, leftBottomouter.y, 2f,
                path, righttopouter.x
            )

            path.moveTo(rightbottomouter.x, rightbottomouter.y)
            lineToAverageY(
                righttopouter.y, leftBottomouter.y, 2f,
                path, righttopouter.x
            )

        } else {
            path.moveTo(righttopouter.x, righttopouter.y)
            lineToAverageY(
                lefttopouter.y, rightbottomouter.y, 2f, path, lefttopouter.x
            )

            path.moveTo(leftBottomouter.x, leftBottomouter.y)
            lineToAverageY(
                lefttopouter.y, rightbottomouter.y, 2f, path, lefttopouter.x
            )
        }

        // A phase of 1 shifts the dash pattern by one pixel compared with the leader lines.
        val pathEffect: PathEffect = DashPathEffect(floatArrayOf(20f, 10f), 1.0f)
        paint.pathEffect = pathEffect
        // Stroke width is set after the path effect and overrides whatever width the caller's
        // paint had.
        paint.strokeWidth = computeLineWidth(viewedFrom, WindowDesignStyles.wireBorderStandard).toFloat()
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
        val inset = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val units2 = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)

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
        applyOuterCorners(list, lefttoppu, lefttoppi, righttoppu, righttoppi, leftBottompu, leftBottompi,
            rightbottompu,
            rightbottompi
        )

        // The surface takes only the inner corners of the unshifted frame; the shifted copy below
        // does not change it.
        setInnerQuad(surface, lefttoppi, righttoppi, leftBottompi, rightbottompi)

        val paintt = createStrokePaint(1f)
        paintt.style = Paint.Style.FILL_AND_STROKE
        paintt.color = Color.GREEN

        for (geometry in list) {
            val path = Path()
            val edge = geometry.outerLeftTop
        }

        // The second frame is moved down by twice the frame side size. With frame side 10, rect
        // top 0 and bottom 200 become 20 and 220.
        val lengthShortSide = (computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2).toFloat()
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

        applyInnerCorners(list, righttoppu1, lefttoppi1, lefttoppu, righttoppi1, leftBottompu1,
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
        val lefttopouter = surface.points[0]
        val righttopouter = surface.points[1]
        val leftBottomouter = surface.points[2]
        val rightbottomouter = surface.points[3]

        if (designType == DesignType.NONUKDESIGN.id) {
            path.moveTo(lefttopouter.x, lefttopouter.y)
            lineToAverageY(
                righttopouter.y, leftBottomouter.y, 2f,
                path, righttopouter.x
            )

            path.moveTo(rightbottomouter.x, rightbottomouter.y)
            lineToAverageY(
                righttopouter.y, leftBottomouter.y, 2f,
                path, righttopouter.x
            )

        } else {
            path.moveTo(righttopouter.x, righttopouter.y)
            lineToAverageY(
                lefttopouter.y, rightbottomouter.y, 2f, path, lefttopouter.x
            )

            path.moveTo(leftBottomouter.x, leftBottomouter.y)
            lineToAverageY(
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

        val inset = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val units2 = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)

        var lefttoppu = PointF((retLeft - inset), (retTop + inset))
        val righttoppu = PointF((retRight + inset), (retTop + inset))
        val leftBottompu = PointF(retLeft, retBottom)
        var rightbottompu = PointF(retRight, retBottom)

        val inset2 = units2.toFloat()
        val lefttoppi = PointF((lefttoppu.x + inset2), (lefttoppu.y + inset2))
        var righttoppi = PointF((righttoppu.x - inset2), (righttoppu.y + inset2))
        val leftBottompi = PointF((leftBottompu.x + inset2), (leftBottompu.y - inset2))
        var rightbottompi = PointF((rightbottompu.x - inset2), (rightbottompu.y - inset2))

        applyOuterCorners(list, lefttoppu, lefttoppi, righttoppu, righttoppi, leftBottompu, leftBottompi,
            rightbottompu,
            rightbottompi
        )

        setInnerQuad(surface, lefttoppi, righttoppi, leftBottompi, rightbottompi)

        val paintt = createStrokePaint(1.0f)
        paintt.style = Paint.Style.FILL_AND_STROKE
        paintt.color = Color.GREEN

        for (geometry in list) {
            val path = Path()
            val edge = geometry.outerLeftTop
        }

        // The second frame is moved left by twice the frame side size; top and bottom stay the
        // same.
        val lengthShortSide = (computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2).toFloat()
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

        applyInnerCorners(list, righttoppu1, lefttoppi1, lefttoppu, righttoppi, leftBottompu1,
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
        val lefttopouter = surface.points[0]
        val righttopouter = surface.points[1]
        val leftBottomouter = surface.points[2]
        val rightbottomouter = surface.points[3]

        if (designType == DesignType.NONUKDESIGN.id) {
            path.moveTo(lefttopouter.x, lefttopouter.y)
            lineToAverageY(
                righttopouter.y, leftBottomouter.y, 2f,
                path, righttopouter.x
            )

            path.moveTo(rightbottomouter.x, rightbottomouter.y)
            lineToAverageY(
                righttopouter.y, leftBottomouter.y, 2f,
                path, righttopouter.x
            )

        } else {
            path.moveTo(righttopouter.x, righttopouter.y)
            lineToAverageY(
                lefttopouter.y, rightbottomouter.y, 2f, path, lefttopouter.x
            )

            path.moveTo(leftBottomouter.x, leftBottomouter.y)
            lineToAverageY(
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
        val lefttopouter = surface.points[0]
        val righttopouter = surface.points[1]
        val leftBottomouter = surface.points[2]
        val rightbottomouter = surface.points[3]

        if (designType == DesignType.NONUKDESIGN.id) {
            path.moveTo(lefttopouter.x, lefttopouter.y)
            lineToAverageY(
                righttopouter.y, leftBottomouter.y, 2f,
                path, righttopouter.x
            )

            path.moveTo(rightbottomouter.x, rightbottomouter.y)
            lineToAverageY(
                righttopouter.y, leftBottomouter.y, 2f,
                path, righttopouter.x
            )

        } else {
            path.moveTo(righttopouter.x, righttopouter.y)
            lineToAverageY(
                lefttopouter.y, rightbottomouter.y, 2f, path, lefttopouter.x
            )

            path.moveTo(leftBottomouter.x, leftBottomouter.y)
            lineToAverageY(
                lefttopouter.y, rightbottomouter.y, 2f, path, lefttopouter.x
            )
        }
        // Unlike the gray variants, colour and path effect are left as the caller set them.
        paint.strokeWidth = computeLineWidth(viewedFrom, WindowDesignStyles.wireBorderStandard).toFloat()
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

        val rectangleStrokePaint = createStrokePaint(2f)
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
        val accentPath = canvas.drawPathAndReset(framePath, framestroke2Paint)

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
        val innerPath = canvas.drawPathAndReset(accentPath, accentPaint)

        // inner outline
        val innerPaint = createStrokePaint(strokeWidth2)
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
        val fillPath = canvas.drawPathAndReset(innerPath, innerPaint)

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

        val inset = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val units2 = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)

        var lefttoppu = PointF((retLeft - inset), (retTop + inset))
        val righttoppu = PointF((retRight + inset), (retTop + inset))
        val leftBottompu = PointF(retLeft, retBottom)
        var rightbottompu = PointF(retRight, retBottom)

        val inset2 = units2.toFloat()
        val lefttoppi = PointF((lefttoppu.x + inset2), (lefttoppu.y + inset2))
        var righttoppi = PointF((righttoppu.x - inset2), (righttoppu.y + inset2))
        val leftBottompi = PointF((leftBottompu.x + inset2), (leftBottompu.y - inset2))
        var rightbottompi = PointF((rightbottompu.x - inset2), (rightbottompu.y - inset2))

        applyOuterCorners(list, lefttoppu, lefttoppi, righttoppu, righttoppi, leftBottompu, leftBottompi,
            rightbottompu,
            rightbottompi
        )

        setInnerQuad(surface, lefttoppi, righttoppi, leftBottompi, rightbottompi)

        val paintt = createStrokePaint(1.0f)
        paintt.style = Paint.Style.FILL_AND_STROKE
        paintt.color = Color.GREEN

        for (geometry in list) {
            val path = Path()
            val edge = geometry.outerLeftTop
        }

        // The second frame is moved right by twice the frame side size; top and bottom stay the
        // same.
        val lengthShortSide = (computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2).toFloat()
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

        applyInnerCorners(list, righttoppu1, lefttoppi1, lefttoppu, righttoppi, leftBottompu1,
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

    // Draws the dashed, dimension and sash outlines of a window design.
    private fun drawSurfaceOutside(surface: Track2, paint: Paint) {
        val path = Path()
        val p0 = surface.points[0]
        val p1 = surface.points[1]
        val p2 = surface.points[2]
        val p3 = surface.points[3]
        if (designType == DesignType.NONUKDESIGN.id) {
            path.moveTo(p0.x, p0.y)
            // The non-UK end x sits 2 units left of p1.x, while the other branch ends exactly at
            // p0.x.
            lineToAverageY(p1.y, p2.y, 2f, path, p1.x - 2f)
            path.moveTo(p3.x, p3.y)
            lineToAverageY(p1.y, p2.y, 2f, path, p1.x - 2f)
        } else {
            path.moveTo(p1.x, p1.y)
            lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
            path.moveTo(p2.x, p2.y)
            lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
        }
        // The dash runs 20 on, 10 off; stroke width stays as the caller set it.
        paint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
        canvas.drawPath(path, paint)
    }

    /**
     * The branches are swapped compared with drawSurfaceByInside: non-UK lines start at p1 and p2.
     * No path effect is set, so whatever the paint already carries is used.
     */
    private fun drawSurfaceAligned(surface: Track2, paint: Paint) {
        val path = Path()
        val p0 = surface.points[0]
        val p1 = surface.points[1]
        val p2 = surface.points[2]
        val p3 = surface.points[3]
        if (designType == DesignType.NONUKDESIGN.id) {
            path.moveTo(p1.x, p1.y)
            lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
            path.moveTo(p2.x, p2.y)
            lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
        } else {
            path.moveTo(p0.x, p0.y)
            lineToAverageY(p1.y, p2.y, 2f, path, p1.x)
            path.moveTo(p3.x, p3.y)
            lineToAverageY(p1.y, p2.y, 2f, path, p1.x)
        }
        paint.strokeWidth = computeLineWidth(viewedFrom, WindowDesignStyles.wireBorderStandard).toFloat()
        canvas.drawPath(path, paint)
    }

    private fun drawSashFrameShiftedLeft(rectangle: RectF, list: List<Wire>, surface: Track2) {
        val rectLeft = rectangle.left
        val rectRight = rectangle.right
        val rectTop = rectangle.top
        val rectBottom = rectangle.bottom
        val outerOffsetHorizontal = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val innerOffsetHorizontal = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal).toFloat()
        val lefttopouter = PointF(rectLeft - outerOffsetHorizontal, rectTop + outerOffsetHorizontal)
        val righttopouter = PointF(rectRight + outerOffsetHorizontal, rectTop + outerOffsetHorizontal)
        val leftBottomOuter = PointF(rectLeft, rectBottom)
        val rightbottomouter = PointF(rectRight, rectBottom)
        val lefttopinner = PointF(lefttopouter.x + innerOffsetHorizontal, lefttopouter.y + innerOffsetHorizontal)
        val righttopinner = PointF(righttopouter.x - innerOffsetHorizontal, righttopouter.y + innerOffsetHorizontal)
        val rightbottominner = PointF(rightbottomouter.x - innerOffsetHorizontal, rightbottomouter.y - innerOffsetHorizontal)
        val leftBottominner = PointF(leftBottomOuter.x + innerOffsetHorizontal, leftBottomOuter.y - innerOffsetHorizontal)
        applyOuterCorners(list, lefttopouter, lefttopinner, righttopouter, righttopinner, leftBottomOuter, leftBottominner, rightbottomouter, rightbottominner)
        setInnerQuad(surface, lefttopinner, righttopinner, leftBottominner, rightbottominner)
        val sashPaint = createStrokePaint(1f)
        sashPaint.style = Paint.Style.FILL_AND_STROKE
        sashPaint.color = Color.GREEN
        for (item in list) {
            val sashPath = Path()
            item.outerLeftTop
        }
        // This sash moves left by dl with top and bottom unchanged: rect (0,0,100,200) with dl 20
        // gives left -20 and right 80.
        val dl = (computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2).toFloat()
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
        applyInnerCorners(list, sashLeftTop, sashLeftTopInner, sashRightTop, sashRightTopInner, sashLeftBottom, sashLeftBottomInner, sashRightBottom, sashRightBottomInner)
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
        val outerOffsetHorizontal = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val innerOffsetHorizontal = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal).toFloat()
        val lefttopouter = PointF(rectLeft - outerOffsetHorizontal, rectTop + outerOffsetHorizontal)
        val righttopouter = PointF(rectRight + outerOffsetHorizontal, rectTop + outerOffsetHorizontal)
        val leftBottomOuter = PointF(rectLeft, rectBottom)
        val rightbottomouter = PointF(rectRight, rectBottom)
        val lefttopinner = PointF(lefttopouter.x + innerOffsetHorizontal, lefttopouter.y + innerOffsetHorizontal)
        val righttopinner = PointF(righttopouter.x - innerOffsetHorizontal, righttopouter.y + innerOffsetHorizontal)
        val rightbottominner = PointF(rightbottomouter.x - innerOffsetHorizontal, rightbottomouter.y - innerOffsetHorizontal)
        val leftBottominner = PointF(leftBottomOuter.x + innerOffsetHorizontal, leftBottomOuter.y - innerOffsetHorizontal)
        applyOuterCorners(list, lefttopouter, lefttopinner, righttopouter, righttopinner, leftBottomOuter, leftBottominner, rightbottomouter, rightbottominner)
        setInnerQuad(surface, lefttopinner, righttopinner, leftBottominner, rightbottominner)
        val sashPaint = createStrokePaint(1f)
        sashPaint.style = Paint.Style.FILL_AND_STROKE
        sashPaint.color = Color.GREEN
        for (item in list) {
            val sashPath = Path()
            item.outerLeftTop
        }
        // This sash moves right by dl with top and bottom unchanged: rect (0,0,100,200) with dl 20
        // gives left 20 and right 120.
        val dl = (computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2).toFloat()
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
        applyInnerCorners(list, sashLeftTop, sashLeftTopInner, sashRightTop, sashRightTopInner, sashLeftBottom, sashLeftBottomInner, sashRightBottom, sashRightBottomInner)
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
        val p0 = surface.points[0]
        val p1 = surface.points[1]
        val p2 = surface.points[2]
        val p3 = surface.points[3]
        if (designType == DesignType.NONUKDESIGN.id) {
            path.moveTo(p0.x, p0.y)
            lineToAverageY(p1.y, p2.y, 2f, path, p1.x)
            path.moveTo(p3.x, p3.y)
            lineToAverageY(p1.y, p2.y, 2f, path, p1.x)
        } else {
            path.moveTo(p1.x, p1.y)
            lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
            path.moveTo(p2.x, p2.y)
            lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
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
        val p0 = surface.points[0]
        val p1 = surface.points[1]
        val p2 = surface.points[2]
        val p3 = surface.points[3]
        // The branch order matches drawSurfaceAligned, not drawSurfaceByInside.
        if (designType == DesignType.NONUKDESIGN.id) {
            path.moveTo(p1.x, p1.y)
            lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
            path.moveTo(p2.x, p2.y)
            lineToAverageY(p0.y, p3.y, 2f, path, p0.x)
        } else {
            path.moveTo(p0.x, p0.y)
            lineToAverageY(p1.y, p2.y, 2f, path, p1.x)
            path.moveTo(p3.x, p3.y)
            lineToAverageY(p1.y, p2.y, 2f, path, p1.x)
        }
        paint.pathEffect = DashPathEffect(floatArrayOf(20f, 20f), 0f)
        paint.strokeWidth = computeLineWidth(viewedFrom, WindowDesignStyles.wireBorderStandard).toFloat()
        canvas.drawPath(path, paint)
    }

    private fun drawTrapezoidFrame(rectangle: RectF) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val height = bottom - top
        val width = right - left
        val internalOffset = 0.1f * width
        // The border sits 2 px past the main stroke. With baseWidth 10 this is 12, so midway is 6
        // and the 10 px main stroke centred there covers 1..11, leaving a gap before the border at
        // 12. With baseWidth 0 the main stroke width is 0, which Android draws as a hairline.
        val coordinateOffset = baseWidth + 2
        // Outer Rectangle
        var paint = createStrokePaint(2f)
        paint.style = Paint.Style.STROKE
        paint.color = Color.BLACK
        canvas.drawRect(rectangle, paint)
        // Inner Trapezoid
        var trapezoid = Path()
        paint = Paint()
        paint.strokeWidth = 2f
        paint.style = Paint.Style.STROKE
        paint.color = Color.BLACK
        trapezoid.moveTo(left, bottom)
        // Example: a 200 x 100 rectangle gives xInset (100 + 200) / 2 * 0.1 = 15 and
        // internalOffset 0.1 * 200 = 20.
        val xInset = (height + width) / 2 * 0.1f
        trapezoid.lineTo(left + xInset, top + internalOffset)
        trapezoid.lineTo(right - xInset, top + internalOffset)
        trapezoid.lineTo(right, bottom)
        trapezoid.lineTo(left, bottom)
        trapezoid.close()
        // The returned path is reused for the next shape, so each later moveTo begins that shape's
        // outline.
        trapezoid = canvas.drawPathAndReset(trapezoid, paint)
        //Main Trapezoid
        paint = Paint()
        paint.strokeWidth = (baseWidth+0).toFloat()
        paint.style = Paint.Style.STROKE
        paint.color = accentColor
        val midway = (coordinateOffset.toFloat() * 0.5f)
        trapezoid.moveTo(left + midway, bottom - midway)
        trapezoid.lineTo(left + midway + xInset, top + midway + internalOffset)
        trapezoid.lineTo(right - midway - xInset, top + midway + internalOffset)
        trapezoid.lineTo(right - midway, bottom - midway)
        trapezoid.lineTo(left + midway, bottom - midway)
        trapezoid.close()
        trapezoid = canvas.drawPathAndReset(trapezoid, paint)
        //Main Trapezoid Border
        paint = createStrokePaint(2f)
        paint.style = Paint.Style.STROKE
        paint.color = Color.BLACK
        trapezoid.moveTo(left + coordinateOffset.toFloat(), bottom - coordinateOffset.toFloat())
        trapezoid.lineTo(left + coordinateOffset + xInset, top + coordinateOffset + internalOffset)
        trapezoid.lineTo(right - coordinateOffset - xInset, top + coordinateOffset + internalOffset)
        trapezoid.lineTo(right - coordinateOffset.toFloat(), bottom - coordinateOffset.toFloat())
        trapezoid.lineTo(left + coordinateOffset.toFloat(), bottom - coordinateOffset.toFloat())
        trapezoid.close()
        trapezoid = canvas.drawPathAndReset(trapezoid, paint)
        // Area between borders
        paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = fillColor
        trapezoid.moveTo(left + coordinateOffset + 2, bottom - coordinateOffset + 2)
        trapezoid.lineTo(left + coordinateOffset + (xInset + 2), top + coordinateOffset + internalOffset + 2)
        trapezoid.lineTo(right - coordinateOffset - (xInset + 2), top + coordinateOffset + internalOffset + 2)
        trapezoid.lineTo(right - coordinateOffset - 2, bottom - coordinateOffset + 2)
        trapezoid.lineTo(left + coordinateOffset + 2, bottom - coordinateOffset + 2)
        trapezoid.close()
        trapezoid = canvas.drawPathAndReset(trapezoid, paint)
        //Innermost Trapezoid Border
        paint = createStrokePaint(2f)
        paint.style = Paint.Style.STROKE
        paint.color = Color.BLACK
        trapezoid.moveTo(left + coordinateOffset + 2, bottom - coordinateOffset + 2)
        // This outline is left open and drawn directly. Its middle vertex sits part way down the
        // frame: with top 0, bottom 100 and coordinateOffset 12, y = (90 - 11) / 2 = 39.5.
        trapezoid.lineTo(right - xInset, ((bottom - coordinateOffset + 2) - (top + coordinateOffset - 1)) / 2 + top)
        trapezoid.lineTo(left + coordinateOffset + (xInset + 2), top + coordinateOffset + internalOffset + 2)
        canvas.drawPath(trapezoid, paint)
    }

    /**
     * drawPoints must hold at least four points, ordered top-left, top-right, bottom-right,
     * bottom-left. Fewer points throw IndexOutOfBoundsException.
     */
    private fun drawSideLines(surface: Track2, paint: Paint) {
        val path = Path()
        val topleft = surface.points[0]
        val topright = surface.points[1]
        val bottomright = surface.points[2]
        val bottomleft = surface.points[3]
        // For NONUKDESIGN both lines start at the right-hand corners and run toward topleft.x.
        // Otherwise they start at the left-hand corners and run toward topright.x.
        if (designType==DesignType.NONUKDESIGN.id) {
            path.moveTo(topright.x, topright.y)
            lineToAverageY(topleft.y, bottomleft.y, 2f, path, topleft.x)
            path.moveTo(bottomright.x, bottomright.y)
            lineToAverageY(topleft.y, bottomleft.y, 2f, path, topleft.x)
        } else {
            path.moveTo(topleft.x,topleft.y)
            lineToAverageY(topright.y, bottomright.y,2f,path,topright.x)
            path.moveTo(bottomleft.x, bottomleft.y)
            lineToAverageY(topright.y, bottomright.y,2f,path,topright.x)
        }
        // This changes the caller's paint, and the new width stays on it after return.
        paint.strokeWidth = 0.5f

        canvas.drawPath(path, paint)
    }

    private fun drawGuideFrame(rectangle: RectF, wires: List<Wire>, surface: Track2) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // Both insets depend on viewedFrom, so changing the side before drawing changes the frame
        // geometry.
        val outerFrameInset = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val innerFrameInset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)

        // Top outer corners are pushed out sideways and down by the frame inset, while bottom
        // outer corners stay on the rectangle. Each inner corner moves toward the centre by the
        // sash inset. With left 0, top 0, frame inset 5 and sash inset 8, lefttopouter is (-5, 5)
        // and lefttopinner is (3, 13).
        var lefttopouter = PointF(left - outerFrameInset, top + outerFrameInset)
        var lefttopinner = PointF(lefttopouter.x + innerFrameInset, lefttopouter.y + innerFrameInset)
        var righttopouter = PointF(right + outerFrameInset, top + outerFrameInset)
        var righttopinner = PointF(righttopouter.x - innerFrameInset, righttopouter.y + innerFrameInset)
        var leftBottomOuter = PointF(left, bottom)
        var leftBottominner = PointF(leftBottomOuter.x + innerFrameInset, leftBottomOuter.y - innerFrameInset)
        var rightbottomouter = PointF(right, bottom)
        var rightbottominner = PointF(rightbottomouter.x - innerFrameInset, rightbottomouter.y - innerFrameInset)

        // wires is the caller's list and is passed to both wire builders. The inner quad is taken
        // from the first set of inner corners, before the corners are reassigned below.
        applyOuterCorners(wires, lefttopouter, lefttopinner, righttopouter, righttopinner, leftBottomOuter, leftBottominner, rightbottomouter, rightbottominner)
        setInnerQuad(surface, lefttopinner, righttopinner, leftBottominner, rightbottominner)

        var paint = createStrokePaint(1f)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = Color.GREEN

        for (wire in wires) {
            val path = Path()
            val lefttop =wire.outerLeftTop
        }

        // Second set of wires, offset from the left edge by twice the frame inset
        val pnpScale = 2
        // Example: a frame inset of 5 gives subInset 10.
        val subInset = pnpScale * computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)

        righttopouter = PointF(right, top)
        lefttopouter = PointF(left + subInset, top - subInset)
        leftBottomOuter = PointF(left + subInset, subInset + bottom)
        rightbottomouter = PointF(right, bottom)

        lefttopinner = PointF(lefttopouter.x + innerFrameInset, lefttopouter.y + innerFrameInset)
        righttopinner = PointF(righttopouter.x - innerFrameInset, righttopouter.y + innerFrameInset)
        rightbottominner = PointF(rightbottomouter.x - innerFrameInset, rightbottomouter.y - innerFrameInset)
        leftBottominner = PointF(leftBottomOuter.x + innerFrameInset, leftBottomOuter.y - innerFrameInset)

        applyInnerCorners(wires, lefttopouter, lefttopinner, righttopouter, righttopinner, leftBottomOuter, leftBottominner, rightbottomouter, rightbottominner)

        paint = Paint()
        paint.strokeWidth = 1f
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        paint.color = Color.RED
        paint.pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)

        for (wire in wires) {
            val path = Path()
            val lefttop = wire.outerLeftTop
        }
    }

    private fun drawDashedSideLines(surface: Track2, paint: Paint) {

        val path = Path()
        val topleft = surface.points[0]
        val topright = surface.points[1]
        val bottomright = surface.points[2]
        val bottomleft = surface.points[3]
        val lineSegmentToAverage = 2f

        if (designType==DesignType.NONUKDESIGN.id) {
            path.moveTo(topright.x, topright.y)
            lineToAverageY(topleft.y, bottomleft.y, lineSegmentToAverage, path, topleft.x)
            path.moveTo(bottomright.x, bottomright.y)
            lineToAverageY(topleft.y, bottomleft.y, lineSegmentToAverage, path, topleft.x)
        } else {
            path.moveTo(topleft.x,topleft.y)
            lineToAverageY(topright.y, bottomright.y,lineSegmentToAverage,path,topright.x)
            path.moveTo(bottomleft.x, bottomleft.y)
            lineToAverageY(topright.y, bottomright.y,lineSegmentToAverage,path,topright.x)
        }
        // Dash pattern is 20 on, 10 off. This effect, the width and the colour all stay on the
        // caller's paint.
        paint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
        paint.strokeWidth = computeInset()
        paint.color = Color.GRAY
        canvas.drawPath(path, paint)
    }

    private fun drawDashedGuideFrame(rectangle: RectF, wires: List<Wire>, surface: Track2) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val outerFrameInset = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val innerFrameInset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)

        var lefttopouter = PointF(left - outerFrameInset, top + outerFrameInset)
        var lefttopinner = PointF(lefttopouter.x + innerFrameInset, lefttopouter.y + innerFrameInset)
        var righttopouter = PointF(right + outerFrameInset, top + outerFrameInset)
        var righttopinner = PointF(righttopouter.x - innerFrameInset, righttopouter.y + innerFrameInset)
        var leftBottomOuter = PointF(left, bottom)
        var leftBottominner = PointF(leftBottomOuter.x + innerFrameInset, leftBottomOuter.y - innerFrameInset)
        var rightbottomouter = PointF(right, bottom)
        var rightbottominner = PointF(rightbottomouter.x - innerFrameInset, rightbottomouter.y - innerFrameInset)

        applyOuterCorners(wires, lefttopouter, lefttopinner, righttopouter, righttopinner, leftBottomOuter, leftBottominner, rightbottomouter, rightbottominner)
        setInnerQuad(surface, lefttopinner, righttopinner, leftBottominner, rightbottominner)

        var paint = createStrokePaint(1f)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = Color.GREEN

        for (wire in wires) {
            val path = Path()
            val lefttop =wire.outerLeftTop
        }

        // Second set of wires, inset from the left, top and bottom edges by twice the frame inset
        val pnpScale = 2
        val subInset = pnpScale * computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)

        righttopouter = PointF(right, top)
        lefttopouter = PointF(left + subInset, top + subInset)
        leftBottomOuter = PointF(left + subInset, bottom - subInset)
        rightbottomouter = PointF(right, bottom)

        lefttopinner = PointF(lefttopouter.x + innerFrameInset, lefttopouter.y + innerFrameInset)
        righttopinner = PointF(righttopouter.x - innerFrameInset, righttopouter.y + innerFrameInset)
        rightbottominner = PointF(rightbottomouter.x - innerFrameInset, rightbottomouter.y - innerFrameInset)
        leftBottominner = PointF(leftBottomOuter.x + innerFrameInset, leftBottomOuter.y - innerFrameInset)

        applyInnerCorners(wires, lefttopouter, lefttopinner, righttopouter, righttopinner, leftBottomOuter, leftBottominner, rightbottomouter, rightbottominner)

        paint = Paint()
        paint.strokeWidth = 1f
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        paint.color = Color.RED
        paint.pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)

        for (wire in wires) {
            val path = Path()
            val lefttop = wire.outerLeftTop
        }
    }

    private fun drawDimensionArrow(surface: Track2, paint: Paint) {

        val path = Path()
        val topleft = surface.points[0]
        val topright = surface.points[1]
        val bottomright = surface.points[2]
        val bottomleft = surface.points[3]

        // Width and colour are set first, so drawPointPath draws the wires with the same settings
        // as the arrow.
        paint.strokeWidth = computeInset()
        paint.color = Color.GRAY
        drawPointPath(surface.wires, paint)

        // Calculate general midpoint between the x coordinates and each pair, for a reference frame
        var midpointX = ((topright.x + topleft.x) / 2 + bottomleft.x) / 2
        val midationpointY = (bottomleft.y + topleft.y) / 2

        var midpointX2 = ((topright.x + topleft.x) / 2 + bottomright.x) / 2
        val midationpointY2 = (topleft.y + bottomright.y) / 2

        // Draw Arrow Straight Line
        var startpointX = midpointX + (midpointX2 - midpointX) * 0.1f
        var endPointx = midpointX2 - (midpointX2 - midpointX) * .1f
        path.moveTo(startpointX, midationpointY)
        path.lineTo(endPointx, midationpointY2)

        startpointX = midpointX + (midpointX2 - midpointX) * .1f
        endPointx = midpointX2 - (midpointX2 - midpointX) * .1f
        path.moveTo(startpointX, midationpointY)
        // The two legs are 0.2 of the span long (10 in the example). They go from the start point
        // to (40, y - 10) and (40, y + 10), giving a head at the left end.
        path.lineTo(startpointX + (midpointX2 - midpointX) * .2f, midationpointY - (midpointX2 - midpointX) * .2f)
        path.moveTo(startpointX, midationpointY)
        path.lineTo(startpointX + (midpointX2 - midpointX) * .2f, midationpointY + (midpointX2 - midpointX) * .2f)

        canvas.drawPath(path, paint)
    }

    private fun drawMirroredArrow(surface: Track2, paint: Paint) {

        val path = Path()
        val topleft = surface.points[0]
        val topright = surface.points[1]
        val bottomright = surface.points[2]
        val bottomleft = surface.points[3]

        paint.strokeWidth = computeInset()
        paint.color = Color.GRAY
        drawPointPath(surface.wires, paint)

        // Calculate general midpoint between the x coordinates and each pair, for a reference frame
        val midpointX = ((topright.x + topleft.x) / 2 + bottomleft.x) / 2
        val midationpointY = (bottomleft.y + topleft.y) / 2

        val midpointX2 = ((topright.x + topleft.x) / 2 + bottomright.x) / 2
        val midationpointY2 = (topleft.y + bottomright.y) / 2

        // Draw Arrow Straight Line
        var startpointX = midpointX + (midpointX2 - midpointX) * .1f
        var endPointx = midpointX2 - (midpointX2 - midpointX) * .1f
        path.moveTo(startpointX, midationpointY)
        path.lineTo(endPointx, midationpointY2)

        // The head sits at the right end instead. The next lineTo has no moveTo before it, so the
        // upper leg continues from the shaft's end point.
        startpointX = midpointX2 - (midpointX2 - midpointX) * .1f
        endPointx = startpointX - (midpointX2 - midpointX)* .2f
        path.lineTo(endPointx, midationpointY2 - (midpointX2 - midpointX) * .2f)
        path.moveTo(startpointX, midationpointY2)
        path.lineTo(endPointx, midationpointY2 + (midpointX2 - midpointX) * .2f)

        canvas.drawPath(path, paint)
    }

    private fun drawSurfaces(wires: List<Wire>, height: Int, width: Int) {

        val defaultStyle = createStrokePaint(0f)
        defaultStyle.style = Paint.Style.FILL_AND_STROKE

        val backWidth = 0f
        val innerFrameFillStyle = Paint()
        innerFrameFillStyle.strokeWidth = backWidth
        innerFrameFillStyle.style = Paint.Style.FILL_AND_STROKE
        innerFrameFillStyle.color = Color.RED
        innerFrameFillStyle.pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
        defaultStyle.color = Color.BLACK
        for (wire in wires) {
            // Fixed-slider sash mullions and transoms get no outline here, but they are still
            // sorted into the dimension lists below.
            if (wire.featureType != WindowDesignStyles.fixedSliderSashMullion && wire.featureType != WindowDesignStyles.fixedSliderSashTransom) {
                val polyFill = Path()
                val polygonStroke = Path()

                defaultStyle.color = if (viewedFrom == ViewSide.INSIDE.id) wire.featureType.colorInside else wire.featureType.colorOutside

                // Only outerLeftTop is checked; the other three corners are force-unwrapped, so
                // they must be set whenever it is.
                if (wire.outerLeftTop !== null) {
                    // Every corner is shifted by -1 px on both axes.
                    polygonStroke.moveTo(wire.outerLeftTop!!.x-1, wire.outerLeftTop!!.y-1)
                    polygonStroke.lineTo(wire.outerTopRight!!.x-1, wire.outerTopRight!!.y-1)
                    polygonStroke.lineTo(wire.outerRightBottom!!.x-1, wire.outerRightBottom!!.y-1)
                    polygonStroke.lineTo(wire.outerBottomLeft!!.x-1, wire.outerBottomLeft!!.y-1)
                    polygonStroke.lineTo(wire.outerLeftTop!!.x-1, wire.outerLeftTop!!.y-1)
                    // defaultStyle is shared by all wires, so on screens below density 2 the width
                    // is divided again for each drawn wire.
                    if (context.resources.displayMetrics.density < 2) {
                        defaultStyle.strokeWidth = defaultStyle.strokeWidth / context.resources.displayMetrics.density
                    }
                    canvas.drawPath(polygonStroke, defaultStyle)
                }
            }
        }
        // Split the wires into full-span frame pieces and the remaining pane pieces
        val frameSurfaces = mutableListOf<Wire>()
        val paneSurfaces = mutableListOf<Wire>()
        for (wire in wires) {
            // Frame side pieces, matched by identity, are always frame surfaces.
            if (wire.featureType === WindowDesignStyles.frameSideHorizontal || wire.featureType === WindowDesignStyles.frameSideVertical) {
                frameSurfaces.add(wire)
            } else if (WindowDesignStyles.isSupportedFrameType(wire.featureType)) {
                // Supported frame types count as frame only when they span the full width. For
                // example, with width 400 that means startX 0 and endX 400f. Every other type is
                // judged on full height instead.
                if ((wire.startX.toInt() == 0) && (width.toFloat() == wire.endX.toFloat())) {
                    frameSurfaces.add(wire)
                } else {
                    paneSurfaces.add(wire)
                }
            } else {
                if ((wire.startY.toInt() ==0) && (height.toFloat() == wire.endY.toFloat())) {
                    frameSurfaces.add(wire)
                } else {
                    paneSurfaces.add(wire)
                }
            }
        }
        // Frame surfaces are dimensioned before pane surfaces.
        drawDimensionLines(frameSurfaces)
        // Second round to handle the extra dimension lines
        drawDimensionLines(paneSurfaces)
    }

    // Draws track outlines, surfaces and frames for the design style view.
    private var inSchematicsDisplay = false

    private var currentlySelected = false
    /**
     * Compared with OpenState.OPEN.ordinal, so reordering that enum changes which value turns on
     * the open-state lines.
     */
    private var closureDirection = 0

    private val halfWidth = 5

    private fun drawTrackPaths(wires : List<Wire>, trackNo: Int) {

        // Every corner is shifted one pixel up and left before it is drawn.
        val borderSize = 1

        // One paint is reused for all wires; only its colour changes per wire.
        val tmpWallPaintFill = createStrokePaint(0.0f)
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
        tmpOpeningPaintStrokeOuterClosed.strokeWidth = computeLineWidth(viewedFrom, WindowDesignStyles.wireBorder).toFloat()
        tmpOpeningPaintStrokeOuterClosed.style = Paint.Style.STROKE
        tmpOpeningPaintStrokeOuterClosed.color = Color.BLACK

        // All fills are drawn in a first pass and all edge strokes in a second, so no later fill
        // covers an earlier wire's edges.
        for (wire in wires) {

            val tmpPathFill = Path()
            var tmpPathStrokeOuter = Path()

            tmpWallPaintFill.color = if (viewedFrom == WireSide.INSIDE.id) {
                wire.featureType.colorInside
            } else {
                wire.featureType.colorOutside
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
                if (WindowDesignStyles.isSupportedFrameType(wire.featureType)) {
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
                    val tmpPathStrokeOuter = canvas.drawPathAndReset(tmpPathFill, tmpOpeningPaintStrokeOuterClosed)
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

                    val tmpPathStrokeOuter = canvas.drawPathAndReset(tmpPathFill, tmpOpeningPaintStrokeOuterClosed)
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

                if (WindowDesignStyles.isSupportedFrameType(wire.featureType)) {
                    val tmpPathFill = Path()

                    tmpPathFill.moveTo(
                        wire.outerTopRight!!.x - borderSize,
                        wire.outerTopRight!!.y - borderSize
                    )
                    tmpPathFill.lineTo(
                        wire.innerRightBottom!!.x - borderSize,
                        wire.innerRightBottom!!.y - borderSize
                    )

                    val tmpPathStrokeOuter = canvas.drawPathAndReset(tmpPathFill, tmpOpeningPaintStrokeInnerClosed)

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

                    val tmpPathStrokeOuter = canvas.drawPathAndReset(tmpPathFill, tmpOpeningPaintStrokeInnerClosed)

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
                surface.paneType.colorInside = Color.WHITE
                surface.paneType.colorOutside = Color.WHITE
            } else {
                surface.paneType.colorInside = WindowDesignStyles.blankColor
                surface.paneType.colorOutside = WindowDesignStyles.blankOutlineColor
            }
        }

        tmpPaint = createStrokePaint(0.0f)
        tmpPaint.style = Paint.Style.FILL_AND_STROKE
        tmpPaint.color = if (viewedFrom == WireSide.INSIDE.id) {
            surface.paneType.colorInside
        } else {
            surface.paneType.colorOutside
        }

        tmpPath = Path()

        tmpStrokePaint = createStrokePaint(0.0F)
        tmpStrokePaint.style = Paint.Style.STROKE
        tmpStrokePaint.color = Color.RED

        // With no draw points nothing is drawn. With one point the path is only a move and a line
        // back to itself.
        if (surface.points.size > 0) {

            var firstPoint: PointF = surface.points[0]
            tmpPath.moveTo(firstPoint.x, firstPoint.y)
            for (element in 1 until surface.points.size) {
                val currentPoint = surface.points[element]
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

        var tmpStrokePaint = createStrokePaint(2.0F)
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

        tmpPathStrokeOuter = canvas.drawPathAndReset(tmpPathFill, tmpStrokePaint)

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

        tmpPathFill = canvas.drawPathAndReset(tmpPathStrokeOuter, tmpStrokePaint)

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

        tmpStrokePaint = createStrokePaint(2.0F)
        tmpStrokePaint.style = Paint.Style.STROKE
        tmpStrokePaint.color = Color.BLACK

        tmpPathStrokeOuter = canvas.drawPathAndReset(tmpPathFill, tmpStrokePaint)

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

    /**
     * Draws the various design type measure shapes
     */
    private fun drawMeasureShapes(window: List<Wire>) {
        // A stroke width of 0 is drawn by Android as a one-pixel hairline whatever the canvas
        // scale.
        val shapeFillStroke = createStrokePaint(0f).apply {
            style = Paint.Style.FILL_AND_STROKE
        }
        val shapeDash = Paint().apply {
            strokeWidth = 0f
            style = Paint.Style.FILL_AND_STROKE
            color = Color.RED
            pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
        }
        val shapeBorder = Paint().apply {
            strokeWidth = computeLineWidth(viewedFrom, WindowDesignStyles.wireBorder).toFloat()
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
                        val border = canvas.drawPathAndReset(edge, shapeBorder)
                        border.moveTo(wire.outerLeftTop!!.x - 1, wire.outerLeftTop!!.y - 1)
                        border.lineTo(wire.outerBottomLeft!!.x - 1, wire.outerBottomLeft!!.y - 1)
                        canvas.drawPath(border, shapeBorder)
                        linePaint.color = if (viewedFrom == ViewSide.INSIDE.id) wire.featureType.colorInside else wire.featureType.colorOutside
                        val line = Path()
                        line.moveTo(wire.outerLeftTop!!.x - 1, wire.outerLeftTop!!.y - 1)
                        line.lineTo(wire.outerTopRight!!.x - 1, wire.outerTopRight!!.y - 1)
                        // Top edge first, then the bottom edge goes on the returned path, which is
                        // drawn after the branch.
                        p1 = canvas.drawPathAndReset(line, linePaint)
                        p1.moveTo(wire.outerBottomLeft!!.x - 1, wire.outerBottomLeft!!.y - 1)
                        p1.lineTo(wire.outerRightBottom!!.x - 1, wire.outerRightBottom!!.y - 1)
                    } else {
                        val edge = Path()
                        edge.moveTo(wire.outerTopRight!!.x - 1, wire.outerTopRight!!.y - 1)
                        edge.lineTo(wire.outerRightBottom!!.x - 1, wire.outerRightBottom!!.y - 1)
                        val border = canvas.drawPathAndReset(edge, shapeBorder)
                        border.moveTo(wire.outerLeftTop!!.x - 1, wire.outerLeftTop!!.y - 1)
                        border.lineTo(wire.outerBottomLeft!!.x - 1, wire.outerBottomLeft!!.y - 1)
                        canvas.drawPath(border, shapeBorder)
                        linePaint.color = if (viewedFrom == ViewSide.INSIDE.id) wire.featureType.colorInside else wire.featureType.colorOutside
                        val line = Path()
                        line.moveTo(wire.outerLeftTop!!.x - 1, wire.outerLeftTop!!.y - 1)
                        line.lineTo(wire.outerTopRight!!.x - 1, wire.outerTopRight!!.y - 1)
                        p1 = canvas.drawPathAndReset(line, linePaint)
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
                        val border = canvas.drawPathAndReset(edge, shapeBorder)
                        border.moveTo(wire.innerLeftTop!!.x - 1, wire.innerLeftTop!!.y - 1)
                        border.lineTo(wire.innerBottomLeft!!.x - 1, wire.innerBottomLeft!!.y - 1)
                        canvas.drawPath(border, shapeBorder)
                        linePaint.color = if (viewedFrom == ViewSide.INSIDE.id) wire.featureType.colorInside else wire.featureType.colorOutside
                        val line = Path()
                        line.moveTo(wire.innerLeftTop!!.x - 1, wire.innerLeftTop!!.y - 1)
                        line.lineTo(wire.outerTopRight!!.x - 1, wire.outerTopRight!!.y - 1)
                        p1 = canvas.drawPathAndReset(line, linePaint)
                        p1.moveTo(wire.innerBottomLeft!!.x - 1, wire.innerBottomLeft!!.y - 1)
                        p1.lineTo(wire.innerRightBottom!!.x - 1, wire.innerRightBottom!!.y - 1)
                    } else {
                        val edge = Path()
                        edge.moveTo(wire.outerTopRight!!.x - 1, wire.outerTopRight!!.y - 1)
                        edge.lineTo(wire.innerRightBottom!!.x - 1, wire.innerRightBottom!!.y - 1)
                        val border = canvas.drawPathAndReset(edge, shapeBorder)
                        border.moveTo(wire.innerLeftTop!!.x - 1, wire.innerLeftTop!!.y - 1)
                        border.lineTo(wire.innerBottomLeft!!.x - 1, wire.innerBottomLeft!!.y - 1)
                        canvas.drawPath(border, shapeBorder)
                        linePaint.color = if (viewedFrom == ViewSide.INSIDE.id) wire.featureType.colorInside else wire.featureType.colorOutside
                        val line = Path()
                        line.moveTo(wire.innerLeftTop!!.x - 1, wire.innerLeftTop!!.y - 1)
                        line.lineTo(wire.outerTopRight!!.x - 1, wire.outerTopRight!!.y - 1)
                        p1 = canvas.drawPathAndReset(line, linePaint)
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
        val p0 = surface.points[0]
        val p1 = surface.points[1]
        val p2 = surface.points[2]
        val p3 = surface.points[3]

        // Non-UK designs start both strokes at p1 and p2 and pass p0/p3's y values with p0.x;
        // other designs start at p0 and p3 and pass p1/p2's y values with p1.x moved 2 left.
        if (designType == DesignType.NONUKDESIGN.id) {
            p.moveTo(p1.x, p1.y)
            lineToAverageY(p0.y, p3.y, 2f, p, p0.x)
            p.moveTo(p2.x, p2.y)
            lineToAverageY(p0.y, p3.y, 2f, p, p0.x)
        } else {
            p.moveTo(p0.x, p0.y)
            lineToAverageY(p1.y, p2.y, 2f, p, p1.x - 2f)
            p.moveTo(p3.x, p3.y)
            lineToAverageY(p1.y, p2.y, 2f, p, p1.x - 2f)
        }

        canvas.drawPath(p, paint)
    }

    // Holds canvas and context as lateinit state. Both must be assigned before either draw method
    // runs, or the first access throws UninitializedPropertyAccessException.
    /**
     * Outlines each wire's outer and inner quadrilateral, with every corner shifted up and left by
     * one unit. Side edges use the black border paint; top and bottom edges use the hairline
     * paint.
     */
    private fun drawDimensionLines(wires: List<Wire>) {
        val lineBoundsDraw = Paint()

        lineBoundsDraw.strokeWidth = computeLineWidth(viewedFrom, WindowDesignStyles.wireBorder).toFloat()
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
            if (featureType == WindowDesignStyles.fixedSliderSashMullion ||
                featureType == WindowDesignStyles.fixedSliderSashTransom
            ) {
                continue
            }
            val leftTop = wire.outerLeftTop
            // Only outerLeftTop is checked. The other three outer corners are dereferenced with
            // !!, so they must also be set or drawing throws.
            if (leftTop != null) {
                val offset = 1f
                val outlineBoundsPath = if (WindowDesignStyles.isSupportedFrameType(featureType)) {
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
                val innerRightBottomPath = if (WindowDesignStyles.isSupportedFrameType(featureType)) {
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

        val p0 = surface.points[0]
        val p1 = surface.points[1]
        // Reads index 3, so drawPoints needs at least four entries or this throws
        // IndexOutOfBoundsException.
        val p2 = surface.points[3]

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
        diagPaint.strokeWidth = computeLineWidth(viewedFrom, WindowDesignStyles.wireBorder).toFloat()
        diagPaint.pathEffect = DashPathEffect(dash, 0.0f)
        // Clears the solid segments so they are not drawn a second time with the dashed paint.
        path.reset()
        path.moveTo(p0.x, _yMid)
        path.lineTo(_xMid, p2.y)
        path.moveTo(p1.x, _yMid)
        path.lineTo(_xMid, p2.y)
        canvas.drawPath(path, diagPaint)
    }

    // Works inside a clip rectangle divided by grid lines. Wire start and end values are grid indexes,
    // with 0 and the dimension count being the frame edges.
    private fun drawWires(
        wireList: List<Wire>,
        clipRect: Rect,
        noOfVerticalDimension: Int,
        noOfHorizontalDimension: Int
    ) {

        // Current bounds; some wire types move them and later wires anchor on the moved values
        var left = clipRect.left.toFloat()
        var right = clipRect.right.toFloat()
        var top = clipRect.top.toFloat()
        var bottom = clipRect.bottom.toFloat()

        var horizontalProportion = computeHorizontalFractions(noOfHorizontalDimension)
        var verticalProportion = computeFractions(noOfVerticalDimension)

        var clipWidth = clipRect.right - clipRect.left
        var clipHeight = clipRect.bottom - clipRect.top

        wireList.forEach {
            var wire = it

            // Thickness depends on both the view side and the wire's own type.
            var lineThick = computeLineWidth(viewedFrom, wire.featureType)

            // Set as outer corners
            var rightanchor = PointF(right, top)
            var bottomAnchor = PointF(right, bottom)
            var leftAnchor = PointF(left, bottom)
            var topAnchor = PointF(left, top)

            // A fresh paint is made per wire; only the sash-transom branch draws with it.
            var sostrokePaint = createStrokePaint(1F)
            sostrokePaint.color = fallbackColor
            sostrokePaint.style = Paint.Style.FILL_AND_STROKE

            //-- Dish for wire type FRAME_SIDE_HORIZONTAL
            if (wire.featureType == WindowDesignStyles.frameSideHorizontal) {
                if (wire.startY.toInt() == 0) {
                    // Top of frame
                    val innerTop = top + lineThick
                    val lefttopinner = PointF(left + lineThick, innerTop)
                    val righttopinner = PointF(right - lineThick, innerTop)

                    // Collapsed puts all four corners on the inner line at two points, so the
                    // frame band has no area.
                    if (collapsed) {
                        wire.setOuterCorners(lefttopinner, lefttopinner, righttopinner, righttopinner)
                    } else {
                        wire.setOuterCorners(topAnchor, lefttopinner, righttopinner, rightanchor)
                    }
                } else if (wire.startY.toInt() == noOfVerticalDimension) {
                    // Bottom of frame
                    val innerBottom = bottom - lineThick
                    val rightbottominner = PointF(right - lineThick, innerBottom)
                    val leftbottominner = PointF(lineThick + left, innerBottom)

                    if (collapsed) {
                        wire.setOuterCorners(
                            leftbottominner,
                            leftbottominner,
                            rightbottominner,
                            rightbottominner
                        )
                    } else {
                        wire.setOuterCorners(
                            leftAnchor,
                            leftbottominner,
                            rightbottominner,
                            bottomAnchor
                        )
                    }
                } else {
                    // Horizontal frame in between
                    val startLeft = clipRect.left + horizontalProportion[wire.startX.toInt()] * clipWidth
                    // Proportion times clip size plus the clip origin gives pixels. For example,
                    // clipRect.left 20, proportion 0.5 and clipWidth 400 give 220. Start and end
                    // values are used as indexes, so they must lie within the proportion arrays.
                    val centerY = clipRect.top + verticalProportion[wire.startY.toInt()] * clipHeight
                    val endRight = clipRect.left + horizontalProportion[wire.endX.toInt()] * clipWidth
                    var halfThick = (lineThick / 2).toFloat()
                    top = centerY - halfThick
                    bottom = centerY + halfThick
                    // At the frame edge the end is pulled in by a full thickness; next to another
                    // member only by half. With lineThick 10, startX 0 gives startLeft + 10 and an
                    // inner startX gives startLeft + 5.
                    left = if (wire.startX.toInt() == 0) startLeft + lineThick else startLeft + halfThick
                    if (wire.endX.toInt() == noOfHorizontalDimension) halfThick = lineThick.toFloat()
                    right = endRight - halfThick

                    wire.setOuterCorners(
                        PointF(right, top),
                        PointF(right, bottom),
                        PointF(left, bottom),
                        PointF(left, top)
                    )
                }
            }

            //-- Dish for wire type FRAME_SIDE_VERTICAL
            else if (wire.featureType == WindowDesignStyles.frameSideVertical) {

                val lefttopinner: PointF
                val leftbottominner: PointF

                if (wire.startX.toInt() == noOfHorizontalDimension) {
                    // Right side of frame
                    val innerLeft = right - lineThick
                    lefttopinner = PointF(innerLeft, top + lineThick)
                    leftbottominner = PointF(innerLeft, bottom - lineThick)

                    // Uncollapsed frame sides return early. Only collapsed ones fall through to
                    // the shared corner call after this if-chain.
                    if (!collapsed) {
                        wire.setOuterCorners(
                            rightanchor,
                            lefttopinner,
                            leftbottominner,
                            bottomAnchor,
                        )
                        return@forEach
                    }
                } else if (wire.startX.toInt() == 0) {
                    // Frame left side
                    val innerRight = left + lineThick
                    lefttopinner = PointF(innerRight, top + lineThick)
                    leftbottominner = PointF(innerRight, bottom - lineThick)

                    if (!collapsed) {
                        wire.setOuterCorners(
                            topAnchor,
                            lefttopinner,
                            leftbottominner,
                            leftAnchor,
                        )
                        return@forEach
                    }
                } else {
                    // Vertical frame in between
                    val centerX = clipRect.left + horizontalProportion[wire.startX.toInt()] * clipWidth
                    val startTop = clipRect.top + verticalProportion[wire.startY.toInt()] * clipHeight
                    val endBottom = clipRect.top + verticalProportion[wire.endY.toInt()] * clipHeight
                    var halfThick = (lineThick / 2).toFloat()
                    left = centerX - halfThick
                    right = centerX + halfThick
                    top = startTop + if (wire.startY.toInt() == 0) lineThick.toFloat() else halfThick
                    if (wire.endY.toInt() == noOfVerticalDimension) halfThick = lineThick.toFloat()
                    bottom = endBottom - halfThick

                    wire.setOuterCorners(
                        PointF(left, top),
                        PointF(right, top),
                        PointF(right, bottom),
                        PointF(left, bottom),
                    )
                    return@forEach
                }
                // Collapsed: outers are the same as inners
                wire.setOuterCorners(lefttopinner, lefttopinner, leftbottominner, leftbottominner)
            }

            //-- Dish for wire type TRANSOM
            else if (wire.featureType == WindowDesignStyles.transom) {
                var frameWidth = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideVertical)
                val startLeft = clipRect.left + horizontalProportion[wire.startX.toInt()] * clipWidth
                top = clipRect.top + verticalProportion[wire.startY.toInt()] * clipHeight
                val endRight = clipRect.left + horizontalProportion[wire.endX.toInt()] * clipWidth
                // Uncollapsed, the transom extends half its thickness each side of the grid line;
                // collapsed, it has zero height.
                if (!collapsed) {
                    val outerTop = top - computeLineWidth(viewedFrom, wire.featureType) / 2
                    bottom = top + computeLineWidth(viewedFrom, wire.featureType) / 2
                    top = outerTop
                } else {
                    bottom = top
                }
                // Ends are inset by the vertical frame thickness: full at the frame, half at an
                // inner line. With frameWidth 10, startX 0 and an inner endX: left = startLeft +
                // 10, right = endRight - 5 + 1.
                left = startLeft + if (wire.startX.toInt() == 0) frameWidth.toFloat() else (frameWidth / 2).toFloat()
                if (wire.endX.toInt() != noOfHorizontalDimension) frameWidth /= 2
                right = endRight - frameWidth

                // Ends on an inner grid line are pushed one pixel outward so the band overlaps the
                // neighbouring member; ends on the frame stay as computed.
                if (wire.startX.toInt() != 0) left += -1f
                if (wire.endX.toInt() != noOfHorizontalDimension) right += 1f

                wire.setOuterCorners(
                    PointF(right, top),
                    PointF(right, bottom),
                    PointF(left, bottom),
                    PointF(left, top)
                )
            }

            //-- Dish for wire type INTERLOCK_VERTICAL when collapsed, laid out like a transom
            else if (wire.featureType == WindowDesignStyles.interlockVertical && collapsed) {
                var frameWidth = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideVertical)
                val startLeft = clipRect.left + horizontalProportion[wire.startX.toInt()] * clipWidth
                top = clipRect.top + verticalProportion[wire.startY.toInt()] * clipHeight
                val endRight = clipRect.left + horizontalProportion[wire.endX.toInt()] * clipWidth
                if (!collapsed) {
                    val outerTop = top - computeLineWidth(viewedFrom, wire.featureType) / 2
                    bottom = top + computeLineWidth(viewedFrom, wire.featureType) / 2
                    top = outerTop
                } else {
                    bottom = top
                }
                left = startLeft + if (wire.startX.toInt() == 0) frameWidth.toFloat() else (frameWidth / 2).toFloat()
                if (wire.endX.toInt() != noOfHorizontalDimension) frameWidth /= 2
                right = endRight - frameWidth

                if (wire.startX.toInt() != 0) left += -1f
                if (wire.endX.toInt() != noOfHorizontalDimension) right += 1f

                wire.setOuterCorners(
                    PointF(right, top),
                    PointF(right, bottom),
                    PointF(left, bottom),
                    PointF(left, top)
                )
            }

            //-- Dish for wire type MULLION_VERTICAL or FIXEDSLIDER_JAMB_MULLION_VERTICAL
            else if (wire.featureType == WindowDesignStyles.mullion || wire.featureType == WindowDesignStyles.fixedSliderSashMullion) {

                var frameWidth =
                    computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
                left = clipRect.left + horizontalProportion[wire.startX.toInt()] * clipWidth
                val startTop = clipRect.top + verticalProportion[wire.startY.toInt()] * clipHeight
                val endBottom = clipRect.top + verticalProportion[wire.endY.toInt()] * clipHeight
                // Same scheme on the other axis: the mullion straddles its grid line by half its
                // thickness, or has zero width when collapsed.
                if (!collapsed) {
                    val outerLeft = left - computeLineWidth(viewedFrom, wire.featureType) / 2
                    right = left + computeLineWidth(viewedFrom, wire.featureType) / 2
                    left = outerLeft
                } else {
                    right = left
                }
                // Top and bottom insets use the horizontal frame thickness. frameWidth is halved
                // in place afterwards, so the bottom gets the half value only when it ends on an
                // inner line.
                top = (if (wire.startY.toInt() == 0) frameWidth.toFloat() else (frameWidth / 2).toFloat()) + startTop
                if (wire.endY.toInt() != noOfVerticalDimension) frameWidth /= 2
                bottom = endBottom - frameWidth

                wire.setOuterCorners(
                    PointF(left, top),
                    PointF(right, top),
                    PointF(right, bottom),
                    PointF(left, bottom)
                )
            }

            //-- Dish for wire type FRENCH_MULLION, or INTERLOCK_HORIZONTAL / MEETING_RAIL_HORIZONTAL when collapsed
            else if (wire.featureType == WindowDesignStyles.frenchMullion || ((wire.featureType == WindowDesignStyles.interlockHorizontal || wire.featureType == WindowDesignStyles.meetingRailHorizontal) && collapsed)) {
                val frameWidth =
                    computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
                left = clipRect.left + horizontalProportion[wire.startX.toInt()] * clipWidth
                val startTop = clipRect.top + verticalProportion[wire.startY.toInt()] * clipHeight
                val endBottom = clipRect.top + verticalProportion[wire.endY.toInt()] * clipHeight
                if (!collapsed) {
                    val outerLeft = left - computeLineWidth(viewedFrom, wire.featureType) / 2
                    right = left + computeLineWidth(viewedFrom, wire.featureType) / 2
                    left = outerLeft
                } else {
                    right = left
                }
                // Unlike a mullion, ends on the frame are inset by twice the frame thickness. With
                // frameWidth 10 that is 20 at the frame and 5 at an inner line.
                top = (if (wire.startY.toInt() == 0) frameWidth.toFloat() * 2 else (frameWidth / 2).toFloat()) + startTop
                bottom = endBottom -
                        (if (wire.endY.toInt() == noOfVerticalDimension) frameWidth.toFloat() * 2 else (frameWidth / 2).toFloat())

                wire.setOuterCorners(
                    PointF(left, top),
                    PointF(right, top),
                    PointF(right, bottom),
                    PointF(left, bottom)
                )
            }

            //-- Dish for wire type SASH_TRANSOM
            else if (wire.featureType == WindowDesignStyles.sashTransom) {
                if (wire.startX.toInt() == 0) {
                    // Only drawn when the wire starts at the clip's left edge
                    val sashLeft = left + horizontalProportion[wire.startX.toInt()] * clipWidth
                    val centerY = top + verticalProportion[wire.startY.toInt()] * clipHeight
                    val sashTop: Float
                    val sashBottom: Float

                    // On the bottom grid line the band sits wholly above centerY, and on the top
                    // line wholly below it. Elsewhere it straddles it.
                    if (wire.startY.toInt() == noOfVerticalDimension) {
                        sashTop = centerY - baseWidth
                        sashBottom = centerY
                    } else if (wire.startY.toInt() == 0) {
                        sashTop = centerY
                        sashBottom = centerY + baseWidth
                    } else {
                        // baseWidth is an Int, so baseWidth / 2 truncates. With baseWidth 5 the
                        // band spans centerY - 2 to centerY + 2, four pixels rather than five.
                        sashTop = centerY - baseWidth / 2
                        sashBottom = centerY + baseWidth / 2
                    }

                    // This is the only branch that paints onto the canvas; the others only store
                    // corners on the wire.
                    canvas.drawRect(sashLeft, sashTop, right, sashBottom, sostrokePaint)

                    var someRect = RectF()
                    someRect.left = sashLeft
                    someRect.top = sashTop
                    someRect.right = right
                    someRect.bottom = sashBottom

                    wire.setOuterCorners(
                        PointF(right, sashTop),
                        PointF(right, sashBottom),
                        PointF(sashLeft, sashBottom),
                        PointF(sashLeft, sashTop)
                    )

                    // After a sash transom is drawn, the running bounds become left/top at the
                    // clip origin and right/bottom at 0. Later wires in the list that read these
                    // bounds, including frame-side anchors, see those values until another branch
                    // reassigns them.
                    left = clipRect.left.toFloat()
                    top = clipRect.top.toFloat()
                    right = 0f
                    bottom = 0f
                }
            }

        }
    }

    private fun drawOutline(surfaceBoundaries: RectF, wireList: List<Wire>, surface: Track2) {
        val left = surfaceBoundaries.left
        val right = surfaceBoundaries.right
        val top = surfaceBoundaries.top
        val bottom = surfaceBoundaries.bottom

        // Exterior corners lie one frame thickness above the top and below the bottom
        val outerLineThick = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val innerLineThick = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)

        // Exterior corners sit at x = right, one frame thickness above top and below bottom. Mid
        // points are inset by the sash thickness.
        val centerTop = top - outerLineThick
        val centerBottom = bottom + outerLineThick

        val leftTopExterior = PointF(right, centerTop)
        val leftTopInterior = PointF(left, top)
        val leftBottomInterior = PointF(left, bottom)
        val leftBottomExterior = PointF(right, centerBottom)

        // Set innerline thickness
        val leftTopMid = PointF(
            leftTopInterior.x + innerLineThick,
            leftTopInterior.y + innerLineThick
        )
        val rightTopMid = PointF(
            leftTopExterior.x - innerLineThick,
            leftTopExterior.y + innerLineThick
        )
        val leftBottomMid = PointF(
            leftBottomExterior.x - innerLineThick,
            leftBottomExterior.y - innerLineThick
        )
        val rightBottomMid = PointF(
            leftBottomInterior.x + innerLineThick,
            leftBottomInterior.y - innerLineThick
        )

        // Set corners
        applyOuterCorners(
            wireList,
            leftTopInterior,
            leftTopMid,
            leftTopExterior,
            rightTopMid,
            leftBottomInterior,
            rightBottomMid,
            leftBottomExterior,
            leftBottomMid
        )
        // The four mid points become the surface's inner quad.
        setInnerQuad(surface, leftTopMid, rightTopMid, rightBottomMid, leftBottomMid)

        var testwidth = createStrokePaint(1F)
        testwidth.style = Paint.Style.FILL_AND_STROKE
        testwidth.color = Color.GREEN

        wireList.forEach { wire ->
            val wirePath = Path()
            wire.outerLeftTop
        }

    }

    private fun drawSolidStroke(surface: Track2, paint: Paint) {

        val linethicknessDebug =
            computeLineWidth(viewedFrom, WindowDesignStyles.wireBorderStandard)
        val path = Path()
        // drawPoints is read as left-top, right-top, right-bottom, left-bottom, so it needs at
        // least four entries.
        val drawPointLeftTop = surface.points[0]
        val drawPointRightTop = surface.points[1]
        val drawPointRightBottom = surface.points[2]
        val drawPointDLeftBottom = surface.points[3]
        // NONUKDESIGN strokes start at the right-hand corners and end on the left edge at
        // drawPointLeftTop.x, with y taken from the left-side y values. Other designs mirror this,
        // from the left corners to the right edge.
        if (designType == DesignType.NONUKDESIGN.id) {
            path.moveTo(drawPointRightTop.x, drawPointRightTop.y)
            lineToAverageY(
                drawPointLeftTop.y,
                drawPointDLeftBottom.y,
                2f,
                path,
                drawPointLeftTop.x
            )
            path.moveTo(drawPointRightBottom.x, drawPointRightBottom.y)
            lineToAverageY(
                drawPointLeftTop.y,
                drawPointDLeftBottom.y,
                2f,
                path,
                drawPointLeftTop.x
            )
        } else {
            path.moveTo(drawPointLeftTop.x, drawPointLeftTop.y)
            lineToAverageY(
                drawPointRightTop.y,
                drawPointRightBottom.y,
                2f,
                path,
                drawPointRightTop.x
            )
            path.moveTo(drawPointDLeftBottom.x, drawPointDLeftBottom.y)
            lineToAverageY(
                drawPointRightTop.y,
                drawPointRightBottom.y,
                2f,
                path,
                drawPointRightTop.x
            )
        }

        // Width is set on the caller's paint, so it stays set after return.
        paint.strokeWidth = linethicknessDebug.toFloat()
        canvas.drawPath(path, paint)
    }

    private fun drawDashedStroke(surface: Track2, paint: Paint) {
        var wireBorder = WindowDesignStyles.wireBorderStandard

        var dashedLinethickness = computeLineWidth(viewedFrom, wireBorder)
        val path = Path()
        val drawPointLeftTop = surface.points[0]
        val drawPointRightTop = surface.points[1]
        val drawPointRightBottom = surface.points[2]
        val drawPointDLeftBottom = surface.points[3]

        if (designType == DesignType.NONUKDESIGN.id) {
            path.moveTo(drawPointRightTop.x, drawPointRightTop.y)
            lineToAverageY(
                drawPointLeftTop.y,
                drawPointDLeftBottom.y,
                2f,
                path,
                drawPointLeftTop.x
            )
            path.moveTo(drawPointRightBottom.x, drawPointRightBottom.y)
            lineToAverageY(
                drawPointLeftTop.y,
                drawPointDLeftBottom.y,
                2f,
                path,
                drawPointLeftTop.x
            )
        } else {
            path.moveTo(drawPointLeftTop.x, drawPointLeftTop.y)
            lineToAverageY(
                drawPointRightTop.y,
                drawPointRightBottom.y,
                2f,
                path,
                drawPointRightTop.x
            )
            path.moveTo(drawPointDLeftBottom.x, drawPointDLeftBottom.y)
            lineToAverageY(
                drawPointRightTop.y,
                drawPointRightBottom.y,
                2f,
                path,
                drawPointRightTop.x
            )
        }
        // Dashes are 20 px on and 10 px off, with phase 1. The effect stays on the caller's paint,
        // so later draws with the same paint are dashed too.
        val dashPathEffect = DashPathEffect(floatArrayOf(20f, 10f), 1f)
        paint.pathEffect = dashPathEffect
        paint.strokeWidth = dashedLinethickness.toFloat()
        canvas.drawPath(path, paint)
    }

    private fun drawForkLines(surface: Track2, paint: Paint) {
        val path = Path()
        val drawPointLeftTop = surface.points[0]
        val drawPointRightTop = surface.points[1]
        val drawPointRightBottom = surface.points[2]
        val drawPointDLeftBottom = surface.points[3]

        // NONUKDESIGN draws from both top corners to the bottom midpoint raised 2 px; other
        // designs draw from both bottom corners to the top midpoint. Bottom x values 0 and 100
        // meet at x 50.
        if (designType == DesignType.NONUKDESIGN.id) {
            path.moveTo(drawPointLeftTop.x, drawPointLeftTop.y)
            path.lineTo(
                (drawPointRightBottom.x + drawPointDLeftBottom.x) / 2,
                drawPointRightBottom.y - 2
            )
            path.moveTo(drawPointRightTop.x, drawPointRightTop.y)
            path.lineTo(
                (drawPointRightBottom.x + drawPointDLeftBottom.x) / 2,
                drawPointRightBottom.y - 2
            )
        } else {
            path.moveTo(drawPointRightBottom.x, drawPointRightBottom.y)
            path.lineTo(
                (drawPointLeftTop.x + drawPointRightTop.x) / 2,
                drawPointLeftTop.y
            )
            path.moveTo(drawPointDLeftBottom.x, drawPointDLeftBottom.y)
            path.lineTo(
                (drawPointLeftTop.x + drawPointRightTop.x) / 2,
                drawPointLeftTop.y
            )
        }
        canvas.drawPath(path, paint)
    }

    private fun drawGhostStroke(surface: Track2, paint: Paint) {

        val path = Path()
        val drawPointLeftTop = surface.points[0]
        val drawPointRightTop = surface.points[1]
        val drawPointRightBottom = surface.points[2]
        val drawPointDLeftBottom = surface.points[3]

        if (designType == DesignType.NONUKDESIGN.id) {
            path.moveTo(drawPointRightTop.x, drawPointRightTop.y)
            lineToAverageY(
                drawPointLeftTop.y,
                drawPointDLeftBottom.y,
                2f,
                path,
                drawPointLeftTop.x
            )
            path.moveTo(drawPointRightBottom.x, drawPointRightBottom.y)
            lineToAverageY(
                drawPointLeftTop.y,
                drawPointDLeftBottom.y,
                2f,
                path,
                drawPointLeftTop.x
            )
        } else {
            path.moveTo(drawPointLeftTop.x, drawPointLeftTop.y)
            lineToAverageY(
                drawPointRightTop.y,
                drawPointRightBottom.y,
                2f,
                path,
                drawPointRightTop.x
            )
            path.moveTo(drawPointDLeftBottom.x, drawPointDLeftBottom.y)
            lineToAverageY(
                drawPointRightTop.y,
                drawPointRightBottom.y,
                2f,
                path,
                drawPointRightTop.x
            )
        }

        // Width and gray colour overwrite the caller's paint settings and remain after return.
        paint.strokeWidth = computeInset()
        paint.color = Color.GRAY
        canvas.drawPath(path, paint)
    }

    private fun drawDashedGhostStroke(surface: Track2, paint: Paint) {

        val path = Path()
        val drawPointLeftTop = surface.points[0]
        val drawPointRightTop = surface.points[1]
        val drawPointRightBottom = surface.points[2]
        val drawPointDLeftBottom = surface.points[3]

        if (designType == DesignType.NONUKDESIGN.id) {
            path.moveTo(drawPointRightTop.x, drawPointRightTop.y)
            lineToAverageY(
                drawPointLeftTop.y,
                drawPointDLeftBottom.y,
                2f,
                path,
                drawPointLeftTop.x
            )
            path.moveTo(drawPointRightBottom.x, drawPointRightBottom.y)
            lineToAverageY(
                drawPointLeftTop.y,
                drawPointDLeftBottom.y,
                2f,
                path,
                drawPointLeftTop.x
            )
        } else {
            path.moveTo(drawPointLeftTop.x, drawPointLeftTop.y)
            lineToAverageY(
                drawPointRightTop.y,
                drawPointRightBottom.y,
                2f,
                path,
                drawPointRightTop.x
            )
            path.moveTo(drawPointDLeftBottom.x, drawPointDLeftBottom.y)
            lineToAverageY(
                drawPointRightTop.y,
                drawPointRightBottom.y,
                2f,
                path,
                drawPointRightTop.x
            )
        }

        // Dash pattern, width and gray colour all stay on the caller's paint after this call.
        paint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 1f)
        paint.strokeWidth = computeInset()
        paint.color = Color.GRAY

        canvas.drawPath(path, paint)

    }

    private fun drawDashedForkLines(surface: Track2, paint: Paint) {
        val path = Path()
        val drawPointLeftTop = surface.points[0]
        val drawPointRightTop = surface.points[1]
        val drawPointRightBottom = surface.points[2]
        val drawPointDLeftBottom = surface.points[3]

        if (designType == DesignType.NONUKDESIGN.id) {
            path.moveTo(drawPointLeftTop.x, drawPointLeftTop.y)
            path.lineTo(
                (drawPointRightBottom.x + drawPointDLeftBottom.x) / 2,
                drawPointRightBottom.y - 2
            )
            path.moveTo(drawPointRightTop.x, drawPointRightTop.y)
            path.lineTo(
                (drawPointRightBottom.x + drawPointDLeftBottom.x) / 2,
                drawPointRightBottom.y - 2
            )
        } else {
            path.moveTo(drawPointRightBottom.x, drawPointRightBottom.y)
            path.lineTo(
                (drawPointLeftTop.x + drawPointRightTop.x) / 2,
                drawPointLeftTop.y
            )
            path.moveTo(drawPointDLeftBottom.x, drawPointDLeftBottom.y)
            path.lineTo(
                (drawPointLeftTop.x + drawPointRightTop.x) / 2,
                drawPointLeftTop.y
            )
        }

        // Phase 0 here, where the stroke variants use 1. Stroke width is whatever the caller's
        // paint already holds.
        val effects = DashPathEffect(floatArrayOf(20f, 10f), 0f)
        paint.pathEffect = effects
        canvas.drawPath(path, paint)
    }

    private lateinit var canvas: Canvas
    private var flagN:Boolean=false
    private var baseWidth:Int=5
    private val borderWidth:Int=2
    private val fallbackColor=Color.GRAY
    private val accentColor=Color.LTGRAY
    private var designType: Int = DesignType.UKDESIGN.id
    private var fillColor:Int=0

    /**
     * designType is read from preferences only here, so a later preference change is not seen by
     * an existing renderer. If viewedFrom is neither OUTSIDE nor INSIDE, fillColor stays 0, which
     * is fully transparent, and the glass fill draws nothing.
     */
    init {
        designType = PreferenceHelper.getInt("pref_key_hinge_orientation", DesignType.UKDESIGN.id)
        // The open or closed state drawn is the design mode this renderer was made with.
        closureType = designMode
        if (viewedFrom == WireSide.OUTSIDE.id){
            fillColor=Color.argb(interpolate(0,100,0,255,opacityPercent.toInt()), 0, 191, 255)
        }else if(viewedFrom== WireSide.INSIDE.id){
            fillColor=Color.argb(interpolate(0,100,0,255,opacityPercent.toInt()),0,255, 255)
        }
    }
    /**
     * Draws the sash in perspective as four layers: the plain rectangle, an accent band, an inner
     * outline, then the translucent glass. slantLength is 10% of the width, and the right edge is
     * pushed out by 10% of the mean side. For a 200×100 rect that is 20 and 150 × 0.10 = 15, so
     * the right edge sits at x = 215 and reaches 20 above the top and 20 below the bottom.
     */
    private fun drawSashOutline(rectangle: RectF) {
        val leftp = rectangle.left
        val rightp = rectangle.right
        val topp = rectangle.top
        val bottomp = rectangle.bottom
        val perimiter: Float = rightp - leftp
        val slantLength: Float = 0.10f * perimiter
        val dbrw = baseWidth + 2
        val glassInset = 2f * 1
        // dbrw = baseWidth + 2 = 7, so the accent stroke of width 5 centred 3.5 in covers the gap
        // between the outer path and the inner outline drawn dbrw in.
        val offsetW = 0.5f * dbrw
        val rect1 = createStrokePaint(2f)
        rect1.style = Paint.Style.STROKE
        rect1.color = Color.BLACK
        canvas.drawRect(rectangle, rect1) // sash outline
        val path = Path()
        val leftLine = Paint()
        leftLine.strokeWidth = 2f
        leftLine.style = Paint.Style.STROKE
        leftLine.color = Color.BLACK
        path.moveTo(leftp+slantLength, bottomp-slantLength)
        path.lineTo(leftp+slantLength, topp+slantLength)
        val difft = rightp + ((rightp - leftp + bottomp - topp) / 2.0f)* 0.10f
        val differ = leftp + ((rightp - leftp + bottomp - topp) / 2.0f)* 0.10f
        path.lineTo(difft, topp - slantLength)
        path.lineTo(difft, bottomp + slantLength)
        path.lineTo(differ, bottomp-slantLength)
        path.close()
        canvas.drawPath(path, leftLine)
        // The path is reset after each draw because drawPath strokes every contour still in it.
        path.reset()
        val cyanLine = Paint()
        cyanLine.strokeWidth = baseWidth + 0f
        cyanLine.style = Paint.Style.STROKE
        cyanLine.color = accentColor
        path.moveTo(leftp + slantLength + offsetW, bottomp - slantLength - offsetW)
        path.lineTo(leftp + slantLength + offsetW, topp + offsetW + slantLength)
        path.lineTo(rightp - offsetW + ((rightp - leftp + bottomp - topp) / 2.0f) * 0.10f, topp + offsetW - slantLength)
        path.lineTo(rightp - offsetW + ((rightp - leftp + bottomp - topp) / 2.0f) * 0.10f, bottomp - offsetW + slantLength)
        path.lineTo(leftp + slantLength + offsetW, bottomp - offsetW - slantLength)
        path.close()
        canvas.drawPath(path, cyanLine)
        path.reset()
        val blackLine = createStrokePaint(2f)
        blackLine.style = Paint.Style.STROKE
        blackLine.color = Color.BLACK
        path.moveTo(leftp + slantLength + dbrw, bottomp - dbrw - slantLength)
        path.lineTo(leftp + slantLength + dbrw, topp + dbrw + slantLength)
        path.lineTo(rightp - dbrw + ((rightp - leftp + bottomp - topp) / 2.0f) * 0.10f, topp + dbrw - slantLength)
        path.lineTo(rightp - dbrw + ((rightp - leftp + bottomp - topp) / 2.0f) * 0.10f, bottomp - dbrw + slantLength)
        path.lineTo(leftp + dbrw + ((rightp - leftp + bottomp - topp) / 2.0f) * 0.10f, bottomp - dbrw - slantLength)
        path.close()
        canvas.drawPath(path, blackLine)
        path.reset()
        val glass = Paint()
        glass.style = Paint.Style.FILL
        glass.color = fillColor
        path.moveTo(leftp + slantLength + dbrw + glassInset, bottomp - dbrw - slantLength)
        path.lineTo(leftp + slantLength + dbrw + glassInset, topp + dbrw + slantLength + glassInset)
        path.lineTo(rightp - dbrw + glassInset + ((rightp - leftp + bottomp - topp) / 2.0f) * 0.10f, topp + dbrw - slantLength + glassInset)
        path.lineTo(rightp - dbrw - glassInset + ((rightp - leftp + bottomp - topp) / 2.0f) * 0.10f, bottomp - dbrw + glassInset + slantLength)
        path.lineTo(leftp + dbrw + glassInset + ((rightp - leftp + bottomp - topp) / 2.0f) * 0.10f, bottomp - dbrw + glassInset - slantLength)
        path.close()
        canvas.drawPath(path, glass)
    }
    private fun drawArrowMarks(surface: Track2, canoe: Paint) {
        val path = Path()
        val pLT = surface.points[0]
        val pRT = surface.points[1]
        val pRB = surface.points[3]
        val perpX: Float = (pRT.x - pLT.x) * 0.10f
        // perpX cancels out, so unitX is the full width. For a width of 100 the shaft runs from 10
        // to 90, and each head ends 30 in from the corner and ±10 vertically.
        val unitX: Float = pRT.x - perpX - pLT.x + perpX
        val unitY: Float = (pLT.y + pRB.y) / 2.0f
        val unitArrow:Float = unitX*0.30f
        path.moveTo(pLT.x+perpX, unitY)
        path.lineTo(pRT.x-perpX, unitY)
        path.moveTo(pRT.x-perpX, unitY)
        path.lineTo(pRT.x-unitArrow, unitY-unitX*0.10f)
        path.moveTo(pRT.x-perpX, unitY)
        path.lineTo(pRT.x-unitArrow, unitY+unitX*0.10f)
        path.moveTo(pLT.x+perpX, unitY)
        path.lineTo(pLT.x+unitArrow, unitY-unitX*0.10f)
        path.moveTo(pLT.x+perpX, unitY)
        path.lineTo(pLT.x+unitArrow, unitY+unitX*0.10f)
        applyWireStroke(canoe)
        canvas.drawPath(path, canoe)
    }

    private fun drawDashedDimension(surface: Track2, canoe: Paint) {
        val path=Path()
        val pLT = surface.points[0]
        val pRT = surface.points[1]
        val pLB = surface.points[2]
        val pRB = surface.points[3]
        // The centre stubs are one fifth of the height, drawn in from the top and bottom edges.
        val midY = (pLB.y - pLT.y) / 5
        val unitX = (pRT.x + pLT.x) / 2.0f
        val unitY = (pRB.y + pLT.y) / 2.0f
        path.moveTo(pLT.x, unitY)
        path.lineTo(unitX, pRB.y)
        path.moveTo(pLT.x, unitY)
        path.lineTo(unitX, pLT.y)
        canvas.drawPath(path,canoe)

        val dashPaint = Paint()
        dashPaint.color=canoe.color
        dashPaint.style=Paint.Style.STROKE
        dashPaint.isAntiAlias=true
        dashPaint.strokeWidth = computeLineWidth(viewedFrom, WindowDesignStyles.wireBorder).toFloat()
        dashPaint.pathEffect= DashPathEffect(floatArrayOf(20f, 10f), 0f)
        path.moveTo(pRT.x, unitY)
        path.lineTo(unitX, pLT.y)
        path.moveTo(pRT.x, unitY)
        path.lineTo(unitX, pLB.y)
        path.moveTo(unitX, pLB.y)
        path.lineTo(unitX, pLB.y-midY)
        path.moveTo(unitX, pLT.y)
        path.lineTo(unitX, pLT.y+midY)
        canvas.drawPath(path,dashPaint)
    }
    private fun drawTickMarks(surface: Track2, canoe: Paint) {
        val path = Path()
        val pLT = surface.points[0]
        val pRT = surface.points[1]
        val pLB = surface.points[2]
        val perpY: Float = (pLB.y - pRT.y)*0.10f
        val unitX = (pLT.x + pRT.x) / 2
        // unitY is the shaft length, which is 80% of the height. For a height of 100 the shaft
        // runs from 10 to 90 and each head spreads 24 sideways and 8 along it.
        val unitY = pLB.y-perpY-(pRT.y+perpY)
        path.moveTo(unitX, pRT.y+perpY)
        path.lineTo(unitX, pLB.y-perpY)
        path.lineTo(unitX+unitY*0.30f, pLB.y-perpY-unitY*0.10f)
        path.moveTo(unitX, pLB.y-perpY)
        path.lineTo(unitX-unitY*0.30f, pLB.y-perpY-unitY*0.10f)
        path.moveTo(unitX, pRT.y+perpY)
        path.lineTo(unitX-unitY*0.30f, pRT.y+perpY+unitY*0.10f)
        path.moveTo(unitX, pRT.y+perpY)
        path.lineTo(unitX+unitY*0.30f, pRT.y+perpY+unitY*0.10f)
        canvas.drawPath(path, canoe)
    }

    private fun drawTriangleMarks(surface: Track2, canoe: Paint) {
        val path = Path()
        val pLT = surface.points[0]
        val pRT = surface.points[1]
        val pLB = surface.points[2]
        val pRB = surface.points[3]
        // NONUK puts the apex at top centre; otherwise it sits at bottom centre, 2 px above the
        // edge.
        if (designType == DesignType.NONUKDESIGN.id){
            path.moveTo(pLB.x, pLB.y)
            path.lineTo((pLT.x + pRT.x) / 2.0f, pLT.y)
            path.moveTo(pRB.x, pRB.y)
            path.lineTo((pLT.x + pRT.x) / 2.0f, pLT.y)
        }else{
            path.moveTo(pLT.x, pLT.y)
            path.lineTo((pLB.x + pRB.x) / 2.0f, pLB.y-2.0f)
            path.moveTo(pRT.x, pRT.y)
            path.lineTo((pLB.x + pRB.x) / 2.0f, pLB.y-2.0f)
        }
        canvas.drawPath(path, canoe)
    }

    private fun drawCurveMarks(surface: Track2, canoe: Paint) {
        val path = Path()
        val pLT = surface.points[0]
        val pRT = surface.points[1]
        val pLB = surface.points[2]
        val pRB = surface.points[3]
        if (designType == DesignType.NONUKDESIGN.id){
            path.moveTo(pLT.x, pLT.y)
            lineToAverageY(
                pRT.y,
                pLB.y,
                2.0f,
                path,
                pRT.x - 2.0f
            )
            path.moveTo(pRB.x, pRB.y)
            lineToAverageY(
                pRT.y,
                pLB.y,
                2.0f,
                path,
                pRT.x - 2.0f
            )
        }else{
            path.moveTo(pRT.x, pRT.y)
            lineToAverageY(pLT.y, pRB.y, 2.0f, path, pLT.x)
            path.moveTo(pLB.x, pLB.y)
            lineToAverageY(pLT.y, pRB.y, 2.0f, path, pLT.x)
        }
        canvas.drawPath(path, canoe)
    }

    private fun drawCurveMarksAlt(surface: Track2, canoe: Paint) {
        val path = Path()
        val pLT = surface.points[0]
        val pRT = surface.points[1]
        val pLB = surface.points[2]
        val pRB = surface.points[3]
        // The branches are swapped relative to drawCurveMarks, so this draws the other design
        // type's marks, dashed.
        if (designType == DesignType.NONUKDESIGN.id){
            path.moveTo(pRT.x, pRT.y)
            lineToAverageY(pLT.y, pRB.y, 2.0f, path, pLT.x)
            path.moveTo(pLB.x, pLB.y)
            lineToAverageY(pLT.y, pRB.y, 2.0f, path, pLT.x)
        }else{
            path.moveTo(pLT.x, pLT.y)
            lineToAverageY(
                pRT.y,
                pLB.y,
                2.0f,
                path,
                pRT.x - 2.0f
            )
            path.moveTo(pRB.x, pRB.y)
            lineToAverageY(
                pRT.y,
                pLB.y,
                2.0f,
                path,
                pRT.x - 2.0f
            )
        }
        // The dash effect is set on the caller's paint and stays on it after this returns.
        canoe.pathEffect= DashPathEffect(floatArrayOf(20f, 10f), 0f)
        canvas.drawPath(path, canoe)
    }

    private fun drawSashTransom(sashTransomList: List<RectF>, path: Path, leftp: Float, rightp: Float, topp: Float, bottomp: Float, border: Float, offset: Float, borderOffset: Int, lineWidthOffset: Int, inclinationOffset: Float) {
        if (sashTransomList.isNotEmpty()){
            Paint()
            // Only the first entry of sashTransomList is drawn.
            val rect2 = sashTransomList[0]
            // baseWidth/2 is integer division, so 5 gives 2.
            val startX = leftp + 2 * border + baseWidth/2
            val endX = rightp - 2 * border - offset - baseWidth/2
            val startY = rect2.top + borderOffset
            val depth = bottomp - topp
            var twist = 0f
            // The transom tilts by where it sits: in the lower third its right end rises, and in
            // the upper third it drops. The shift is 0.1 of the mean side, so ±15 px for a 200×100
            // window.
            if (rect2.top > .66f * depth) {
                twist = -0.1f
            } else if (rect2.top > .33f * depth) {
                twist = 0f
            } else {
                twist = 0.1f
            }
            val path = Path()
            val paint = Paint()
            paint.strokeWidth = lineWidthOffset.toFloat()
            paint.style = Paint.Style.STROKE
            paint.color = Color.BLACK
            path.moveTo(startX, rect2.top) // start drawing at left of middle segment
            path.lineTo(endX, rect2.top + twist * ((rightp - leftp + bottomp - topp) / 2.0f)) // draw the line to right of the middle segment
            path.lineTo(endX, startY + twist * ((rightp - leftp + bottomp - topp) / 2.0f))
            path.lineTo(startX, startY)
            path.lineTo(startX, rect2.top)
            path.close()
            canvas.drawPath(path, paint)
            path.reset()
            val cyanLine = createStrokePaint(lineWidthOffset.toFloat())
            cyanLine.style = Paint.Style.FILL
            cyanLine.color = accentColor
            path.moveTo(startX + border, rect2.top + border)
            path.lineTo(endX - border, rect2.top + border + twist * ((rightp - leftp + bottomp - topp) / 2.0f))
            path.lineTo(endX - border, startY - border + twist * ((rightp - leftp + bottomp - topp) / 2.0f))
            path.lineTo(startX + border, startY - border)
            path.lineTo(startX + border, rect2.top + border)
            path.close()
            canvas.drawPath(path, cyanLine)
        }
    }

    private fun drawCurveMarksWidth(surface: Track2, canoe: Paint) {
        val path = Path()
        val pLT = surface.points[0]
        val pRT = surface.points[1]
        val pLB = surface.points[2]
        val pRB = surface.points[3]

        if (designType == DesignType.NONUKDESIGN.id){
            path.moveTo(pLT.x, pLT.y)
            lineToAverageY(
                pRT.y,
                pLB.y,
                2.0f,
                path,
                pRT.x
            )
            path.moveTo(pRB.x, pRB.y)
            lineToAverageY(pRT.y, pLB.y, 2.0f, path, pRT.x)
        }else{
            path.moveTo(pRT.x, pRT.y)
            lineToAverageY(pLT.y, pRB.y, 2.0f, path, pLT.x)
            path.moveTo(pLB.x, pLB.y)
            lineToAverageY(pLT.y, pRB.y, 2.0f, path, pLT.x)
        }
        // The stroke width is written into the caller's paint and stays on it after this returns.
        canoe.strokeWidth = computeLineWidth(viewedFrom, WindowDesignStyles.wireBorderStandard).toFloat()
        canvas.drawPath(path, canoe)

    }

    /**
     * In this method borderWidth is the sash stroke width, which shadows the class field of 2. The
     * right-hand corners are inset by twice the frame stroke, the left-hand ones by the sash
     * stroke. The inner corners sit a further 60% of the sash stroke in, truncated to an Int.
     */
    private fun drawOuterFrame(window:RectF,sashTransomList: List<RectF>,frames:List<Wire>,surface:Track2) {
        val leftp = window.left
        val rightp = window.right
        val topp = window.top
        val bottomp = window.bottom
        val frameBorderWidth = (computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal) + computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)).toFloat()
        val borderWidth = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val lineWidthDiv = (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)*0.60f).toInt()
        val lefttopouter = PointF(leftp, topp)
        val lefttopinner = PointF(leftp+borderWidth, topp+borderWidth)
        val righttopouter = PointF(rightp-frameBorderWidth,topp+frameBorderWidth)
        val righttopinner = PointF(rightp-frameBorderWidth-lineWidthDiv,topp+frameBorderWidth+lineWidthDiv)
        val leftBottomOuter = PointF(leftp,bottomp)
        val leftBottominner = PointF(leftp+borderWidth,bottomp-borderWidth)
        val rightbottomouter = PointF(rightp-frameBorderWidth,bottomp-frameBorderWidth)
        val rightbottominner =PointF(rightp-frameBorderWidth-lineWidthDiv,bottomp-frameBorderWidth-lineWidthDiv)
        applyOuterCorners(frames,lefttopouter,lefttopinner,righttopouter,righttopinner,leftBottomOuter,leftBottominner,rightbottomouter,rightbottominner)
        setInnerQuad(surface,lefttopinner,righttopinner,leftBottominner,rightbottominner)
    }

    private fun drawSurfaceLabel(surface: Track2) {
        val xPos = ((surface.points[0].x + surface.points[2].x)/2.0f)
        val yPos = ((surface.points[1].y + surface.points[3].y)/2.0f)
        val glazingMarks: String = surface.paneType.wmDescription
        val labelY = yPos
        val text = Paint()
        text.color=Color.BLACK
        text.strokeWidth=0f
        text.style=Paint.Style.FILL_AND_STROKE
        val result=Rect()
        // measure with the same text size that is used for drawing
        text.textSize=20f
        text.getTextBounds(glazingMarks,0,glazingMarks.length,result)
        // Subtracting half the measured width centres the label on xPos. drawText treats labelY as
        // the baseline, so the glyphs sit above it.
        val labelX = xPos - result.width()/2.0f
        canvas.drawText(glazingMarks, labelX, labelY, text)
    }

    /**
     * Builds noOfVerdim+1 cumulative split points from 0 to 1. Each step is (100 / n) in integer
     * division, so for n = 3 it is 0.33 and gives [0, 0.33, 0.66, 1.0]. The last entry is forced
     * to 1 so the rounding remainder goes to the final segment; for n = 7 that segment is 0.16
     * instead of 0.14. For n = 0 the single entry becomes 1.0, and a negative n throws when the
     * array is created.
     */
    private fun computeFractions(noOfVerdim: Int): FloatArray {
        val frac = FloatArray(noOfVerdim + 1)
        var xcount = 0F
        frac[0] = 0F
        // The guard keeps n of 0 or 1 away from the loop, so the integer division never divides by
        // zero.
        if (noOfVerdim > 1) { // then find fractions for uniformly distributed segments
            var i = 1
            while (i <= noOfVerdim) {
                xcount += (100 / noOfVerdim).toFloat() / 100f
                frac[i] = xcount
                i++
            }
        }
        frac[noOfVerdim] = 1.0F // always
        return frac
    }

    // The class is stateful. The canvas must be assigned before any draw call, or the lateinit access
    // throws. The context type selects the per-screen line width overrides in computeLineWidth.
    private var useActualSize = false

    private fun drawInsetFrame(geometry: RectF, wires: List<Wire>, surface: Track2) {
        // This shrinks the caller's RectF in place by 2 on the right and bottom before any corners
        // are derived.
        if (surface.paneType == WindowDesignStyles.notDefined) {
            geometry.right -= 2f
            geometry.bottom -= 2f
        }
        val left = geometry.left
        val right = geometry.right
        val top = geometry.top
        val bottom = geometry.bottom
        // These pane types draw no sash band, so the inner corners coincide with the outer ones.
        val lineWidth = if (surface.paneType === WindowDesignStyles.fixed || surface.paneType === WindowDesignStyles.compositeFixed || surface.paneType === WindowDesignStyles.notDefined) {
            0
        } else {
            computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        }
        val rightTopOuter = PointF(right, top)
        val leftTopOuter = PointF(left, top)
        val leftBottomOuter = PointF(left, bottom)
        val rightBottomOuter = PointF(right, bottom)

        val leftTopInner: PointF
        val rightTopInner: PointF
        val rightBottomInner: PointF
        val leftBottomInner: PointF
        // Collapsed mode also makes the inner and outer corners coincide.
        if (collapsed) {
            leftTopInner = PointF(leftTopOuter.x, leftTopOuter.y)
            rightTopInner = PointF(rightTopOuter.x, rightTopOuter.y)
            rightBottomInner = PointF(rightBottomOuter.x, rightBottomOuter.y)
            leftBottomInner = PointF(leftBottomOuter.x, leftBottomOuter.y)
        } else {
            leftTopInner = PointF(leftTopOuter.x + lineWidth, leftTopOuter.y + lineWidth)
            rightTopInner = PointF(rightTopOuter.x - lineWidth, rightTopOuter.y + lineWidth)
            rightBottomInner = PointF(rightBottomOuter.x - lineWidth, rightBottomOuter.y - lineWidth)
            leftBottomInner = PointF(leftBottomOuter.x + lineWidth, leftBottomOuter.y - lineWidth)
        }
        applyOuterCorners(wires, leftTopOuter, leftTopInner, rightTopOuter, rightTopInner, leftBottomOuter, leftBottomInner, rightBottomOuter, rightBottomInner)
        // The arguments run TL, TR, BL, BR, the same order the mark drawers read from
        // surface.points.
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    /**
     * The points are read as [0] top-left, [1] top-right, [2] bottom-left and [3] bottom-right,
     * and at least four are required. For NONUKDESIGN the lines meet at the top midpoint.
     * Otherwise they meet at the bottom midpoint.
     */
    private fun drawMidlineMarks(points: List<PointF>, paint: Paint) {
        val path = Path()
        val topLeft = points[0]
        val topRight = points[1]
        val bottomLeft = points[2]
        val bottomRight = points[3]
        if (designType == DesignType.NONUKDESIGN.id) {
            path.moveTo(bottomRight.x, bottomRight.y)
            path.lineTo((topLeft.x + topRight.x) / 2, topLeft.y)
            path.moveTo(bottomLeft.x, bottomLeft.y)
            path.lineTo((topLeft.x + topRight.x) / 2, topLeft.y)
        } else {
            path.moveTo(topLeft.x, topLeft.y)
            path.lineTo((bottomRight.x + bottomLeft.x) / 2, bottomRight.y)
            path.moveTo(topRight.x, topRight.y)
            path.lineTo((bottomRight.x + bottomLeft.x) / 2, bottomRight.y)
        }
        canvas.drawPath(path, paint)
    }

    private fun drawSurfaceInset(geometry: RectF, surface: Track2) {
        val left = geometry.left
        val right = geometry.right
        val top = geometry.top
        val bottom = geometry.bottom
        val right2 = PointF(right, top)
        val left2 = PointF(left, top)
        val left3 = PointF(left, bottom)
        val right3 = PointF(right, bottom)
        // A zero width makes the inner quad exactly the rectangle's corners.
        val lineWidth = 0
        val innerTopLeft = PointF(left2.x + lineWidth, left2.y + lineWidth)
        val innerTopRight = PointF(right2.x - lineWidth, right2.y + lineWidth)
        val innerBottomRight = PointF(right3.x - lineWidth, right3.y - lineWidth)
        val innerBottomLeft = PointF(left3.x + lineWidth, left3.y - lineWidth)
        setInnerQuad(surface, innerTopLeft, innerTopRight, innerBottomLeft, innerBottomRight)

    }

    private fun drawSashInsetWide(geometry: RectF, sashBars: List<RectF>, wires: List<Wire>, surface: Track2) {
        val left = geometry.left
        val right = geometry.right
        val top = geometry.top
        val bottom = geometry.bottom
        val frameWidth = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val sashThickness = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val sashWidth = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal).toDouble()
        // right side uses 1.6 times the sash width
        val adjustedWidth = (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6 + sashWidth).toInt()
        // The right edge moves left by the frame width, while the top and bottom corners move
        // outward by the same amount.
        val rightTopOuter = PointF(right - frameWidth, top - frameWidth)
        val leftTopOuter = PointF(left, top)
        val leftBottomOuter = PointF(left, bottom)
        val rightBottomOuter = PointF(right - frameWidth, bottom + frameWidth)
        val leftTopInner = PointF(leftTopOuter.x + sashThickness, leftTopOuter.y + sashThickness)
        val rightTopInner = PointF(rightTopOuter.x - adjustedWidth, rightTopOuter.y + adjustedWidth)
        val rightBottomInner = PointF(rightBottomOuter.x - adjustedWidth, rightBottomOuter.y - adjustedWidth)
        val leftBottomInner = PointF(leftBottomOuter.x + sashThickness, leftBottomOuter.y - sashThickness)
        applyOuterCorners(wires, leftTopOuter, leftTopInner, rightTopOuter, rightTopInner, leftBottomOuter, leftBottomInner, rightBottomOuter, rightBottomInner)
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    /** Stroke width of an inset line: the narrow wire border for the side viewed. */
    private fun computeInset(): Float = computeLineWidth(viewedFrom, WindowDesignStyles.wireBorderNarrow).toFloat()

    private fun computeLineWidth(viewedFrom: Int, featureType: LineStyle): Int {
        var lineWidth = if (collapsed) {
            0
        } else {
            18
        }
        if (!collapsed) {
            // A black 50 keeps the base 18, and a white 18 is swapped up to 50. Any other
            // combination uses the stored thickness for the viewed side. Every viewedFrom other
            // than INSIDE reads the outside values.
            lineWidth = if (viewedFrom == ViewSide.INSIDE.id) {
                if (featureType.colorInside == Color.BLACK
                        && featureType.thicknessInside == 50) {
                    lineWidth
                } else if (featureType.colorInside == Color.WHITE && featureType.thicknessInside == 18) {
                    50
                } else {
                    featureType.thicknessInside
                }
            } else {
                if (featureType.colorOutside == Color.BLACK && featureType.thicknessOutside == 50) {
                    lineWidth
                } else if (featureType.colorOutside == Color.WHITE && featureType.thicknessOutside == 18) {
                    50
                } else {
                    featureType.thicknessOutside
                }
            }
        }
        val dimension = designDims.bounds.bottomRight.y - designDims.bounds.topLeft.y
        val refDim = if (!useActualSize) {
            if (designDims.maxSize < 500) {
                designDims.maxSize
            } else if (designDims.maxSize > 800 && designDims.maxSize < 1000) {
                designDims.maxSize
            } else {
                designDims.maxSize
            }
        } else {
            designDims.maxSize
        }
        // On the style list screen, black-on-both-sides lines scale against a fixed height of 148
        // (740 × 0.2) instead of the design's own height.
        val height = if (context is DesignStyleListActivity && !collapsed && featureType.colorInside == Color.BLACK && featureType.colorOutside == Color.BLACK && lineWidth > 0) {
            740.0f * 0.2f
        } else {
            dimension.toFloat()
        }
        val scale = height / refDim.toFloat()
        // Worked example: a 400-unit tall design with maxSize 800 and a base width of 18 gives
        // scale 0.5 and round(9.0) = 9. A maxSize of 0 makes the scale infinite, or NaN when the
        // width is also 0, and Math.round maps NaN to 0.
        var result = Math.round(scale * lineWidth)

        // Screen-specific overrides replace the scaled width with a fixed 1 or 2 when both sides
        // are black. That keeps outline-only styles hairline thin regardless of design size.
        if (!collapsed) {
            result = if (context is ProjectDetailActivity) {
                if (featureType.colorInside == Color.BLACK && featureType.colorOutside == Color.BLACK && featureType.thicknessInside > 0 && featureType.thicknessOutside > 0) {
                    1
                } else {
                    result
                }
            } else if (context is ItemActivity2) {
                if (featureType.colorInside == Color.BLACK && featureType.colorOutside == Color.BLACK && featureType.thicknessInside > 0 && featureType.thicknessOutside > 0) {
                    2
                } else {
                    result
                }
            }
            else if (context is SendDocumentActivity) {
                if (featureType.colorInside == Color.BLACK && featureType.colorOutside == Color.BLACK && featureType.thicknessInside > 0 && featureType.thicknessOutside > 0) {
                    1
                } else {
                    result
                }
            }
            else if (context is DesignStyleListActivity) {
                if (lineWidth > 0 && featureType.colorInside == Color.BLACK && featureType.colorOutside == Color.BLACK) {
                    1
                } else {
                    result
                }
            }
            // Default fallback
            else {
                result
            }
        } else if (featureType == WindowDesignStyles.wireBorderStandard || featureType == WindowDesignStyles.wireBorder) {
            result = 2
        }
        return result
    }

    private fun drawFrameInsetLeft(geometry: RectF, wires: List<Wire>, surface: Track2) {
        val left = geometry.left
        val right = geometry.right
        val top = geometry.top
        val bottom = geometry.bottom
        val horizontalWidth = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val rightTopOuter = PointF(right - horizontalWidth, top - horizontalWidth)
        val leftTopOuter = PointF(left, top)
        val leftBottomOuter = PointF(left, bottom)
        val rightBottomOuter = PointF(right - horizontalWidth, bottom + horizontalWidth)
        // Inner corners equal outer ones, so only the outline shifts and no band width is drawn.
        val leftTopInner = PointF(leftTopOuter.x, leftTopOuter.y)
        val rightTopInner = PointF(rightTopOuter.x, rightTopOuter.y)
        val rightBottomInner = PointF(rightBottomOuter.x, rightBottomOuter.y)
        val leftBottomInner = PointF(leftBottomOuter.x, leftBottomOuter.y)
        applyOuterCorners(wires, leftTopOuter, leftTopInner, rightTopOuter, rightTopInner, leftBottomOuter, leftBottomInner, rightBottomOuter, rightBottomInner)
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun drawSurfaceMarks(surface: Track2, paint: Paint) {
        drawMidlineMarks(surface.points, paint)
        drawTriangleMarker(surface.points, paint)

    }

    /**
     * This mutates featureType on the Wire objects held by surface.wires, and the returned list
     * holds those same instances. An exact coordinate match does not stop the scan, so a later
     * exact match overwrites an earlier one. The scan stops only when hasMatchingWire returns
     * true.
     */
    private fun matchWires(surface: Track2, wireList: List<Wire>): List<Wire> {
        val topWire = surface.wires[0]
        val rightWire = surface.wires[1]
        val leftWire = surface.wires[2]
        val bottomWire = surface.wires[3]
        val processedWires = mutableListOf<Wire>()

        processedWires.add(topWire)
        processedWires.add(rightWire)
        processedWires.add(leftWire)
        processedWires.add(bottomWire)

        for (wireInstance in processedWires) {
            for (outerWire in wireList) {
                if (wireInstance.startX == outerWire.startX
                        && wireInstance.endX == outerWire.endX
                        && wireInstance.startY == outerWire.startY
                        && wireInstance.endY == outerWire.endY
                ) {
                    wireInstance.featureType = outerWire.featureType
                } else {
                    // Sash-side wires are checked with mode 0 and all other wires with mode 1.
                    if (wireInstance.featureType.equals(WindowDesignStyles.sashSideHorizontal)) {
                        if (hasMatchingWire(wireInstance, outerWire, 0)) {
                            break
                        }
                    } else {
                        if (hasMatchingWire(wireInstance, outerWire, 1)) {
                            break
                        }
                    }
                }
            }
        }
        return processedWires
    }

    private fun drawCurveSurface(surface: Track2, paint: Paint) {
        drawCurveMarks(surface, paint)
    }

    /**
     * The local names differ from applyOuterCorners, but each index gets the same edge: 0 top, 1
     * left, 2 right, 3 bottom. At least four wires are required.
     */
    private fun applyInnerCorners(wires: List<Wire>, leftTopOuter: PointF, leftTopInner: PointF, rightTopOuter: PointF, rightTopInner: PointF, leftBottomOuter: PointF, leftBottomInner: PointF, rightBottomOuter: PointF, rightBottomInner: PointF) {
        val topWire = wires[0]
        val rightWire = wires[1]
        val bottomWire = wires[2]
        val leftWire = wires[3]
        topWire.setInnerCorners(leftTopOuter, leftTopInner, rightTopInner, rightTopOuter)
        rightWire.setInnerCorners(leftTopOuter, leftTopInner, leftBottomInner, leftBottomOuter)
        bottomWire.setInnerCorners(rightTopOuter, rightTopInner, rightBottomInner, rightBottomOuter)
        leftWire.setInnerCorners(leftBottomOuter, leftBottomInner, rightBottomInner, rightBottomOuter)
    }

    private fun drawSashInsetBottom(geometry: RectF, sashBars: List<RectF>, wires: List<Wire>, surface: Track2) {
        val left = geometry.left
        val right = geometry.right
        val top = geometry.top
        val bottom = geometry.bottom
        val frameWidth = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val sashThickness = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        // Only 0.6 of the sash width is used on the right, truncated by toInt. A width of 10 gives
        // 6, and a width of 9 gives 5.
        val adjustedWidth = (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6f).toInt()
        // Here the right corners move inward vertically, not outward as in drawSashInsetWide.
        val rightTopOuter = PointF(right - frameWidth, top + frameWidth)
        val leftTopOuter = PointF(left, top)
        val leftBottomOuter = PointF(left, bottom)
        val rightBottomOuter = PointF(right - frameWidth, bottom - frameWidth)
        val leftTopInner = PointF(leftTopOuter.x + sashThickness, leftTopOuter.y + sashThickness)
        val rightTopInner = PointF(rightTopOuter.x - adjustedWidth, rightTopOuter.y + adjustedWidth)
        val rightBottomInner = PointF(rightBottomOuter.x - adjustedWidth, rightBottomOuter.y - adjustedWidth)
        val leftBottomInner = PointF(leftBottomOuter.x + sashThickness, leftBottomOuter.y - sashThickness)
        applyOuterCorners(wires, leftTopOuter, leftTopInner, rightTopOuter, rightTopInner, leftBottomOuter, leftBottomInner, rightBottomOuter, rightBottomInner)
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun drawSashFrameDouble(geometry: RectF, sashBars: List<RectF>, wires: List<Wire>, surface: Track2) {
        val left = geometry.left
        val right = geometry.right
        val top = geometry.top
        val bottom = geometry.bottom
        // Twice the frame width. The top and bottom move outward, and the inner corners equal the
        // outer ones, so no band is drawn.
        val frameThickness = (computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal) + computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal))
        val rightTopOuter = PointF(right - frameThickness, top - frameThickness)
        val leftTopOuter = PointF(left, top)
        val leftBottomOuter = PointF(left, bottom)
        val rightBottomOuter = PointF(right - frameThickness, bottom + frameThickness)
        val leftTopInner = PointF(leftTopOuter.x, leftTopOuter.y)
        val rightTopInner = PointF(rightTopOuter.x, rightTopOuter.y)
        val rightBottomInner = PointF(rightBottomOuter.x, rightBottomOuter.y)
        val leftBottomInner = PointF(leftBottomOuter.x, leftBottomOuter.y)
        applyOuterCorners(wires, leftTopOuter, leftTopInner, rightTopOuter, rightTopInner, leftBottomOuter, leftBottomInner, rightBottomOuter, rightBottomInner)
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun drawArrowStart(surface: Track2, paint: Paint) {
        drawArrowMarks(surface.points, paint, 0)
    }

    private fun drawSashFrameTopInset(geometry: RectF, sashBars: List<RectF>, wires: List<Wire>, surface: Track2) {
        val left = geometry.left
        val right = geometry.right
        val top = geometry.top
        val bottom = geometry.bottom
        val frameThickness = (computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal) + computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal))
        // Twice the frame width with the corners moved inward. As in drawSashFrameDouble, inner
        // and outer corners coincide.
        val rightTopOuter = PointF(right - frameThickness, top + frameThickness)
        val leftTopOuter = PointF(left, top)
        val leftBottomOuter = PointF(left, bottom)
        val rightBottomOuter = PointF(right - frameThickness, bottom - frameThickness)
        val leftTopInner = PointF(leftTopOuter.x, leftTopOuter.y)
        val rightTopInner = PointF(rightTopOuter.x, rightTopOuter.y)
        val rightBottomInner = PointF(rightBottomOuter.x, rightBottomOuter.y)
        val leftBottomInner = PointF(leftBottomOuter.x, leftBottomOuter.y)
        applyOuterCorners(wires, leftTopOuter, leftTopInner, rightTopOuter, rightTopInner, leftBottomOuter, leftBottomInner, rightBottomOuter, rightBottomInner)
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun drawEmptyFrame(geometry: RectF, wires: List<Wire>, surface: Track2) {
    }

    private fun drawArrowEnd(surface: Track2, paint: Paint) {
        drawArrowMarks(surface.points, paint, 1)
    }

    private fun drawArrowMarks(points: List<PointF>, paint: Paint, flag: Int) {
        val path = Path()
        val topLeft = points[0]
        val topRight = points[1]
        val bottomLeft = points[2]
        val bottomRight = points[3]
        // The marker line is trimmed by 10% of its length at each end. Arrowhead legs span 20% of
        // that length in both x and y.
        val deviationX = 0.1f
        val deviationY = 0.2f
        // The midline marks are drawn first, with the same paint, under the arrow.
        drawMidlineMarks(points, paint)
        // Example: with top corners at x 0 and 100 and bottom corners at x 0 and 100, the start x
        // is 75, the stop x is 25 and diffX is -50. The line runs from 70 to 30, with arrowhead
        // legs 10 units long.
        val center1MarkStartX = ((topRight.x + topLeft.x) / 2 + bottomRight.x) / 2
        val center1MarkStartY = (topLeft.y + bottomRight.y) / 2
        val center1MarkStopX = ((topRight.x + topLeft.x) / 2 + bottomLeft.x) / 2
        val center1MarkStopY = (topLeft.y + bottomLeft.y) / 2
        val diffX = center1MarkStopX - center1MarkStartX

        // marker line
        path.moveTo(center1MarkStartX + diffX * deviationX, center1MarkStartY)
        path.lineTo(center1MarkStopX - diffX * deviationX, center1MarkStopY)
        val diffX2 = diffX * deviationY
        if (flag == 0) {
            path.moveTo(center1MarkStartX + diffX * deviationX, center1MarkStartY)
            path.lineTo(center1MarkStartX + diffX * deviationX + diffX2, center1MarkStartY - diffX * deviationY)
            path.moveTo(center1MarkStartX + diffX * deviationX, center1MarkStartY)
            path.lineTo(center1MarkStartX + diffX * deviationX + diffX2, center1MarkStartY + diffX * deviationY)
        } else {
            path.lineTo((center1MarkStopX - diffX * deviationX) - diffX2, center1MarkStopY - diffX * deviationY)
            path.moveTo(center1MarkStopX - diffX * deviationX, center1MarkStopY)
            path.lineTo((center1MarkStopX - diffX * deviationX) - diffX2, center1MarkStopY + diffX * deviationY)
        }
        canvas.drawPath(path, paint)
    }

    private fun drawFrameShiftLeft(geometry: RectF, sashBars: List<RectF>, wires: List<Wire>, surface: Track2) {
        val left = geometry.left
        val right = geometry.right
        val top = geometry.top
        val bottom = geometry.bottom
        val horizontalWidth = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val rightTopOuter = PointF(right - horizontalWidth, top - horizontalWidth)
        val leftTopOuter = PointF(left, top)
        val leftBottomOuter = PointF(left, bottom)
        val rightBottomOuter = PointF(right - horizontalWidth, bottom + horizontalWidth)
        val leftTopInner = PointF(leftTopOuter.x, leftTopOuter.y)
        val rightTopInner = PointF(rightTopOuter.x, rightTopOuter.y)
        val rightBottomInner = PointF(rightBottomOuter.x, rightBottomOuter.y)
        val leftBottomInner = PointF(leftBottomOuter.x, leftBottomOuter.y)
        applyOuterCorners(wires, leftTopOuter, leftTopInner, rightTopOuter, rightTopInner, leftBottomOuter, leftBottomInner, rightBottomOuter, rightBottomInner)
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    private fun drawEmptyFrameBottom(geometry: RectF, wires: List<Wire>, surface: Track2) {
    }

    private fun drawDashedArrow(points: List<PointF>, paint: Paint, flag: Int) {

        val path = Path()
        val coord1 = points[0]
        val coord2 = points[1]
        val coord3 = points[2]
        val coord4 = points[3]
        val ratio1 = 0.1f
        val ratio2 = 0.2f
        // The 20-on/10-off dash stays set on the caller's Paint after return. It also dashes the
        // midline marks drawn with the same paint.
        paint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)

        drawMidlineMarks(points, paint)
        // start point of the marker line
        val center1MarkStartX = ((coord2.x + coord1.x) / 2 + coord4.x) / 2
        // Unlike drawArrowMarks, the y values here also average in the top midpoint, so the marker
        // tilts with sloped edges.
        val center1MarkStartY = ((coord2.y + coord1.y) / 2 + coord4.y) / 2
        // end point of the marker line
        val center1MarkStopX = ((coord2.x + coord1.x) / 2 + coord3.x) / 2
        val center1MarkStopY = ((coord2.y + coord1.y) / 2 + coord3.y) / 2
        val diffX = center1MarkStopX - center1MarkStartX

        // marker line
        path.moveTo(center1MarkStartX + diffX * ratio1, center1MarkStartY)
        path.lineTo(center1MarkStopX - diffX * ratio1, center1MarkStopY)

        val diffX2 = diffX * ratio2
        if (flag == 0) {
            path.moveTo(center1MarkStartX + diffX * ratio1, center1MarkStartY)
            path.lineTo(center1MarkStartX + diffX * ratio1 + diffX2, center1MarkStartY - diffX * ratio2)
            path.moveTo(center1MarkStartX + diffX * ratio1, center1MarkStartY)
            path.lineTo(center1MarkStartX + diffX * ratio1 + diffX2, center1MarkStartY + diffX * ratio2)
        } else {
            path.lineTo(center1MarkStopX - diffX * ratio1 - diffX2, center1MarkStopY - diffX * ratio2)
            path.moveTo(center1MarkStopX - diffX * ratio1, center1MarkStopY)
            path.lineTo(center1MarkStopX - diffX * ratio1 - diffX2, center1MarkStopY + diffX * ratio2)
        }
        canvas.drawPath(path, paint)
    }

    /**
     * The index-to-edge mapping is wires[0] top, wires[1] left edge, wires[2] right edge and
     * wires[3] bottom edge, whatever the local names say. applyInnerCorners uses the same mapping.
     * Each call passes outer start, inner start, inner end and outer end, outlining that side's
     * band.
     */
    private fun applyOuterCorners(wires: List<Wire>, leftTopOuter: PointF, leftTopInner: PointF, rightTopOuter: PointF, rightTopInner: PointF, leftBottomOuter: PointF, leftBottomInner: PointF, rightBottomOuter: PointF, rightBottomInner: PointF) {
        val topWire = wires[0]
        val rightWire = wires[1]
        val leftWire = wires[2]
        val bottomWire = wires[3]
        topWire.setOuterCorners(leftTopOuter, leftTopInner, rightTopInner, rightTopOuter)
        rightWire.setOuterCorners(leftTopOuter, leftTopInner, leftBottomInner, leftBottomOuter)
        leftWire.setOuterCorners(rightTopOuter, rightTopInner, rightBottomInner, rightBottomOuter)
        bottomWire.setOuterCorners(leftBottomOuter, leftBottomInner, rightBottomInner, rightBottomOuter)
    }

    private fun drawPairMarks(surface: Track2, paint: Paint) {
        drawPair(surface, paint)
    }

    private fun drawFrameShiftLeftInset(geometry: RectF, sashBars: List<RectF>, wires: List<Wire>, surface: Track2) {
        val left = geometry.left
        val right = geometry.right
        val top = geometry.top
        val bottom = geometry.bottom
        val horizontalWidth = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        // Same as drawFrameShiftLeft, except the right corners move inward instead of outward.
        val rightTopOuter = PointF(right - horizontalWidth, top + horizontalWidth)
        val leftTopOuter = PointF(left, top)
        val leftBottomOuter = PointF(left, bottom)
        val rightBottomOuter = PointF(right - horizontalWidth, bottom - horizontalWidth)
        val leftTopInner = PointF(leftTopOuter.x, leftTopOuter.y)
        val rightTopInner = PointF(rightTopOuter.x, rightTopOuter.y)
        val rightBottomInner = PointF(rightBottomOuter.x, rightBottomOuter.y)
        val leftBottomInner = PointF(leftBottomOuter.x, leftBottomOuter.y)
        applyOuterCorners(wires, leftTopOuter, leftTopInner, rightTopOuter, rightTopInner, leftBottomOuter, leftBottomInner, rightBottomOuter, rightBottomInner)
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    // Frame, edge, arrow and label drawing routines for the window design styles.
    /**
     * Moves the whole rectangle left by twice frameSideHorizontal and then insets it by
     * sashSideHorizontal. For example, with frame side 10, sash side 8 and x from 100 to 300, the
     * outer x runs from 80 to 280 and the inner x from 88 to 272. Top and bottom are not shifted.
     */
    private fun addShiftedSash(
        rectangle: RectF,
        list: List<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val inset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val shift = (computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2).toFloat()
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
        applyOuterCorners(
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
        list: List<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val taper = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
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
        applyOuterCorners(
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
        list: List<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // The right edge moves in by one frame side and is also shortened by that amount at top
        // and bottom. With frame side 10 and a rectangle from (0,0) to (200,300), the right
        // corners sit at (190,10) and (190,290).
        val taper = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val leftInset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        // The right side gets only 60% of the sash inset, truncated to a whole number. A sash side
        // of 15 gives 9, and a sash side of 12 gives 7 (from 7.2). The left, top and bottom edges
        // of the left corners use the full inset.
        val rightInset = (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6f).toInt()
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
        applyOuterCorners(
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
        list: List<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val overlap = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val inset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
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
        applyOuterCorners(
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
        // only sets the wires' inner corners (applyInnerCorners) and leaves the surface points unchanged.
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
        // The second quad tapers by twice the frame side, while the first widens by only one frame
        // side.
        val taper = (computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2).toFloat()
        val narrowedRight = right - taper
        val secondRightTopOuter = PointF(narrowedRight, top + taper)
        val secondLeftTopOuter = PointF(left, top)
        val secondLeftBottomOuter = PointF(left, bottom)
        val secondRightBottomOuter = PointF(narrowedRight, bottom - taper)
        val secondLeftTopInner = PointF(secondLeftTopOuter.x + insetF, secondLeftTopOuter.y + insetF)
        val secondRightTopInner = PointF(secondRightTopOuter.x - insetF, secondRightTopOuter.y + insetF)
        val secondRightBottomInner = PointF(secondRightBottomOuter.x - insetF, secondRightBottomOuter.y - insetF)
        applyInnerCorners(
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
        list: List<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // The left edge moves right by one frame side but grows past the rectangle by the same
        // amount at top and bottom. With frame side 10, left 0, top 0 and bottom 300, the left
        // corners are (10,-10) and (10,310), above and below the rectangle.
        val extra = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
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
        applyOuterCorners(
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
        surface.paneType = WindowDesignStyles.notDefined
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
    private fun featureGapSize(): Float = computeLineWidth(viewedFrom, WindowDesignStyles.wireBorderNarrow).toFloat()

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
                computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal) +
                    computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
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
        applyOuterCorners(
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
        list: List<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val extra = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val inset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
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
        applyOuterCorners(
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
                computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal) +
                    computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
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
        applyOuterCorners(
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
        list: List<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // The right edge is pulled in by one frame side at full height. The left edge stays at the
        // rectangle's x but reaches one frame side above the top and below the bottom.
        val extra = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val inset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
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
        applyOuterCorners(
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
        val extra = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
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
        applyOuterCorners(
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
        list: List<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // Only the height of the left edge changes. Its corners sit at top-extra and bottom+extra,
        // while x stays at the rectangle's left.
        val extra = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val inset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val rightTopOuter = PointF(right, top)
        val leftTopOuter = PointF(left, top - extra)
        val leftBottomOuter = PointF(left, extra + bottom)
        val rightBottomOuter = PointF(right, bottom)
        val insetF = inset.toFloat()
        val leftTopInner = PointF(leftTopOuter.x + insetF, leftTopOuter.y + insetF)
        val rightTopInner = PointF(rightTopOuter.x - insetF, rightTopOuter.y + insetF)
        val rightBottomInner = PointF(rightBottomOuter.x - insetF, rightBottomOuter.y - insetF)
        val leftBottomInner = PointF(leftBottomOuter.x + insetF, leftBottomOuter.y - insetF)
        applyOuterCorners(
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
        val taper = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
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
        applyOuterCorners(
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
        list: List<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // This taper is based on sashSideHorizontal, not the frame side. With sash side 8 the
        // outer left corners are at left+16, and the inner ones at left+24, top+24 and bottom-24.
        val taper = (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 2).toFloat()
        val inset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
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
        applyOuterCorners(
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
        list: List<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val taper = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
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
        applyOuterCorners(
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
        list: List<Wire>,
        surface: Track2,
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // The right edge is pulled in by twice the sash side with its full height, while the left
        // edge keeps its x but shrinks vertically by the same amount. With sash side 8, the right
        // outer x is right-16 and the left outer corners are (left, top+16) and (left, bottom-16).
        val taper = (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 2).toFloat()
        val inset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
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
        applyOuterCorners(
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

    /**
     * Entry point for drawing a surface design pattern.
     * Selects the drawing routine from the surface's pane type.
     * For "o" two groups of pane types are checked one after the other; for "i" only the second group,
     * with a few additional types.
     *
     * @param surface The surface to style.
     * @param designOpenings Either "o" or "i"; any other value draws nothing.
     * @param paint The paint object used for drawing.
     */
    private fun drawDesignOpenings(surface: Track2, designOpenings: String, paint: Paint) {
        // Set before any routine runs so that it holds this surface's trackNo throughout the
        // drawing below.
        cellSize = surface.trackNo.toInt()
        when (designOpenings) {
            "o" -> {
                // For "o" this block and the next both run in turn. A pane type takes a branch in
                // each block it matches, and one that matches neither draws nothing.
                when (surface.paneType) {
                    WindowDesignStyles.leftOutward -> drawOuterEdges(surface, paint)
                    WindowDesignStyles.rightOutward -> drawCurveMarksAlt(surface, paint)
                    // The colors are written into the surface's pane type before its drawing
                    // routine runs, and they stay on it afterwards. The same holds for every
                    // branch below that sets colors.
                    WindowDesignStyles.cdLeftOutward -> {
                        surface.paneType.colorInside = Color.WHITE
                        surface.paneType.colorOutside = Color.WHITE
                        drawOuterOnly(surface, paint)
                    }

                    WindowDesignStyles.topOutward -> drawInnerFrame(surface, paint)
                    WindowDesignStyles.hopperOutward -> drawDashedForkLines(surface, paint)
                    WindowDesignStyles.cdRightOutward -> drawDashedLeaderLines(surface, paint)
                    WindowDesignStyles.tiltLeftOutward -> drawDashedEdges(surface, paint)
                    WindowDesignStyles.leftSlider -> drawPlainOuter(surface, paint)
                    WindowDesignStyles.rightSlider -> drawSurfaceFill(surface, paint)
                    WindowDesignStyles.horizontalTwoWaySlider -> drawArrowMarks(surface, paint)
                    WindowDesignStyles.bottomSlider -> applySurfacePaint(surface, paint)
                    WindowDesignStyles.topSlider -> drawSurfaceMiddle(surface, paint)
                    WindowDesignStyles.verticalTwoWaySlider -> drawTickMarks(surface, paint)
                    WindowDesignStyles.tiltOutward -> drawDashedFrame(surface, paint)
                    WindowDesignStyles.leftOutwardMaster -> drawDashedGuideLines(surface, paint)
                    WindowDesignStyles.leftOutwardSlave -> drawDashedSolidGuideLines(surface, paint)
                    WindowDesignStyles.rightOutwardMaster -> drawDashedStroke(surface, paint)
                    WindowDesignStyles.rightOutwardSlave -> drawDashedGhostStroke(surface, paint)
                    WindowDesignStyles.tiltRightOutward -> drawDashedOuter(surface, paint)
                    WindowDesignStyles.foldOutwardOpenRight -> drawDashedSurface(surface, paint)
                    WindowDesignStyles.foldOutwardOpenLeft -> drawSurfaceTopPair(surface, paint)
                    WindowDesignStyles.returnOutwardOpenLeft -> drawOuterAndInner(surface, paint)
                    WindowDesignStyles.returnOutwardOpenRight -> drawCornerEdges(surface, paint)
                    WindowDesignStyles.doorLeftOutward -> drawOuterEdges(surface, paint)
                    WindowDesignStyles.doorRightOutward -> drawCurveMarksAlt(surface, paint)
                    WindowDesignStyles.doorRightSlider -> drawSurfaceFill(surface, paint)
                    WindowDesignStyles.doorHorizontalTwoWaySlider -> drawArrowMarks(surface, paint)
                    WindowDesignStyles.doorTiltOutward -> drawDoorDashedFrame(surface, paint)
                    WindowDesignStyles.doorLeftOutwardMaster -> drawDashedGuideLines(surface, paint)
                    WindowDesignStyles.doorTiltLeftOutward -> drawDashedEdges(surface, paint)
                    WindowDesignStyles.doorLeftSlider -> drawPlainOuter(surface, paint)
                    WindowDesignStyles.doorTiltRightSlider -> drawSurfaceSides(surface, paint)
                    WindowDesignStyles.doorTiltLeftSlider -> drawFramePair(surface, paint)
                    WindowDesignStyles.doorLeftOutwardSlave -> drawDashedSolidGuideLines(surface, paint)
                    WindowDesignStyles.doorRightOutwardMaster -> drawDashedStroke(surface, paint)
                    WindowDesignStyles.doorRightOutwardSlave -> drawDashedGhostStroke(surface, paint)
                    WindowDesignStyles.doorTiltRightOutward -> drawDashedOuter(surface, paint)
                    WindowDesignStyles.cdLeftMasterOutward -> {
                        surface.paneType.colorInside = Color.WHITE
                        surface.paneType.colorOutside = Color.WHITE
                        drawSolidSideFrame(surface, paint)
                    }

                    WindowDesignStyles.cdLeftSlaveOutward -> {
                        surface.paneType.colorInside = Color.WHITE
                        surface.paneType.colorOutside = Color.WHITE
                        drawMirroredFrame(surface, paint)
                    }

                    WindowDesignStyles.cdRightMasterOutward -> {
                        surface.paneType.colorInside = Color.WHITE
                        surface.paneType.colorOutside = Color.WHITE
                        drawOuterFrame(surface, paint)
                    }

                    WindowDesignStyles.cdRightSlaveOutward -> {
                        surface.paneType.colorInside = Color.WHITE
                        surface.paneType.colorOutside = Color.WHITE
                        drawDashedSideLines(surface, paint)
                    }

                    WindowDesignStyles.tiltOutRightSlider -> drawBottomStrip(surface, paint)
                    WindowDesignStyles.tiltOutLeftSlider -> drawTopStrip(surface, paint)
                    WindowDesignStyles.notDefined -> drawTextLabel(surface, paint)
                }
                // This second block is the only place "o" draws the inward types. Unlike the "i"
                // list it has no notDefined branch, since the first block already handles that
                // type. It also draws tiltSlideRightOutwardSlave and tiltSlideLeftOutwardSlave in
                // place of the two inward-slave types.
                when (surface.paneType) {
                    WindowDesignStyles.leftInward -> drawCurveMarks(surface, paint)
                    WindowDesignStyles.rightInward -> drawSurfaceEdges(surface, paint)
                    WindowDesignStyles.cdLeftInward -> {
                        surface.paneType.colorInside = Color.WHITE
                        surface.paneType.colorOutside = Color.WHITE
                        drawEdgeOnly(surface, paint)
                    }

                    WindowDesignStyles.cdRightInward -> {
                        surface.paneType.colorInside = Color.WHITE
                        surface.paneType.colorOutside = Color.WHITE
                        drawInnerOnly(surface, paint)
                    }

                    WindowDesignStyles.tiltLeftInward -> drawSolidAndEdge(surface, paint)
                    WindowDesignStyles.tiltRightInward -> drawTiltRightInward(surface, paint)
                    WindowDesignStyles.topInward -> drawForkLines(surface, paint)
                    WindowDesignStyles.hopperInward -> drawTriangleMarks(surface, paint)
                    WindowDesignStyles.tiltLeftSlider -> drawFramePair(surface, paint)
                    WindowDesignStyles.tiltRightSlider -> drawSurfaceSides(surface, paint)
                    WindowDesignStyles.rightInwardMaster -> drawSolidStroke(surface, paint)
                    WindowDesignStyles.rightInwardSlave -> drawGhostStroke(surface, paint)
                    WindowDesignStyles.leftInwardMaster -> drawCurveMarksWidth(surface, paint)
                    WindowDesignStyles.leftInwardSlave -> drawSolidGuideLines(surface, paint)
                    WindowDesignStyles.topPivot -> drawDimensionMarker(surface, paint)
                    WindowDesignStyles.leftPivot -> drawSideBySidePair(surface, paint)
                    WindowDesignStyles.rightPivot -> drawDashedDimension(surface, paint)
                    WindowDesignStyles.tiltBottomSlider -> drawDimensionPair(surface, paint)
                    WindowDesignStyles.tiltTopSlider -> drawBothEdges(surface, paint)
                    WindowDesignStyles.tiltSlideRightOutwardSlave -> drawOutwardMirroredArrow(surface, paint)
                    WindowDesignStyles.tiltSlideLeftOutwardSlave -> drawGrayStroke(surface, paint)
                    WindowDesignStyles.foldInward -> drawSurfaceByInside(surface, paint)
                    WindowDesignStyles.returnInward -> drawPlainEdge(surface, paint)
                    WindowDesignStyles.returnInwardOpenLeft -> drawTopAndBottom(surface, paint)
                    WindowDesignStyles.returnInwardOpenRight -> drawLeftAndRight(surface, paint)
                    WindowDesignStyles.foldInwardOpenLeft -> drawInwardFoldOpenLeft(surface, paint)
                    WindowDesignStyles.foldInwardOpenRight -> drawHorizontalPair(surface, paint)
                    WindowDesignStyles.leftReversible -> drawFrameMirror(surface, paint)
                    WindowDesignStyles.rightReversible -> drawSurfaceLines(surface, paint)
                    // Unlike the other branches that set colors, this one takes them from
                    // primaryColor and secondaryColor rather than white.
                    WindowDesignStyles.topBottomReversible -> {
                        surface.paneType.colorInside = WindowDesignStyles.primaryColor
                        surface.paneType.colorOutside = WindowDesignStyles.secondaryColor
                        drawSurfaceOuter(surface, paint)
                    }

                    WindowDesignStyles.doorLeftInward -> drawCurveMarks(surface, paint)
                    WindowDesignStyles.doorLeftInwardMaster -> drawCurveMarksWidth(surface, paint)
                    WindowDesignStyles.doorLeftInwardSlave -> drawSolidGuideLines(surface, paint)
                    WindowDesignStyles.doorRightInwardMaster -> drawSolidStroke(surface, paint)
                    WindowDesignStyles.doorRightInwardSlave -> drawGhostStroke(surface, paint)
                    WindowDesignStyles.doorTiltLeftInward -> drawSolidAndEdge(surface, paint)
                    WindowDesignStyles.cdLeftMasterInward -> {
                        surface.paneType.colorInside = Color.WHITE
                        surface.paneType.colorOutside = Color.WHITE
                        drawSurfaceOutline(surface, paint)
                    }

                    WindowDesignStyles.cdLeftSlaveInward -> {
                        surface.paneType.colorInside = Color.WHITE
                        surface.paneType.colorOutside = Color.WHITE
                        drawDoubleStroke(surface, paint)
                    }

                    WindowDesignStyles.cdRightMasterInward -> {
                        surface.paneType.colorInside = Color.WHITE
                        surface.paneType.colorOutside = Color.WHITE
                        drawSolidCorners(surface, paint)
                    }

                    WindowDesignStyles.cdRightSlaveInward -> {
                        surface.paneType.colorInside = Color.WHITE
                        surface.paneType.colorOutside = Color.WHITE
                        drawSideLines(surface, paint)
                    }

                    WindowDesignStyles.doorRightInward -> drawSurfaceEdges(surface, paint)
                    WindowDesignStyles.doorTiltRightInward -> drawTiltRightInward(surface, paint)
                }
            }

            "i" -> {
                // Mirrors the second "o" block, but adds the two tilt-slide inward-slave types and
                // notDefined, and lacks the two tilt-slide outward-slave types.
                when (surface.paneType) {
                    WindowDesignStyles.leftInward -> drawCurveMarks(surface, paint)
                    WindowDesignStyles.rightInward -> drawSurfaceEdges(surface, paint)
                    WindowDesignStyles.cdLeftInward -> {
                        surface.paneType.colorInside = Color.WHITE
                        surface.paneType.colorOutside = Color.WHITE
                        drawEdgeOnly(surface, paint)
                    }

                    WindowDesignStyles.cdRightInward -> {
                        surface.paneType.colorInside = Color.WHITE
                        surface.paneType.colorOutside = Color.WHITE
                        drawInnerOnly(surface, paint)
                    }

                    WindowDesignStyles.tiltLeftInward -> drawSolidAndEdge(surface, paint)
                    WindowDesignStyles.tiltRightInward -> drawTiltRightInward(surface, paint)
                    WindowDesignStyles.tiltSlideRightInwardSlave -> drawMirroredArrow(surface, paint)
                    WindowDesignStyles.tiltSlideLeftInwardSlave -> drawDimensionArrow(surface, paint)
                    WindowDesignStyles.topInward -> drawForkLines(surface, paint)
                    WindowDesignStyles.hopperInward -> drawTriangleMarks(surface, paint)
                    WindowDesignStyles.tiltLeftSlider -> drawFramePair(surface, paint)
                    WindowDesignStyles.tiltRightSlider -> drawSurfaceSides(surface, paint)
                    WindowDesignStyles.rightInwardMaster -> drawSolidStroke(surface, paint)
                    WindowDesignStyles.rightInwardSlave -> drawGhostStroke(surface, paint)
                    WindowDesignStyles.leftInwardMaster -> drawCurveMarksWidth(surface, paint)
                    WindowDesignStyles.leftInwardSlave -> drawSolidGuideLines(surface, paint)
                    WindowDesignStyles.topPivot -> drawDimensionMarker(surface, paint)
                    WindowDesignStyles.leftPivot -> drawSideBySidePair(surface, paint)
                    WindowDesignStyles.rightPivot -> drawDashedDimension(surface, paint)
                    WindowDesignStyles.tiltBottomSlider -> drawDimensionPair(surface, paint)
                    WindowDesignStyles.tiltTopSlider -> drawBothEdges(surface, paint)
                    WindowDesignStyles.foldInward -> drawSurfaceByInside(surface, paint)
                    WindowDesignStyles.returnInward -> drawPlainEdge(surface, paint)
                    WindowDesignStyles.returnInwardOpenLeft -> drawTopAndBottom(surface, paint)
                    WindowDesignStyles.returnInwardOpenRight -> drawLeftAndRight(surface, paint)
                    WindowDesignStyles.foldInwardOpenLeft -> drawInwardFoldOpenLeft(surface, paint)
                    WindowDesignStyles.foldInwardOpenRight -> drawHorizontalPair(surface, paint)
                    WindowDesignStyles.leftReversible -> drawFrameMirror(surface, paint)
                    WindowDesignStyles.rightReversible -> drawSurfaceLines(surface, paint)
                    WindowDesignStyles.topBottomReversible -> {
                        surface.paneType.colorInside = WindowDesignStyles.primaryColor
                        surface.paneType.colorOutside = WindowDesignStyles.secondaryColor
                        drawSurfaceOuter(surface, paint)
                    }

                    WindowDesignStyles.doorLeftInward -> drawCurveMarks(surface, paint)
                    WindowDesignStyles.doorLeftInwardMaster -> drawCurveMarksWidth(surface, paint)
                    WindowDesignStyles.doorLeftInwardSlave -> drawSolidGuideLines(surface, paint)
                    WindowDesignStyles.doorRightInwardMaster -> drawSolidStroke(surface, paint)
                    WindowDesignStyles.doorRightInwardSlave -> drawGhostStroke(surface, paint)
                    WindowDesignStyles.doorTiltLeftInward -> drawSolidAndEdge(surface, paint)
                    WindowDesignStyles.cdLeftMasterInward -> {
                        surface.paneType.colorInside = Color.WHITE
                        surface.paneType.colorOutside = Color.WHITE
                        drawSurfaceOutline(surface, paint)
                    }

                    WindowDesignStyles.cdLeftSlaveInward -> {
                        surface.paneType.colorInside = Color.WHITE
                        surface.paneType.colorOutside = Color.WHITE
                        drawDoubleStroke(surface, paint)
                    }

                    WindowDesignStyles.cdRightMasterInward -> {
                        surface.paneType.colorInside = Color.WHITE
                        surface.paneType.colorOutside = Color.WHITE
                        drawSolidCorners(surface, paint)
                    }

                    WindowDesignStyles.cdRightSlaveInward -> {
                        surface.paneType.colorInside = Color.WHITE
                        surface.paneType.colorOutside = Color.WHITE
                        drawSideLines(surface, paint)
                    }

                    WindowDesignStyles.doorRightInward -> drawSurfaceEdges(surface, paint)
                    WindowDesignStyles.doorTiltRightInward -> drawTiltRightInward(surface, paint)
                    WindowDesignStyles.notDefined -> drawTextLabel(surface, paint)
                }
            }
        }
    }

    /**
     * The stroke width and gray color are written into the caller's paint and stay set after this
     * returns, so later drawing with the same paint inherits them.
     */
    private fun drawGrayStroke(
        surface: Track2,
        paint: Paint,
    ) {
        paint.strokeWidth = computeInset()
        paint.color = Color.GRAY
        drawPointStrokes(surface.points, paint, 0)
    }

    private fun addOuterStrip(
        rectangle: RectF,
        list: List<Wire>,
        surface: Track2
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // The left corners are moved towards the middle by twice the frame size.
        val thickness = (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 2).toFloat()
        val frameSize = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)

        // Example with a rectangle from (0, 0) to (100, 200) and a frame size of 10: thickness is
        // 20. The outer corners are then (0, 20), (100, 0), (0, 180) and (100, 200), and the inner
        // ones (10, 30), (90, 10), (10, 170) and (90, 190). The left inner corners cross once the
        // height is 6 frame sizes or less, and the sides cross once the width is 2 frame sizes or
        // less; nothing here checks either.
        val rightTopOuter = PointF(right, top)
        val leftTopOuter = PointF(left, top + thickness)
        val leftBottomOuter = PointF(left, bottom - thickness)
        val rightBottomOuter = PointF(right, bottom)
        // Every inner corner sits one frame size in from its outer corner along both axes, so the
        // strip is one frame size wide, measured square to each edge.
        val inset = frameSize.toFloat()
        val leftTopInner = PointF(leftTopOuter.x + inset, leftTopOuter.y + inset)
        val rightTopInner = PointF(rightTopOuter.x - inset, rightTopOuter.y + inset)
        val rightBottomInner = PointF(rightBottomOuter.x - inset, rightBottomOuter.y - inset)
        val leftBottomInner = PointF(leftBottomOuter.x + inset, leftBottomOuter.y - inset)

        // Each corner is passed as its outer point followed by its inner point, in the order
        // left-top, right-top, left-bottom, right-bottom. setInnerQuad below takes the inner
        // points in that same order.
        applyOuterCorners(list,
            leftTopOuter, leftTopInner,
            rightTopOuter, rightTopInner,
            leftBottomOuter, leftBottomInner,
            rightBottomOuter, rightBottomInner
        )
        // The inner corners are stored on the surface after the wires are added, so the surface
        // ends up holding the inner outline of this strip.
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    /**
     * Draws the leftOutward pattern and then the rightOutward one with the same paint. The second
     * is drawn over the first, so swapping the calls changes what ends up on top, and any paint
     * settings the first leaves behind carry into the second.
     */
    private fun drawPair(surface: Track2, paint: Paint) {
        drawOuterEdges(surface, paint)
        drawCurveMarksAlt(surface, paint)
    }

    /**
     * Same frame strip as addOuterStrip, but with the outer corners on the rectangle itself. The
     * inner outline is therefore the rectangle shrunk by one frame size on each side: (0, 0) to
     * (100, 200) with a frame size of 10 gives (10, 10) to (90, 190). Width and height must each
     * exceed two frame sizes for the inner corners not to cross.
     */
    private fun addInnerStrip(
        rectangle: RectF,
        list: List<Wire>,
        surface: Track2
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val frameSize = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)

        val rightTopOuter = PointF(right, top)
        val leftTopOuter = PointF(left, top)
        val leftBottomOuter = PointF(left, bottom)
        val rightBottomOuter = PointF(right, bottom)
        val inset = frameSize.toFloat()
        val leftTopInner = PointF(leftTopOuter.x + inset, leftTopOuter.y + inset)
        val rightTopInner = PointF(rightTopOuter.x - inset, rightTopOuter.y + inset)
        val rightBottomInner = PointF(rightBottomOuter.x - inset, rightBottomOuter.y - inset)
        val leftBottomInner = PointF(leftBottomOuter.x + inset, leftBottomOuter.y - inset)

        applyOuterCorners(list,
            leftTopOuter, leftTopInner,
            rightTopOuter, rightTopInner,
            leftBottomOuter, leftBottomInner,
            rightBottomOuter, rightBottomInner
        )
        setInnerQuad(surface, leftTopInner, rightTopInner, leftBottomInner, rightBottomInner)
    }

    /**
     * Tests whether wiretobefind is one unit-long piece of reference. With type 0 it must run from
     * x to x + 1, for some x from reference.startX up to but not including reference.endX, and
     * share reference's startY and endY. Any other type runs the same test along y. Coordinates
     * are cut to whole numbers first, so 4.9 counts as 4. On the first match it copies reference's
     * featureType onto wiretobefind, so a true result also changes the wire passed in. A reference
     * whose end is not past its start gives an empty range and always returns false. A piece
     * stored end-to-start never matches.
     */
    private fun hasMatchingWire(wiretobefind: Wire, reference: Wire, type: Int): Boolean {
        if (type == 0) {
            // Example: a reference from (2, 5) to (6, 5) tries x = 2 to 5. A wire from (4, 5) to
            // (5, 5) matches; one from (6, 5) to (7, 5) does not.
            for (x in reference.startX.toInt() until reference.endX.toInt()) {
                if (
                    wiretobefind.startX.toInt() == x &&
                    wiretobefind.endX.toInt() == x + 1 &&
                    wiretobefind.startY.toInt() == reference.startY.toInt() &&
                    wiretobefind.endY.toInt() == reference.endY.toInt()
                ) {
                    wiretobefind.featureType = reference.featureType
                    return true
                }
            }
        } else {
            for (y in reference.startY.toInt() until reference.endY.toInt()) {
                if (
                    wiretobefind.startX.toInt() == reference.startX.toInt() &&
                    wiretobefind.endX.toInt() == reference.endX.toInt() &&
                    wiretobefind.startY.toInt() == y &&
                    wiretobefind.endY.toInt() == y + 1
                ) {
                    wiretobefind.featureType = reference.featureType
                    return true
                }
            }
        }
        return false
    }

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
        val frameOffset = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val sashOffset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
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
        applyInnerCorners(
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
        val sashOffset = computeLineWidth(viewedFrom, WindowDesignStyles.wireBorderStandard)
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
        val frameOffset = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val sashOffset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        // The outer inset is 1.6 × the sash offset, truncated to Int. For example, an offset of 10
        // gives 16.
        val outerRight = (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6 +
                computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)).toInt()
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
        applyInnerCorners(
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
        val frameOffset = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val sashOffset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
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
        applyInnerCorners(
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
            (computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal) +
                computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)).toFloat()
        val sashOffset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val outerRight = (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6 +
                computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)).toInt()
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
        applyInnerCorners(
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
            (computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal) +
                    computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)).toFloat()
        val sashOffset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        // Unlike the other mirrored variants, this uses 0.6 × the sash offset with no full offset
        // added. For example, an offset of 10 gives 6.
        val outerRight = (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6f).toInt()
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
        applyInnerCorners(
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
        val frameOffset = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val sashOffset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val outerLeft = (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6 +
                computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)).toInt()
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
        applyInnerCorners(
            list, topLeft, outerLeftBottom, topRight, innerRightBottom,
            bottomLeft, outerLeftTop, bottomRight, innerRightTop
        )
        // The inner quad is passed with the points derived from the top corners first, which keeps
        // the top-left, top-right, bottom-left, bottom-right order.
        setInnerQuad(surface, outerLeftBottom, innerRightBottom, outerLeftTop, innerRightTop)
    }

    private fun buildSashes(
        surfaceList: List<Track2>,
        wireList: List<Wire>,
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
        val prop_num = computeHorizontalFractions(noOfHordim)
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
            val wireArray = matchWires(sortedList[num], wireList)
            // outer edges take the full wire offset, shared inner edges take half of it
            when (left) {
                0 -> {
                    sash.left += computeLineWidth(viewedFrom, wireArray[1].featureType).toFloat()
                }
                else -> {
                    // Integer division truncates, so an odd offset of 41 gives an inset of 20 on
                    // each shared edge.
                    sash.left += (computeLineWidth(viewedFrom, wireArray[1].featureType) / 2).toFloat()
                }
            }
            when (top) {
                0 -> {
                    sash.top += computeLineWidth(viewedFrom, wireArray[0].featureType).toFloat()
                }
                else -> {
                    sash.top += (computeLineWidth(viewedFrom, wireArray[0].featureType) / 2).toFloat()
                }
            }
            when (right) {
                // An edge that reaches noOfHordim lies on the outer frame, like index 0 on the
                // left.
                noOfHordim -> {
                    sash.right -= computeLineWidth(viewedFrom, wireArray[2].featureType).toFloat()
                }
                else -> {
                    sash.right -=
                        (computeLineWidth(viewedFrom, wireArray[2].featureType) / 2).toFloat()
                }
            }
            when (bottom) {
                noOfVerdim -> {
                    sash.bottom -= computeLineWidth(viewedFrom, wireArray[3].featureType).toFloat()
                }
                else -> {
                    sash.bottom -=
                        (computeLineWidth(viewedFrom, wireArray[3].featureType) / 2).toFloat()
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
            (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 2).toFloat()
        val sashOffset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val topRight = PointF(right, top + frameOffset)
        val topLeft = PointF(left + frameOffset, top)
        val bottomLeft = PointF(left + frameOffset, bottom)
        val bottomRight = PointF(right, bottom - frameOffset)
        val outerLeftTop = PointF(topLeft.x + sashOffset, topLeft.y + sashOffset)
        val innerRightTop = PointF(topRight.x - sashOffset, topRight.y + sashOffset)
        val innerRightBottom = PointF(bottomRight.x - sashOffset, bottomRight.y - sashOffset)
        val outerLeftBottom = PointF(bottomLeft.x + sashOffset, bottomLeft.y - sashOffset)
        applyInnerCorners(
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
                computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal).toFloat()
        val sashOffset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val outerRight = (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6 +
                computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)).toInt()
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
        applyInnerCorners(
            list, topRight, outerRightTop, topLeft, innerLeftTop,
            bottomRight, outerRightBottom, bottomLeft, innerLeftBottom
        )
        setInnerQuad(surface, outerRightTop, innerLeftTop, outerRightBottom, innerLeftBottom)
    }

    private fun drawSashFrameTopLeft(
        rectangle: RectF, list: List<Wire>,
        surface: Track2
    ) {
        val sashOffset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val frameOffset =
            (computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2).toFloat()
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
        applyInnerCorners(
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
        val frameOffset = (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 2).toFloat()
        val sashOffset = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val topLeft = PointF(right - frameOffset, top + frameOffset)
        val topRight = PointF(left, top)
        val bottomRight = PointF(left, bottom)
        val bottomLeft = PointF(right - frameOffset, bottom - frameOffset)
        val outerRightTop = PointF(topRight.x + sashOffset, topRight.y + sashOffset)
        val innerLeftTop = PointF(topLeft.x - sashOffset, topLeft.y + sashOffset)
        val innerLeftBottom = PointF(bottomLeft.x - sashOffset, bottomLeft.y - sashOffset)
        val outerRightBottom = PointF(bottomRight.x + sashOffset, bottomRight.y - sashOffset)
        applyInnerCorners(
            list, topRight, outerRightTop, topLeft, innerLeftTop,
            bottomRight, outerRightBottom, bottomLeft, innerLeftBottom
        )
        setInnerQuad(surface, outerRightTop, innerLeftTop, outerRightBottom, innerLeftBottom)
    }

    // Private drawing helpers that build frames, sashes, arrows, markers and cell rectangles for a
    // window design style.
    private var dimLength: Int = 0
    /**
     * Used as the strip height in buildSashTransomRectangles. Left at 0, every strip there has
     * zero height.
     */
    private var dimensionThickness: Int = 0

    private fun drawOutlineFrame(rectangle: RectF, list: List<Wire>, surface: Track2)
    {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom

        val sashWidth = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)

        val topRightOuter = PointF(right, top)
        val topLeftOuter = PointF(left, top)
        val bottomLeftOuter = PointF(left, bottom)
        val bottomRightOuter = PointF(right, bottom)

        // Every inner corner is inset by sashWidth on both axes. Both inner edges get shorter by 2
        // × sashWidth, and if that exceeds the rectangle's size the inner corners cross.
        val topLeftInner = PointF(topLeftOuter.x + sashWidth, topLeftOuter.y + sashWidth)
        val topRightInner = PointF(topRightOuter.x - sashWidth, topRightOuter.y + sashWidth)
        val bottomRightInner =
                PointF(bottomRightOuter.x - sashWidth, bottomRightOuter.y - sashWidth)
        val bottomLeftInner = PointF(bottomLeftOuter.x + sashWidth, bottomLeftOuter.y - sashWidth)

        applyOuterCorners(
                list,
                topLeftOuter,
                topLeftInner,
                topRightOuter,
                topRightInner,
                bottomLeftOuter,
                bottomLeftInner,
                bottomRightOuter,
                bottomRightInner
        )

        setInnerQuad(surface, topLeftInner, topRightInner, bottomLeftInner, bottomRightInner)
    }

    private fun drawEmptyWall(rectangle: RectF, list: List<Wire>, surface: Track2)
    {
        // Nothing is drawn for this style
    }

    private fun drawBevelFrame(rectangle: RectF, list: List<Wire>, surface: Track2)
    {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom

        val sashWidth = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        // For this style, offset is twice the sash width.
        val offset: Float = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 2f

        // The right corners are pulled toward each other by offset, so the right edge is 4 ×
        // sashWidth shorter than the left.
        val topRightOuter = PointF(right, top + offset)
        val topLeftOuter = PointF(left, top)
        val bottomLeftOuter = PointF(left, bottom)
        val bottomRightOuter = PointF(right, bottom - offset)

        val topLeftInner = PointF(topLeftOuter.x + sashWidth, topLeftOuter.y + sashWidth)
        val topRightInner = PointF(topRightOuter.x - sashWidth, topRightOuter.y + sashWidth)
        val bottomRightInner =
                PointF(bottomRightOuter.x - sashWidth, bottomRightOuter.y - sashWidth)
        val bottomLeftInner = PointF(bottomLeftOuter.x + sashWidth, bottomLeftOuter.y - sashWidth)

        applyOuterCorners(
                list,
                topLeftOuter,
                topLeftInner,
                topRightOuter,
                topRightInner,
                bottomLeftOuter,
                bottomLeftInner,
                bottomRightOuter,
                bottomRightInner
        )

        setInnerQuad(surface, topLeftInner, topRightInner, bottomLeftInner, bottomRightInner)
    }

    private fun drawFrame(
            rectangle: RectF,
            sashTransomList: List<RectF>,
            list: List<Wire>,
            surface: Track2
    )
    {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom

        val frameWidthH = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val sashWidthH = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)

        val sashTransomWidth =
                (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6f)
                        .toInt()

        val topRightOuter = PointF(right, top)
        // The left corners are inset by frameWidth and the right corners stay on the rectangle.
        // The left inner edge uses the 60% width, while the right inner edge uses the full sash
        // width.
        val topLeftOuter = PointF(left + frameWidthH, top + frameWidthH)
        val bottomLeftOuter = PointF(left + frameWidthH, bottom - frameWidthH)
        val bottomRightOuter = PointF(right, bottom)

        val topLeftInner =
                PointF(topLeftOuter.x + sashTransomWidth, topLeftOuter.y + sashTransomWidth)
        val topRightInner = PointF(topRightOuter.x - sashWidthH, topRightOuter.y + sashWidthH)
        val bottomRightInner =
                PointF(bottomRightOuter.x - sashWidthH, bottomRightOuter.y - sashWidthH)
        val bottomLeftInner =
                PointF(bottomLeftOuter.x + sashTransomWidth, bottomLeftOuter.y - sashTransomWidth)

        applyOuterCorners(
                list,
                topLeftOuter,
                topLeftInner,
                topRightOuter,
                topRightInner,
                bottomLeftOuter,
                bottomLeftInner,
                bottomRightOuter,
                bottomRightInner
        )

        setInnerQuad(surface, topLeftInner, topRightInner, bottomLeftInner, bottomRightInner)
    }

    private fun drawFrameRaised(rectangle: RectF, list: List<Wire>, surface: Track2)
    {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom

        val sashWidth = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)

        val topRightOuter = PointF(right, top)
        val topLeftOuter = PointF(left, top)
        val bottomLeftOuter = PointF(left, bottom)
        val bottomRightOuter = PointF(right, bottom)

        // The geometry is the same as drawOutlineFrame: the outer corners sit on the rectangle and
        // the inner ones are inset by sashWidth.
        val topLeftInner = PointF(topLeftOuter.x + sashWidth, topLeftOuter.y + sashWidth)
        val topRightInner = PointF(topRightOuter.x - sashWidth, topRightOuter.y + sashWidth)
        val bottomRightInner =
                PointF(bottomRightOuter.x - sashWidth, bottomRightOuter.y - sashWidth)
        val bottomLeftInner = PointF(bottomLeftOuter.x + sashWidth, bottomLeftOuter.y - sashWidth)

        applyOuterCorners(
                list,
                topLeftOuter,
                topLeftInner,
                topRightOuter,
                topRightInner,
                bottomLeftOuter,
                bottomLeftInner,
                bottomRightOuter,
                bottomRightInner
        )

        setInnerQuad(surface, topLeftInner, topRightInner, bottomLeftInner, bottomRightInner)
    }

    private fun drawFrameShifted(rectangle: RectF, list: List<Wire>, surface: Track2)
    {
        val sashWidth = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val offset = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2

        val left = rectangle.left
        val right = rectangle.right
        // The whole quad moves down by twice the frame width with no clamp, so it can extend past
        // the rectangle's bottom.
        val top = rectangle.top + offset
        val bottom = rectangle.bottom + offset

        val topRightOuter = PointF(right, top)
        val topLeftOuter = PointF(left, top)
        val bottomLeftOuter = PointF(left, bottom)
        val bottomRightOuter = PointF(right, bottom)

        val topLeftInner = PointF(topLeftOuter.x + sashWidth, topLeftOuter.y + sashWidth)
        val topRightInner = PointF(topRightOuter.x - sashWidth, topRightOuter.y + sashWidth)
        val bottomRightInner =
                PointF(bottomRightOuter.x - sashWidth, bottomRightOuter.y - sashWidth)
        val bottomLeftInner = PointF(bottomLeftOuter.x + sashWidth, bottomLeftOuter.y - sashWidth)

        applyOuterCorners(
                list,
                topLeftOuter,
                topLeftInner,
                topRightOuter,
                topRightInner,
                bottomLeftOuter,
                bottomLeftInner,
                bottomRightOuter,
                bottomRightInner
        )

        setInnerQuad(surface, topLeftInner, topRightInner, bottomLeftInner, bottomRightInner)
    }

    private fun drawFrameTop(rectangle: RectF, list: List<Wire>, surface: Track2)
    {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom

        val frameWidth = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val sashWidth = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val transomWidth =
                (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6f)
                        .toInt()

        // The left corners are inset by frameWidth. The left inner corners use the 60% width and
        // the right inner corners use the full sash width.
        val topLeftOuter = PointF(left + frameWidth, top + frameWidth)
        val topRightOuter = PointF(right, top)
        val bottomLeftOuter = PointF(left + frameWidth, bottom - frameWidth)
        val bottomRightOuter = PointF(right, bottom)

        val topLeftInner = PointF(topLeftOuter.x + transomWidth, topLeftOuter.y + transomWidth)
        val topRightInner = PointF(topRightOuter.x - sashWidth, topRightOuter.y + sashWidth)
        val bottomRightInner =
                PointF(bottomRightOuter.x - sashWidth, bottomRightOuter.y - sashWidth)
        val bottomLeftInner =
                PointF(bottomLeftOuter.x + transomWidth, bottomLeftOuter.y - transomWidth)

        applyOuterCorners(
                list,
                topLeftOuter,
                topLeftInner,
                topRightOuter,
                topRightInner,
                bottomLeftOuter,
                bottomLeftInner,
                bottomRightOuter,
                bottomRightInner
        )

        setInnerQuad(surface, topLeftInner, topRightInner, bottomLeftInner, bottomRightInner)
    }

    private fun drawFrameLeft(rectangle: RectF, list: List<Wire>, surface: Track2)
    {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom

        val frameWidth = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val sashWidth = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        // Computed in Double, this is 1.6 times the sash width, truncated: a sash width of 10
        // gives 16.
        val transomWidth =
                (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6 +
                        sashWidth)
                        .toInt()

        // The right corners move in by frameWidth and outward vertically, so the right edge is 2 ×
        // frameWidth taller than the left.
        val topRightOuter = PointF(right - frameWidth, top - frameWidth)
        val topLeftOuter = PointF(left, top)
        val bottomLeftOuter = PointF(left, bottom)
        val bottomRightOuter = PointF(right - frameWidth, bottom + frameWidth)

        val topLeftInner = PointF(topLeftOuter.x + sashWidth, topLeftOuter.y + sashWidth)
        val topRightInner = PointF(topRightOuter.x - transomWidth, topRightOuter.y + transomWidth)
        val bottomRightInner =
                PointF(bottomRightOuter.x - transomWidth, bottomRightOuter.y - transomWidth)
        val bottomLeftInner =
                PointF(bottomLeftOuter.x + sashWidth, bottomLeftOuter.y - sashWidth)

        applyOuterCorners(
                list,
                topLeftOuter,
                topLeftInner,
                topRightOuter,
                topRightInner,
                bottomLeftOuter,
                bottomLeftInner,
                bottomRightOuter,
                bottomRightInner
        )

        setInnerQuad(surface, topLeftInner, topRightInner, bottomLeftInner, bottomRightInner)
    }

    private fun drawFrameBottom(rectangle: RectF, list: List<Wire>, surface: Track2)
    {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom

        val frameWidth = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val sashWidth = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val transomWidth =
                (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6 +
                        sashWidth)
                        .toInt()

        // The top corners move outward by frameWidth and down by frameWidth, so the top edge is 2
        // × frameWidth wider than the bottom. The top inner corners are inset by the 1.6 width.
        val topRightOuter = PointF(right + frameWidth, top + frameWidth)
        val topLeftOuter = PointF(left - frameWidth, top + frameWidth)
        val bottomLeftOuter = PointF(left, bottom)
        val bottomRightOuter = PointF(right, bottom)

        val topLeftInner = PointF(topLeftOuter.x + transomWidth, topLeftOuter.y + transomWidth)
        val topRightInner = PointF(topRightOuter.x - transomWidth, topRightOuter.y + transomWidth)
        val bottomRightInner =
                PointF(bottomRightOuter.x - sashWidth, bottomRightOuter.y - sashWidth)
        val bottomLeftInner =
                PointF(bottomLeftOuter.x + sashWidth, bottomLeftOuter.y - sashWidth)

        applyOuterCorners(
                list,
                topLeftOuter,
                topLeftInner,
                topRightOuter,
                topRightInner,
                bottomLeftOuter,
                bottomLeftInner,
                bottomRightOuter,
                bottomRightInner
        )

        setInnerQuad(surface, topLeftInner, topRightInner, bottomLeftInner, bottomRightInner)
    }

    private fun drawFrameRight(rectangle: RectF, list: List<Wire>, surface: Track2)
    {
        val sashWidth = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val offset = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2

        // The whole quad moves right by twice the frame width with no clamp, so it can extend past
        // the rectangle's right.
        val left = rectangle.left + offset
        val right = rectangle.right + offset
        val top = rectangle.top
        val bottom = rectangle.bottom

        val topRightOuter = PointF(right, top)
        val topLeftOuter = PointF(left, top)
        val bottomLeftOuter = PointF(left, bottom)
        val bottomRightOuter = PointF(right, bottom)

        val topLeftInner = PointF(topLeftOuter.x + sashWidth, topLeftOuter.y + sashWidth)
        val topRightInner = PointF(topRightOuter.x - sashWidth, topRightOuter.y + sashWidth)
        val bottomRightInner =
                PointF(bottomRightOuter.x - sashWidth, bottomRightOuter.y - sashWidth)
        val bottomLeftInner = PointF(bottomLeftOuter.x + sashWidth, bottomLeftOuter.y - sashWidth)

        applyOuterCorners(
                list,
                topLeftOuter,
                topLeftInner,
                topRightOuter,
                topRightInner,
                bottomLeftOuter,
                bottomLeftInner,
                bottomRightOuter,
                bottomRightInner
        )

        setInnerQuad(surface, topLeftInner, topRightInner, bottomLeftInner, bottomRightInner)
    }

    private fun drawSurfaceFill(surface: Track2, paint: Paint)
    {
        drawPair(surface, paint)
    }

    private fun drawSurfaceBorder(surface: Track2, paint: Paint)
    {
        drawArrowMarks(surface, paint)
    }

    private fun drawSurfaceLines(surface: Track2, paint: Paint)
    {
        drawLeftHandle(surface.points, paint)
    }

    private fun drawDashedSurface(surface: Track2, paint: Paint)
    {
        // drawDashedArrow leaves its dash effect on paint, so drawLeftHandle is called with a
        // dashed paint.
        drawDashedArrow(surface.points, paint)
        drawLeftHandle(surface.points, paint)
    }

    private fun drawEmptyRegion(rectangle: RectF, list: List<Wire>, surface: Track2)
    {
        // Nothing is drawn for this style
    }

    private fun drawCrossMarker(points: List<PointF>, paint: Paint)
    {
        val path = Path()
        val pointA = points[0]
        val pointD = points[3]
        val pointB = points[1]

        // The two corrections cancel, so workingWidth is the full B.x - A.x. For A.x 0 and B.x
        // 100, the line runs from 10 to 90 and the barbs go to (30, mid ∓ 10).
        val correction = (pointB.x - pointA.x) * 0.1f
        val workingWidth = pointB.x - correction - pointA.x + correction
        // The vertical midpoint between the first and fourth points. The list needs at least four
        // points.
        val workingHeight = (pointA.y + pointD.y) / 2f

        path.moveTo(pointA.x + correction, workingHeight)
        path.lineTo(pointB.x - correction, workingHeight)

        path.moveTo(pointA.x + correction, workingHeight)
        path.lineTo(pointA.x + workingWidth * 0.3f, workingHeight - workingWidth * 0.1f)

        path.moveTo(pointA.x + correction, workingHeight)
        path.lineTo(pointA.x + workingWidth * 0.3f, workingHeight + workingWidth * 0.1f)

        // Stroke width and the wire stroke style are written into the shared Paint, so they stay
        // in force for later draws with it.
        paint.strokeWidth = computeLineWidth(viewedFrom, WindowDesignStyles.wireBorderStandard).toFloat()
        applyWireStroke(paint)
        canvas.drawPath(path, paint)
    }

    private fun drawArrowHead(points: List<PointF>, paint: Paint, inwardOutward: Int)
    {
        val path = Path()
        val pointA = points[0]
        val pointC = points[2]
        val pointD = points[3]

        // This is the sum of A.y and D.y, not their mean, so the line end is raised by 20% of that
        // sum.
        val avgY = (pointA.y + pointD.y)
        val scale = (avgY * 0.2f)

        path.moveTo(pointC.x, pointC.y)
        path.lineTo(pointD.x, pointD.y - scale)

        // Only a non-default value adds dashes. With DEFAULT_INDEX, any path effect already on the
        // paint is kept, and a dash set here stays on the paint after return.
        if (inwardOutward != DEFAULT_INDEX)
        {
            paint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
        }

        canvas.drawPath(path, paint)
    }

    private fun drawArrowShaft(points: List<PointF>, paint: Paint)
    {
        val path = Path()
        val pointB = points[1]
        val pointC = points[2]
        val pointD = points[3]

        val difference = pointC.y - pointB.y
        val scale = (difference * 0.2f)

        path.moveTo(pointC.x, pointC.y)
        path.lineTo(pointD.x, pointD.y - scale)

        canvas.drawPath(path, paint)
    }

    private fun drawArrowTail(points: List<PointF>, paint: Paint)
    {
        val path = Path()
        val pointB = points[1]
        val pointC = points[2]
        val pointD = points[3]

        val difference = pointC.y - pointB.y
        val scale = (difference * 0.2f)

        // The same line as drawArrowShaft drawn the other way, from D toward C, with C's end
        // raised.
        path.moveTo(pointD.x, pointD.y)
        path.lineTo(pointC.x, pointC.y - scale)

        canvas.drawPath(path, paint)
    }

    private fun drawDashedArrow(points: List<PointF>, paint: Paint)
    {
        val path = Path()
        val pointB = points[1]
        val pointC = points[2]
        val pointD = points[3]

        val difference = pointC.y - pointB.y
        val scale = (difference * 0.2f)

        // The 20-on, 10-off dash stays on the paint after this returns, and any later draw with
        // this Paint is dashed until pathEffect is reset.
        paint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)

        path.moveTo(pointD.x, pointD.y)
        path.lineTo(pointC.x, pointC.y - scale)

        canvas.drawPath(path, paint)
    }

    private fun drawDashedDoubleArrow(points: List<PointF>, paint: Paint)
    {
        val path = Path()
        val pointB = points[1]
        val pointC = points[2]
        val pointD = points[3]

        val difference = pointC.y - pointB.y
        val scale = (difference * 0.2f)

        // The same dash pattern as drawDashedArrow, which also stays on the paint. The geometry
        // matches drawArrowShaft.
        paint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)

        path.moveTo(pointC.x, pointC.y)
        path.lineTo(pointD.x, pointD.y - scale)

        canvas.drawPath(path, paint)
    }

    private fun drawTriangleMarker(points: List<PointF>, paint: Paint)
    {
        val path = Path()
        val pointA = points[0]
        val pointC = points[2]
        val pointB = points[1]

        // A 10% margin at both ends of the B-to-C height. For B.y 0 and C.y 100, the shaft runs 10
        // to 90 at the A/B mid x, and the barbs reach (x ± 8, 66).
        val correction = (pointC.y - pointB.y) * 0.1f
        val dockingX = (pointA.x + pointB.x) / 2
        val dockingY = (pointB.y + correction)
        val dockPointY = pointC.y - correction

        val workingHeight = (pointC.y - correction) - (pointB.y + correction)
        val barrel = workingHeight * 0.1f

        path.moveTo(dockingX, dockingY)
        path.lineTo(dockingX, dockPointY)
        path.lineTo(dockingX + barrel, dockPointY - workingHeight * 0.3f)
        path.lineTo(dockingX, dockPointY)
        path.lineTo(dockingX - barrel, dockPointY - workingHeight * 0.3f)

        canvas.drawPath(path, paint)
    }

    // Running total of the given values
    private fun cumulativeSum(valList: FloatArray): FloatArray
    {
        // An empty input gives an empty result. For example, 1, 2, 3 gives 1, 3, 6.
        val sums = FloatArray(valList.size)
        var total = 0f
        for (index in valList.indices)
        {
            total += valList[index]
            sums[index] = total
        }
        return sums
    }

    // Builds one strip rectangle for each sash transom wire that starts at the surface's left index
    private fun buildSashTransomRectangles(
            wireList: List<Wire>,
            rectangle: Rect,
            noOfVerdim: Int,
            noOfHordim: Int,
            surfaceRectangle: Rect
    ): List<RectF>
    {
        val list = ArrayList<RectF>()
        var originX = rectangle.left.toFloat()
        var originY = rectangle.top.toFloat()
        val width = (rectangle.right - rectangle.left).toFloat()
        val height = (rectangle.bottom - rectangle.top).toFloat()
        val horizontalFractions = computeHorizontalFractions(noOfHordim)
        val verticalFractions = computeFractions(noOfVerdim)

        for (index in 0 until wireList.size)
        {
            val wire = wireList[index]
            // Only sash transom wires whose start column equals the surface's left value become
            // strips. The result follows wireList order, and an empty or unmatched list gives an
            // empty result.
            if (wire.featureType == WindowDesignStyles.sashTransom && surfaceRectangle.left == wire.startX.toInt())
            {
                // Column indices must lie in 0..noOfHordim or the fraction lookup throws. For
                // example, with a width of 300 and noOfHordim 3, startColumn 1 puts the strip's
                // left edge 100 past the rectangle's left.
                val rectLeft = horizontalFractions[wire.startX.toInt()] * width + originX
                var rectTop = verticalFractions[wire.startY.toInt()] * height + originY
                val rectRight = horizontalFractions[wire.endX.toInt()] * width + rectangle.left
                val rectBottom: Float
                // The bottom boundary row keeps the strip above the line and row 0 keeps it below,
                // so the strip stays inside the rectangle. This check runs first, so when
                // noOfVerdim is 0 a row-0 wire takes this branch.
                if (wire.startY.toInt() == noOfVerdim)
                {
                    rectBottom = rectTop
                    rectTop -= dimensionThickness
                }
                else if (wire.startY.toInt() == 0)
                {
                    rectBottom = dimensionThickness + rectTop
                }
                else
                {
                    // Interior rows centre the strip on the line. The halving is integer division,
                    // so a thickness of 5 gives 2 on each side and a strip 4 tall.
                    val thickness = dimensionThickness
                    rectBottom = rectTop + thickness / 2
                    rectTop -= thickness / 2
                }

                val strip = RectF()
                strip.left = rectLeft
                strip.top = rectTop
                strip.right = rectRight
                strip.bottom = rectBottom
                list.add(strip)
                originX = rectangle.left.toFloat()
                originY = rectangle.top.toFloat()
            }
        }
        return list
    }

    // Cumulative width fractions at each horizontal division, ending at 1
    private fun computeHorizontalFractions(noOfHordim: Int): FloatArray
    {
        // One more slot than divisions, so the values can be indexed by column boundary from 0 to
        // noOfHordim.
        val size = noOfHordim + 1
        val fractions = FloatArray(size)
        var total = 0f
        fractions[0] = 0f
        if (noOfHordim > 1)
        {
            for (index in 1 until size)
            {
                // Each step adds exactly 1/noOfHordim whichever branch runs: for 3 the remainder
                // is 1, base 99, step 33, so the fractions are 0, 0.333, 0.667, then 1.
                val remainder = 100 % noOfHordim
                val step: Float
                val base: Float
                if (remainder == 0)
                {
                    step = (100 / noOfHordim).toFloat()
                    base = 100f
                }
                else
                {
                    base = 100f - remainder
                    step = base / noOfHordim
                }
                total = step / base + total
                fractions[index] = total
            }
        }
        // Forcing the last entry to 1 removes float drift from the repeated additions. With
        // noOfHordim 0 the array has one slot, so fractions[0] ends as 1, not 0. A negative count
        // throws NegativeArraySizeException.
        fractions[noOfHordim] = 1f
        return fractions
    }

    /**
     * Styles a wire paint by where cellSize falls in designStyle.positions. The first position and
     * every other non-last value each get their own colour. They get the inset stroke width only
     * while collapsed. The last position always gets both a fixed colour and the inset width. An
     * empty positions list leaves the paint untouched.
     */
    private fun applyWireStroke(paint: Paint) {
        val positions = designStyle.positions
        if (positions.isEmpty()) return
        val pos = cellSize
        val first = positions[DEFAULT_INDEX]
        // Tested before the last-position check, so with a single position the first-position
        // colour wins.
        if (pos == first) {
            paint.color = Color.parseColor("#780009")
            if (!collapsed) return
        } else if (pos == positions[positions.size - 1]) {
            paint.strokeWidth = computeInset()
            paint.color = -7829368
            return
        } else {
            paint.color = Color.parseColor("#FD5B58")
            if (!collapsed) return
        }
        // Reached only from the first and middle branches, and only while collapsed.
        paint.strokeWidth = computeInset()
    }

    /**
     * The paint is handed on untouched, and only the surface points are used.
     */
    private fun applySurfacePaint(surface: Track2, paint: Paint) {
        drawTriangleMarker(surface.points, paint)
    }

    /**
     * Splits the sash rectangle into a frame ring, appended to list through addFrameQuad, and an
     * inner quad set on surface. Left-hand inner corners step in by sashSide, right-hand ones by
     * doubleSashSide.
     */
    private fun drawTopCorners(
        rectangle: RectF,
        sashTransomList: List<RectF>,
        list: List<Wire>,
        surface: Track2
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // This is twice frameSideHorizontal for the current view: a side of 8 gives 16.
        val frameH = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal) +
            computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val sashSide = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        // This is 1.6 times sashSideHorizontal, truncated toward zero: a side of 10 gives 16, a
        // side of 7 gives 11.
        val doubleSashSide = (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) +
            computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6).toInt()
        // Left-hand outer corners sit on the rectangle. Right-hand ones move left by frameH, with
        // the top one raised and the bottom one lowered by frameH.
        val outerRight = PointF(right - frameH, top - frameH)
        val outerLeftTop = PointF(left, top)
        val outerLeftBottom = PointF(left, bottom)
        val outerRightBottom = PointF(right - frameH, bottom + frameH)
        val innerLeftTop = PointF(outerLeftTop.x + sashSide, outerLeftTop.y + sashSide)
        val innerRightTop = PointF(outerRight.x - doubleSashSide, outerRight.y + doubleSashSide)
        val innerRightBottom = PointF(outerRightBottom.x - doubleSashSide, outerRightBottom.y - doubleSashSide)
        val innerLeftBottom = PointF(outerLeftBottom.x + sashSide, outerLeftBottom.y - sashSide)
        // Corners go in as outer/inner pairs in the order left-top, right-top, left-bottom,
        // right-bottom. setInnerQuad takes the inner corners in that same order.
        applyOuterCorners(
            list,
            outerLeftTop,
            innerLeftTop,
            outerRight,
            innerRightTop,
            outerLeftBottom,
            innerLeftBottom,
            outerRightBottom,
            innerRightBottom
        )
        setInnerQuad(
            surface,
            innerLeftTop,
            innerRightTop,
            innerLeftBottom,
            innerRightBottom
        )
    }

    /**
     * Top outer corners are inset by frameSideHorizontal on both axes, and bottom outer corners
     * sit on the rectangle corners. Inner top corners step in by 0.6 of sashSideHorizontal, inner
     * bottom corners by the full side.
     */
    private fun drawBottomCorners(rectangle: RectF, list: List<Wire>, surface: Track2) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val frameType = computeLineWidth(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val frameSide = frameType.toFloat()
        val sashSide = computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        // This is 0.6 times sashSideHorizontal, truncated toward zero: a side of 10 gives 6, a
        // side of 7 gives 4.
        val doubleSashSize =
            (computeLineWidth(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6).toInt()
        val yOffset = top + frameSide
        val outerRightTop = PointF(right - frameSide, yOffset)
        val outerLeftTop = PointF(left + frameSide, yOffset)
        val outerLeftBottom = PointF(left, bottom)
        val outerRightBottom = PointF(right, bottom)
        val innerLeftTop = PointF(
            outerLeftTop.x + doubleSashSize.toFloat(),
            outerLeftTop.y + doubleSashSize.toFloat()
        )
        val innerRightTop = PointF(
            outerRightTop.x - doubleSashSize.toFloat(),
            outerRightTop.y + doubleSashSize.toFloat()
        )
        val innerRightBottom =
            PointF(
                outerRightBottom.x - sashSide.toFloat(),
                outerRightBottom.y - sashSide.toFloat()
            )
        val innerLeftBottom =
            PointF(
                outerLeftBottom.x + sashSide.toFloat(),
                outerLeftBottom.y - sashSide.toFloat()
            )
        // Same corner order as in drawTopCorners. The frame pieces are appended to list, and the
        // inner quad goes to surface.
        applyOuterCorners(
            list,
            outerLeftTop,
            innerLeftTop,
            outerRightTop,
            innerRightTop,
            outerLeftBottom,
            innerLeftBottom,
            outerRightBottom,
            innerRightBottom
        )
        setInnerQuad(
            surface,
            innerLeftTop,
            innerRightTop,
            innerLeftBottom,
            innerRightBottom
        )
    }

    private fun drawSurfaces(
        surfaceList: List<Track2>,
        wireList: List<Wire>,
        rectangle: Rect,
        noOfVerdim: Int,
        noOfHordim: Int,
        designOpenings: Char
    ) {
        // buildSashes returns a two-slot list: slot DEFAULT_INDEX holds the sash rectangles and
        // slot 1 the matching surfaces. Both casts are unchecked, so a wrong element type only
        // fails later, when an element is read.
        val built = buildSashes(surfaceList, wireList, rectangle, noOfVerdim, noOfHordim)
        val sashRectangleList = built[DEFAULT_INDEX] as ArrayList<RectF>
        val sashList = built[1] as List<Track2>
        var index = 0
        // closureType holds an enum ordinal, so this test depends on the declaration order of
        // OpenState. A closed design draws every sash through drawClosedSurface and returns before
        // any pane-type dispatch.
        if (closureType == OpenState.CLOSED.ordinal) {
            val size = sashRectangleList.size
            // surfaceList and sashList are read with the same counter as sashRectangleList. Each
            // must have at least as many entries, or the loop throws IndexOutOfBoundsException.
            while (index < size) {
                val sash = sashRectangleList[index]
                val contour = surfaceList[index].wires
                val sashEntry = sashList[index]
                drawClosedSurface(sash, contour, sashEntry)
                index++
            }
            return
        }
        val size2 = sashRectangleList.size
        while (index < size2) {
            val sash = sashRectangleList[index]
            val contour = surfaceList[index].wires
            val sashEntry = sashList[index]
            // Built for every sash, though only the master and slave pane types pass it on. The !!
            // throws NullPointerException when a sash surface has no rect, whatever its pane type.
            val fixedRects = buildSashTransomRectangles(wireList, rectangle, noOfVerdim, noOfHordim, sashEntry.rect!!)
            // A designOpenings value other than 'o' or 'i' draws nothing for this sash, but the
            // index still advances.
            if (designOpenings == 'o') {
                val paneType = sashList[index].paneType
                // leftOutward is drawn by the final else branch. A pane type that matches no
                // branch draws nothing.
                if (paneType != WindowDesignStyles.leftOutward) {
                    if (paneType == WindowDesignStyles.rightOutward) {
                        drawFrameTop(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.cdLeftOutward) {
                        addRightBottomFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.cdRightOutward) {
                        addSashFrameSimple(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.fixed) {
                        drawCornerFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.compositeFixed) {
                        drawPlainFrame(sash, sashList[index])
                    } else if (paneType == WindowDesignStyles.topOutward) {
                        drawInsetFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.hopperOutward) {
                        drawBottomCorners(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.leftSlider) {
                        addLeftTopFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.rightSlider) {
                        drawFrameRight(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.sliderFixed) {
                        addInnerStrip(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.horizontalTwoWaySlider) {
                        drawFrameRaised(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.topSlider) {
                        drawSashFrameTopLeft(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.bottomSlider) {
                        drawFrameShifted(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.verticalTwoWaySlider) {
                        drawOutlineFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.tiltOutward) {
                        drawTrapezoidFrame(sash)
                    } else if (paneType == WindowDesignStyles.tiltLeftOutward) {
                        addTopFrameInset(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.tiltRightOutward) {
                        drawFrameLeft(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.tiltOutRightSlider) {
                        drawTiltOutRightFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.tiltOutLeftSlider) {
                        drawTiltOutLeftFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorTiltOutRightSlider) {
                        drawTiltOutRightFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorTiltLeftSliderAlt) {
                        drawTiltOutLeftFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.leftOutwardMaster) {
                        drawSashFrameTopLeftOuter(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.leftOutwardSlave) {
                        drawSashFrameSlave(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.rightOutwardMaster) {
                        drawTransomSashBottom(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.rightOutwardSlave) {
                        drawSashFrameRightSlave(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.cdLeftMasterOutward) {
                        drawSashFrameMiddle(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.cdLeftSlaveOutward) {
                        drawSashFrameSide(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.cdRightMasterOutward) {
                        addSashFrameWide(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.cdRightSlaveOutward) {
                        addSashFrameInner(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.foldOutward) {
                        drawBevelFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.returnOutward) {
                        addOuterStrip(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.foldOutwardOpenable ||
                        paneType == WindowDesignStyles.returnOutwardOpenable
                    ) {
                        // intentionally empty
                    } else if (paneType == WindowDesignStyles.foldOutwardOpenRight) {
                        drawSashFrameRightTop(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.foldOutwardOpenLeft) {
                        drawSashFrameLeftBottom(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.returnOutwardOpenLeft) {
                        addBottomFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.returnOutwardOpenRight) {
                        addTopRightFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorLeftOutward) {
                        drawLeftOutwardFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorRightOutward) {
                        drawFrameTop(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorLeftSlider) {
                        addLeftTopFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorRightSlider) {
                        drawFrameRight(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorHorizontalTwoWaySlider) {
                        drawFrameRaised(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorTiltOutward) {
                        drawTrapezoidFrame(sash)
                    } else if (paneType == WindowDesignStyles.doorTiltLeftOutward) {
                        addTopFrameInset(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorTiltRightOutward) {
                        drawFrameLeft(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorLeftOutwardMaster) {
                        drawSashFrameTopLeftOuter(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorLeftOutwardSlave) {
                        drawSashFrameSlave(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorRightOutwardMaster) {
                        drawTransomSashBottom(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorRightOutwardSlave) {
                        drawSashFrameRightSlave(sash, fixedRects, contour, sashList[index])
                    }
                } else {
                    drawLeftOutwardFrame(sash, contour, sashList[index])
                }
            } else if (designOpenings == 'i') {
                val paneType = sashList[index].paneType
                // leftInward is drawn by the final else branch. A pane type that matches no branch
                // draws nothing.
                if (paneType != WindowDesignStyles.leftInward) {
                    if (paneType == WindowDesignStyles.rightInward) {
                        drawRightInwardFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.cdLeftInward) {
                        drawSashFrameLeft(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.cdRightInward) {
                        drawSashFrameRight(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.topInward) {
                        drawSashFrameBottom(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.hopperInward) {
                        addLeftBottomFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.leftInwardMaster) {
                        drawTopCorners(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.rightInwardMaster) {
                        drawTransomSashTop(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.rightInwardSlave) {
                        drawTransomSashMiddle(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.cdLeftMasterInward) {
                        drawFrame(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.cdRightMasterInward) {
                        drawSashFrameMaster(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.cdRightSlaveInward) {
                        drawSashFrameCorner(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.topPivot) {
                        drawEmptySash(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.leftPivot) {
                        drawPivotFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.rightPivot) {
                        drawEmptyRegion(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.leftReversible) {
                        drawReversibleFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.rightReversible) {
                        drawEmptyWall(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.tiltLeftInward) {
                        drawTiltInwardFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.tiltRightInward) {
                        drawGuideFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.tiltBottomSlider) {
                        drawRectangleAnnotation(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.tiltTopSlider) {
                        drawTiltTopFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorTiltRightSlider) {
                        drawSashFrameLeftTopInner(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorTiltLeftSlider) {
                        drawInsetRectangleAnnotation(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.leftInwardSlave) {
                        drawSashTransomFrame(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.cdLeftSlaveInward) {
                        drawSashFrameEnd(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.foldInward) {
                        drawOuterFrameInner(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.returnInward) {
                        drawInsetFrameInner(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.foldInwardOpen ||
                        paneType == WindowDesignStyles.returnInwardOpen
                    ) {
                        // intentionally empty
                    } else if (paneType == WindowDesignStyles.foldInwardOpenRight) {
                        addSashFrameOuter(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.foldInwardOpenLeft) {
                        addBottomFrameInner(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.returnInwardOpenLeft) {
                        drawFrameRightInner(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.returnInwardOpenRight) {
                        drawFrameTopInner(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorLeftInward) {
                        drawLeftInwardFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorRightInward) {
                        drawRightInwardFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorLeftInwardMaster) {
                        drawTopCorners(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorRightInwardMaster) {
                        drawTransomSashTop(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorRightInwardSlave) {
                        drawTransomSashMiddle(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorTiltLeftInward) {
                        drawTiltInwardFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorTiltRightInward) {
                        drawGuideFrame(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorLeftInwardSlave) {
                        drawSashTransomFrame(sash, fixedRects, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.tiltRightSlider) {
                        drawSashFrameLeftTopInner(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.tiltLeftSlider) {
                        drawInsetRectangleAnnotation(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorTiltRightSlider) {
                        drawSashFrameLeftTopInner(sash, contour, sashList[index])
                    } else if (paneType == WindowDesignStyles.doorTiltLeftSlider) {
                        drawInsetRectangleAnnotation(sash, contour, sashList[index])
                    }
                } else {
                    drawLeftInwardFrame(sash, contour, sashList[index])
                }
            }
            index++
        }
    }

    // /*
    // Sets up the paint and runs the draw entry point, and holds the state those steps read and write.
    var styleFlag = false
    var mode = 0
    lateinit var defaultPaint: Paint
    lateinit var surfaceList: List<Track2>

    /**
     * Reads context, which must be initialised before this runs or a lateinit access exception
     * is thrown. Replaces defaultPaint on each call, so any width changes made to the previous
     * Paint are dropped.
     */
    fun configurePaint() {
        defaultPaint = Paint()
        val paint: Paint
        val colorContext: Context
        val colorRes: Int
        // Any viewedFrom value other than the INSIDE id falls to the outside colour. Both branches
        // use the same paint and wireList, and only the colour resource differs.
        if (viewedFrom == WireSide.INSIDE.id) {
            paint = this.defaultPaint
            colorContext = context
            colorRes = R.color.insideViewStroke
        } else {
            paint = this.defaultPaint
            colorContext = context
            colorRes = R.color.outsideViewStroke
        }
        paint.color = ContextCompat.getColor(colorContext, colorRes)
        this.defaultPaint.style = Paint.Style.STROKE
        this.defaultPaint.isAntiAlias = true
        // The stroke width comes from the viewing side and the wire-border feature type, and is
        // stored as a float.
        defaultPaint.strokeWidth = computeLineWidth(
            viewedFrom,
            WindowDesignStyles.wireBorder
        ).toFloat()
    }

    // Sash frames named by the pane dispatch in drawSurfaces: each sets the frame wires of a
    // sash and its inner outline the way an existing builder does for a pane of the same kind.

    /** Any sash of a closed design: a plain sash frame. */
    private fun drawClosedSurface(rectangle: RectF, list: List<Wire>, surface: Track2) = drawInsetFrame(rectangle, list, surface)

    /** Side-hung outward sash hinged left, built like the right-hung one. */
    private fun drawLeftOutwardFrame(rectangle: RectF, list: List<Wire>, surface: Track2) = drawFrameTop(rectangle, list, surface)

    /** Composite door slab, outward, hinged left. */
    private fun addRightBottomFrame(rectangle: RectF, list: List<Wire>, surface: Track2) = drawInsetFrame(rectangle, list, surface)

    /** Composite door slab, outward, hinged right. */
    private fun addSashFrameSimple(rectangle: RectF, list: List<Wire>, surface: Track2) = drawInsetFrame(rectangle, list, surface)

    /** Sash sliding to the left, built like the one sliding right. */
    private fun addLeftTopFrame(rectangle: RectF, list: List<Wire>, surface: Track2) = drawFrameRight(rectangle, list, surface)

    /** Outward tilt and slide to the right. */
    private fun drawTiltOutRightFrame(rectangle: RectF, list: List<Wire>, surface: Track2) = drawFrameRight(rectangle, list, surface)

    /** Outward tilt and slide to the left. */
    private fun drawTiltOutLeftFrame(rectangle: RectF, list: List<Wire>, surface: Track2) = drawFrameLeft(rectangle, list, surface)

    /** Return leaf opening outward to the left. */
    private fun addBottomFrame(rectangle: RectF, list: List<Wire>, surface: Track2) = drawFrameBottom(rectangle, list, surface)

    /** Return leaf opening outward to the right. */
    private fun addTopRightFrame(rectangle: RectF, list: List<Wire>, surface: Track2) = drawSashFrameTop(rectangle, list, surface)

    /** Side-hung inward sash hinged right. */
    private fun drawRightInwardFrame(rectangle: RectF, list: List<Wire>, surface: Track2) = drawInsetFrame(rectangle, list, surface)

    /** Side-hung inward sash hinged left. */
    private fun drawLeftInwardFrame(rectangle: RectF, list: List<Wire>, surface: Track2) = drawFrameInsetLeft(rectangle, list, surface)

    /** Bottom-hung inward sash, built like the outward one. */
    private fun addLeftBottomFrame(rectangle: RectF, list: List<Wire>, surface: Track2) = drawBottomCorners(rectangle, list, surface)

    /** Pivot sash. */
    private fun drawPivotFrame(rectangle: RectF, list: List<Wire>, surface: Track2) = drawInsetFrame(rectangle, list, surface)

    /** Reversible sash. */
    private fun drawReversibleFrame(rectangle: RectF, list: List<Wire>, surface: Track2) = drawInsetFrame(rectangle, list, surface)

    /** Inward tilt and turn sash. */
    private fun drawTiltInwardFrame(rectangle: RectF, list: List<Wire>, surface: Track2) = drawInsetFrame(rectangle, list, surface)

    /** Upper sash tilting and sliding, built like the sliding upper sash. */
    private fun drawTiltTopFrame(rectangle: RectF, list: List<Wire>, surface: Track2) = drawSashFrameTopLeft(rectangle, list, surface)

    /** Tilt and slide to the right, built like the sash sliding right. */
    private fun drawSashFrameLeftTopInner(rectangle: RectF, list: List<Wire>, surface: Track2) = drawFrameRight(rectangle, list, surface)

    /** Folding panel, inward. */
    private fun drawOuterFrameInner(rectangle: RectF, list: List<Wire>, surface: Track2) = drawOutline(rectangle, list, surface)

    /** Return panel, inward. */
    private fun drawInsetFrameInner(rectangle: RectF, list: List<Wire>, surface: Track2) = drawInsetFrame(rectangle, list, surface)

    /** Fold leaf opening inward to the right: two overlapping outlines. */
    private fun addSashFrameOuter(rectangle: RectF, list: List<Wire>, surface: Track2) = addOverlappingSashPair(rectangle, list, surface)

    /** Return leaf opening inward to the left. */
    private fun drawFrameRightInner(rectangle: RectF, list: List<Wire>, surface: Track2) = drawFrameInsetLeft(rectangle, list, surface)

    /** Fold leaf opening inward to the left. */
    private fun addBottomFrameInner(rectangle: RectF, list: List<Wire>, surface: Track2) = drawEmptyFrameBottom(rectangle, list, surface)

    /** Return leaf opening inward to the right. */
    private fun drawFrameTopInner(rectangle: RectF, list: List<Wire>, surface: Track2) = drawSashFrameTop(rectangle, list, surface)

    /** French pair master, outward, hinged left. */
    private fun drawSashFrameTopLeftOuter(rectangle: RectF, sashBars: List<RectF>, list: List<Wire>, surface: Track2) =
        drawTransomSashBottom(rectangle, sashBars, list, surface)

    /** French pair slave, outward, hinged left. */
    private fun drawSashFrameSlave(rectangle: RectF, sashBars: List<RectF>, list: List<Wire>, surface: Track2) =
        drawSashInsetWide(rectangle, sashBars, list, surface)

    /** French pair slave, outward, hinged right. */
    private fun drawSashFrameRightSlave(rectangle: RectF, sashBars: List<RectF>, list: List<Wire>, surface: Track2) =
        drawSashInsetBottom(rectangle, sashBars, list, surface)

    /** Composite door master, outward, hinged left. */
    private fun drawSashFrameMiddle(rectangle: RectF, sashBars: List<RectF>, list: List<Wire>, surface: Track2) =
        drawSashFrameDouble(rectangle, sashBars, list, surface)

    /** Composite door slave, outward, hinged left. */
    private fun drawSashFrameSide(rectangle: RectF, sashBars: List<RectF>, list: List<Wire>, surface: Track2) =
        drawSashFrameTopInset(rectangle, sashBars, list, surface)

    /** Composite door master, outward, hinged right. */
    private fun addSashFrameWide(rectangle: RectF, sashBars: List<RectF>, list: List<Wire>, surface: Track2) =
        drawSashInsetWide(rectangle, sashBars, list, surface)

    /** Composite door slave, outward, hinged right. */
    private fun addSashFrameInner(rectangle: RectF, sashBars: List<RectF>, list: List<Wire>, surface: Track2) =
        drawFrameShiftLeft(rectangle, sashBars, list, surface)

    /** Composite door master, inward, hinged right. */
    private fun drawSashFrameMaster(rectangle: RectF, sashBars: List<RectF>, list: List<Wire>, surface: Track2) =
        drawFrameShiftLeftInset(rectangle, sashBars, list, surface)

    /** Composite door slave, inward, hinged right. */
    private fun drawSashFrameCorner(rectangle: RectF, sashBars: List<RectF>, list: List<Wire>, surface: Track2) =
        drawSashInsetBottom(rectangle, sashBars, list, surface)

    /** French pair slave, inward, hinged left. */
    private fun drawSashTransomFrame(rectangle: RectF, sashBars: List<RectF>, list: List<Wire>, surface: Track2) =
        drawTransomSashMiddle(rectangle, sashBars, list, surface)

    /** Composite door slave, inward, hinged left. */
    private fun drawSashFrameEnd(rectangle: RectF, sashBars: List<RectF>, list: List<Wire>, surface: Track2) =
        drawSashFrameDouble(rectangle, sashBars, list, surface)

    /** Composite fixed side lite: no sash frame; the surface fills the sash rectangle. */
    private fun drawPlainFrame(rectangle: RectF, surface: Track2) {
        setInnerQuad(
            surface,
            PointF(rectangle.left, rectangle.top),
            PointF(rectangle.right, rectangle.top),
            PointF(rectangle.left, rectangle.bottom),
            PointF(rectangle.right, rectangle.bottom)
        )
    }

    // Opening marks named by the pane dispatch in drawDesignOpenings, made of the marks above: a
    // side-hung sash is marked by lines meeting at its hinge side (solid inward, dashed outward:
    // drawCurveMarks / drawSurfaceEdges inward left / right, drawSurfaceOutside / drawCurveMarksAlt
    // outward left / right), a tilting sash by lines meeting at its bottom (drawTriangleMarks
    // inward, drawDashedForkLines outward) and a sliding sash by an arrow the way it slides.

    /** Closed outline through the points in order. */
    private fun drawPolyline(points: List<PointF>, paint: Paint) {
        if (points.isEmpty()) return
        val path = Path()
        path.moveTo(points[0].x, points[0].y)
        for (i in 1 until points.size) path.lineTo(points[i].x, points[i].y)
        path.close()
        canvas.drawPath(path, paint)
    }

    /** Outlines each wire that has its outer corners set. */
    private fun drawPointPath(wires: List<Wire>, paint: Paint) {
        for (wire in wires) {
            val leftTop = wire.outerLeftTop ?: continue
            val topRight = wire.outerTopRight ?: continue
            val rightBottom = wire.outerRightBottom ?: continue
            val bottomLeft = wire.outerBottomLeft ?: continue
            drawPolyline(listOf(leftTop, topRight, rightBottom, bottomLeft), paint)
        }
    }

    /** Arrow along the surface, one way or the other ([flag] 0 or 1). */
    private fun drawDirectionalArrow(points: List<PointF>, paint: Paint, flag: Int) = drawArrowMarks(points, paint, flag)

    /** Dashed arrow along the surface, one way or the other ([flag] 0 or 1). */
    private fun drawDirectedPoints(points: List<PointF>, paint: Paint, flag: Int) = drawDashedArrow(points, paint, flag)

    /** Arrow pointing in or out ([flag]). */
    private fun drawPointStrokes(points: List<PointF>, paint: Paint, flag: Int) = drawInOutArrow(points, paint, flag)

    /** Outward side-hung sash hinged on the left. */
    private fun drawOuterSurface(surface: Track2, paint: Paint) = drawSurfaceOutside(surface, paint)

    private fun drawOuterEdges(surface: Track2, paint: Paint) = drawSurfaceOutside(surface, paint)

    /** Top-hung outward sash. */
    private fun drawInnerFrame(surface: Track2, paint: Paint) = drawDashedLeaderLines(surface, paint)

    /** Outward tilt and turn, hinged left. */
    private fun drawDashedEdges(surface: Track2, paint: Paint) {
        drawSurfaceOutside(surface, paint)
        drawDashedForkLines(surface, paint)
    }

    /** Outward tilt and turn, hinged right. */
    private fun drawDashedOuter(surface: Track2, paint: Paint) {
        drawCurveMarksAlt(surface, paint)
        drawDashedForkLines(surface, paint)
    }

    /** Sash sliding to the left. */
    private fun drawPlainOuter(surface: Track2, paint: Paint) = drawFirstDirectionArrow(surface, paint)

    /** Outward tilting sash. */
    private fun drawDashedFrame(surface: Track2, paint: Paint) = drawDashedForkLines(surface, paint)

    /** Outward tilting door. */
    private fun drawDoorDashedFrame(surface: Track2, paint: Paint) = drawDashedForkLines(surface, paint)

    /** Return leaf opening outward to the left. */
    private fun drawOuterAndInner(surface: Track2, paint: Paint) = drawDashedArrowWithCross(surface, paint)

    /** Return leaf opening outward to the right. */
    private fun drawCornerEdges(surface: Track2, paint: Paint) = drawDashedDoubleArrowWithLeftHandle(surface, paint)

    /** Tilt and slide to the right. */
    private fun drawSurfaceSides(surface: Track2, paint: Paint) {
        drawTriangleMarks(surface, paint)
        drawSecondDirectionArrow(surface, paint)
    }

    /** Tilt and slide to the left. */
    private fun drawFramePair(surface: Track2, paint: Paint) {
        drawTriangleMarks(surface, paint)
        drawFirstDirectionArrow(surface, paint)
    }

    /** Outward tilt and slide to the right. */
    private fun drawBottomStrip(surface: Track2, paint: Paint) {
        drawDashedForkLines(surface, paint)
        drawSecondDirectionArrow(surface, paint)
    }

    /** Outward tilt and slide to the left. */
    private fun drawTopStrip(surface: Track2, paint: Paint) {
        drawDashedForkLines(surface, paint)
        drawFirstDirectionArrow(surface, paint)
    }

    /** A pane not yet specified: a question mark. */
    private fun drawTextLabel(surface: Track2, paint: Paint) = drawQuestionMark(surface.points, paint)

    /** Inward tilt and turn, hinged left. */
    private fun drawSolidAndEdge(surface: Track2, paint: Paint) {
        drawCurveMarks(surface, paint)
        drawTriangleMarks(surface, paint)
    }

    /** Inward tilt and turn, hinged right. */
    private fun drawTiltRightInward(surface: Track2, paint: Paint) {
        drawSurfaceEdges(surface, paint)
        drawTriangleMarks(surface, paint)
    }

    /** Pivot on the left. */
    private fun drawSideBySidePair(surface: Track2, paint: Paint) = drawSurfaceMarks(surface, paint)

    /** Lower sash tilting and sliding up. */
    private fun drawDimensionPair(surface: Track2, paint: Paint) {
        drawTriangleMarks(surface, paint)
        drawArrowStart(surface, paint)
    }

    /** Upper sash tilting and sliding down. */
    private fun drawBothEdges(surface: Track2, paint: Paint) {
        drawTriangleMarks(surface, paint)
        drawArrowEnd(surface, paint)
    }

    /** Outward tilt and slide slave: the inward mark, dashed. */
    private fun drawOutwardMirroredArrow(surface: Track2, paint: Paint) {
        val dashed = Paint(paint)
        dashed.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
        drawMirroredArrow(surface, dashed)
    }

    /** Return panel, inward. */
    private fun drawPlainEdge(surface: Track2, paint: Paint) = drawSurfaceAligned(surface, paint)

    /** Return leaf opening inward to the left. */
    private fun drawTopAndBottom(surface: Track2, paint: Paint) = drawArrowTailWithCross(surface, paint)

    /** Return leaf opening inward to the right. */
    private fun drawLeftAndRight(surface: Track2, paint: Paint) = drawPolylineWithBottomHandle(surface, paint)

    /** Fold leaf opening inward to the left. */
    private fun drawInwardFoldOpenLeft(surface: Track2, paint: Paint) = drawArrowShaftWithLeftHandle(surface, paint)

    /** Reversible sash hinged on the left. */
    private fun drawFrameMirror(surface: Track2, paint: Paint) = drawSurfaceOutline2(surface, paint)

    /** Composite door slab, outward, hinged left. */
    private fun drawOuterOnly(surface: Track2, paint: Paint) = drawSurfaceOutside(surface, paint)

    /** Composite door master, outward, hinged left. */
    private fun drawSolidSideFrame(surface: Track2, paint: Paint) = drawSurfaceDashedGray(surface, paint)

    /** Composite door slave, outward, hinged left. */
    private fun drawMirroredFrame(surface: Track2, paint: Paint) = drawDashedGuideLines(surface, paint)

    /** Composite door master, outward, hinged right. */
    private fun drawOuterFrame(surface: Track2, paint: Paint) = drawDashedSolidGuideLines(surface, paint)

    /** Composite door slab, inward, hinged left. */
    private fun drawEdgeOnly(surface: Track2, paint: Paint) = drawCurveMarks(surface, paint)

    /** Composite door slab, inward, hinged right. */
    private fun drawInnerOnly(surface: Track2, paint: Paint) = drawSurfaceEdges(surface, paint)

    /** Composite door slave, inward, hinged left. */
    private fun drawDoubleStroke(surface: Track2, paint: Paint) = drawSolidGuideLines(surface, paint)

    /** Composite door master, inward, hinged right. */
    private fun drawSolidCorners(surface: Track2, paint: Paint) = drawSurfaceAligned(surface, paint)


    fun draw(canvas: Canvas, designStyle: DesignStyle, drawArea: Rect, designObject: Int, isPencilDrawing: Boolean) {
        this.canvas = canvas
        // The pencil-drawing flag is kept in collapsed for the draw steps that follow.
        collapsed = isPencilDrawing
        styleFlag = designStyle.sashesVisible
        this.designStyle = designStyle

        // Positions are cleared on every draw, before any surface is drawn, so entries from an
        // earlier call never carry over.
        designStyle.positions = ArrayList()

        // The paint is configured before updatePaint so designStyle receives the colour, style and
        // width for the current side.
        configurePaint()
        designStyle.updatePaint(defaultPaint)

        // designObject 0 draws the frame, 2 the sashes and 1 the inner sashes. Any other value
        // still resets positions and sets up the paint, but draws nothing.
        if (designObject == 0) {
            //frame
            val surfaces = designStyle.getFrameSurfaces(if (viewedFrom == WireSide.INSIDE.id) WireSide.INSIDE.id else WireSide.OUTSIDE.id)
            // Needs at least one frame surface; an empty result throws IndexOutOfBoundsException.
            wireList = surfaces[0].wires
            drawWires(wireList, drawArea, designStyle.verticalDivisions.toInt(), designStyle.horizontalDivisions.toInt())
            drawSurfaces(wireList, designStyle.verticalDivisions.toInt(), designStyle.horizontalDivisions.toInt())
        } else if (designObject == 2) {
            //sashes
            val side: Int
            // Surfaces and frame wires are taken from the same side, so the sashes line up with
            // the frame they are drawn inside.
            if (viewedFrom == WireSide.INSIDE.id) {
                surfaceList = designStyle.getSurfaces(WireSide.INSIDE.id)
                side = WireSide.INSIDE.id
            } else {
                surfaceList = designStyle.getSurfaces(WireSide.OUTSIDE.id)
                side = WireSide.OUTSIDE.id
            }
            // The frame wires are kept in wireList because the category-4 fixed case below redraws
            // them.
            wireList = designStyle.getFrameSurfaces(side)[0].wires
            drawSurfaces(
                surfaceList, wireList, drawArea,
                designStyle.verticalDivisions.toInt(), designStyle.horizontalDivisions.toInt(),
                'o'
            )
            // Sorts surfaceList in place, so the list returned by getSurfaces must be mutable.
            // drawSurfaces above has already run on the unsorted order, and the loops below follow
            // the sorted order, so later tracks paint over earlier ones.
            Collections.sort(
                surfaceList,
                ClassOrderComparator(
                    DescendingValueComparatorB,
                    1
                )
            )
            for (track in surfaceList) {
                // Only the outward, sliding, fixed and reversible pane types listed here get the
                // full surface and track-path pass. Any other type is skipped, and of those only
                // notDefined still has its surface drawn.
                if (track.paneType != WindowDesignStyles.leftOutward
                    && track.paneType != WindowDesignStyles.rightOutward
                    && track.paneType != WindowDesignStyles.fixed
                    && track.paneType != WindowDesignStyles.compositeFixed
                    && track.paneType != WindowDesignStyles.topOutward
                    && track.paneType != WindowDesignStyles.leftSlider
                    && track.paneType != WindowDesignStyles.rightSlider
                    && track.paneType != WindowDesignStyles.sliderFixed
                    && track.paneType != WindowDesignStyles.horizontalTwoWaySlider
                    && track.paneType != WindowDesignStyles.topSlider
                    && track.paneType != WindowDesignStyles.bottomSlider
                    && track.paneType != WindowDesignStyles.verticalTwoWaySlider
                    && track.paneType != WindowDesignStyles.tiltOutward
                    && track.paneType != WindowDesignStyles.tiltLeftOutward
                    && track.paneType != WindowDesignStyles.tiltRightOutward
                    && track.paneType != WindowDesignStyles.tiltSlideLeftOutwardSlave
                    && track.paneType != WindowDesignStyles.tiltSlideRightOutwardSlave
                    && track.paneType != WindowDesignStyles.leftOutwardMaster
                    && track.paneType != WindowDesignStyles.leftOutwardSlave
                    && track.paneType != WindowDesignStyles.rightOutwardMaster
                    && track.paneType != WindowDesignStyles.rightOutwardSlave
                    && track.paneType != WindowDesignStyles.foldOutward
                    && track.paneType != WindowDesignStyles.returnOutward
                    && track.paneType != WindowDesignStyles.foldOutwardOpenable
                    && track.paneType != WindowDesignStyles.returnOutwardOpenable
                    && track.paneType != WindowDesignStyles.foldOutwardOpenRight
                    && track.paneType != WindowDesignStyles.foldOutwardOpenLeft
                    && track.paneType != WindowDesignStyles.returnOutwardOpenLeft
                    && track.paneType != WindowDesignStyles.returnOutwardOpenRight
                    && track.paneType != WindowDesignStyles.cdLeftOutward
                    && track.paneType != WindowDesignStyles.cdRightOutward
                    && track.paneType != WindowDesignStyles.cdLeftMasterOutward
                    && track.paneType != WindowDesignStyles.cdRightMasterOutward
                    && track.paneType != WindowDesignStyles.cdRightSlaveOutward
                    && track.paneType != WindowDesignStyles.cdLeftSlaveOutward
                    && track.paneType != WindowDesignStyles.doorLeftOutward
                    && track.paneType != WindowDesignStyles.doorRightOutward
                    && track.paneType != WindowDesignStyles.doorLeftSlider
                    && track.paneType != WindowDesignStyles.doorRightSlider
                    && track.paneType != WindowDesignStyles.doorHorizontalTwoWaySlider
                    && track.paneType != WindowDesignStyles.doorTiltOutward
                    && track.paneType != WindowDesignStyles.doorTiltLeftOutward
                    && track.paneType != WindowDesignStyles.doorTiltRightOutward
                    && track.paneType != WindowDesignStyles.doorLeftOutwardMaster
                    && track.paneType != WindowDesignStyles.doorLeftOutwardSlave
                    && track.paneType != WindowDesignStyles.doorRightOutwardMaster
                    && track.paneType != WindowDesignStyles.doorRightOutwardSlave
                    && track.paneType != WindowDesignStyles.tiltOutRightSlider
                    && track.paneType != WindowDesignStyles.tiltOutLeftSlider
                    && track.paneType != WindowDesignStyles.doorTiltOutRightSlider
                    && track.paneType != WindowDesignStyles.doorTiltLeftSliderAlt
                    && track.paneType != WindowDesignStyles.topBottomReversible
                    && track.paneType != WindowDesignStyles.hopperOutward
                ) {
                    if (track.paneType == WindowDesignStyles.notDefined) {
                        drawSurface(track)
                    }
                    continue
                }
                // The cd variants and compositeFixed are drawn between activate and deactivate
                // calls. Every other listed type gets deactivate before its surface is drawn.
                if (track.paneType == WindowDesignStyles.cdLeftOutward ||
                    track.paneType == WindowDesignStyles.compositeFixed ||
                    track.paneType == WindowDesignStyles.cdRightOutward ||
                    track.paneType == WindowDesignStyles.cdLeftMasterOutward ||
                    track.paneType == WindowDesignStyles.cdRightMasterOutward ||
                    track.paneType == WindowDesignStyles.cdRightSlaveOutward ||
                    track.paneType == WindowDesignStyles.cdLeftSlaveOutward
                ) {
                    activate()
                } else {
                    deactivate()
                }
                drawSurface(track)
                drawTrackPaths(track.wires, track.trackNo.toInt())
                // For a fixed pane when the category is 4, the frame wires and measure shapes are
                // drawn again after that pane, so they end up on top of it.
                if (track.paneType == WindowDesignStyles.fixed && designStyle.category == 4) {
                    drawWires(wireList, drawArea, designStyle.verticalDivisions.toInt(), designStyle.horizontalDivisions.toInt())
                    drawMeasureShapes(wireList)
                }

            }
            for (track in surfaceList) {
                // Opening marks are drawn in a separate pass after every surface, so no later
                // surface can cover them. They are drawn only when closureType equals the CLOSED
                // ordinal.
                if (closureType == OpenState.CLOSED.ordinal) {
                    // configurePaint builds a new Paint on every call, so each track starts again
                    // from the full computed stroke width. Dividing by density below then never
                    // compounds across tracks.
                    configurePaint()
                    // Screens with density under 2 get the stroke width divided by density, for
                    // example 3 px at density 1.5 becomes 2 px. At density 2 or above the width is
                    // left as computed.
                    if (context.resources.displayMetrics.density < 2f) {
                        defaultPaint.strokeWidth = defaultPaint.strokeWidth / context.resources.displayMetrics.density
                    }
                    drawDesignOpenings(track, "o", defaultPaint)
                }
            }

        } else if (designObject == 1) {
            //inner sashes
            val side: Int
            if (viewedFrom == WireSide.INSIDE.id) {
                surfaceList = designStyle.getSurfaces(WireSide.INSIDE.id)
                side = WireSide.INSIDE.id
            } else {//Viewed from Outside
                surfaceList = designStyle.getSurfaces(WireSide.OUTSIDE.id)
                side = WireSide.OUTSIDE.id
            }
            wireList = designStyle.getFrameSurfaces(side)[0].wires
            drawSurfaces(
                surfaceList, wireList, drawArea,
                designStyle.verticalDivisions.toInt(), designStyle.horizontalDivisions.toInt(),
                'i'
            )
            // Same in-place sort as the sash branch, but with DescendingValueComparatorA and 0
            // instead of DescendingValueComparatorB and 1.
            Collections.sort(
                surfaceList,
                ClassOrderComparator(
                    DescendingValueComparatorA,
                    0
                )
            )
            for (track in surfaceList) {
                // Only the inward, pivot, tilt, fold, return, reversible and door pane types
                // listed here get the full pass. Any other type is skipped, and notDefined is
                // drawn with the state reset by deactivate first.
                if (track.paneType != WindowDesignStyles.leftInward && track.paneType != WindowDesignStyles.rightInward &&
                    track.paneType != WindowDesignStyles.topInward && track.paneType != WindowDesignStyles.leftInwardMaster &&
                    track.paneType != WindowDesignStyles.rightInwardMaster && track.paneType != WindowDesignStyles.rightInwardSlave
                    && track.paneType != WindowDesignStyles.topPivot && track.paneType != WindowDesignStyles.topBottomReversible &&
                    track.paneType != WindowDesignStyles.leftPivot && track.paneType != WindowDesignStyles.rightPivot
                    && track.paneType != WindowDesignStyles.tiltLeftInward && track.paneType != WindowDesignStyles.tiltRightInward
                    && track.paneType != WindowDesignStyles.tiltBottomSlider && track.paneType != WindowDesignStyles.tiltTopSlider &&
                    track.paneType != WindowDesignStyles.tiltRightSlider && track.paneType != WindowDesignStyles.tiltLeftSlider
                    && track.paneType != WindowDesignStyles.tiltSlideLeftInwardSlave &&
                    track.paneType != WindowDesignStyles.tiltSlideRightInwardSlave && track.paneType != WindowDesignStyles.leftInwardSlave
                    && track.paneType != WindowDesignStyles.foldInward && track.paneType != WindowDesignStyles.returnInward &&
                    track.paneType != WindowDesignStyles.foldInwardOpen && track.paneType != WindowDesignStyles.returnInwardOpen
                    && track.paneType != WindowDesignStyles.foldInwardOpenRight && track.paneType != WindowDesignStyles.foldInwardOpenLeft
                    && track.paneType != WindowDesignStyles.returnInwardOpenLeft && track.paneType != WindowDesignStyles.returnInwardOpenRight &&
                    track.paneType != WindowDesignStyles.leftReversible && track.paneType != WindowDesignStyles.rightReversible
                    && track.paneType != WindowDesignStyles.cdLeftInward && track.paneType != WindowDesignStyles.cdRightInward &&
                    track.paneType != WindowDesignStyles.cdLeftMasterInward && track.paneType != WindowDesignStyles.cdRightMasterInward
                    && track.paneType != WindowDesignStyles.cdRightSlaveInward && track.paneType != WindowDesignStyles.cdLeftSlaveInward
                    && track.paneType != WindowDesignStyles.doorLeftInward && track.paneType != WindowDesignStyles.doorRightInward
                    && track.paneType != WindowDesignStyles.doorLeftInwardMaster && track.paneType != WindowDesignStyles.doorRightInwardMaster
                    && track.paneType != WindowDesignStyles.doorRightInwardSlave && track.paneType != WindowDesignStyles.doorLeftInwardSlave
                    && track.paneType != WindowDesignStyles.doorTiltLeftInward && track.paneType != WindowDesignStyles.doorTiltRightInward
                    && track.paneType != WindowDesignStyles.doorTiltRightSlider && track.paneType != WindowDesignStyles.doorTiltLeftSlider
                    && track.paneType != WindowDesignStyles.hopperInward
                ) {
                    if (track.paneType == WindowDesignStyles.notDefined) {
                        deactivate()
                        drawSurface(track)
                    }
                    continue
                }
                if (track.paneType == WindowDesignStyles.cdLeftInward ||
                    track.paneType == WindowDesignStyles.cdRightInward ||
                    track.paneType == WindowDesignStyles.compositeFixed ||
                    track.paneType == WindowDesignStyles.cdLeftMasterInward ||
                    track.paneType == WindowDesignStyles.cdRightMasterInward ||
                    track.paneType == WindowDesignStyles.cdRightSlaveInward ||
                    track.paneType == WindowDesignStyles.cdLeftSlaveInward
                ) {
                    activate()
                } else {
                    deactivate()
                }
                drawSurface(track)
                drawTrackPaths(track.wires, track.trackNo.toInt())
                if (track.paneType == WindowDesignStyles.fixed && designStyle.category == 4) {
                    drawWires(wireList, drawArea, designStyle.verticalDivisions.toInt(), designStyle.horizontalDivisions.toInt())
                    drawMeasureShapes(wireList)
                }
            }

            for (track in surfaceList) {
                if (closureType == OpenState.CLOSED.ordinal) {
                    configurePaint()
                    if (context.resources.displayMetrics.density < 2f) {
                        defaultPaint.strokeWidth = defaultPaint.strokeWidth / context.resources.displayMetrics.density
                    }
                    drawDesignOpenings(track, "i", defaultPaint)
                }
            }

        }

    }//draw
}
