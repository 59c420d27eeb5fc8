/*
 * Accepts an edit only when the whole resulting text fits the pattern: an optional minus, then up
 * to digitsBeforeZero digits, then optionally the separator from AppUtilities.instance and up to
 * digitsAfterZero digits.
 */
package app.filters

import android.text.InputFilter
import android.text.Spanned
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.designstyle.concatThree
import java.util.regex.Pattern

class DecimalDigitsFilter(digitsBeforeZero: Int, digitsAfterZero: Int) : InputFilter {
    /**
     * Pattern.quote keeps a separator such as '.' literal, so with 3 and 2 and a '.' separator,
     * "-12.34" matches but "12.345" does not.
     */
    private val pattern: Regex =
        Pattern.compile("-?[0-9]{0," + digitsBeforeZero + "}(?:" + Pattern.quote(AppUtilities.instance.decimalSeparator.toString()) + "[0-9]{0," + digitsAfterZero + "})?").toRegex()

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {

        // text as it would read after this edit
        val entireString = concatThree(dest.toString().substring(0, dstart), source.toString().substring(start, end), dest.toString().substring(dend, dest.toString().length))

        // matches() needs the full string to fit. null keeps the edit and "" discards the inserted
        // text.
        return if (pattern.matches(entireString)) null else ""
    }
}
