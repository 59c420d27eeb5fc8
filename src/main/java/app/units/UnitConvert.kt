package app.units

import android.content.Context
import com.valvira.measure.R
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.designstyle.TextConcat
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.ParseException
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.math.sqrt
import app.model.MeasureUnit

/**
 * Utility object for converting between inches, MM, CM, and UI strings.
 */
object UnitConvert {

    const val TAG = "UnitConvert"

    /**
     * Round to the nearest integer, halves away from zero, looking only at the first two decimals.
     */
    private fun roundHalfUp(value: Double): Int {
        // Truncates before taking the two decimals, e.g. 2.499 reads as 49 and gives 2, while -2.5
        // gives -3.
        val fraction = ((value * 100).toInt() % 100)
        val intPart = value.toInt()
        return if (abs(fraction) >= 50) {
            if (fraction > 0) intPart + 1 else intPart - 1
        } else {
            intPart
        }
    }

    // ── Scale by 1000 ─────────────────────────────────────────────────────────

    fun mmToMicrons(measureValue: Float): Float = measureValue * 1000

    // ── Inch fraction formatting ───────────────────────────────────────────────

    /** Format an inch value (in 64ths) as a fractional string, e.g. "3 1/2". */
    private fun formatFraction(sixtyFourths: Int): String {
        // whole is a Double, so "$whole" renders as "3.0"; formatInchFraction trims that to "3".
        val whole = (sixtyFourths / 64).toDouble()
        val fraction = sixtyFourths - 64 * whole
        var numerator = fraction.toInt()
        var denominator = 64
        if (numerator != 0) {
            // Halves while even, e.g. 48/64 becomes 3/4. The non-zero guard keeps a zero numerator
            // from looping forever.
            while (numerator / 2 * 2 == numerator) {
                numerator /= 2
                denominator /= 2
            }
        }
        val output: String
        when {
            numerator == 0 -> output = "$whole"
            whole == 0.0 -> when {
                sixtyFourths > 0 -> output = "0 $numerator/$denominator"
                // "-0" keeps the minus sign when the value is negative and its whole part is zero.
                numerator < 0 -> return "-0 ${abs(numerator)}/$denominator"
                else -> output = "0 $numerator/$denominator"
            }
            numerator < 0 -> {
                val wholeText = String.format(Locale.ENGLISH, "%.0f", whole)
                output = if (whole < 0) {
                    "$wholeText ${abs(numerator)}/$denominator"
                } else {
                    "-$wholeText ${abs(numerator)}/$denominator"
                }
            }
            else -> output = "${String.format(Locale.ENGLISH, "%.0f", whole)} $numerator/$denominator"
        }
        return output
    }

    /** Format a MM value as a trimmed inch fraction string (e.g. "3 1/2"). */
    fun formatInchFraction(mm: Float): String =
        trimTrailingZeros(formatFraction(Math.round(roundHalfUp((64 * (mm / 25.4f)).toDouble()).toFloat())))

    /** Trim a trailing zero from a decimal string, then a trailing "." (e.g. "3.50" → "3.5"). */
    fun trimTrailingZeros(values: String): String {
        var result = values
        // Removes only one zero, e.g. "3.00" becomes "3.0". A string without "." is never touched.
        if (result.contains(".") && result.endsWith("0")) {
            result = result.substring(0, result.length - 1)
            if (result.endsWith(".")) result = result.substring(0, result.length - 1)
        }
        return result
    }

    /** Trim a trailing zero, then a trailing separator, using the app's decimal separator (e.g. ","). */
    fun trimTrailingZerosLocalized(values: String): String {
        val appUtilities = AppUtilities.instance
        var result = values
        // "3,50" becomes "3,5" when the separator is ",".
        if (result.contains("${appUtilities.decimalSeparator}") && result.endsWith("0")) {
            result = result.substring(0, result.length - 1)
            if (result.endsWith("${appUtilities.decimalSeparator}"))
                result = result.substring(0, result.length - 1)
        }
        return result
    }

    // ── Dimension formatting ───────────────────────────────────────────────────

