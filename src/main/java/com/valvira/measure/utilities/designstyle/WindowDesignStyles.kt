/*
 * Defines one Kotlin object that holds the line styles used for frame members and the pane styles
 * used for window and door openings, along with the colours those panes are drawn with. The colour
 * fields are computed first with interpolate, and the LineStyle fields are built directly in their
 * initializers. The init block then fills every lateinit PaneStyle field, so all of them are set
 * once the object has been touched. isSupportedFrameType tests a LineStyle against the frame
 * styles held here by equality. Most style fields and all colours are public vars, so other code
 * can replace them at run time.
 */
package com.valvira.measure.utilities.designstyle

import android.graphics.Color
import app.model.PaneClass
import app.window.model.LineStyle
import app.window.model.PaneStyle

/**
 * As a Kotlin object this is created on first access, and its property initializers and init block
 * run top to bottom in source order. That order is why the colour vars already hold their values
 * when init reads them, and why interpolate can be called from the initializers of those vars.
 */
object WindowDesignStyles {
    // Linear interpolation of x from [x1, x2] onto [y1, y2]; an empty source range yields y1.
    fun interpolate(x1: Int, x2: Int, y1: Int, y2: Int, x: Int): Int {
        // The calculation stays entirely in Int: (x - x1) * my is formed before the division,
        // which keeps precision but wraps silently if the product exceeds the Int range.
        val mx = x2 - x1
        val my = y2 - y1
        // x is not clamped, so a value outside [x1, x2] extrapolates. For example, interpolate(0,
        // 100, 0, 255, 150) = 0 + 150 * 255 / 100 = 382, which is beyond any valid colour channel.
        return if (mx != 0) {
            // Integer division truncates toward zero. interpolate(0, 100, 0, 255, 50) gives 12750
            // / 100 = 127. A falling range such as (0, 100, 255, 0, 50) gives 255 + (-12750 / 100)
            // = 255 - 127 = 128.
            y1 + (x - x1) * my / mx
        } else y1
    }

    /**
     * The alpha works out to 127, so this cyan (red 0, green 255, blue 255) is roughly half
     * transparent. Each PaneStyle in init receives the Int value held at that moment, so assigning
     * a new value here later does not change the value those panes were given.
     */
    var primaryColor = Color.argb(
        interpolate(0, 100, 0, 255, 50),
        0, 255, 255
    )
    /**
     * Uses the same alpha of 127 with red 0, green 191 and blue 255. It is passed as the second
     * colour to every pane style in init that is not drawn in Color.WHITE.
     */
    var secondaryColor = Color.argb(
        interpolate(0, 100, 0, 255, 50), 0, 191, 255
    )
    /**
     * interpolate(0, 0, 0, 0, 0) takes the empty-range branch and returns y1 = 0. The alpha is
     * therefore 0, which makes this fully transparent black.
     */
    var blankColor = Color.argb(
        interpolate(0, 0, 0, 0, 0), 0, 0, 0
    )
    /**
     * Built exactly like blankColor, so it starts with the same transparent value. Because the two
     * are separate vars, either can be reassigned without affecting the other.
     */
    var blankOutlineColor = Color.argb(
        interpolate(0, 0, 0, 0, 0),
        0, 0, 0
    )

    // Frame line styles.
    var wireBorder: LineStyle = LineStyle(0,
        18,
        Color.BLACK,
        18,
        Color.BLACK,
        "Wire Border", "Wire Border", -80, -30, -100, -50)

    /**
     * The first LineStyle argument is a numeric code: the frame members here use 0 to 7, and the
     * later entries use 21 to 23 and 51 to 57. mullion and transom are built from identical
     * arguments except for that code and the first string, and both use the second string
     * "FrameTM".
     */
    var mullion: LineStyle = LineStyle(1,
        50,
        Color.WHITE,
        50,
        Color.WHITE,
        "Mullion", "FrameTM", 30, 100, 30, 100)

    /**
     * isSupportedFrameType returns true for this style as soon as it differs from mullion, before
     * any later test is reached.
     */
    var transom: LineStyle = LineStyle(2,
        50,
        Color.WHITE,
        50,
        Color.WHITE,
        "Transom", "FrameTM", 30, 100, 30, 100)

    /**
     * Has the same numbers as mullion and transom but uses the second string "SashTM".
     * isSupportedFrameType returns true for it.
     */
    var sashTransom: LineStyle = LineStyle(3,
        50,
        Color.WHITE,
        50,
        Color.WHITE,
        "Sash Transom", "SashTM", 30, 100, 30, 100)

    /**
     * The two frame-side styles differ only in code and first string. Even so,
     * isSupportedFrameType accepts this horizontal one and rejects frameSideVertical, so the two
     * must stay unequal for that split to hold.
     */
    var frameSideHorizontal: LineStyle = LineStyle(4,
        50,
        Color.WHITE,
        50,
        Color.WHITE,
        "Frame Side Horizontal", "FrameSide", 20, 100, 20, 100)

    /**
     * isSupportedFrameType returns false for this style.
     */
    var frameSideVertical: LineStyle = LineStyle(5,
        50,
        Color.WHITE,
        50,
        Color.WHITE,
        "Frame Side Vertical", "FrameSide", 20, 100, 20, 100)

    /**
     * Unlike the frame sides, whose last four numbers are 20, 100, 20, 100, this style has all
     * four set to 0. It is accepted by isSupportedFrameType.
     */
    var sashSideHorizontal: LineStyle = LineStyle(6,
        50,
        Color.WHITE,
        50,
        Color.WHITE,
        "Sash Side Horizontal", "SashSide", 0, 0, 0, 0)

    /**
     * This style passes every exclusion in isSupportedFrameType and reaches the final test, type
     * == fixedSliderSashTransom. That test fails, so the result is false.
     */
    var sashSideVertical: LineStyle = LineStyle(7,
        50,
        Color.WHITE,
        50,
        Color.WHITE,
        "Sash Side Vertical", "SashSide", 0, 0, 0, 0)

    /**
     * Passes 0 in the two slots where the frame members pass 50. isSupportedFrameType rejects it
     * explicitly.
     */
    var frenchMullion: LineStyle = LineStyle(
        21, 0, Color.WHITE, 0, Color.WHITE, "French Mullion", "French Mullion", 10, 60, 0, 0)

