package app.window.model

import android.graphics.PointF
import android.graphics.Rect

/**
 * Construction needs at least four wires. Fewer make the rect initializer throw
 * IndexOutOfBoundsException.
 */
class Track2(
    var wires: List<Wire>,
    var paneType: PaneStyle,
    var trackNo: Byte
) {
    // Spans from the start of the first wire to the end of the fourth wire.
    var rect: Rect? = Rect(
        wires[0].startX.toInt(),
        wires[0].startY.toInt(),
        wires[3].endX.toInt(),
        wires[3].endY.toInt()
    )
    /**
     * Starts empty, with pointIndex at 0.
     */
    var points = ArrayList<PointF>()
    var pointIndex = 0
}
