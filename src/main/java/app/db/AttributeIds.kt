/*
 * Gives names to the ItemAttributes table's layout and to the AttributeID values stored in it;
 * each value sits in a row keyed by Item_id and AttributeID. There are two indexed lists: the
 * inside one has gaps, and the outside one runs without gaps. Named aliases map measurement roles
 * onto those lists. Separate constants and functions cover the ids that lie outside both lists.
 * AttributeIdSet groups the ids that the old tables' columns move to, and idSet is the single
 * shared instance of it.
 */
package app.db

/**
 * The legacy SQLite database's ItemAttributes table: its name and columns, and the AttributeID under
 * which an item keeps each value there. The ids the code spells out stand as written (1 width, 2 and 5
 * the bar and PAR types, 4 height, 7 the datum flag, 25 area, 26 perimeter, 38/39 the frame height and
 * width, 55/56 the outside width and height, 100-102 lite heights, 103-105 lite styles); the others
 * follow in the order below. Each inside value INSIDE_ATTRIBUTE_n has its outside counterpart
 * OUTSIDE_ATTRIBUTE_n = 54 + n.
 */
object AttributeIds {

    /**
     * The table and column names are compile-time constants, so they can be used to build SQL
     * strings directly.
     */
    const val T_ITEM_ATTRIBUTES = "ItemAttributes"
    const val FK_ITEM_ID = "Item_id"
    const val FK_ATTRIBUTE_ID = "AttributeID"
    const val ITEM_ATTRIBUTE_VALUE = "Value"

    /**
     * Each function returns the same string as the matching constant.
     */
    fun attributeTable(): String = T_ITEM_ATTRIBUTES
    fun itemIdColumn(): String = FK_ITEM_ID
    fun attributeIdColumn(): String = FK_ATTRIBUTE_ID
    fun valueColumn(): String = ITEM_ATTRIBUTE_VALUE

    // Inside values; the outside ones are the same list from 55 on.
    const val INSIDE_ATTRIBUTE_1 = 1
    /**
     * The inside list skips 2 and 3 because those ids belong to barType and measurementApproach.
     * The list then jumps from 4 to 9, past 5 to 8: parType, measureAccuracy, the datum id 7 and
     * haffl.
     */
    const val INSIDE_ATTRIBUTE_2 = 4
    const val INSIDE_ATTRIBUTE_3 = 9
    const val INSIDE_ATTRIBUTE_4 = 10
    const val INSIDE_ATTRIBUTE_5 = 11
    const val INSIDE_ATTRIBUTE_6 = 12
    const val INSIDE_ATTRIBUTE_7 = 13
    const val INSIDE_ATTRIBUTE_8 = 14
    const val INSIDE_ATTRIBUTE_9 = 15
    const val INSIDE_ATTRIBUTE_10 = 16
    const val INSIDE_ATTRIBUTE_11 = 17
    const val INSIDE_ATTRIBUTE_12 = 18
    const val INSIDE_ATTRIBUTE_13 = 19
    const val INSIDE_ATTRIBUTE_14 = 20
    const val INSIDE_ATTRIBUTE_15 = 21
    const val INSIDE_ATTRIBUTE_16 = 22
    const val INSIDE_ATTRIBUTE_17 = 23
    const val INSIDE_ATTRIBUTE_18 = 24
    /**
     * The list skips 25 and 26, which are the area and perimeter ids.
     */
    const val INSIDE_ATTRIBUTE_19 = 27
    const val INSIDE_ATTRIBUTE_20 = 28
    const val INSIDE_ATTRIBUTE_21 = 29
    const val INSIDE_ATTRIBUTE_22 = 30
    const val INSIDE_ATTRIBUTE_23 = 31
    const val INSIDE_ATTRIBUTE_24 = 32
    const val INSIDE_ATTRIBUTE_25 = 33
    const val INSIDE_ATTRIBUTE_26 = 34
    const val INSIDE_ATTRIBUTE_27 = 35
    const val INSIDE_ATTRIBUTE_28 = 36
    const val INSIDE_ATTRIBUTE_29 = 37
    /**
     * The list skips 38 and 39, which are frameHeight and frameWidth.
     */
    const val INSIDE_ATTRIBUTE_30 = 40
    const val INSIDE_ATTRIBUTE_31 = 41

