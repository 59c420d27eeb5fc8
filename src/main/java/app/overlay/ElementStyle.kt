package app.overlay

import app.model.ViewSide

class ElementStyle {
    /**
     * These seven text fields start null, unlike the later ones, which start empty.
     */
    var iconName: String? = null
    var iconUrl: String? = null
    var imageUrl: String? = null
    var labelOne: String? = null
    var labelTwo: String? = null
    var description: String? = null
    var tooltip: String? = null
    var count: Int? = 0
    var heading: String? = ""
    var subheading: String? = ""
    var body: String? = ""
    var footerNote: String? = ""
    var badgeText: String? = ""
    var leftMargin: Float? = 0f
    var rightMargin: Float? = 0f
    var topMargin: Float? = 0f
    var bottomMargin: Float? = 0f
    var minimumValue: Float? = 0f
    var maximumValue: Float? = 0f
    var currentValue: Float? = 0f
    var cardMaxWidth: Float? = 0f
    var rotation: Float = 0f
    /**
     * Both scales start at 0f, not 1f.
     */
    var scaleX: Float = 0f
    var scaleY: Float = 0f
    var badgePosition: Int = ViewSide.INSIDE.id
    /**
     * Starts at 1; the other Int fields start at 0 or INSIDE's id.
     */
    var layoutMode: Int = 1
    var prefix: String? = ""
    var suffix: String? = ""
    var placeholder: String? = ""
}
