package app.window.model

import app.model.OpenState
import app.model.WireSide

/**
 * Plain mutable holder for one window item. Offsets and sizes start at zero and the style and
 * class fields start as null until they are assigned.
 */
class WindowItem {
    var locked = false
    var enabled = false
    var checked = false
    var active = false
    var pinned = false
    var leftOffset = 0.0f
    var topOffset = 0.0f
    var bottomOffset = 0.0f
    var widthClass: Int? = null
    var heightClass: Int? = null
    var depthClass: Int? = null
    var height = 0.0f
    var width = 0.0f
    var mainDesignStyle: DesignStyle? = null
    var topDesignStyle: DesignStyle? = null
    var bottomDesignStyle: DesignStyle? = null

    /** The graphics drawn for the main, top and bottom lites; null when the lite is cleared. */
    var mainGraphics: app.measure.Graphics? = null
    var topGraphics: app.measure.Graphics? = null
    var bottomGraphics: app.measure.Graphics? = null
    /**
     * Holds an OpenState ordinal rather than the enum, so reordering OpenState constants changes
     * what stored values mean.
     */
    var openState = OpenState.CLOSED.ordinal
    var viewedFrom = 0
    var itemType = 0

    constructor() {
        // The no-argument form defaults to the inside view.
        viewedFrom = WireSide.INSIDE.id
    }

    constructor(
        itemType: Int,
        width: Float,
        height: Float,
        mainDesignStyle: DesignStyle?,
        topDesignStyle: DesignStyle?,
        bottomDesignStyle: DesignStyle?,
        viewedFrom: Int
    ) {
        this.viewedFrom = WireSide.INSIDE.id
        this.itemType = itemType
        this.width = width
        this.height = height
        this.mainDesignStyle = mainDesignStyle
        this.topDesignStyle = topDesignStyle
        this.bottomDesignStyle = bottomDesignStyle
        this.viewedFrom = viewedFrom
    }

    /**
     * These are exact float comparisons, so any nonzero value, however tiny, counts as an offset.
     */
    fun hasTopOffset(): Boolean = topOffset != 0.0f
    fun hasBottomOffset(): Boolean = bottomOffset != 0.0f
    fun hasLeftOffset(): Boolean = leftOffset != 0.0f

    /**
     * The earlier version's names for the lites: its first, second and third sections are the top,
     * main and bottom lites, the top and bottom lites as high as their offsets.
     */
    fun hasFirstSection(): Boolean = topDesignStyle != null
    fun getFirstSection(): DesignStyle? = topDesignStyle
    fun getFirstSectionHeight(): Float = topOffset
    fun hasSecondSection(): Boolean = mainDesignStyle != null
    fun getSecondSection(): DesignStyle? = mainDesignStyle
    fun getSecondSectionHeight(): Float = height - topOffset - bottomOffset
    fun getThirdSection(): DesignStyle? = bottomDesignStyle
    fun getThirdSectionHeight(): Float = bottomOffset

    /** The width the design is drawn for. */
    fun getDesignWidth(): Float = width
}