    /**
     * Declared as val, unlike the surrounding line styles, so it cannot be reassigned. Its
     * arguments match wireBorder except for the code 22.
     */
    val wireBorderStandard: LineStyle =
        LineStyle( 22, // code
            18, Color.BLACK, 18, Color.BLACK, "Wire Border", "Wire Border", -80, -30, -100, -50)

    /**
     * Identical to wireBorderStandard except for code 23 and the value 9 in place of each 18.
     */
    val wireBorderNarrow: LineStyle =
        LineStyle( 23, // code
            9, Color.BLACK, 9, Color.BLACK, "Wire Border", "Wire Border", -80, -30, -100, -50)

    /**
     * The two interlock styles differ only in code and first string. isSupportedFrameType rejects
     * the horizontal one and accepts interlockVertical.
     */
    var interlockHorizontal: LineStyle = LineStyle(
        51, 0, Color.WHITE, 0, Color.WHITE, "Interlock Horizontal", "Interlock", -100, -50, -100, -50)

    var interlockVertical: LineStyle = LineStyle(
        52, 0, Color.WHITE, 0, Color.WHITE, "Interlock  Vertical", "Interlock", -100, -50, -100, -50)

    /**
     * Uses the second string "m". This is one of the styles that isSupportedFrameType rejects
     * explicitly.
     */
    var meetingRailHorizontal: LineStyle = LineStyle(
        53, 0, Color.WHITE, 0, Color.WHITE, "Meeting Rail Horizontal", "m", 0, 20, 0, 0)

    /**
     * Shares the trailing numbers -80, -30, -100, -50 with the wire borders, and shares its second
     * string with fixedSliderSashTransom. isSupportedFrameType rejects this style but accepts the
     * transom.
     */
    var fixedSliderSashMullion: LineStyle = LineStyle(
        54,
        50,
        Color.WHITE,
        50,
        Color.WHITE,
        "Fixed Slider Sash Mullion", "Slider with Fixed Sash (X/F)",
        -80,
        -30,
        -100,
        -50
    )

    /**
     * This is the last style tested in isSupportedFrameType; a value equal to it returns true at
     * the innermost comparison.
     */
    var fixedSliderSashTransom: LineStyle = LineStyle(
        55,
        50,
        Color.WHITE,
        50,
        Color.WHITE,
        "Fixed Slider Sash Transom", "Slider with Fixed Sash (X/F)",
        -80,
        -30,
        -100,
        -50
    )

    /**
     * offTrack and onTrack differ only in their codes (56 and 57) and first strings.
     * isSupportedFrameType rejects both.
     */
    var offTrack: LineStyle = LineStyle(56, 0, Color.WHITE, 0, Color.WHITE, "OFF Track", "", 0, 0, 0, 0)

    var onTrack: LineStyle = LineStyle(57, 0, Color.WHITE, 0, Color.WHITE, "ON Track", "", 0, 0, 0, 0)

    /**
     * Compares type with the fields above using ==, which means LineStyle.equals, in nested tests
     * that stop at the first decisive one. Traced for each declared style, assuming each equals
     * only itself: mullion, interlockHorizontal, meetingRailHorizontal, frenchMullion, offTrack,
     * onTrack, frameSideVertical and fixedSliderSashMullion give false. transom,
     * interlockVertical, sashTransom, frameSideHorizontal, sashSideHorizontal and
     * fixedSliderSashTransom give true. Every other style, including the wire borders and
     * sashSideVertical, falls through to the final comparison and gives false.
     */
    fun isSupportedFrameType(type: LineStyle): Boolean {
        // The order of the tests decides ties: a value equal to both mullion and transom would
        // return false, because the mullion test runs first. The fields are vars read at call
        // time, so reassigning one, such as transom, changes which values pass.
        return type != mullion && (type == transom || type != interlockHorizontal && (type == interlockVertical ||
                type != meetingRailHorizontal && type != frenchMullion && type != offTrack && type != onTrack &&
                (type == sashTransom || type == frameSideHorizontal ||
                        type != frameSideVertical && (type == sashSideHorizontal ||
                        type != fixedSliderSashMullion && type == fixedSliderSashTransom))))
    }


    /**
     * Each lateinit PaneStyle is assigned exactly once in init. Reading one before init has
     * finished would throw UninitializedPropertyAccessException, but any outside access to the
     * object runs init to completion first.
     */
    lateinit var leftOutward: PaneStyle
    lateinit var rightOutward: PaneStyle
    /**
     * Stays a lateinit var like the rest, so other code may replace this fallback style after
     * init.
     */
    lateinit var notDefined: PaneStyle
    lateinit var fixed: PaneStyle
    lateinit var topOutward: PaneStyle
    lateinit var hopperOutward: PaneStyle
    lateinit var leftSlider: PaneStyle
    lateinit var rightSlider: PaneStyle
    lateinit var sliderFixed: PaneStyle
    lateinit var horizontalTwoWaySlider: PaneStyle
    lateinit var topSlider: PaneStyle
    lateinit var bottomSlider: PaneStyle
    lateinit var verticalTwoWaySlider: PaneStyle
    lateinit var tiltOutward: PaneStyle
    lateinit var tiltLeftOutward: PaneStyle
    lateinit var tiltRightOutward: PaneStyle
    lateinit var tiltRightSlider: PaneStyle
    lateinit var tiltLeftSlider: PaneStyle
    lateinit var leftOutwardMaster: PaneStyle
    lateinit var leftOutwardSlave: PaneStyle
    lateinit var rightOutwardMaster: PaneStyle
    lateinit var rightOutwardSlave: PaneStyle
    lateinit var foldOutward: PaneStyle
    lateinit var returnOutward: PaneStyle
    lateinit var foldOutwardOpenable: PaneStyle
    lateinit var returnOutwardOpenable: PaneStyle