    /** Round [value] half up to 2 or 3 decimal places, or to 1 for any other count. */
    fun roundToDecimalPlaces(value: Float, decimalPlace: Int, roundToInt: Boolean): Float {
        val format: DecimalFormat = when (decimalPlace) {
            2 -> DecimalFormat("0.00").apply {
                minimumFractionDigits = 2
                maximumFractionDigits = 2
            }
            3 -> DecimalFormat("0.000").apply {
                minimumFractionDigits = 3
                maximumFractionDigits = 3
            }
            else -> DecimalFormat("0.0").apply {
                minimumFractionDigits = 1
                maximumFractionDigits = 1
            }
        }
        format.roundingMode = RoundingMode.HALF_UP
        // With roundToInt the value is rounded to a whole number first, so the decimals come out
        // as zero.
        val rounded = (if (roundToInt) value.roundToInt().toFloat() else value).toDouble()
        var number: Number? = null
        try {
            // A parse failure leaves number null, so the result is 0f.
            number = format.parse(format.format(rounded))
        } catch (e: ParseException) {
        }
        return number?.toFloat() ?: 0f
    }

    /**
     * Format a metric dimension for display in the UI, converting to the user's chosen unit.
     * Returns a cleaned decimal or fraction string.
     */
    fun formatDimension(dimension: Float, allowDecimal: Boolean): String {
        val appUtilities = AppUtilities.instance
        val formatted = when (appUtilities.measurementUnit) {
            MeasureUnit.INCHES.getTypeId() -> formatInchFraction(dimension)
            MeasureUnit.CM.getTypeId() -> roundToDecimalPlaces(
                if (!allowDecimal) (dimension / 10).roundToLong().toFloat() else dimension / 10,
                2,
                false
            ).toString()
            else -> roundToDecimalPlaces(
                if (!allowDecimal) dimension.roundToLong().toFloat() else dimension,
                1,
                false
            ).toString()
        }
        // Float.toString gives "12.0" for whole values, and trimming turns it into "12".
        return trimTrailingZeros(formatted)
    }

    /** Format a dimension using the caller-specified unit ID (not the global unit). */
    fun formatDimensionForUnit(dimension: Float, allowDecimal: Boolean, unit: Int): String {
        val formatted = when (unit) {
            MeasureUnit.INCHES.getTypeId() -> formatInchFraction(dimension)
            MeasureUnit.CM.getTypeId() -> roundToDecimalPlaces(
                if (!allowDecimal) (dimension / 10).roundToLong().toFloat() else dimension / 10,
                2,
                false
            ).toString()
            MeasureUnit.MM.getTypeId() -> roundToDecimalPlaces(
                if (!allowDecimal) dimension.roundToLong().toFloat() else dimension,
                1,
                false
            ).toString()
            else -> roundToDecimalPlaces(
                if (!allowDecimal) dimension.roundToLong().toFloat() else dimension,
                1,
                false
            ).toString()
        }
        return trimTrailingZeros(formatted)
    }

    /** Parse a user-entered dimension string in the given unit and return mm. */
    fun parseDimension(number: String, unit: Int): Float =
        try {
            when (unit) {
                MeasureUnit.INCHES.getTypeId() -> parseInchesToMm(number.trim())
                MeasureUnit.CM.getTypeId() -> number.trim().toFloat() * 10
                else -> number.trim().toFloat()
            }
        } catch (e: Exception) {
            0f
        }

    /** Format a length for display in feet or metres, depending on the current unit. */
    fun formatLength(dimension: Float): String {
        val areaDF = DecimalFormat("#.##")
        var length = ""
        try {
            length = if (AppUtilities.instance.measurementUnit == MeasureUnit.MM.getTypeId() ||
                AppUtilities.instance.measurementUnit == MeasureUnit.CM.getTypeId()
            ) {
                // Formatting and parsing both use the default locale, so the value round-trips to
                // two decimals as metres.
                areaDF.parse(areaDF.format(dimension / 1000.0))
                    .toFloat().toString()
            } else {
                // Dividing by 12 here and by 25.4 inside formatDecimalInches turns mm into feet,
                // e.g. 3048 gives "10".
                val feet = dimension / 12
                "${formatDecimalInches(feet, true)}"
            }
        } catch (e: ParseException) {
        }
        return length
    }

