package measure

import java.io.Serializable

/**
 * The item screen's working reading of one opening: the width and height [Dimension]s, the anchors
 * where the measurement starts and ends on the picture, and the frame (its depth). A new one is
 * empty; the screen resets its parts when the clearance option changes.
 */
class MeasuredDimensions : Serializable {
    var width: Dimension? = null
    var height: Dimension? = null
    var startAnchor: Anchor? = null
    var endAnchor: Anchor? = null
    var frame: Frame? = Frame()

    /** The frame around the opening; only its depth is kept. */
    class Frame : Serializable {
        var depth = 0f
    }
}
