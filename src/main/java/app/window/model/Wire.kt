/*
 * A line segment with byte end coordinates and a LineStyle, plus eight optional corner points that
 * the two setters fill four at a time.
 */
package app.window.model

import android.graphics.PointF

/**
 * Byte coordinates range from -128 to 127; Track2 turns them into Int for its Rect.
 */
class Wire(
    var startX: Byte,
    var startY: Byte,
    var endX: Byte,
    var endY: Byte,
    var featureType: LineStyle
) {
    var outerLeftTop: PointF? = null
    var outerTopRight: PointF? = null
    var outerRightBottom: PointF? = null
    var outerBottomLeft: PointF? = null
    var innerLeftTop: PointF? = null
    var innerTopRight: PointF? = null
    var innerRightBottom: PointF? = null
    var innerBottomLeft: PointF? = null

    /**
     * Stores the given PointF objects themselves, so later changes to them show here. The corners
     * stay null until this is called.
     */
    fun setOuterCorners(leftTop: PointF, topRight: PointF, rightBottom: PointF, bottomLeft: PointF) {
        this.outerLeftTop = leftTop
        this.outerTopRight = topRight
        this.outerRightBottom = rightBottom
        this.outerBottomLeft = bottomLeft
    }

    fun setInnerCorners(leftTop: PointF, topRight: PointF, rightBottom: PointF, bottomLeft: PointF) {
        this.innerLeftTop = leftTop
        this.innerTopRight = topRight
        this.innerRightBottom = rightBottom
        this.innerBottomLeft = bottomLeft
    }
}
