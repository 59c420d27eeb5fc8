/*
 * Checks the text an edit would produce and rejects the edit when the part after the point has
 * more than two characters; the part before it is not limited.
 */
package app.filters

import android.text.InputFilter
import android.text.Spanned
import com.valvira.measure.utilities.designstyle.concatThree
import measureService.TextJoiner

class DecimalPlacesFilter : InputFilter {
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
        // The limit of two keeps everything after the first point in parts[1], so if parts[1]
        // holds "141" the edit is dropped.
        val parts =
            TextJoiner.split("\\.", entireString, 2).toTypedArray()
        // reject more than two digits after the point
        return if (parts.size > 1 && parts[1].length > 2) "" else null
    }
}
