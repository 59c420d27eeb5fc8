package com.valvira.measure.utilities.designstyle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import app.model.DesignType
import app.model.ViewSide
import app.window.model.LineStyle
import app.window.model.Track2
import app.window.model.Wire
import com.valvira.measure.ui.activitiesAndFragments.item.DesignStyleListActivity
import com.valvira.measure.ui.activitiesAndFragments.item.ItemActivity2
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectDetailActivity
import com.valvira.measure.ui.activitiesAndFragments.project.SendDocumentActivity

/**
 * The class is stateful. The canvas must be assigned before any draw call, or the lateinit access
 * throws. The context type selects the per-screen line width overrides in computeLineWidth.
 */
class DesignStyleRenderer {
    private lateinit var canvas: Canvas
    /**
     * When true, computeLineWidth returns 0 except for wire borders.
     */
    private var collapsed = false
    private var useActualSize = false
    var context: Context? = null
    /**
     * This is compared against DesignType.NONUKDESIGN.typeId to choose which way the midline marks
     * point.
     */
    private var designType = 0
    /**
     * This is compared against ViewSide.INSIDE.id, and any other value uses the outside line
     * styles.
     */
    private var viewedFrom = 0

    companion object {
    }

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
        if (designType == DesignType.NONUKDESIGN.typeId) {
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
        val dimension = designDims.bounds.bottomPoint().y - designDims.bounds.topPoint().y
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
        topWire.innerCorners(leftTopOuter, leftTopInner, rightTopInner, rightTopOuter)
        rightWire.innerCorners(leftTopOuter, leftTopInner, leftBottomInner, leftBottomOuter)
        bottomWire.innerCorners(rightTopOuter, rightTopInner, rightBottomInner, rightBottomOuter)
        leftWire.innerCorners(leftBottomOuter, leftBottomInner, rightBottomInner, rightBottomOuter)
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
        topWire.outerCorners(leftTopOuter, leftTopInner, rightTopInner, rightTopOuter)
        rightWire.outerCorners(leftTopOuter, leftTopInner, leftBottomInner, leftBottomOuter)
        leftWire.outerCorners(rightTopOuter, rightTopInner, rightBottomInner, rightBottomOuter)
        bottomWire.outerCorners(leftBottomOuter, leftBottomInner, rightBottomInner, rightBottomOuter)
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
}
