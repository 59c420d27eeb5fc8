/*
 * Android input filter that checks the whole text an edit would produce and accepts it only if
 * every character is a digit, + - * / . ( ) or a space; otherwise the inserted text is dropped.
 */
package app.filters

import android.text.InputFilter
import android.text.Spanned
import com.valvira.measure.utilities.designstyle.concatThree

/**
 *Dont allow char that isnt on the list.
 */
class AllowedCharsFilter : InputFilter {
    private val allowedChars = "1234567890+-*/.() "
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
        // An empty result has no characters to check, so it passes; typing "a" into "12" gives
        // "12a", which returns "" here.
        for (i in entireString.indices) {
            if (!allowedChars.contains(entireString[i])) {
                return ""
            }
        }
        return null
    }
}
