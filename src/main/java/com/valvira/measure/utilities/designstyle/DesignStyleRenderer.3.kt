package com.valvira.measure.utilities.designstyle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import app.fragment.FragmentUtils
import model.DesignType
import app.model.ViewSide
import app.window.model.Track2
import app.window.model.Wire

class DesignStyleRenderer(
    private var context: Context
) {
    companion object {
        const val TITLE = "Design Style Graphics"
    }
    /**
     * Must be assigned before any draw method runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var canvas: Canvas
    private val accentColor = Color.DKGRAY
    /**
     * Compared with ViewSide.INSIDE.id in drawSurfaces; any other value selects the outside
     * colours.
     */
    var viewedFrom = ViewSide.OUTSIDE.id
    var fillColor = Color.LTGRAY
    var baseWidth = 0
    /**
     * Compared with DesignType.NONUKDESIGN.typeId; any other value takes the else branch in the
     * side-line methods.
     */
    var designType = 0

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
        var paint = FragmentUtils.createStrokePaint(2f)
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
        trapezoid = FragmentUtils.drawPathAndReset(canvas, trapezoid, paint)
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
        trapezoid = FragmentUtils.drawPathAndReset(canvas, trapezoid, paint)
        //Main Trapezoid Border
        paint = FragmentUtils.createStrokePaint(2f)
        paint.style = Paint.Style.STROKE
        paint.color = Color.BLACK
        trapezoid.moveTo(left + coordinateOffset.toFloat(), bottom - coordinateOffset.toFloat())
        trapezoid.lineTo(left + coordinateOffset + xInset, top + coordinateOffset + internalOffset)
        trapezoid.lineTo(right - coordinateOffset - xInset, top + coordinateOffset + internalOffset)
        trapezoid.lineTo(right - coordinateOffset.toFloat(), bottom - coordinateOffset.toFloat())
        trapezoid.lineTo(left + coordinateOffset.toFloat(), bottom - coordinateOffset.toFloat())
        trapezoid.close()
        trapezoid = FragmentUtils.drawPathAndReset(canvas, trapezoid, paint)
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
        trapezoid = FragmentUtils.drawPathAndReset(canvas, trapezoid, paint)
        //Innermost Trapezoid Border
        paint = FragmentUtils.createStrokePaint(2f)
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
        val topleft = surface.drawPoints[0]
        val topright = surface.drawPoints[1]
        val bottomright = surface.drawPoints[2]
        val bottomleft = surface.drawPoints[3]
        // For NONUKDESIGN both lines start at the right-hand corners and run toward topleft.x.
        // Otherwise they start at the left-hand corners and run toward topright.x.
        if (designType==DesignType.NONUKDESIGN.typeId) {
            path.moveTo(topright.x, topright.y)
            FragmentUtils.lineToAverageY(topleft.y, bottomleft.y, 2f, path, topleft.x)
            path.moveTo(bottomright.x, bottomright.y)
            FragmentUtils.lineToAverageY(topleft.y, bottomleft.y, 2f, path, topleft.x)
        } else {
            path.moveTo(topleft.x,topleft.y)
            FragmentUtils.lineToAverageY(topright.y, bottomright.y,2f,path,topright.x)
            path.moveTo(bottomleft.x, bottomleft.y)
            FragmentUtils.lineToAverageY(topright.y, bottomright.y,2f,path,topright.x)
        }
        // This changes the caller's paint, and the new width stays on it after return.
        paint.strokeWidth = 0.5f

        canvas.drawPath(path, paint)
    }

    private fun drawGuideFrame(rectangle: RectF, wires: MutableList<Wire>, surface: Track2) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // Both insets depend on viewedFrom, so changing the side before drawing changes the frame
        // geometry.
        val outerFrameInset = insetForFeature(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val innerFrameInset = insetForFeature(viewedFrom, WindowDesignStyles.sashSideHorizontal)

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
        addOuterWires(wires, lefttopouter, lefttopinner, righttopouter, righttopinner, leftBottomOuter, leftBottominner, rightbottomouter, rightbottominner)
        setInnerQuad(surface, lefttopinner, righttopinner, leftBottominner, rightbottominner)

        var paint = FragmentUtils.createStrokePaint(1f)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = Color.GREEN

        for (wire in wires) {
            val path = Path()
            val lefttop =wire.outerLeftTop
        }

        // Second set of wires, offset from the left edge by twice the frame inset
        val pnpScale = 2
        // Example: a frame inset of 5 gives subInset 10.
        val subInset = pnpScale * insetForFeature(viewedFrom, WindowDesignStyles.frameSideHorizontal)

        righttopouter = PointF(right, top)
        lefttopouter = PointF(left + subInset, top - subInset)
        leftBottomOuter = PointF(left + subInset, subInset + bottom)
        rightbottomouter = PointF(right, bottom)

        lefttopinner = PointF(lefttopouter.x + innerFrameInset, lefttopouter.y + innerFrameInset)
        righttopinner = PointF(righttopouter.x - innerFrameInset, righttopouter.y + innerFrameInset)
        rightbottominner = PointF(rightbottomouter.x - innerFrameInset, rightbottomouter.y - innerFrameInset)
        leftBottominner = PointF(leftBottomOuter.x + innerFrameInset, leftBottomOuter.y - innerFrameInset)

        addInnerWires(wires, lefttopouter, lefttopinner, righttopouter, righttopinner, leftBottomOuter, leftBottominner, rightbottomouter, rightbottominner)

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
        val topleft = surface.drawPoints[0]
        val topright = surface.drawPoints[1]
        val bottomright = surface.drawPoints[2]
        val bottomleft = surface.drawPoints[3]
        val lineSegmentToAverage = 2f

        if (designType==DesignType.NONUKDESIGN.typeId) {
            path.moveTo(topright.x, topright.y)
            FragmentUtils.lineToAverageY(topleft.y, bottomleft.y, lineSegmentToAverage, path, topleft.x)
            path.moveTo(bottomright.x, bottomright.y)
            FragmentUtils.lineToAverageY(topleft.y, bottomleft.y, lineSegmentToAverage, path, topleft.x)
        } else {
            path.moveTo(topleft.x,topleft.y)
            FragmentUtils.lineToAverageY(topright.y, bottomright.y,lineSegmentToAverage,path,topright.x)
            path.moveTo(bottomleft.x, bottomleft.y)
            FragmentUtils.lineToAverageY(topright.y, bottomright.y,lineSegmentToAverage,path,topright.x)
        }
        // Dash pattern is 20 on, 10 off. This effect, the width and the colour all stay on the
        // caller's paint.
        paint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
        paint.strokeWidth = computeInset()
        paint.color = Color.GRAY
        canvas.drawPath(path, paint)
    }

    private fun drawDashedGuideFrame(rectangle: RectF, wires: MutableList<Wire>, surface: Track2) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val outerFrameInset = insetForFeature(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val innerFrameInset = insetForFeature(viewedFrom, WindowDesignStyles.sashSideHorizontal)

        var lefttopouter = PointF(left - outerFrameInset, top + outerFrameInset)
        var lefttopinner = PointF(lefttopouter.x + innerFrameInset, lefttopouter.y + innerFrameInset)
        var righttopouter = PointF(right + outerFrameInset, top + outerFrameInset)
        var righttopinner = PointF(righttopouter.x - innerFrameInset, righttopouter.y + innerFrameInset)
        var leftBottomOuter = PointF(left, bottom)
        var leftBottominner = PointF(leftBottomOuter.x + innerFrameInset, leftBottomOuter.y - innerFrameInset)
        var rightbottomouter = PointF(right, bottom)
        var rightbottominner = PointF(rightbottomouter.x - innerFrameInset, rightbottomouter.y - innerFrameInset)

        addOuterWires(wires, lefttopouter, lefttopinner, righttopouter, righttopinner, leftBottomOuter, leftBottominner, rightbottomouter, rightbottominner)
        setInnerQuad(surface, lefttopinner, righttopinner, leftBottominner, rightbottominner)

        var paint = FragmentUtils.createStrokePaint(1f)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = Color.GREEN

        for (wire in wires) {
            val path = Path()
            val lefttop =wire.outerLeftTop
        }

        // Second set of wires, inset from the left, top and bottom edges by twice the frame inset
        val pnpScale = 2
        val subInset = pnpScale * insetForFeature(viewedFrom, WindowDesignStyles.frameSideHorizontal)

        righttopouter = PointF(right, top)
        lefttopouter = PointF(left + subInset, top + subInset)
        leftBottomOuter = PointF(left + subInset, bottom - subInset)
        rightbottomouter = PointF(right, bottom)

        lefttopinner = PointF(lefttopouter.x + innerFrameInset, lefttopouter.y + innerFrameInset)
        righttopinner = PointF(righttopouter.x - innerFrameInset, righttopouter.y + innerFrameInset)
        rightbottominner = PointF(rightbottomouter.x - innerFrameInset, rightbottomouter.y - innerFrameInset)
        leftBottominner = PointF(leftBottomOuter.x + innerFrameInset, leftBottomOuter.y - innerFrameInset)

        addInnerWires(wires, lefttopouter, lefttopinner, righttopouter, righttopinner, leftBottomOuter, leftBottominner, rightbottomouter, rightbottominner)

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
        val topleft = surface.drawPoints[0]
        val topright = surface.drawPoints[1]
        val bottomright = surface.drawPoints[2]
        val bottomleft = surface.drawPoints[3]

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
        val topleft = surface.drawPoints[0]
        val topright = surface.drawPoints[1]
        val bottomright = surface.drawPoints[2]
        val bottomleft = surface.drawPoints[3]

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

    private fun drawSurfaces(wires: MutableList<Wire>, height: Int, width: Int) {

        val defaultStyle = FragmentUtils.createStrokePaint(0f)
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
                if ((wire.startX == 0) && (width.toFloat() == wire.endX)) {
                    frameSurfaces.add(wire)
                } else {
                    paneSurfaces.add(wire)
                }
            } else {
                if ((wire.startY ==0) && (height.toFloat() == wire.endY)) {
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
}
