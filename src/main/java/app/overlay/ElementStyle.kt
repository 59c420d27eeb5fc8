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

    /** Product codes of the item's lite styles, looked up for the quotation (not stored). */
    var insideProductCode: String? = null
    var outsideProductCode: String? = null
    var mainProductCode: String? = null

    // The item row as the item table's DAO fills it (its column names), kept in the fields above:
    // the documents read them under those fields' names (heading, count, labelOne, iconName...).

    var itemNo: Int?
        get() = count
        set(value) {
            count = value
        }

    var itemType: Int
        get() = layoutMode
        set(value) {
            layoutMode = value
        }

    var reference: String?
        get() = heading
        set(value) {
            heading = value
        }

    var location: String?
        get() = subheading
        set(value) {
            subheading = value
        }

    var extrasDescription: String?
        get() = body
        set(value) {
            body = value
        }

    var installationNote: String?
        get() = badgeText
        set(value) {
            badgeText = value
        }

    var price: Float?
        get() = cardMaxWidth
        set(value) {
            cardMaxWidth = value
        }

    var installationPrice: Float?
        get() = minimumValue
        set(value) {
            minimumValue = value
        }

    var frameWidth: Float?
        get() = currentValue
        set(value) {
            currentValue = value
        }

    var frameHeight: Float?
        get() = maximumValue
        set(value) {
            maximumValue = value
        }

    var area: Float?
        get() = topMargin
        set(value) {
            topMargin = value
        }

    var perimeter: Float?
        get() = bottomMargin
        set(value) {
            bottomMargin = value
        }

    var viewedFromSide: Int
        get() = badgePosition
        set(value) {
            badgePosition = value
        }

    var graphics: String?
        get() = labelOne
        set(value) {
            labelOne = value
        }

    var graphicsOutside: String?
        get() = labelTwo
        set(value) {
            labelTwo = value
        }

    var hafl: String?
        get() = prefix
        set(value) {
            prefix = value
        }

    var quotedSize: String?
        get() = suffix
        set(value) {
            suffix = value
        }

    var popularSize: String?
        get() = placeholder
        set(value) {
            placeholder = value
        }

    var measuredValuesInside: String?
        get() = iconName
        set(value) {
            iconName = value
        }

    var measuredValuesOutside: String?
        get() = iconUrl
        set(value) {
            iconUrl = value
        }

    var topLiteDesignStyleId: String?
        get() = tooltip
        set(value) {
            tooltip = value
        }

    var mainLiteDesignStyleId: String?
        get() = imageUrl
        set(value) {
            imageUrl = value
        }

    /**
     * The documents read the three lite style numbers from tooltip, imageUrl and description, so the
     * bottom one is kept in [description] (the DAO sets it after the item's description text).
     */
    var bottomLiteDesignStyleId: String?
        get() = description
        set(value) {
            description = value
        }

    var topLiteHeight: Float
        get() = scaleX
        set(value) {
            scaleX = value
        }

    var mainLiteHeight: Float
        get() = scaleY
        set(value) {
            scaleY = value
        }

    var bottomLiteHeight: Float
        get() = rotation
        set(value) {
            rotation = value
        }

    // Other names the documents use.

    /** The item's ProductType id. */
    var mode: Int
        get() = layoutMode
        set(value) {
            layoutMode = value
        }

    /** The frame width. */
    var midValue: Float?
        get() = currentValue
        set(value) {
            currentValue = value
        }

    /** The frame height. */
    var endValue: Float?
        get() = maximumValue
        set(value) {
            maximumValue = value
        }

    /** The popular size (JSON). */
    var hint: String?
        get() = placeholder
        set(value) {
            placeholder = value
        }

    /** The installation note. */
    var tag: String?
        get() = badgeText
        set(value) {
            badgeText = value
        }

    /** The material amount (the price). */
    fun getMaxWidth(): Float? = cardMaxWidth

    /** The installation amount. */
    fun getStartValue(): Float? = minimumValue

    // The migration log's names.

    var itemNumber: Int?
        @JvmName("itemNumberOf") get() = count
        @JvmName("itemNumberTo") set(value) {
            count = value
        }

    var insideGraphics: String?
        @JvmName("insideGraphicsOf") get() = labelOne
        @JvmName("insideGraphicsTo") set(value) {
            labelOne = value
        }

    var outsideGraphics: String?
        @JvmName("outsideGraphicsOf") get() = labelTwo
        @JvmName("outsideGraphicsTo") set(value) {
            labelTwo = value
        }

    var insideDimension: String?
        @JvmName("insideDimensionOf") get() = iconName
        @JvmName("insideDimensionTo") set(value) {
            iconName = value
        }

    var outsideDimension: String?
        @JvmName("outsideDimensionOf") get() = iconUrl
        @JvmName("outsideDimensionTo") set(value) {
            iconUrl = value
        }

    /** The names of the lite styles an item had when its migration was logged. */
    var topLiteStyleName: String? = null
    var mainLiteStyleName: String? = null
    var bottomLiteStyleName: String? = null
}
