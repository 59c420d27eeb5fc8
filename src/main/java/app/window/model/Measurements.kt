/*
 * Serializable frame size, depth, scale factors and sash count. frameWidth and frameHeight are
 * aliases of width and height.
 */
package app.window.model

import java.io.Serializable

class Measurements : Serializable {
    var width = 0
    var height = 0
    var depth = 0
    var scaleY = 0.0f
    var scaleX = 0.0f
    var sashCount = 0

    /** The frame size under the names the design list uses. */
    var frameWidth: Int
        /**
         * Has no backing field, so serialization stores only width; Java callers see frameWidthOf
         * and frameWidthTo.
         */
        @JvmName("frameWidthOf") get() = width
        @JvmName("frameWidthTo") set(value) {
            width = value
        }

    var frameHeight: Int
        @JvmName("frameHeightOf") get() = height
        @JvmName("frameHeightTo") set(value) {
            height = value
        }
}
