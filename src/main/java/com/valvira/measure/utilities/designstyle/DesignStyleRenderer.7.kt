package com.valvira.measure.utilities.designstyle

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import design.DesignType
import app.window.model.Track2
import app.window.model.Wire
import app.fragment.FragmentUtils

/**
 * Works inside a clip rectangle divided by grid lines. Wire start and end values are grid indexes,
 * with 0 and the dimension count being the frame edges.
 */
class DesignStyleRenderer(private val fallbackColor: Int) {

    companion object {
        const val TITLE = "Design Style Graphics"
    }

    var collapsed: Boolean = false
        private set
    private var viewedFrom: Int = 0
    /**
     * Must be assigned before any draw method runs; reading an unassigned lateinit property
     * throws.
     */
    private lateinit var canvas: Canvas
    private var baseWidth: Int = 0

    private var designType: Int = 0

    private fun drawWires(
        wireList: MutableList<Wire>,
        clipRect: Rect,
        noOfVerticalDimension: Int,
        noOfHorizontalDimension: Int
    ) {

        // Current bounds; some wire types move them and later wires anchor on the moved values
        var left = clipRect.left.toFloat()
        var right = clipRect.right.toFloat()
        var top = clipRect.top.toFloat()
        var bottom = clipRect.bottom.toFloat()

        var horizontalProportion = computeProportions(noOfHorizontalDimension)
        var verticalProportion = computeFractions(noOfVerticalDimension)

        var clipWidth = clipRect.right - clipRect.left
        var clipHeight = clipRect.bottom - clipRect.top


        wireList.forEach {
            var wire = it

            // Thickness depends on both the view side and the wire's own type.
            var lineThick = lineThickness(viewedFrom, wire.featureType)

            // Set as outer corners
            var rightanchor = PointF(right, top)
            var bottomAnchor = PointF(right, bottom)
            var leftAnchor = PointF(left, bottom)
            var topAnchor = PointF(left, top)

            // A fresh paint is made per wire; only the sash-transom branch draws with it.
            var sostrokePaint = FragmentUtils.createStrokePaint(1F)
            sostrokePaint.color = fallbackColor
            sostrokePaint.style = Paint.Style.FILL_AND_STROKE

            //-- Dish for wire type FRAME_SIDE_HORIZONTAL
            if (wire.featureType == FeatureTypes.FRAME_SIDE_HORIZONTAL) {
                if (wire.startY == 0) {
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
                } else if (wire.startY == noOfVerticalDimension) {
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
                    val startLeft = clipRect.left + horizontalProportion[wire.startX] * clipWidth
                    // Proportion times clip size plus the clip origin gives pixels. For example,
                    // clipRect.left 20, proportion 0.5 and clipWidth 400 give 220. Start and end
                    // values are used as indexes, so they must lie within the proportion arrays.
                    val centerY = clipRect.top + verticalProportion[wire.startY] * clipHeight
                    val endRight = clipRect.left + horizontalProportion[wire.endX] * clipWidth
                    var halfThick = (lineThick / 2).toFloat()
                    top = centerY - halfThick
                    bottom = centerY + halfThick
                    // At the frame edge the end is pulled in by a full thickness; next to another
                    // member only by half. With lineThick 10, startX 0 gives startLeft + 10 and an
                    // inner startX gives startLeft + 5.
                    left = if (wire.startX == 0) startLeft + lineThick else startLeft + halfThick
                    if (wire.endX == noOfHorizontalDimension) halfThick = lineThick.toFloat()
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
            else if (wire.featureType == FeatureTypes.FRAME_SIDE_VERTICAL) {

                val lefttopinner: PointF
                val leftbottominner: PointF

                if (wire.startX == noOfHorizontalDimension) {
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
                } else if (wire.startX == 0) {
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
                    val centerX = clipRect.left + horizontalProportion[wire.startX] * clipWidth
                    val startTop = clipRect.top + verticalProportion[wire.startY] * clipHeight
                    val endBottom = clipRect.top + verticalProportion[wire.endY] * clipHeight
                    var halfThick = (lineThick / 2).toFloat()
                    left = centerX - halfThick
                    right = centerX + halfThick
                    top = startTop + if (wire.startY == 0) lineThick.toFloat() else halfThick
                    if (wire.endY == noOfVerticalDimension) halfThick = lineThick.toFloat()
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
            else if (wire.featureType == FeatureTypes.TRANSOM) {
                var frameWidth = lineThickness(viewedFrom, FeatureTypes.FRAME_SIDE_VERTICAL)
                val startLeft = clipRect.left + horizontalProportion[wire.startX] * clipWidth
                top = clipRect.top + verticalProportion[wire.startY] * clipHeight
                val endRight = clipRect.left + horizontalProportion[wire.endX] * clipWidth
                // Uncollapsed, the transom extends half its thickness each side of the grid line;
                // collapsed, it has zero height.
                if (!collapsed) {
                    val outerTop = top - lineThickness(viewedFrom, wire.featureType) / 2
                    bottom = top + lineThickness(viewedFrom, wire.featureType) / 2
                    top = outerTop
                } else {
                    bottom = top
                }
                // Ends are inset by the vertical frame thickness: full at the frame, half at an
                // inner line. With frameWidth 10, startX 0 and an inner endX: left = startLeft +
                // 10, right = endRight - 5 + 1.
                left = startLeft + if (wire.startX == 0) frameWidth.toFloat() else (frameWidth / 2).toFloat()
                if (wire.endX != noOfHorizontalDimension) frameWidth /= 2
                right = endRight - frameWidth

                // Ends on an inner grid line are pushed one pixel outward so the band overlaps the
                // neighbouring member; ends on the frame stay as computed.
                if (wire.startX != 0) left += -1f
                if (wire.endX != noOfHorizontalDimension) right += 1f

                wire.setOuterCorners(
                    PointF(right, top),
                    PointF(right, bottom),
                    PointF(left, bottom),
                    PointF(left, top)
                )
            }

            //-- Dish for wire type INTERLOCK_VERTICAL when collapsed, laid out like a transom
            else if (wire.featureType == FeatureTypes.INTERLOCK_VERTICAL && collapsed) {
                var frameWidth = lineThickness(viewedFrom, FeatureTypes.FRAME_SIDE_VERTICAL)
                val startLeft = clipRect.left + horizontalProportion[wire.startX] * clipWidth
                top = clipRect.top + verticalProportion[wire.startY] * clipHeight
                val endRight = clipRect.left + horizontalProportion[wire.endX] * clipWidth
                if (!collapsed) {
                    val outerTop = top - lineThickness(viewedFrom, wire.featureType) / 2
                    bottom = top + lineThickness(viewedFrom, wire.featureType) / 2
                    top = outerTop
                } else {
                    bottom = top
                }
                left = startLeft + if (wire.startX == 0) frameWidth.toFloat() else (frameWidth / 2).toFloat()
                if (wire.endX != noOfHorizontalDimension) frameWidth /= 2
                right = endRight - frameWidth

                if (wire.startX != 0) left += -1f
                if (wire.endX != noOfHorizontalDimension) right += 1f

                wire.setOuterCorners(
                    PointF(right, top),
                    PointF(right, bottom),
                    PointF(left, bottom),
                    PointF(left, top)
                )
            }

            //-- Dish for wire type MULLION_VERTICAL or FIXEDSLIDER_JAMB_MULLION_VERTICAL
            else if (wire.featureType == FeatureTypes.MULLION_VERTICAL || wire.featureType == FeatureTypes.FIXEDSLIDER_JAMB_MULLION_VERTICAL) {

                var frameWidth =
                    lineThickness(viewedFrom, FeatureTypes.FRAME_SIDE_HORIZONTAL)
                left = clipRect.left + horizontalProportion[wire.startX] * clipWidth
                val startTop = clipRect.top + verticalProportion[wire.startY] * clipHeight
                val endBottom = clipRect.top + verticalProportion[wire.endY] * clipHeight
                // Same scheme on the other axis: the mullion straddles its grid line by half its
                // thickness, or has zero width when collapsed.
                if (!collapsed) {
                    val outerLeft = left - lineThickness(viewedFrom, wire.featureType) / 2
                    right = left + lineThickness(viewedFrom, wire.featureType) / 2
                    left = outerLeft
                } else {
                    right = left
                }
                // Top and bottom insets use the horizontal frame thickness. frameWidth is halved
                // in place afterwards, so the bottom gets the half value only when it ends on an
                // inner line.
                top = (if (wire.startY == 0) frameWidth.toFloat() else (frameWidth / 2).toFloat()) + startTop
                if (wire.endY != noOfVerticalDimension) frameWidth /= 2
                bottom = endBottom - frameWidth

                wire.setOuterCorners(
                    PointF(left, top),
                    PointF(right, top),
                    PointF(right, bottom),
                    PointF(left, bottom)
                )
            }

            //-- Dish for wire type FRENCH_MULLION, or INTERLOCK_HORIZONTAL / MEETING_RAIL_HORIZONTAL when collapsed
            else if (wire.featureType == FeatureTypes.FRENCH_MULLION || ((wire.featureType == FeatureTypes.INTERLOCK_HORIZONTAL || wire.featureType == FeatureTypes.MEETING_RAIL_HORIZONTAL) && collapsed)) {
                val frameWidth =
                    lineThickness(viewedFrom, FeatureTypes.FRAME_SIDE_HORIZONTAL)
                left = clipRect.left + horizontalProportion[wire.startX] * clipWidth
                val startTop = clipRect.top + verticalProportion[wire.startY] * clipHeight
                val endBottom = clipRect.top + verticalProportion[wire.endY] * clipHeight
                if (!collapsed) {
                    val outerLeft = left - lineThickness(viewedFrom, wire.featureType) / 2
                    right = left + lineThickness(viewedFrom, wire.featureType) / 2
                    left = outerLeft
                } else {
                    right = left
                }
                // Unlike a mullion, ends on the frame are inset by twice the frame thickness. With
                // frameWidth 10 that is 20 at the frame and 5 at an inner line.
                top = (if (wire.startY == 0) frameWidth.toFloat() * 2 else (frameWidth / 2).toFloat()) + startTop
                bottom = endBottom -
                        (if (wire.endY == noOfVerticalDimension) frameWidth.toFloat() * 2 else (frameWidth / 2).toFloat())

                wire.setOuterCorners(
                    PointF(left, top),
                    PointF(right, top),
                    PointF(right, bottom),
                    PointF(left, bottom)
                )
            }

            //-- Dish for wire type SASH_TRANSOM
            else if (wire.featureType == FeatureTypes.SASH_TRANSOM) {
                if (clipRect.left == wire.startX) {
                    // Only drawn when the wire starts at the clip's left edge
                    val sashLeft = left + horizontalProportion[wire.startX] * clipWidth
                    val centerY = top + verticalProportion[wire.startY] * clipHeight
                    val sashTop: Float
                    val sashBottom: Float


                    // On the bottom grid line the band sits wholly above centerY, and on the top
                    // line wholly below it. Elsewhere it straddles it.
                    if (wire.startY == noOfVerticalDimension) {
                        sashTop = centerY - baseWidth
                        sashBottom = centerY
                    } else if (wire.startY == 0) {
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
        val outerLineThick = lineThickness(viewedFrom, FeatureTypes.FRAME_SIDE_HORIZONTAL)
        val innerLineThick = lineThickness(viewedFrom, FeatureTypes.SASH_SIDE_HORIZONTAL)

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
        setOuterQuad(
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


        var testwidth = FragmentUtils.createStrokePaint(1F)
        testwidth.style = Paint.Style.FILL_AND_STROKE
        testwidth.color = Color.GREEN

        wireList.forEach { wire ->
            val wirePath = Path()
            wire.corners
        }

    }

    private fun drawSolidStroke(surface: Track2, paint: Paint) {

        val linethicknessDebug =
            lineThickness(viewedFrom, FeatureTypes.WIRE_BORDER_STANDARD)
        val path = Path()
        // drawPoints is read as left-top, right-top, right-bottom, left-bottom, so it needs at
        // least four entries.
        val drawPointLeftTop = surface.drawPoints[0]
        val drawPointRightTop = surface.drawPoints[1]
        val drawPointRightBottom = surface.drawPoints[2]
        val drawPointDLeftBottom = surface.drawPoints[3]
        // NONUKDESIGN strokes start at the right-hand corners and end on the left edge at
        // drawPointLeftTop.x, with y taken from the left-side y values. Other designs mirror this,
        // from the left corners to the right edge.
        if (designType == DesignType.NONUKDESIGN.typeId) {
            path.moveTo(drawPointRightTop.x, drawPointRightTop.y)
            FragmentUtils.lineToAverageY(
                drawPointLeftTop.y,
                drawPointDLeftBottom.y,
                2f,
                path,
                drawPointLeftTop.x
            )
            path.moveTo(drawPointRightBottom.x, drawPointRightBottom.y)
            FragmentUtils.lineToAverageY(
                drawPointLeftTop.y,
                drawPointDLeftBottom.y,
                2f,
                path,
                drawPointLeftTop.x
            )
        } else {
            path.moveTo(drawPointLeftTop.x, drawPointLeftTop.y)
            FragmentUtils.lineToAverageY(
                drawPointRightTop.y,
                drawPointRightBottom.y,
                2f,
                path,
                drawPointRightTop.x
            )
            path.moveTo(drawPointDLeftBottom.x, drawPointDLeftBottom.y)
            FragmentUtils.lineToAverageY(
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
        var wireBorder = FeatureTypes.WIRE_BORDER_STANDARD

        var dashedLinethickness = lineThickness(viewedFrom, wireBorder)
        val path = Path()
        val drawPointLeftTop = surface.drawPoints[0]
        val drawPointRightTop = surface.drawPoints[1]
        val drawPointRightBottom = surface.drawPoints[2]
        val drawPointDLeftBottom = surface.drawPoints[3]

        if (designType == DesignType.NONUKDESIGN.typeId) {
            path.moveTo(drawPointRightTop.x, drawPointRightTop.y)
            FragmentUtils.lineToAverageY(
                drawPointLeftTop.y,
                drawPointDLeftBottom.y,
                2f,
                path,
                drawPointLeftTop.x
            )
            path.moveTo(drawPointRightBottom.x, drawPointRightBottom.y)
            FragmentUtils.lineToAverageY(
                drawPointLeftTop.y,
                drawPointDLeftBottom.y,
                2f,
                path,
                drawPointLeftTop.x
            )
        } else {
            path.moveTo(drawPointLeftTop.x, drawPointLeftTop.y)
            FragmentUtils.lineToAverageY(
                drawPointRightTop.y,
                drawPointRightBottom.y,
                2f,
                path,
                drawPointRightTop.x
            )
            path.moveTo(drawPointDLeftBottom.x, drawPointDLeftBottom.y)
            FragmentUtils.lineToAverageY(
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
        val drawPointLeftTop = surface.drawPoints[0]
        val drawPointRightTop = surface.drawPoints[1]
        val drawPointRightBottom = surface.drawPoints[2]
        val drawPointDLeftBottom = surface.drawPoints[3]

        // NONUKDESIGN draws from both top corners to the bottom midpoint raised 2 px; other
        // designs draw from both bottom corners to the top midpoint. Bottom x values 0 and 100
        // meet at x 50.
        if (designType == DesignType.NONUKDESIGN.typeId) {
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
        val drawPointLeftTop = surface.drawPoints[0]
        val drawPointRightTop = surface.drawPoints[1]
        val drawPointRightBottom = surface.drawPoints[2]
        val drawPointDLeftBottom = surface.drawPoints[3]

        if (designType == DesignType.NONUKDESIGN.typeId) {
            path.moveTo(drawPointRightTop.x, drawPointRightTop.y)
            FragmentUtils.lineToAverageY(
                drawPointLeftTop.y,
                drawPointDLeftBottom.y,
                2f,
                path,
                drawPointLeftTop.x
            )
            path.moveTo(drawPointRightBottom.x, drawPointRightBottom.y)
            FragmentUtils.lineToAverageY(
                drawPointLeftTop.y,
                drawPointDLeftBottom.y,
                2f,
                path,
                drawPointLeftTop.x
            )
        } else {
            path.moveTo(drawPointLeftTop.x, drawPointLeftTop.y)
            FragmentUtils.lineToAverageY(
                drawPointRightTop.y,
                drawPointRightBottom.y,
                2f,
                path,
                drawPointRightTop.x
            )
            path.moveTo(drawPointDLeftBottom.x, drawPointDLeftBottom.y)
            FragmentUtils.lineToAverageY(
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
        val drawPointLeftTop = surface.drawPoints[0]
        val drawPointRightTop = surface.drawPoints[1]
        val drawPointRightBottom = surface.drawPoints[2]
        val drawPointDLeftBottom = surface.drawPoints[3]

        if (designType == DesignType.NONUKDESIGN.typeId) {
            path.moveTo(drawPointRightTop.x, drawPointRightTop.y)
            FragmentUtils.lineToAverageY(
                drawPointLeftTop.y,
                drawPointDLeftBottom.y,
                2f,
                path,
                drawPointLeftTop.x
            )
            path.moveTo(drawPointRightBottom.x, drawPointRightBottom.y)
            FragmentUtils.lineToAverageY(
                drawPointLeftTop.y,
                drawPointDLeftBottom.y,
                2f,
                path,
                drawPointLeftTop.x
            )
        } else {
            path.moveTo(drawPointLeftTop.x, drawPointLeftTop.y)
            FragmentUtils.lineToAverageY(
                drawPointRightTop.y,
                drawPointRightBottom.y,
                2f,
                path,
                drawPointRightTop.x
            )
            path.moveTo(drawPointDLeftBottom.x, drawPointDLeftBottom.y)
            FragmentUtils.lineToAverageY(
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
        val drawPointLeftTop = surface.drawPoints[0]
        val drawPointRightTop = surface.drawPoints[1]
        val drawPointRightBottom = surface.drawPoints[2]
        val drawPointDLeftBottom = surface.drawPoints[3]

        if (designType == DesignType.NONUKDESIGN.typeId) {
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

}
