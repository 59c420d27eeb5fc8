/*
 * A mutable holder for one item's editor and list data. A set of plain backing fields carries the
 * values, and layers of property aliases read and write those fields under the item table's names
 * and then under the project-item list's names. Each list name calls an item name, which calls a
 * backing field, so a write through any layer lands in one field. For example, setting width to
 * 120f goes through frameWidth and stores 120f in maxValue. No setter checks or converts its
 * value, so a null written to a nullable alias stays null.
 */
package app.model2

import android.graphics.Bitmap
import app.measure.ItemAttributeModel
import app.model.ProductType
import app.model.ViewSide

/**
 * Has only a no-arg constructor, so every value starts at the default written beside it; for
 * example, sideId starts as ViewSide.INSIDE.id and productType as ProductType.WINDOW.id.
 */
class EditorState() {
    /**
     * Stores the item's id as well, so setting id to 42L makes getTimestamp() return 42L.
     */
    var timestamp: Long = 0L
    var maxValue: Float = 0f
    var minValue: Float = 0f
    var scale: Float = 0f
    var bitmap: Bitmap? = null
    var previewBitmap: Bitmap? = null

    var toolSettings: ToolSettings? = null
    var secondarySettings: ToolSettings? = null
    /**
     * Starts with an instance, unlike the nullable tool settings above it.
     */
    var shapeStyle = ItemAttributeModel()

    var locked: Boolean = false

    var leftValue: Float = 0f
    var topValue: Float = 0f
    /**
     * No alias in this class reads widthValue or heightValue, so they are set only under these
     * names; depthValue and angleValue back area and perimeter.
     */
    var widthValue: Float? = 0f
    var heightValue: Float? = 0f
    var depthValue: Float? = 0f
    var angleValue: Float? = 0f
    var sideId: Int? = ViewSide.INSIDE.id
    var productType: Int = ProductType.WINDOW.id

    var firstLabel: String? = ""
    var secondLabel: String? = ""
    var labelText: String? = ""

    var measure1: Float? = 0f
    var measure2: Float? = 0f

    var unitText: String? = ""
    var valueText: String? = ""
    var extraText: String? = ""

    var sourceId: Int? = 0
    var caption: String? = ""
    var note: String? = ""

    var title: String? = null
    var subtitle: String? = null
    var footer: String? = null
    var code: String? = null
    var hint: String? = null
    var sku: String? = null

    // The item row as the item table's DAO fills it (its column names), kept in the fields above;
    // the project-item list reads the same values under its own names further down.

    var id: Long
        get() = timestamp
        set(value) {
            timestamp = value
        }

    var itemNo: Int?
        get() = sourceId
        set(value) {
            sourceId = value
        }

    var itemType: Int
        get() = productType
        set(value) {
            productType = value
        }

    var reference: String?
        get() = title
        set(value) {
            title = value
        }

    var location: String?
        get() = subtitle
        set(value) {
            subtitle = value
        }

    var description: String?
        get() = caption
        set(value) {
            caption = value
        }

    var extrasDescription: String?
        get() = note
        set(value) {
            note = value
        }

    var installationNote: String?
        get() = footer
        set(value) {
            footer = value
        }

    var price: Float?
        get() = measure1
        set(value) {
            measure1 = value
        }

    var installationPrice: Float?
        get() = measure2
        set(value) {
            measure2 = value
        }

    var frameWidth: Float
        get() = maxValue
        set(value) {
            maxValue = value
        }

    var frameHeight: Float
        get() = minValue
        set(value) {
            minValue = value
        }

    var area: Float?
        get() = depthValue
        set(value) {
            depthValue = value
        }

    var perimeter: Float?
        get() = angleValue
        set(value) {
            angleValue = value
        }

    var viewedFromSide: Int?
        get() = sideId
        set(value) {
            sideId = value
        }

    var graphics: String?
        get() = firstLabel
        set(value) {
            firstLabel = value
        }

    var graphicsOutside: String?
        get() = secondLabel
        set(value) {
            secondLabel = value
        }

    var hafl: String?
        get() = labelText
        set(value) {
            labelText = value
        }

    var quotedSize: String?
        get() = extraText
        set(value) {
            extraText = value
        }

    var measuredValuesInside: String?
        get() = unitText
        set(value) {
            unitText = value
        }

    var measuredValuesOutside: String?
        get() = valueText
        set(value) {
            valueText = value
        }

