package com.valvira.measure.utilities.designstyle

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import app.window.model.DesignStyle
import app.window.model.Track2
import app.window.model.Wire

// Private drawing helpers that build frames, sashes, arrows, markers and cell rectangles for a
// window design style.
// Members used here but declared in other parts of the class:
//   private fun drawArrowMarks(surface: Track2, paint: Paint)
//   private fun computeFractions(noOfVerdim: Int): FloatArray
//   private fun computeFeatureSize(viewedFrom: Int, featureType: FeatureType): Int
//   private fun setOuterQuad(list: List<Wire>, topLeftOuter: PointF, topLeftInner: PointF, topRightOuter: PointF, topRightInner: PointF, bottomLeftOuter: PointF, bottomLeftInner: PointF, bottomRightOuter: PointF, bottomRightInner: PointF)
//   private fun setInnerQuad(surface: Track2, topLeftInner: PointF, topRightInner: PointF, bottomLeftInner: PointF, bottomRightInner: PointF)
//   private fun drawPair(surface: Track2, paint: Paint)
//   private fun drawLeftHandle(points: List<PointF>, paint: Paint)
//   private fun applyWireStroke(paint: Paint)
class DesignStyleRenderer(
        private var viewedFrom: Int,
        private val baseWidth: Int
)
{
    /**
     * Must be assigned before any draw helper runs. Reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var canvas: Canvas
    lateinit var designStyle: DesignStyle
    private var dimLength: Int = 0
    lateinit var paint: Paint
    lateinit var surfaces: List<Track2>
    lateinit var wireList: List<Wire>
    /**
     * Used as the strip height in buildSashTransomRectangles. Left at 0, every strip there has
     * zero height.
     */
    private var dimensionThickness: Int = 0

    companion object
    {
        const val TITLE = "Design Style Graphics"
        // The inwardOutward value for which drawArrowHead adds no dash effect.
        const val DEFAULT_INDEX = 0
    }

    private fun drawInsetFrame(rectangle: RectF, list: List<Wire>, surface: Track2)
    {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom

        val frameWidth = computeFeatureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val sashWidth = computeFeatureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        // The value is 60% of the sash width, truncated: a sash width of 10 gives 6. It is used
        // for the inner bottom corners only.
        val sashTransomWidth =
                (computeFeatureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6f)
                        .toInt()

        // Top corners stay on the rectangle while the bottom ones move in and up by frameWidth, so
        // the bottom edge is shorter than the top.
        val topRightOuter = PointF(right, top)
        val topLeftOuter = PointF(left, top)
        val bottomLeftOuter = PointF(left + frameWidth, bottom - frameWidth)
        val bottomRightOuter = PointF(right - frameWidth, bottom - frameWidth)

        val topLeftInner = PointF(topLeftOuter.x + sashWidth, topLeftOuter.y + sashWidth)
        val topRightInner = PointF(topRightOuter.x - sashWidth, topRightOuter.y + sashWidth)
        val bottomRightInner =
                PointF(bottomRightOuter.x - sashTransomWidth, bottomRightOuter.y - sashTransomWidth)
        val bottomLeftInner =
                PointF(bottomLeftOuter.x + sashTransomWidth, bottomLeftOuter.y - sashTransomWidth)

        setOuterQuad(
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

    private fun drawOutlineFrame(rectangle: RectF, list: List<Wire>, surface: Track2)
    {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom

        val sashWidth = computeFeatureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal)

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

        setOuterQuad(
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

        val sashWidth = computeFeatureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        // For this style, offset is twice the sash width.
        val offset: Float = computeFeatureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 2f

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

        setOuterQuad(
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

        val frameWidthH = computeFeatureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val sashWidthH = computeFeatureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal)

        val sashTransomWidth =
                (computeFeatureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6f)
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

        setOuterQuad(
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

        val sashWidth = computeFeatureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal)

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

        setOuterQuad(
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
        val sashWidth = computeFeatureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val offset = computeFeatureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2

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

        setOuterQuad(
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

        val frameWidth = computeFeatureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val sashWidth = computeFeatureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val transomWidth =
                (computeFeatureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6f)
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

        setOuterQuad(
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

        val frameWidth = computeFeatureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val sashWidth = computeFeatureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        // Computed in Double, this is 1.6 times the sash width, truncated: a sash width of 10
        // gives 16.
        val transomWidth =
                (computeFeatureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6 +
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

        setOuterQuad(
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

        val frameWidth = computeFeatureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val sashWidth = computeFeatureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val transomWidth =
                (computeFeatureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6 +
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

        setOuterQuad(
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
        val sashWidth = computeFeatureSize(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val offset = computeFeatureSize(viewedFrom, WindowDesignStyles.frameSideHorizontal) * 2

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

        setOuterQuad(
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
        paint.strokeWidth = computeFeatureSize(viewedFrom, WindowDesignStyles.wireBorderStandard).toFloat()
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
            if (wire.type == WindowDesignStyles.sashTransom && surfaceRectangle.left == wire.startColumn)
            {
                // Column indices must lie in 0..noOfHordim or the fraction lookup throws. For
                // example, with a width of 300 and noOfHordim 3, startColumn 1 puts the strip's
                // left edge 100 past the rectangle's left.
                val rectLeft = horizontalFractions[wire.startColumn] * width + originX
                var rectTop = verticalFractions[wire.row] * height + originY
                val rectRight = horizontalFractions[wire.endColumn] * width + rectangle.left
                val rectBottom: Float
                // The bottom boundary row keeps the strip above the line and row 0 keeps it below,
                // so the strip stays inside the rectangle. This check runs first, so when
                // noOfVerdim is 0 a row-0 wire takes this branch.
                if (wire.row == noOfVerdim)
                {
                    rectBottom = rectTop
                    rectTop -= dimensionThickness
                }
                else if (wire.row == 0)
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
}
