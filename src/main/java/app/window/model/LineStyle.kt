/*
 * Holds a line feature's id, inside and outside thickness and colour, descriptions and four
 * drawing figures. Each constructor sets a longer run of these, and any field it skips stays 0 or
 * null.
 */
package app.window.model

class LineStyle {
    var featureId = 0
    var thicknessInside = 0
    var colorInside = 0
    var thicknessOutside = 0
    var colorOutside = 0
    var description: String? = null
    var wmDescription: String? = null
    /**
     * Only the eleven-argument constructor sets these four. FrameModel adds them into its sums, so
     * a style built any other way adds 0.
     */
    var spacing: Int = 0
    var lineStyle: Int = 0
    var lineWeight: Int = 0
    var lineOpacity: Int = 0

    /**
     * Leaves both descriptions null.
     */
    constructor(id: Int, thicknessInside: Int, colorInside: Int, thicknessOutside: Int, colorOutside: Int) {
        this.featureId = id
        this.thicknessInside = thicknessInside
        this.colorInside = colorInside
        this.thicknessOutside = thicknessOutside
        this.colorOutside = colorOutside
    }

    constructor(id: Int, thicknessInside: Int, colorInside: Int, thicknessOutside: Int, colorOutside: Int, desc: String) {
        this.featureId = id
        this.thicknessInside = thicknessInside
        this.colorInside = colorInside
        this.thicknessOutside = thicknessOutside
        this.colorOutside = colorOutside
        this.description = desc
    }

    /**
     * Sets both descriptions, while the four drawing figures stay 0.
     */
    constructor(id: Int, thicknessInside: Int, colorInside: Int, thicknessOutside: Int, colorOutside: Int, desc: String, WMDesc: String) {
        this.featureId = id
        this.thicknessInside = thicknessInside
        this.colorInside = colorInside
        this.thicknessOutside = thicknessOutside
        this.colorOutside = colorOutside
        this.description = desc
        this.wmDescription = WMDesc
    }

    /**
     * The Ints after WMDesc go to spacing, lineStyle, lineWeight and lineOpacity in that order,
     * and swapping two of them still compiles.
     */
    constructor(id: Int, thicknessInside: Int, colorInside: Int, thicknessOutside: Int, colorOutside: Int, desc: String, WMDesc: String, spacing: Int, lineStyle: Int, lineWeight: Int, lineOpacity: Int) {
        this.featureId = id
        this.thicknessInside = thicknessInside
        this.colorInside = colorInside
        this.thicknessOutside = thicknessOutside
        this.colorOutside = colorOutside
        this.wmDescription = WMDesc
        this.spacing = spacing
        this.lineStyle = lineStyle
        this.lineWeight = lineWeight
        this.lineOpacity = lineOpacity
        this.description = desc
    }
}