    /** Format an area for display in square feet or square metres, depending on the current unit. */
    fun formatArea(dimension: Float): String {
        val areaDF = DecimalFormat("#.##")
        var area = ""
        try {
            area = if (AppUtilities.instance.measurementUnit == MeasureUnit.INCHES.getTypeId()) {
                // Dividing by 25.4 and 144 here, and again by 25.4 inside formatDecimalInches,
                // turns mm² into square feet, e.g. 92903.04 gives "1".
                formatDecimalInches((dimension / 25.4 / 144).toFloat(), true)
            } else {
                areaDF.parse(areaDF.format(dimension / 1E06)).toFloat().toString()
            }
        } catch (e: ParseException) {
        }
        return area
    }

    /**
     * An area in mm² as a number in the current unit's area unit (square metres, or square feet
     * for inches), as text that parses as a number: the quotation and pricing read it so.
     */
    fun formatDimensionInUnit(dimension: Float): String = formatArea(dimension)

    // ── Area / perimeter helpers ───────────────────────────────────────────────

    /** Returns floatArrayOf(area, perimeter); both stay 0 unless width and height are positive. */
    fun areaAndPerimeter(frameWidth: Float, frameHeight: Float): FloatArray {
        val areaPerimeter = FloatArray(2)
        // Zero or negative sides leave both results at 0.
        if (frameWidth > 0f && frameHeight > 0f) {
            areaPerimeter[0] = frameWidth * frameHeight
            areaPerimeter[1] = (frameWidth + frameHeight) * 2f
        }
        return areaPerimeter
    }

    fun diagonal(minWidth: Float, minHeight: Float): Float =
        sqrt((minHeight * minHeight) + (minWidth * minWidth))

    fun heightFromDiagonal(maxWidth: Float, minDiagonal: Float): Float =
        sqrt(minDiagonal * minDiagonal - maxWidth * maxWidth)

    fun widthFromDiagonal(maxHeight: Float, minDiagonal: Float): Float =
        sqrt(minDiagonal * minDiagonal - maxHeight * maxHeight)

    // ── Decimal inches formatting ─────────────────────────────────────────────

    /**
     * Format a value as a human-readable inch string,
     * e.g. "3 1/2" for 3.5 inches.
     *
     * @param decimalValue Value divided by 25.4 and rounded to the nearest 1/64.
     * @param areaPerimeter If true, show the fractional part as three decimals instead of a fraction.
     */
    fun formatDecimalInches(decimalValue: Float, areaPerimeter: Boolean): String {
        // Input is in millimetres, quantized to the nearest 1/64 inch, e.g. 88.9 becomes 3.5
        // inches.
        val quantizedInches = ((decimalValue / 25.4f * 64.0).roundToInt() / 64.0).toFloat().toDouble()
        val wholeInches = "" + floor(quantizedInches).toInt()
        if (quantizedInches == ceil(quantizedInches)) return wholeInches

        val decimalFraction = quantizedInches - floor(quantizedInches)
        val formatted: StringBuilder = if (!areaPerimeter) {
            // The fraction is always a multiple of 1/64, so the search in decimalToFraction finds
            // an exact denominator of 64 or less.
            TextConcat.newBuilderWithTwo(wholeInches, decimalToFraction(decimalFraction.toFloat().toDouble(), 1000))
        } else {
            StringBuilder().append(wholeInches)
                .append(".")
                .append(String.format(Locale.ENGLISH, "%03d", (decimalFraction * 1000).toInt()))
        }
        return formatted.toString()
    }