    /*
    below are the additional paneStyles
     */
    lateinit var leftInward: PaneStyle
    lateinit var rightInward: PaneStyle
    lateinit var leftInwardMaster: PaneStyle
    lateinit var rightInwardMaster: PaneStyle
    lateinit var rightInwardSlave: PaneStyle
    lateinit var tiltSlideRightInwardSlave: PaneStyle
    lateinit var tiltSlideLeftInwardSlave: PaneStyle
    lateinit var tiltSlideRightOutwardSlave: PaneStyle
    lateinit var tiltSlideLeftOutwardSlave: PaneStyle
    lateinit var topPivot: PaneStyle
    lateinit var leftPivot: PaneStyle
    lateinit var rightPivot: PaneStyle
    lateinit var tiltLeftInward: PaneStyle
    lateinit var tiltRightInward: PaneStyle
    lateinit var tiltBottomSlider: PaneStyle
    lateinit var tiltTopSlider: PaneStyle
    lateinit var leftInwardSlave: PaneStyle
    lateinit var foldInward: PaneStyle
    lateinit var returnInward: PaneStyle
    lateinit var foldInwardOpen: PaneStyle
    lateinit var returnInwardOpen: PaneStyle
    lateinit var foldInwardOpenLeft: PaneStyle
    lateinit var foldInwardOpenRight: PaneStyle
    lateinit var returnInwardOpenLeft: PaneStyle
    lateinit var returnInwardOpenRight: PaneStyle
    lateinit var foldOutwardOpenRight: PaneStyle
    lateinit var foldOutwardOpenLeft: PaneStyle
    lateinit var returnOutwardOpenLeft: PaneStyle
    lateinit var returnOutwardOpenRight: PaneStyle
    lateinit var topInward: PaneStyle
    lateinit var topBottomReversible: PaneStyle
    lateinit var leftReversible: PaneStyle
    lateinit var rightReversible: PaneStyle
    lateinit var doorLeftOutward: PaneStyle
    lateinit var doorRightOutward: PaneStyle
    lateinit var doorLeftSlider: PaneStyle
    lateinit var doorRightSlider: PaneStyle
    lateinit var doorHorizontalTwoWaySlider: PaneStyle
    lateinit var doorTiltOutward: PaneStyle
    lateinit var doorTiltLeftOutward: PaneStyle
    lateinit var doorTiltRightOutward: PaneStyle
    lateinit var doorTiltRightSlider: PaneStyle
    lateinit var doorTiltLeftSlider: PaneStyle
    lateinit var doorLeftOutwardMaster: PaneStyle
    lateinit var doorLeftOutwardSlave: PaneStyle
    lateinit var doorRightOutwardMaster: PaneStyle
    lateinit var doorRightOutwardSlave: PaneStyle
    lateinit var doorLeftInward: PaneStyle
    lateinit var doorRightInward: PaneStyle
    lateinit var doorLeftInwardMaster: PaneStyle
    lateinit var doorRightInwardMaster: PaneStyle
    lateinit var doorRightInwardSlave: PaneStyle
    lateinit var doorTiltLeftInward: PaneStyle
    lateinit var doorTiltRightInward: PaneStyle
    lateinit var doorLeftInwardSlave: PaneStyle
    lateinit var cdLeftInward: PaneStyle
    lateinit var cdRightInward: PaneStyle
    lateinit var cdLeftOutward: PaneStyle
    lateinit var cdRightOutward: PaneStyle
    lateinit var cdLeftMasterInward: PaneStyle
    lateinit var cdRightMasterInward: PaneStyle
    lateinit var cdRightSlaveInward: PaneStyle
    lateinit var cdLeftSlaveInward: PaneStyle
    lateinit var cdLeftMasterOutward: PaneStyle
    lateinit var cdLeftSlaveOutward: PaneStyle
    lateinit var cdRightMasterOutward: PaneStyle
    lateinit var cdRightSlaveOutward: PaneStyle
    lateinit var tiltOutRightSlider: PaneStyle
    lateinit var tiltOutLeftSlider: PaneStyle
    lateinit var doorTiltOutRightSlider: PaneStyle
    lateinit var doorTiltLeftSliderAlt: PaneStyle
    lateinit var compositeFixed: PaneStyle
    lateinit var hopperInward: PaneStyle

