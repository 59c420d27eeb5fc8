/*
 * Accepts an edit only when the resulting text has up to digitsBeforeZero digits, optionally
 * followed by the separator from AppUtilities.instance and up to digitsAfterZero digits, with no
 * sign allowed. A matching text is then also checked character by character against the digits and
 * separator.
 */
package app.filters

import android.text.InputFilter
import android.text.Spanned
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.designstyle.concatThree
import java.util.regex.Pattern

class DecimalInputFilter(digitsBeforeZero: Int, digitsAfterZero: Int) : InputFilter {
    /**
     * There is no leading minus, so with 4 and 2 and a '.' separator, "-1" is rejected while
     * "1234.5" and the empty string pass.
     */
    private val pattern: Regex =
        Pattern.compile("[0-9]{0," + digitsBeforeZero + "}(?:" + Pattern.quote(AppUtilities.instance.decimalSeparator.toString()) + "[0-9]{0," + digitsAfterZero + "})?").toRegex()
    private val allowedChars: String = "1234567890" + AppUtilities.instance.decimalSeparator
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val entireString =
            concatThree(dest.toString().substring(0, dstart), source.toString()
                .substring(start, end), dest.toString().substring(dend, dest.toString().length))
        // Returning "" discards the inserted text, while null keeps the edit as typed.
        return if (pattern.matches(entireString)) {
            for (i in entireString.indices) {
                if (!allowedChars.contains(entireString[i])) {
                    return ""
                }
            }
            null
        } else ""
    }
}