    /** Parse an inch string such as "3", "1/2" or "3 1/2" and return millimetres. */
    fun parseInchesToMm(dimNumber: String): Float {
        // Trim leading and trailing characters <= ' '
        val startPosition = 0
        var endPosition = dimNumber.length - 1
        var decimal = startPosition
        var spaceValue = false
        while (decimal <= endPosition) {
            val decimalChar = decimal
            val charToBeVerify = if (!spaceValue) decimalChar else endPosition
            // Same rule as String.trim: characters with code 32 or less are stripped from both
            // ends.
            val matchResult = dimNumber[charToBeVerify].code <= 32
            if (!spaceValue) {
                if (matchResult) {
                    decimal++
                } else {
                    spaceValue = true
                }
            } else {
                if (!matchResult) {
                    break
                }
                endPosition--
            }
        }
        val finalString = dimNumber.subSequence(decimal, endPosition + 1).toString()
        // Expects one space between the whole part and the fraction, e.g. "3 1/2" gives (0.5 + 3)
        // × 25.4 = 88.9.
        val wholeValues = finalString.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
        val inchInDecimal: Float
        if (finalString.contains(" ")) {
            inchInDecimal = wholeValues[0].toFloat()
        } else {
            if (!finalString.contains("/")) return wholeValues[0].toFloat() * 25.4f
            inchInDecimal = 0f
        }

        val denValues = if (finalString.contains(" ")) {
            (if (wholeValues[0].startsWith("-")) "-" + wholeValues[1] else wholeValues[1]).split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
        } else {
            finalString.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
        }
        val numerator = denValues[0]
        val denominator = denValues[1]
        // A zero denominator gives an infinite float rather than an exception. A missing part
        // throws, and parseDimension catches it.
        return (numerator.toFloat() / denominator.toFloat() + inchInDecimal) * 25.4f
    }

    /** Get the unit label string for display in the UI. */
    fun getUnitLabel(context: Context): String {
        val appUtilities = AppUtilities.instance
        return when (appUtilities.measurementUnit) {
            MeasureUnit.INCHES.getTypeId() -> context.resources.getString(R.string.inches)
            MeasureUnit.CM.getTypeId() -> context.resources.getString(R.string.cm)
            MeasureUnit.MM.getTypeId() -> context.resources.getString(R.string.mm)
            else -> ""
        }
    }

    // ── Unit symbol helpers ────────────────────────────────────────────────────

    /** Returns the area and length symbols for the current unit. */
    fun getUnitSymbols(): Array<String> {
        val appUtilities = AppUtilities.instance
        return when (appUtilities.measurementUnit) {
            // Index 0 is the area symbol and index 1 the length symbol. An unknown unit gives
            // empty strings.
            MeasureUnit.INCHES.getTypeId() -> arrayOf("ft\u00b2", "ft")
            MeasureUnit.CM.getTypeId(), MeasureUnit.MM.getTypeId() -> arrayOf("m\u00b2", "m")
            else -> arrayOf("", "")
        }
    }

    /** Floor to nearest multiple of [roundTo]. */
    fun floorToMultiple(value: Float, roundTo: Float): Float {
        val quotient = (value / roundTo)
        // Flooring moves negatives down, e.g. -3 with 5 gives -5, while 37 with 5 gives 35.
        val flooredQuotient = kotlin.math.floor(quotient.toDouble())
        return (flooredQuotient * roundTo).toFloat()
    }

    // ── Fraction helpers ───────────────────────────────────────────────────────

    /** Write [fraction] as whole part and the closest fraction with a denominator up to [factor]. */
    fun decimalToFraction(fraction: Double, factor: Int): String = buildString {
        var value = fraction
        // The sign is written once, and the rest works on the magnitude.
        if (value < 0) {
            append('-')
            value = -value
        }

        val whole = value.toLong()
        if (whole != 0L) append(whole)

        val remainder0 = value - whole
        var bestNum = 1
        var bestDenom = 1
        // The starting error is that of writing no fraction, so a zero remainder appends nothing.
        var bestError = abs(remainder0)

        // Only a strictly smaller error replaces the best, so the smallest denominator wins ties,
        // e.g. 0.375 gives 3/8.
        for (denominator in 2..factor) {
            val numerator = (remainder0 * denominator).roundToInt()
            val candidateError = abs(remainder0 - numerator / denominator.toDouble())
            if (candidateError < bestError) {
                bestError = candidateError
                bestNum = numerator
                bestDenom = denominator
            }
        }

        if (bestDenom > 1) {
            // A leading space is written even when the whole part is zero, e.g. 0.5 gives " 1/2".
            append(' ')
            append(bestNum)
            append('/')
            append(bestDenom)
        }
    }
}