    /**
     * Runs once, on first use of the object. Even assigning to primaryColor from outside
     * initializes the object first, so every pane built here receives the colour values set above,
     * never later ones.
     */
    init {
        // Every entry uses the same argument order: a code byte, two colours, a name, a short
        // label, four Ints and a PaneClass code. The code literals run from 0x00 to 0x5D, all
        // below 0x80, so toByte() keeps their value. A literal of 0x80 or more would turn
        // negative; for example, 0x80.toByte() is -128.
        leftOutward = PaneStyle(
            0x00.toByte(),
            primaryColor,
            secondaryColor,
            "Left Outward",
            "Left",
            300,
            1000,
            400,
            1800,
            PaneClass.SIDEHUNG_CASEMENT.code
        )

        // Matches leftOutward in every argument except the code 0x01, the name and the label.
        rightOutward = PaneStyle(
            0x01.toByte(),
            primaryColor,
            secondaryColor,
            "Right Outward",
            "Right",
            300,
            1000,
            400,
            1800,
            PaneClass.SIDEHUNG_CASEMENT.code
        )

        // Uses opaque Color.WHITE for both colours instead of the translucent pair. Its numeric
        // range of 100 to 10000 is far wider than any other entry, and its code 0x5D is the
        // highest literal in the table.
        notDefined =
            PaneStyle(
                0x5D.toByte(),
                Color.WHITE,
                Color.WHITE,
                "Not Defined",
                "Not Defined",
                100,
                10000,
                100,
                10000,
                PaneClass.NOT_DEFINED.code
            )

        // Has the same label and numbers (200, 3000, 200, 3000) as compositeFixed. It differs in
        // using the translucent colours and PaneClass.FIXED_PANE instead of SIDELITE.
        fixed = PaneStyle(
            0x02.toByte(),
            primaryColor,
            secondaryColor,
            "Fixed",
            "Fixed",
            200,
            3000,
            200,
            3000,
            PaneClass.FIXED_PANE.code
        )

        // topInward later copies these numbers and label but uses PaneClass.TOPHUNG_INWARD.
        topOutward = PaneStyle(
            0x03.toByte(),
            primaryColor,
            secondaryColor,
            "Top Outward",
            "Top",
            300,
            1400,
            300,
            1600,
            PaneClass.TOPHUNG_CASEMENT.code
        )

        // Has the same name, label and numbers as hopperInward, which is built at the end of init.
        // The difference is the PaneClass code: BOTTOMHUNG_OUTWARD here, BOTTOMHUNG_INWARD there.
        hopperOutward = PaneStyle(
            0x5C.toByte(),
            primaryColor,
            secondaryColor,
            "Hopper",
            "Hopper",
            250,
            3000,
            250,
            1500,
            PaneClass.BOTTOMHUNG_OUTWARD.code
        )

        // The arrow labels "<--" and "-->" are reused by doorLeftSlider and doorRightSlider.
        // Because of this, a label alone does not identify a style, and any lookup by label must
        // also check the code or PaneClass.
        leftSlider = PaneStyle(
            0x04.toByte(),
            primaryColor,
            secondaryColor,
            "Left Slider",
            "<--",
            300,
            1500,
            440,
            3000,
            PaneClass.HORIZONTAL_SLIDER.code
        )

        rightSlider = PaneStyle(
            0x05.toByte(),
            primaryColor,
            secondaryColor,
            "Right Slider",
            "-->",
            300,
            1500,
            440,
            3000,
            PaneClass.HORIZONTAL_SLIDER.code
        )

        // Uses the label "SF" and PaneClass.FIXED_SASH_SLIDER. Its first number pair, 300 to 2000,
        // differs from the 300 to 1500 used by the moving sliders.
        sliderFixed = PaneStyle(
            0x06.toByte(),
            primaryColor,
            secondaryColor,
            "Slider Fixed",
            "SF",
            300,
            2000,
            300,
            3000,
            PaneClass.FIXED_SASH_SLIDER.code
        )

        // Shares all numbers with leftSlider and rightSlider. It is told apart only by code, label
        // "<-->" and the bidirectional PaneClass.
        horizontalTwoWaySlider = PaneStyle(
            0x07.toByte(), primaryColor,
            secondaryColor,
            "Horizontal two way Slider",
            "<-->",
            300,
            1500,
            440,
            3000,
            PaneClass.HORIZONTAL_SLIDER_BIDIRECTIONAL.code
        )

        // topSlider and bottomSlider share numbers and are told apart by label ("^" and "v") and
        // by the upper or lower sash PaneClass.
        topSlider = PaneStyle(
            0x08.toByte(),
            primaryColor,
            secondaryColor,
            "Top Slider",
            "^",
            300,
            1600,
            550,
            2000,
            PaneClass.VERTICAL_SLIDER_UPPER_SASH.code
        )

        bottomSlider = PaneStyle(
            0x09.toByte(),
            primaryColor,
            secondaryColor,
            "Bottom Slider",
            "v",
            300,
            1600,
            550,
            2000,
            PaneClass.VERTICAL_SLIDER_LOWER_SASH.code
        )

        verticalTwoWaySlider = PaneStyle(
            0x0A.toByte(),
            primaryColor,
            secondaryColor,
            "Vertical two way slider",
            "",
            300,
            1600,
            550,
            2000,
            PaneClass.NOT_DEFINED.code
        )

        tiltOutward = PaneStyle(
            0x0B.toByte(), primaryColor, secondaryColor, "Tilt Outward", "", 320, 1600, 400, 2500,
            PaneClass.NOT_DEFINED.code
        )

        // The label "LT/T" also appears on tiltLeftInward, doorTiltLeftOutward and
        // doorTiltLeftInward. Here it is paired with PaneClass.TILT_AND_TURN.
        tiltLeftOutward = PaneStyle(
            0x0C.toByte(), primaryColor, secondaryColor, "Tilt Left Outward", "LT/T", 320, 1600, 400, 2500,
            PaneClass.TILT_AND_TURN.code
        )

        tiltRightOutward = PaneStyle(
            0x0D.toByte(), primaryColor, secondaryColor, "Tilt Right Outward", "RT/T", 320, 1600, 400, 2500,
            PaneClass.TILT_AND_TURN.code
        )

        // The label "T/SW->" is shared with tiltOutRightSlider and with the right-hand tilt-slide
        // slave styles. tiltOutRightSlider also has identical numbers and class, so only the code
        // and name separate the two.
        tiltRightSlider = PaneStyle(
            0x0E.toByte(), primaryColor, secondaryColor, "Tilt Right Slider", "T/SW->", 500, 2000, 600, 2500,
            PaneClass.HORIZONTAL_TILT_AND_SLIDER.code
        )

        tiltLeftSlider = PaneStyle(
            0x0F.toByte(),
            primaryColor,
            secondaryColor,
            "Tilt Left Slider",
            "<-T/SW",
            500,
            2000,
            600,
            2500,
            PaneClass.HORIZONTAL_TILT_AND_SLIDER.code
        )

        // Reuses leftOutward's label "Left" and its numbers but is classed as TILT_AND_TURN
        // instead of SIDEHUNG_CASEMENT. Code that groups panes by class will therefore treat it
        // differently from leftOutward.
        leftOutwardMaster = PaneStyle(
            0x10.toByte(),
            primaryColor,
            secondaryColor,
            "Left Outward Master",
            "Left",
            300,
            1000,
            400,
            1800,
            PaneClass.TILT_AND_TURN.code
        )

        // The left and right outward slaves share PaneClass.FRENCH_WINDOW_SLAVE_OUTWARD and differ
        // in code, name and label ("LoSlv" or "RoSlv").
        leftOutwardSlave = PaneStyle(
            0x11.toByte(),
            primaryColor,
            secondaryColor,
            "Left Outward Slave",
            "LoSlv",
            300,
            1000,
            400,
            1800,
            PaneClass.FRENCH_WINDOW_SLAVE_OUTWARD.code
        )

        rightOutwardMaster = PaneStyle(
            0x12.toByte(),
            primaryColor,
            secondaryColor,
            "Right Outward Master",
            "Right",
            300,
            1000,
            400,
            1800,
            PaneClass.TILT_AND_TURN.code
        )

        rightOutwardSlave = PaneStyle(
            0x13.toByte(),
            primaryColor,
            secondaryColor,
            "Right Outward Slave",
            "RoSlv",
            300,
            1000,
            400,
            1800,
            PaneClass.FRENCH_WINDOW_SLAVE_OUTWARD.code
        )

        // All fold and return door styles in this table share the numbers 500, 1000, 600, 2800.
        // Several have an empty label, so their name and code are the only distinguishing strings.
        foldOutward = PaneStyle(
            0x14.toByte(),
            primaryColor,
            secondaryColor,
            "Fold Outward",
            "",
            500,
            1000,
            600,
            2800,
            PaneClass.DOOR_FOLD_OUTWARD.code
        )

        returnOutward = PaneStyle(
            0x15.toByte(),
            primaryColor,
            secondaryColor,
            "Return Outward",
            "",
            500,
            1000,
            600,
            2800,
            PaneClass.DOOR_RETURN_FOLD_OUTWARD.code
        )

        foldOutwardOpenable = PaneStyle(
            0x16.toByte(),
            primaryColor,
            secondaryColor,
            "Fold Outward Openable",
            "",
            500,
            1000,
            600,
            2800,
            PaneClass.NOT_DEFINED.code
        )

        returnOutwardOpenable = PaneStyle(
            0x17.toByte(), primaryColor, secondaryColor, "Return Outward Openable", "", 500, 1000,
            600, 2800, PaneClass.NOT_DEFINED.code
        )

        /*
        below are the additional paneStyles
         */
        leftInward = PaneStyle(
            0X18.toByte(),
            primaryColor,
            secondaryColor,
            "Left Inward",
            "LTurn ",
            320,
            1600,
            400,
            2500,
            PaneClass.SIDEHUNG_INWARD.code
        )

        // From here on, the code literals use the uppercase 0X prefix, which Kotlin reads the same
        // as 0x.
        rightInward = PaneStyle(
            0X19.toByte(),
            primaryColor,
            secondaryColor,
            "Right Inward",
            "RTurn",
            320,
            1600,
            400,
            2500,
            PaneClass.SIDEHUNG_INWARD.code
        )

        // Takes the label "LTurn" and the numbers of leftInward but uses PaneClass.TILT_AND_TURN
        // instead of SIDEHUNG_INWARD.
        leftInwardMaster = PaneStyle(
            0X1A.toByte(),
            primaryColor,
            secondaryColor,
            "Left Inward Master",
            "LTurn",
            320,
            1600,
            400,
            2500,
            PaneClass.TILT_AND_TURN.code
        )

        rightInwardMaster = PaneStyle(
            0X1B.toByte(),
            primaryColor,
            secondaryColor,
            "Right Inward Master",
            "RTurn",
            320,
            1600,
            400,
            2500,
            PaneClass.TILT_AND_TURN.code
        )

        // Its first number is 300 rather than the 320 used by rightInward. The rest of the numbers
        // match, and it carries PaneClass.FRENCH_WINDOW_SLAVE_INWARD.
        rightInwardSlave = PaneStyle(
            0X1C.toByte(),
            primaryColor,
            secondaryColor,
            "Right Inward Slave",
            "RiSlv",
            300,
            1600,
            400,
            2500,
            PaneClass.FRENCH_WINDOW_SLAVE_INWARD.code
        )

        // The four tilt-slide slave styles share their numbers and
        // PaneClass.TILT_AND_SLIDER_FRENCH_SLAVE. Beyond their names, they differ only by the
        // arrow labels "T/SW->" and "<-T/SW".
        tiltSlideRightInwardSlave = PaneStyle(
            0X1C.toByte(),
            primaryColor,
            secondaryColor,
            "Tilt Slide Right Inward Slave",
            "T/SW->",
            300,
            1600,
            400,
            2500,
            PaneClass.TILT_AND_SLIDER_FRENCH_SLAVE.code
        )

        tiltSlideLeftInwardSlave = PaneStyle(
            0X1C.toByte(),
            primaryColor,
            secondaryColor,
            "Tilt Slide Left Inward Slave",
            "<-T/SW",
            300,
            1600,
            400,
            2500,
            PaneClass.TILT_AND_SLIDER_FRENCH_SLAVE.code
        )

        tiltSlideRightOutwardSlave = PaneStyle(
            0X1C.toByte(),
            primaryColor,
            secondaryColor,
            "Tilt Slide Right Outward Slave",
            "T/SW->",
            300,
            1600,
            400,
            2500,
            PaneClass.TILT_AND_SLIDER_FRENCH_SLAVE.code
        )

        tiltSlideLeftOutwardSlave = PaneStyle(
            0X1C.toByte(),
            primaryColor,
            secondaryColor,
            "Tilt Slide Left Outward Slave",
            "<-T/SW",
            300,
            1600,
            400,
            2500,
            PaneClass.TILT_AND_SLIDER_FRENCH_SLAVE.code
        )

        // This style is classed as VERTICAL_PIVOT, while leftPivot and rightPivot are
        // HORIZONTAL_PIVOT. Code that sorts pivots should rely on these class codes.
        topPivot = PaneStyle(
            0X1D.toByte(),
            primaryColor,
            secondaryColor,
            "Top Pivot",
            "HPivot",
            400,
            1800,
            600,
            1800,
            PaneClass.VERTICAL_PIVOT.code
        )

        // leftPivot and rightPivot share numbers (600, 1500, 400, 1500) and class, and differ in
        // code, name and label.
        leftPivot = PaneStyle(
            0X1E.toByte(),
            primaryColor,
            secondaryColor,
            "Left Pivot",
            "LPivot",
            600,
            1500,
            400,
            1500,
            PaneClass.HORIZONTAL_PIVOT.code
        )

        rightPivot = PaneStyle(
            0X1F.toByte(),
            primaryColor,
            secondaryColor,
            "Right Pivot",
            "RPivot",
            600,
            1500,
            400,
            1500,
            PaneClass.HORIZONTAL_PIVOT.code
        )

        // Uses the same "LT/T" label and TILT_AND_TURN class as tiltLeftOutward, and only the code
        // and name separate the two.
        tiltLeftInward = PaneStyle(
            0X20.toByte(),
            primaryColor,
            secondaryColor,
            "Tilt Left Inward",
            "LT/T",
            320,
            1600,
            400,
            2500,
            PaneClass.TILT_AND_TURN.code
        )

        tiltRightInward = PaneStyle(
            0X21.toByte(),
            primaryColor,
            secondaryColor,
            "Tilt Right Inward",
            "RT/T",
            320,
            1600,
            400,
            2500,
            PaneClass.TILT_AND_TURN.code
        )

        // Uses the numbers 400, 1800, 400, 1800, unlike tiltTopSlider, whose 300, 1600, 550, 2000
        // match the plain vertical sliders.
        tiltBottomSlider = PaneStyle(
            0X22.toByte(),
            primaryColor,
            secondaryColor,
            "Tilt Bottom Slider",
            "T/v",
            400,
            1800,
            400,
            1800,
            PaneClass.VERTICAL_TILT_AND_SLIDE_LOWER_SASH.code
        )

        tiltTopSlider = PaneStyle(
            0X23.toByte(),
            primaryColor,
            secondaryColor,
            "Tilt Top Slider",
            "T/^",
            300,
            1600,
            550,
            2000,
            PaneClass.VERTICAL_TILT_AND_SLIDER_UPPER_SASH.code
        )

        leftInwardSlave = PaneStyle(
            0X24.toByte(),
            primaryColor,
            secondaryColor,
            "Left Inward Slave",
            "LiSlv",
            300,
            1600,
            400,
            2500,
            PaneClass.FRENCH_WINDOW_SLAVE_INWARD.code
        )

        // foldInward and returnInward carry the separate DOOR_FOLD_INWARD and
        // DOOR_RETURN_FOLD_INWARD classes.
        foldInward = PaneStyle(
            0X25.toByte(),
            primaryColor,
            secondaryColor,
            "Fold Inward",
            "",
            500,
            1000,
            600,
            2800,
            PaneClass.DOOR_FOLD_INWARD.code
        )

        returnInward = PaneStyle(
            0X26.toByte(),
            primaryColor,
            secondaryColor,
            "Return Inward",
            "",
            500,
            1000,
            600,
            2800,
            PaneClass.DOOR_RETURN_FOLD_INWARD.code
        )

        foldInwardOpen = PaneStyle(
            0X27.toByte(),
            primaryColor,
            secondaryColor,
            "Fold Inward Open",
            "",
            500,
            1000,
            600,
            2800,
            PaneClass.NOT_DEFINED.code
        )

        returnInwardOpen = PaneStyle(
            0X28.toByte(),
            primaryColor,
            secondaryColor,
            "Return Inward Open",
            "",
            500,
            1000,
            600,
            2800,
            PaneClass.NOT_DEFINED.code
        )

        // The open-left and open-right fold and return variants carry three-letter labels (FIL,
        // FIR, RIL, RIR, FOR, FOL, ROL, ROR), which are the only short labels in this group that
        // are not empty.
        foldInwardOpenLeft = PaneStyle(
            0X29.toByte(),
            primaryColor,
            secondaryColor,
            "Fold Inward Open Left",
            "FIL",
            500,
            1000,
            600,
            2800,
            PaneClass.DOOR_FOLD_INWARD.code
        )

        foldInwardOpenRight = PaneStyle(
            0X2A.toByte(),
            primaryColor,
            secondaryColor,
            "Fold Inward Open Right",
            "FIR",
            500,
            1000,
            600,
            2800,
            PaneClass.DOOR_FOLD_INWARD.code
        )

        returnInwardOpenLeft = PaneStyle(
            0X2B.toByte(),
            primaryColor,
            secondaryColor,
            "Return Inward Open Left",
            "RIL",
            500,
            1000,
            600,
            2800,
            PaneClass.DOOR_FOLD_INWARD.code
        )

        returnInwardOpenRight = PaneStyle(
            0X2C.toByte(),
            primaryColor,
            secondaryColor,
            "Return Inward Open Right",
            "RIR",
            500,
            1000,
            600,
            2800,
            PaneClass.DOOR_FOLD_INWARD.code
        )

        foldOutwardOpenRight = PaneStyle(
            0X2D.toByte(),
            primaryColor,
            secondaryColor,
            "Fold Outward Open Right",
            "FOR",
            500,
            1000,
            600,
            2800,
            PaneClass.DOOR_FOLD_OUTWARD.code
        )

        foldOutwardOpenLeft = PaneStyle(
            0X2E.toByte(),
            primaryColor,
            secondaryColor,
            "Fold Outward Open Left",
            "FOL",
            500,
            1000,
            600,
            2800,
            PaneClass.DOOR_FOLD_OUTWARD.code
        )

        returnOutwardOpenLeft = PaneStyle(
            0X2F.toByte(),
            primaryColor,
            secondaryColor,
            "Return Outward Open Left",
            "ROL",
            500,
            1000,
            600,
            2800,
            PaneClass.DOOR_FOLD_OUTWARD.code
        )

        returnOutwardOpenRight = PaneStyle(
            0X30.toByte(),
            primaryColor,
            secondaryColor,
            "Return Outward Open Right",
            "ROR",
            500,
            1000,
            600,
            2800,
            PaneClass.DOOR_FOLD_OUTWARD.code
        )

        // Mirrors topOutward's numbers and "Top" label, with PaneClass.TOPHUNG_INWARD.
        topInward = PaneStyle(
            0X31.toByte(),
            primaryColor,
            secondaryColor,
            "Top Inward",
            "Top",
            300,
            1400,
            300,
            1600,
            PaneClass.TOPHUNG_INWARD.code
        )

        // The reversible labels contain non-ASCII characters, so the source file must keep its
        // UTF-8 encoding for these strings to compile unchanged.
        topBottomReversible = PaneStyle(
            0X32.toByte(), primaryColor, secondaryColor, "Top Bottom Reversible", "^Rev.¬", 400,
            1800, 400, 1800,
            PaneClass.TOPHUNG_REVERSIBLE.code
        )

        leftReversible = PaneStyle(
            0X33.toByte(), primaryColor, secondaryColor, "Left Reversible", "<Rev.¬", 400, 1800,
            400, 1800,
            PaneClass.SIDEHUNG_REVERSIBLE.code
        )

        rightReversible = PaneStyle(
            0X34.toByte(), primaryColor, secondaryColor, "right Reversible", ">Rev.®", 400, 1000,
            400, 1600,
            PaneClass.SIDEHUNG_REVERSIBLE.code
        )

        // The plain door styles use a second number pair of 1500 to 3000, well above the window
        // values. The first pair stays at 500 to 1400.
        doorLeftOutward = PaneStyle(
            0X35.toByte(),
            primaryColor,
            secondaryColor,
            "Door Left Outward",
            "LDout",
            500,
            1400,
            1500,
            3000,
            PaneClass.DOOR_OUTWARD.code
        )

        doorRightOutward = PaneStyle(
            0X36.toByte(),
            primaryColor,
            secondaryColor,
            "Door Right Outward",
            "RDout",
            500,
            1400,
            1500,
            3000,
            PaneClass.DOOR_OUTWARD.code
        )

        // Uses the same arrow labels as the window sliders, separated by PaneClass.DOOR_SLIDER and
        // a first value of 640.
        doorLeftSlider = PaneStyle(
            0X37.toByte(),
            primaryColor,
            secondaryColor,
            "Door Left Slider",
            "<--",
            640,
            1500,
            1500,
            2800,
            PaneClass.DOOR_SLIDER.code
        )

        doorRightSlider = PaneStyle(
            0X38.toByte(),
            primaryColor,
            secondaryColor,
            "Door Right Slider",
            "-->",
            640,
            1500,
            1500,
            2800,
            PaneClass.DOOR_SLIDER.code
        )

        doorHorizontalTwoWaySlider = PaneStyle(
            0X39.toByte(), primaryColor, secondaryColor, "Door Horizontal two way Slider", "<-->",
            640,
            1500, 1500, 2800,
            PaneClass.DOOR_SLIDER_BIDIRECTIONAL.code
        )

        doorTiltOutward = PaneStyle(
            0X3A.toByte(), primaryColor, secondaryColor, "Door Tilt Outward", "", 600, 1600, 1500,
            2800,
            PaneClass.NOT_DEFINED.code
        )

        doorTiltLeftOutward = PaneStyle(
            0X3B.toByte(), primaryColor, secondaryColor, "Door Tilt Left Outward", "LT/T", 600,
            1600, 1500, 2800,
            PaneClass.DOOR_TILT_AND_TURN.code
        )

        doorTiltRightOutward = PaneStyle(
            0X3C.toByte(), primaryColor, secondaryColor, "Door Tilt Right Outward", "RT/T", 600,
            1600, 1500, 2800,
            PaneClass.DOOR_TILT_AND_TURN.code
        )

        // The label "TSDS->" is shared with doorTiltOutRightSlider, which also has identical
        // numbers.
        doorTiltRightSlider = PaneStyle(
            0X3D.toByte(),
            primaryColor,
            secondaryColor,
            "Door Tilt Right Slider",
            "TSDS->",
            640,
            2000,
            640,
            2800,
            PaneClass.DOOR_TILT_AND_SLIDER.code
        )

        doorTiltLeftSlider = PaneStyle(
            0X3E.toByte(),
            primaryColor,
            secondaryColor,
            "Door Tilt Left Slider",
            "<-TSDS",
            640,
            2000,
            640,
            2800,
            PaneClass.DOOR_TILT_AND_SLIDER.code
        )

        // Unlike doorLeftInwardMaster, which copies doorLeftInward's door numbers, this style
        // takes the window values 300, 1000, 400, 1800 while keeping PaneClass.DOOR_OUTWARD.
        doorLeftOutwardMaster = PaneStyle(
            0X3F.toByte(),
            primaryColor,
            secondaryColor,
            "Door Left Outward Master",
            "LDout",
            300,
            1000,
            400,
            1800,
            PaneClass.DOOR_OUTWARD.code
        )

        doorLeftOutwardSlave = PaneStyle(
            0X40.toByte(),
            primaryColor,
            secondaryColor,
            "Door Left Outward Slave",
            "LDoSlv",
            300,
            1000,
            400,
            1800,
            PaneClass.DOOR_FRENCH_SLAVE_OUTWARD.code
        )

        doorRightOutwardMaster = PaneStyle(
            0X41.toByte(),
            primaryColor,
            secondaryColor,
            "Door Right Outward Master",
            "RDout",
            300,
            1000,
            400,
            1800,
            PaneClass.DOOR_OUTWARD.code
        )

        doorRightOutwardSlave = PaneStyle(
            0X42.toByte(),
            primaryColor,
            secondaryColor,
            "Door Right Outward Slave",
            "RDoSlv",
            300,
            1000,
            400,
            1800,
            PaneClass.DOOR_FRENCH_SLAVE_OUTWARD.code
        )

        doorLeftInward = PaneStyle(
            0X43.toByte(),
            primaryColor,
            secondaryColor,
            "Door Left Inward",
            "LDin ",
            500,
            1400,
            1500,
            3000,
            PaneClass.DOOR_INWARD.code
        )

        doorRightInward = PaneStyle(
            0X44.toByte(),
            primaryColor,
            secondaryColor,
            "Door Right Inward",
            "RDin",
            500,
            1400,
            1500,
            3000,
            PaneClass.DOOR_INWARD.code
        )

        doorLeftInwardMaster = PaneStyle(
            0X45.toByte(),
            primaryColor,
            secondaryColor,
            "Door Left Inward Master",
            "LDin",
            500,
            1400,
            1500,
            3000,
            PaneClass.DOOR_INWARD.code
        )

        doorRightInwardMaster = PaneStyle(
            0X46.toByte(),
            primaryColor,
            secondaryColor,
            "Door Right Inward Master",
            "RDin",
            500,
            1400,
            1500,
            3000,
            PaneClass.DOOR_INWARD.code
        )

        // The door inward slaves start their first pair at 300 instead of 500. Their second pair
        // is the same 1500 to 3000.
        doorRightInwardSlave = PaneStyle(
            0X47.toByte(),
            primaryColor,
            secondaryColor,
            "Door Right Inward Slave",
            "RDiSlv",
            300,
            1400,
            1500,
            3000,
            PaneClass.DOOR_FRENCH_SLAVE_INWARD.code
        )

        doorTiltLeftInward = PaneStyle(
            0X48.toByte(),
            primaryColor,
            secondaryColor,
            "Door Tilt Left Inward",
            "LT/T",
            600,
            1600,
            1500,
            2800,
            PaneClass.DOOR_TILT_AND_TURN.code
        )

        doorTiltRightInward = PaneStyle(
            0X49.toByte(),
            primaryColor,
            secondaryColor,
            "Door Tilt Right Inward",
            "RT/T",
            600,
            1600,
            1500,
            2800,
            PaneClass.DOOR_TILT_AND_TURN.code
        )

        doorLeftInwardSlave = PaneStyle(
            0X4A.toByte(),
            primaryColor,
            secondaryColor,
            "Door Left Inward Slave",
            "LDiSlv",
            300,
            1400,
            1500,
            3000,
            PaneClass.DOOR_FRENCH_SLAVE_INWARD.code
        )

        // All twelve CD styles use opaque Color.WHITE for both colours and share 640, 1400, 1950,
        // 2800. Each falls under one of the four DOOR_SLAB classes. The master variants reuse the
        // labels of the plain ones; for example, cdLeftMasterInward also shows "LCIn".
        cdLeftInward = PaneStyle(
            0X4B.toByte(), Color.WHITE, Color.WHITE, "CD Left Inward", "LCIn", 640, 1400, 1950, 2800,
            PaneClass.DOOR_SLAB_INWARD.code
        )

        cdRightInward = PaneStyle(
            0X4C.toByte(), Color.WHITE, Color.WHITE, "CD Right Inward", "RCIn", 640, 1400, 1950,
            2800,
            PaneClass.DOOR_SLAB_INWARD.code
        )

        cdLeftOutward = PaneStyle(
            0X4D.toByte(), Color.WHITE, Color.WHITE, "CD Left Outward", "LCOut", 640, 1400, 1950,
            2800,
            PaneClass.DOOR_SLAB_OUTWARD.code
        )

        cdRightOutward = PaneStyle(
            0X4E.toByte(), Color.WHITE, Color.WHITE, "CD Right Outward", "RCOut", 640, 1400, 1950,
            2800,
            PaneClass.DOOR_SLAB_OUTWARD.code
        )

        cdLeftMasterInward = PaneStyle(
            0X4F.toByte(), Color.WHITE, Color.WHITE, "CD Left Master Inward", "LCIn", 640, 1400,
            1950, 2800,
            PaneClass.DOOR_SLAB_INWARD.code
        )

        cdRightMasterInward = PaneStyle(
            0X50.toByte(), Color.WHITE, Color.WHITE, "CD Right Master Inward", "RCIn", 640, 1400,
            1950, 2800,
            PaneClass.DOOR_SLAB_INWARD.code
        )

        // The slave CD styles add "Sv" to their labels and use the DOOR_SLAB_FRENCH_SLAVE classes.
        cdRightSlaveInward = PaneStyle(
            0X51.toByte(), Color.WHITE, Color.WHITE, "CD Right Slave Inward", "RCSvIn", 640, 1400,
            1950, 2800,
            PaneClass.DOOR_SLAB_FRENCH_SLAVE_INWARD.code
        )

        cdLeftSlaveInward = PaneStyle(
            0X52.toByte(), Color.WHITE, Color.WHITE, "CD Left Slave Inward", "LCSvIn", 640, 1400,
            1950, 2800,
            PaneClass.DOOR_SLAB_FRENCH_SLAVE_INWARD.code
        )

        cdLeftMasterOutward = PaneStyle(
            0X53.toByte(), Color.WHITE, Color.WHITE, "CD Left Master Outward", "LCOut", 640, 1400,
            1950, 2800,
            PaneClass.DOOR_SLAB_OUTWARD.code
        )

        cdLeftSlaveOutward = PaneStyle(
            0X54.toByte(), Color.WHITE, Color.WHITE, "CD Left Slave Outward", "LCSvOut", 640, 1400,
            1950, 2800,
            PaneClass.DOOR_SLAB_FRENCH_SLAVE_OUTWARD.code
        )

        cdRightMasterOutward = PaneStyle(
            0X55.toByte(), Color.WHITE, Color.WHITE, "CD Right Master Outward", "RCOut", 640, 1400,
            1950, 2800,
            PaneClass.DOOR_SLAB_OUTWARD.code
        )

        cdRightSlaveOutward = PaneStyle(
            0X56.toByte(), Color.WHITE, Color.WHITE, "CD Right Slave Outward", "RCSvOut", 640,
            1400,
            1950, 2800,
            PaneClass.DOOR_SLAB_FRENCH_SLAVE_OUTWARD.code
        )

        // Matches tiltRightSlider in numbers, label and class, differing only in the code 0x57 and
        // the name.
        tiltOutRightSlider = PaneStyle(
            0X57.toByte(),
            primaryColor,
            secondaryColor,
            "Tilt Out Right Slider",
            "T/SW->",
            500,
            2000,
            600,
            2500,
            PaneClass.HORIZONTAL_TILT_AND_SLIDER.code
        )

        tiltOutLeftSlider = PaneStyle(
            0X58.toByte(),
            primaryColor,
            secondaryColor,
            "Tilt Out Left Slider",
            "<-T/SW",
            500,
            2000,
            600,
            2500,
            PaneClass.HORIZONTAL_TILT_AND_SLIDER.code
        )

        doorTiltOutRightSlider = PaneStyle(
            0X59.toByte(),
            primaryColor,
            secondaryColor,
            "Door Tilt Out Right Slider",
            "TSDS->",
            640,
            2000,
            640,
            2800,
            PaneClass.NOT_DEFINED.code
        )

        // Its name string "Door Tilt Left Slider" is the same as doorTiltLeftSlider, so the two
        // cannot be told apart by name. Only the code and PaneClass differ.
        doorTiltLeftSliderAlt = PaneStyle(
            0X5A.toByte(),
            primaryColor,
            secondaryColor,
            "Door Tilt Left Slider",
            "<-TSDS",
            640,
            2000,
            640,
            2800,
            PaneClass.NOT_DEFINED.code
        )

        // Opaque white in both colours, with the same "Fixed" label and numbers as fixed but
        // classed as SIDELITE.
        compositeFixed = PaneStyle(
            0x5B.toByte(),
            Color.WHITE,
            Color.WHITE,
            "Composite Fixed",
            "Fixed",
            200,
            3000,
            200,
            3000,
            PaneClass.SIDELITE.code
        )

        // This is the last assignment in init. Once it runs, every lateinit PaneStyle field
        // declared above holds a value.
        hopperInward = PaneStyle(
            0x5C.toByte(),
            primaryColor,
            secondaryColor,
            "Hopper",
            "Hopper",
            250,
            3000,
            250,
            1500,
            PaneClass.BOTTOMHUNG_INWARD.code
        )
    }
}