    /**
     * The outside list runs 55 to 85 with no gaps, so OUTSIDE_ATTRIBUTE_n is 54 + n rather than
     * the inside value plus 54. For example, INSIDE_ATTRIBUTE_2 is 4, while OUTSIDE_ATTRIBUTE_2 is
     * 56.
     */
    const val OUTSIDE_ATTRIBUTE_1 = 55
    const val OUTSIDE_ATTRIBUTE_2 = 56
    const val OUTSIDE_ATTRIBUTE_3 = 57
    const val OUTSIDE_ATTRIBUTE_4 = 58
    const val OUTSIDE_ATTRIBUTE_5 = 59
    const val OUTSIDE_ATTRIBUTE_6 = 60
    const val OUTSIDE_ATTRIBUTE_7 = 61
    const val OUTSIDE_ATTRIBUTE_8 = 62
    const val OUTSIDE_ATTRIBUTE_9 = 63
    const val OUTSIDE_ATTRIBUTE_10 = 64
    const val OUTSIDE_ATTRIBUTE_11 = 65
    const val OUTSIDE_ATTRIBUTE_12 = 66
    const val OUTSIDE_ATTRIBUTE_13 = 67
    const val OUTSIDE_ATTRIBUTE_14 = 68
    const val OUTSIDE_ATTRIBUTE_15 = 69
    const val OUTSIDE_ATTRIBUTE_16 = 70
    const val OUTSIDE_ATTRIBUTE_17 = 71
    const val OUTSIDE_ATTRIBUTE_18 = 72
    const val OUTSIDE_ATTRIBUTE_19 = 73
    const val OUTSIDE_ATTRIBUTE_20 = 74
    const val OUTSIDE_ATTRIBUTE_21 = 75
    const val OUTSIDE_ATTRIBUTE_22 = 76
    const val OUTSIDE_ATTRIBUTE_23 = 77
    const val OUTSIDE_ATTRIBUTE_24 = 78
    const val OUTSIDE_ATTRIBUTE_25 = 79
    const val OUTSIDE_ATTRIBUTE_26 = 80
    const val OUTSIDE_ATTRIBUTE_27 = 81
    const val OUTSIDE_ATTRIBUTE_28 = 82
    const val OUTSIDE_ATTRIBUTE_29 = 83
    const val OUTSIDE_ATTRIBUTE_30 = 84
    const val OUTSIDE_ATTRIBUTE_31 = 85

    /**
     * Only entries 1 to 22 have role names here; entry 23 is reached through
     * insideImageAttributeId, and entries 24 to 31 have no name in this object.
     */
    const val insideWidth = INSIDE_ATTRIBUTE_1
    const val insideHeight = INSIDE_ATTRIBUTE_2
    const val insideLeft = INSIDE_ATTRIBUTE_3
    const val insideTop = INSIDE_ATTRIBUTE_4
    const val insideRight = INSIDE_ATTRIBUTE_5
    const val insideBottom = INSIDE_ATTRIBUTE_6
    const val insideDimension1Width = INSIDE_ATTRIBUTE_7
    const val insideDimension1Height = INSIDE_ATTRIBUTE_8
    const val insideDimension2Width = INSIDE_ATTRIBUTE_9
    const val insideDimension2Height = INSIDE_ATTRIBUTE_10
    const val insideDimension3Width = INSIDE_ATTRIBUTE_11
    const val insideDimension3Height = INSIDE_ATTRIBUTE_12
    const val insideDimension4Width = INSIDE_ATTRIBUTE_13
    const val insideDimension4Height = INSIDE_ATTRIBUTE_14
    const val insideDiagonal1 = INSIDE_ATTRIBUTE_15
    const val insideDiagonal2 = INSIDE_ATTRIBUTE_16
    const val insideImageStartX = INSIDE_ATTRIBUTE_17
    const val insideImageStartY = INSIDE_ATTRIBUTE_18
    const val insideImageEndX = INSIDE_ATTRIBUTE_19
    const val insideImageEndY = INSIDE_ATTRIBUTE_20
    const val insideAspectWidth = INSIDE_ATTRIBUTE_21
    const val insideAspectHeight = INSIDE_ATTRIBUTE_22

    /**
     * Each outside alias uses the same list index as its inside partner. For example, insideLeft
     * is INSIDE_ATTRIBUTE_3 = 9, and outsideLeft is OUTSIDE_ATTRIBUTE_3 = 57.
     */
    const val outsideWidth = OUTSIDE_ATTRIBUTE_1
    const val outsideHeight = OUTSIDE_ATTRIBUTE_2
    const val outsideLeft = OUTSIDE_ATTRIBUTE_3
    const val outsideTop = OUTSIDE_ATTRIBUTE_4
    const val outsideRight = OUTSIDE_ATTRIBUTE_5
    const val outsideBottom = OUTSIDE_ATTRIBUTE_6
    const val outsideDimension1Width = OUTSIDE_ATTRIBUTE_7
    const val outsideDimension1Height = OUTSIDE_ATTRIBUTE_8
    const val outsideDimension2Width = OUTSIDE_ATTRIBUTE_9
    const val outsideDimension2Height = OUTSIDE_ATTRIBUTE_10
    const val outsideDimension3Width = OUTSIDE_ATTRIBUTE_11
    const val outsideDimension3Height = OUTSIDE_ATTRIBUTE_12
    const val outsideDimension4Width = OUTSIDE_ATTRIBUTE_13
    const val outsideDimension4Height = OUTSIDE_ATTRIBUTE_14
    const val outsideDiagonal1 = OUTSIDE_ATTRIBUTE_15
    const val outsideDiagonal2 = OUTSIDE_ATTRIBUTE_16
    const val outsideImageStartX = OUTSIDE_ATTRIBUTE_17
    const val outsideImageStartY = OUTSIDE_ATTRIBUTE_18
    const val outsideImageEndX = OUTSIDE_ATTRIBUTE_19
    const val outsideImageEndY = OUTSIDE_ATTRIBUTE_20
    const val outsideAspectWidth = OUTSIDE_ATTRIBUTE_21
    const val outsideAspectHeight = OUTSIDE_ATTRIBUTE_22

