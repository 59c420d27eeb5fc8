/*
 * Adds up size figures for a frame from its surfaces' pane styles and its own wires' line styles,
 * once, in the init block. Reassigning wires or surfaces later leaves the sums unchanged.
 */
package app.window.model

class FrameModel(
    var wires: List<Wire>,
    var surfaces: List<Track2>
) {

    var widthSum = 0
    var heightSum = 0
    var offsetSum = 0
    var depthSum = 0

    /**
     * widthSum takes pane widths plus wire spacing, heightSum pane heights plus lineStyle,
     * offsetSum pane offsets plus lineOpacity, depthSum pane depths plus lineWeight. For example,
     * widths 10 and 20 with one wire of spacing 3 give 33.
     */
    init {
        widthSum = computeHeightSum()
        heightSum = computeWidthSum()
        offsetSum = computeDepthSum()
        depthSum = computeOffsetSum()
    }

    private fun computeWidthSum(): Int {
        var sum = 0
        for (pane in surfaces) {
            sum += pane.paneType.paneHeight
        }
        for (wire in wires) {
            sum += wire.featureType.lineStyle
        }
        return sum
    }

    private fun computeHeightSum(): Int {
        var sum = 0
        for (pane in surfaces) {
            sum += pane.paneType.paneWidth
        }
        for (wire in wires) {
            sum += wire.featureType.spacing
        }
        return sum
    }

    private fun computeDepthSum(): Int {
        var sum = 0
        for (pane in surfaces) {
            sum += pane.paneType.paneOffset
        }
        for (wire in wires) {
            sum += wire.featureType.lineOpacity
        }
        return sum
    }

    private fun computeOffsetSum(): Int {
        var sum = 0
        for (pane in surfaces) {
            sum += pane.paneType.paneDepth
        }
        for (wire in wires) {
            sum += wire.featureType.lineWeight
        }
        return sum
    }
}
