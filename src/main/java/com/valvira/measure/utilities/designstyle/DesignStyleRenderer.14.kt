package com.valvira.measure.utilities.designstyle

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import model.Surface
import app.window.model.Wire
import app.model.OpenState

class DesignStyleRenderer() {

    companion object {
        const val TITLE = "Design Style Graphics"
        /**
         * Index of the first element: the first design-style position and the rectangle slot of
         * the buildSashes result.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException. Inside
     * drawSurfaces, the parameter of the same name shadows it.
     */
    lateinit var wireList: List<Wire>
    private var viewedFrom: Int = 0
    /**
     * Holds an OpenState ordinal rather than the enum value, so it is compared against ordinal.
     */
    private var closureType: Int = 0
    private var cellSize: Int = 0
    private var collapsed: Boolean = false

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
    private fun applySurfacePaint(surface: Surface, paint: Paint) {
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
        surface: Surface
    ) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        // This is twice frameSideHorizontal for the current view: a side of 8 gives 16.
        val frameH = dimensionFor(viewedFrom, WindowDesignStyles.frameSideHorizontal) +
            dimensionFor(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val sashSide = dimensionFor(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        // This is 1.6 times sashSideHorizontal, truncated toward zero: a side of 10 gives 16, a
        // side of 7 gives 11.
        val doubleSashSide = (dimensionFor(viewedFrom, WindowDesignStyles.sashSideHorizontal) +
            dimensionFor(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6).toInt()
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
        addFrameQuad(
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
    private fun drawBottomCorners(rectangle: RectF, list: List<Wire>, surface: Surface) {
        val left = rectangle.left
        val right = rectangle.right
        val top = rectangle.top
        val bottom = rectangle.bottom
        val frameType = dimensionFor(viewedFrom, WindowDesignStyles.frameSideHorizontal)
        val frameSide = frameType.toFloat()
        val sashSide = dimensionFor(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        // This is 0.6 times sashSideHorizontal, truncated toward zero: a side of 10 gives 6, a
        // side of 7 gives 4.
        val doubleSashSize =
            (dimensionFor(viewedFrom, WindowDesignStyles.sashSideHorizontal) * 0.6).toInt()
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
        addFrameQuad(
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
        surfaceList: List<Surface>,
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
        val sashList = built[1] as List<Surface>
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
            val fixedRects = buildCellRects(wireList, rectangle, noOfVerdim, noOfHordim, sashEntry.rect!!)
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
                    } else if (paneType == WindowDesignStyles.tiltSlideInward) {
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

}
