package com.valvira.measure.utilities.designstyle

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import app.window.model.Track2
import app.window.model.Wire

class DesignStyleRenderer {

    companion object {

        const val DEFAULT_STYLE = 1
    }

    private var viewedFrom = 1
    private var cellSize: Int = 0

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
        cellSize = surface.trackNo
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
                    WindowDesignStyles.rightDefault -> drawTiltRightInward(surface, paint)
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
                    WindowDesignStyles.rightDefault -> drawTiltRightInward(surface, paint)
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
        list: MutableList<Wire>,
        surface: Track2
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // The left corners are moved towards the middle by twice the frame size.
        val thickness = (frameSizeFor(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 2).toFloat()
        val frameSize = frameSizeFor(viewedFrom, WindowDesignStyles.sashSideHorizontal)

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
        addFrameCorners(list,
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
        list: MutableList<Wire>,
        surface: Track2
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val frameSize = frameSizeFor(viewedFrom, WindowDesignStyles.sashSideHorizontal)

        val rightTopOuter = PointF(right, top)
        val leftTopOuter = PointF(left, top)
        val leftBottomOuter = PointF(left, bottom)
        val rightBottomOuter = PointF(right, bottom)
        val inset = frameSize.toFloat()
        val leftTopInner = PointF(leftTopOuter.x + inset, leftTopOuter.y + inset)
        val rightTopInner = PointF(rightTopOuter.x - inset, rightTopOuter.y + inset)
        val rightBottomInner = PointF(rightBottomOuter.x - inset, rightBottomOuter.y - inset)
        val leftBottomInner = PointF(leftBottomOuter.x + inset, leftBottomOuter.y - inset)

        addFrameCorners(list,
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
}
