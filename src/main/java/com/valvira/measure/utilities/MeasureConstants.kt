/*
 * Groups compile-time constants in one object; being const vals, they are inlined into callers at
 * compile time, so a changed value only reaches code that is recompiled. Several names share a
 * value (five at 500F, two at 2100F, two at 1300F, two at 9999F), and editing one leaves its twins
 * unchanged.
 */
package com.valvira.measure.utilities

object MeasureConstants {

    const val MIN_ZERO = 0F

    const val MAX_PERCENT = 100F

    /**
     * The only negative value here, and an Int like the two insets after it, while the sizes are
     * Float.
     */
    const val MIN_INSET = -4

    const val INSET_SMALL = 4

    const val INSET_LARGE = 8

    const val SIZE_MIN_MM = 500F

    const val SIZE_SHORT_MM = 500F

    const val SIZE_NARROW_MM = 500F

    const val SIZE_TALL_MM = 800F

    const val SIZE_MEDIUM_MM = 500F

    const val SIZE_LONG_MM = 2350F

    const val SIZE_XLONG_MM = 2500F

    const val SIZE_BASE_MM = 500F

    const val SIZE_HIGH_MM = 2100F

    const val SIZE_WIDE_MM = 1300F

    const val SIZE_WIDE_ALT_MM = 1300F

    const val SIZE_WIDE_MAX_MM = 1350F

    const val SIZE_HIGH_ALT_MM = 2100F

    const val ZERO_OFFSET = 0F

    const val PERCENT_FULL = 100F

    const val ZERO_LIMIT = 0F

    const val NO_LIMIT_MM = 9999F

    const val INCH_SHORT_MM = 25F

    const val TWO_INCH_MM = 50F

    const val SIZE_MODE_NORMAL = "normal"

    const val DEPTH_MM = 150F

    const val SIZE_MODE_LARGE = "large"

    const val HEIGHT_LIMIT_MM = 200F

    const val HEIGHT_MAX_MM = 266F

    const val SCALE_ONE = 1F

    const val NO_LIMIT_ALT = 9999F

    const val HEIGHT_MID_MM = 75F

    const val SCALE_ONE_ALT = 1.0f

    const val WIDTH_FULL_MM = 100F

    const val TEN_MM = 10f

    const val ZERO_MIN_MM = 0f

    const val TWENTY_MM = 20f

    const val THIRTY_MM = 30f

    const val THIRTY_ALT_MM = 30f

    /**
     * 38.1 is 1.5 × 25.4, the exact millimetre length of 1.5 inches, whereas ONE_INCH_MM and
     * INCH_SHORT_MM round an inch to 25.
     */
    const val INCH_1_5_MM = 38.1f

    const val INCH_1_5_ALT_MM = 38.1F

    const val ONE_INCH_MM = 25f

    /**
     * Exact millimetres per inch, so dividing a millimetre length by this gives inches, e.g. 50.8
     * / 25.4 = 2.
     */
    const val INCH_MM = 25.4f
}
