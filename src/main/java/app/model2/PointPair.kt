/*
 * Holds a line's start and end points, both beginning at the origin.
 */
package app.model2

import android.graphics.PointF

class PointPair {
    var start = PointF(0f, 0f)
    var end = PointF(0f, 0f)

    /**
     * Assigns new PointF objects, so a point read before this call keeps its old coordinates.
     */
    fun set(startX: Float, startY: Float, endX: Float, endY: Float) {
        start = PointF(startX, startY)
        end = PointF(endX, endY)
    }
}