    /** Bar type (2) and PAR type (5): both 1 means the item is cut to the PAR bar ([CUT_PAR_BAR]). */
    const val barType = 2
    /**
     * From here on, the ids belong to neither list; each one is fixed by its own value.
     */
    const val measurementApproach = 3
    const val parType = 5
    const val measureAccuracy = 6
    const val haffl = 8
    const val frameHeight = 38
    const val frameWidth = 39
    const val referenceObjectTop = 42
    const val referenceObjectBottom = 43
    const val referenceObjectLeft = 44
    const val referenceObjectRight = 45
    const val color = 46
    const val elevationView = 47
    const val measurementApproachVariant = 48
    const val primaryDimension = 49
    const val secondaryDimension = 50
    const val brickCount = 51
    const val brickHeight = 52
    const val additionalDimensionWidth = 53
    const val additionalDimensionHeight = 54
    /**
     * 86 and 87 follow directly after OUTSIDE_ATTRIBUTE_31 = 85.
     */
    const val brickCountExtra = 86
    const val brickHeightExtra = 87
    const val secondDatum = 88
    const val CUT_PAR_BAR = 89
    /**
     * 100 to 108 form three groups of three: height, design style and option, each for the top,
     * main and bottom lite.
     */
    const val topLiteHeight = 100
    const val mainLiteHeight = 101
    const val bottomLiteHeight = 102
    const val topLiteDesignStyle = 103
    const val mainLiteDesignStyle = 104
    const val bottomLiteDesignStyle = 105
    const val topLiteOption = 106
    const val mainLiteOption = 107
    const val bottomLiteOption = 108

    /**
     * Area and perimeter have no constant; these functions are the only place their ids appear.
     */
    fun areaAttributeId(): Int = 25
    fun perimeterAttributeId(): Int = 26
    /** Set to 'true' for items whose datum was 5 before it became 1. */
    fun measurementDatumAttributeId(): Int = 7
    /**
     * Returns secondDatum, which is 88.
     */
    fun secondDatumAttributeId(): Int = secondDatum
    /**
     * These give INSIDE_ATTRIBUTE_23 = 31 and OUTSIDE_ATTRIBUTE_23 = 77, because 54 + 23 = 77.
     */
    fun insideImageAttributeId(): Int = INSIDE_ATTRIBUTE_23
    fun outsideImageAttributeId(): Int = OUTSIDE_ATTRIBUTE_23
    /** The four coordinates of the inside photo's frame: start x, start y, end x, end y. */
    fun insideFirstAttributeId(): Int = insideImageStartX
    fun insideSecondAttributeId(): Int = insideImageStartY
    fun insideThirdAttributeId(): Int = insideImageEndX
    fun insideFourthAttributeId(): Int = insideImageEndY
    /**
     * The outside photo's four coordinates are OUTSIDE_ATTRIBUTE_17 to 20, which are 71 to 74.
     */
    fun outsideFirstAttributeId(): Int = outsideImageStartX
    fun outsideSecondAttributeId(): Int = outsideImageStartY
    fun outsideThirdAttributeId(): Int = outsideImageEndX
    fun outsideFourthAttributeId(): Int = outsideImageEndY

    /** The ids the old Item, Dimensions and Shape tables' columns move to. */
    class AttributeIdSet {
        /**
         * Each method returns an id defined above. For example, measurementType gives barType 2,
         * measurementMode gives parType 5, and heightAboveFloor gives haffl 8.
         */
        fun width(): Int = insideWidth
        fun height(): Int = insideHeight
        fun area(): Int = areaAttributeId()
        fun perimeter(): Int = perimeterAttributeId()
        fun measurementType(): Int = barType
        fun measurementMode(): Int = parType
        fun measurementApproach(): Int = AttributeIds.measurementApproach
        fun measurementApproachVariant(): Int = AttributeIds.measurementApproachVariant
        fun heightAboveFloor(): Int = haffl
        fun elevationView(): Int = AttributeIds.elevationView
        fun color(): Int = AttributeIds.color
        fun primaryDimension(): Int = AttributeIds.primaryDimension
        fun secondaryDimension(): Int = AttributeIds.secondaryDimension
        fun referenceObjectTop(): Int = AttributeIds.referenceObjectTop
        fun referenceObjectBottom(): Int = AttributeIds.referenceObjectBottom
        fun referenceObjectLeft(): Int = AttributeIds.referenceObjectLeft
        fun referenceObjectRight(): Int = AttributeIds.referenceObjectRight
        /** The Shape table's sides are the inside clearances. */
        fun shapeLeft(): Int = insideLeft
        fun shapeTop(): Int = insideTop
        fun shapeRight(): Int = insideRight
        fun shapeBottom(): Int = insideBottom
    }

    /**
     * AttributeIdSet holds no state, so this shared instance returns the same ids as any other
     * instance would.
     */
    val idSet = AttributeIdSet()
}
