/*
 * Holds min and max sizes, a bounds box and optional width and height lists.
 */
package app.window.model

class ItemGeometry {
    var minSize = 0.0f
    var maxSize = 0.0f
    var bounds: RectBounds = RectBounds()
    var widths: List<Float>? = null
    var heights: List<Float>? = null
}