    var topLiteDesignStyleId: String?
        get() = code
        set(value) {
            code = value
        }

    var mainLiteDesignStyleId: String?
        get() = sku
        set(value) {
            sku = value
        }

    var bottomLiteDesignStyleId: String?
        get() = hint
        set(value) {
            hint = value
        }

    var topLiteHeight: Float
        get() = leftValue
        set(value) {
            leftValue = value
        }

    var mainLiteHeight: Float
        get() = topValue
        set(value) {
            topValue = value
        }

    /**
     * Unlike the top and main lite heights, this is its own field; marginRight reads and writes it
     * directly.
     */
    var bottomLiteHeight = 0f

    /**
     * Whether the row is ticked in the list's multiple selection: the same flag as [isLocked],
     * which the list's delete and select-all read.
     */
    var isSelected: Boolean
        get() = locked
        set(value) {
            locked = value
        }

    // The project-item list's names.

    var number: Int?
        get() = itemNo
        set(value) {
            itemNo = value
        }

    var productTypeId: Int
        get() = itemType
        set(value) {
            itemType = value
        }

    var detail: String?
        get() = description
        set(value) {
            description = value
        }

    var basePrice: Float?
        get() = price
        set(value) {
            price = value
        }

    var optionPrice: Float?
        get() = installationPrice
        set(value) {
            installationPrice = value
        }

    var width: Float
        get() = frameWidth
        set(value) {
            frameWidth = value
        }

    var height: Float
        get() = frameHeight
        set(value) {
            frameHeight = value
        }

    var graphicsInsideJson: String?
        get() = graphics
        set(value) {
            graphics = value
        }

    var graphicsOutsideJson: String?
        get() = graphicsOutside
        set(value) {
            graphicsOutside = value
        }

    var haflJson: String?
        get() = hafl
        set(value) {
            hafl = value
        }

    var quotedSizeJson: String?
        get() = quotedSize
        set(value) {
            quotedSize = value
        }

    var measuredValuesInsideJson: String?
        get() = measuredValuesInside
        set(value) {
            measuredValuesInside = value
        }

    var measuredValuesOutsideJson: String?
        get() = measuredValuesOutside
        set(value) {
            measuredValuesOutside = value
        }

    var designName: String?
        get() = topLiteDesignStyleId
        set(value) {
            topLiteDesignStyleId = value
        }

    var bodyName: String?
        get() = mainLiteDesignStyleId
        set(value) {
            mainLiteDesignStyleId = value
        }

    var trimName: String?
        get() = bottomLiteDesignStyleId
        set(value) {
            bottomLiteDesignStyleId = value
        }

    var marginLeft: Float
        get() = topLiteHeight
        set(value) {
            topLiteHeight = value
        }

    var marginTop: Float
        get() = mainLiteHeight
        set(value) {
            mainLiteHeight = value
        }

    var marginRight: Float
        get() = bottomLiteHeight
        set(value) {
            bottomLiteHeight = value
        }

    /**
     * The setter's default JVM name, setLocked(Boolean), would clash with the setter generated for
     * the locked property, so both accessors are renamed. Java reads this flag with isLockedOf()
     * and writes it with setLockedTo().
     */
    var isLocked: Boolean
        @JvmName("isLockedOf") get() = locked
        @JvmName("setLockedTo") set(value) {
            locked = value
        }

    /** Sizes shown when the item has only one of width and height; none is known here. */
    var fallbackWidth: Float? = null
    /**
     * Neither fallback size is set or read anywhere in this class.
     */
    var fallbackHeight: Float? = null

    /**
     * Without this rename, the function's JVM name would be getItemType(), the same as the getter
     * the itemType property already generates, and the class would not compile. Java callers use
     * itemTypeOf().
     */
    @JvmName("itemTypeOf")
    fun getItemType(): Int = itemType

    /**
     * No property here is named itemNumber, so this needs no rename; it returns sourceId by way of
     * itemNo.
     */
    fun getItemNumber(): Int? = itemNo

    /**
     * Renamed for the same reason as itemTypeOf: the timestamp property already generates
     * getTimestamp().
     */
    @JvmName("timestampOf")
    fun getTimestamp(): Long = timestamp

    /** Sets the top lite height (the name the item DAO calls it by). */
    fun adjustZoom(height: Float) {
        // The value passes through topLiteHeight into leftValue, so marginLeft returns it
        // afterward; for example, adjustZoom(80f) makes marginLeft 80f.
        topLiteHeight = height
    }
}
