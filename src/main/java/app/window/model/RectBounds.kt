/*
 * Stores a rectangle as top-left and bottom-right PointF corners, built from nothing, four floats,
 * an Android Rect or a RectF. Corners are taken as given, with no check that left ≤ right or top ≤
 * bottom.
 */
package app.window.model

import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

class RectBounds {
    var topLeft = PointF()
    var bottomRight = PointF()

    constructor() {
        this.topLeft.x = 0.0f
        this.topLeft.y = 0.0f
        this.bottomRight.x = 0.0f
        this.bottomRight.y = 0.0f
    }

    constructor(left: Float, top: Float, right: Float, bottom: Float) {
        this.topLeft.x = left
        this.topLeft.y = top
        this.bottomRight.x = right
        this.bottomRight.y = bottom
    }

    /**
     * Int edges convert to Float exactly while their magnitude stays below 2^24.
     */
    constructor(rect: Rect) {
        this.topLeft.x = rect.left.toFloat()
        this.topLeft.y = rect.top.toFloat()
        this.bottomRight.x = rect.right.toFloat()
        this.bottomRight.y = rect.bottom.toFloat()
    }

    constructor(rect: RectF) {
        this.topLeft.x = rect.left
        this.topLeft.y = rect.top
        this.bottomRight.x = rect.right
        this.bottomRight.y = rect.bottom
    }
}
