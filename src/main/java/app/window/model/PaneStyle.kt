/*
 * A pane type's colours, descriptions and four size figures, which FrameModel sums over a frame's
 * surfaces.
 */
package app.window.model

class PaneStyle(
    var paneTypeId: Byte,
    var colorInside: Int,
    var colorOutside: Int,
    desc: String,
    var wmDescription: String,
    var paneWidth: Int,
    var paneHeight: Int,
    var paneDepth: Int,
    var paneOffset: Int,
    var paneClassId: Int
) {
    var description: String? = desc
}
