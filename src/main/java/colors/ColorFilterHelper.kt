package colors

import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

/**
 * Colour filters for tinting view backgrounds (the clearance dialog's edit fields).
 */
object ColorFilterHelper {

    /** A filter that paints [color] over the drawable's opaque pixels (SRC_ATOP). */
    @JvmStatic
    fun create(color: Int): ColorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
}
