package unnamed;

import android.content.Context;

import com.valvira.measure.utilities.designstyle.DesignStyleCache;

/**
 * Makes the design styles of a solution from their style numbers, out of the app's design style
 * list (DesignStyleCache).
 */
public class StyleFactory {
    private final DesignStyleCache cache;

    public StyleFactory(Context context) {
        this.cache = new DesignStyleCache(context);
    }

    /** The style with this style number. */
    public DesignStyle createStyle(int styleNo) {
        return new DesignStyle(styleNo, cache.findByStyleNo(styleNo));
    }
}
