package unnamed;

import com.valvira.measure.utilities.PreferenceHelper;
import com.valvira.measure.utilities.wenum.ViewedFrom;

/**
 * Keeps the colour last picked for a design's inside and outside.
 */
public final class ColorStore {
    static final String KEY_INSIDE = "pref_key_solution_inside_color";
    static final String KEY_OUTSIDE = "pref_key_solution_outside_color";

    private ColorStore() {
    }

    /** Stores the colour for the side (ViewedFrom ordinal). */
    public static void save(int color, int viewedFrom) {
        PreferenceHelper.INSTANCE.putInt(viewedFrom == ViewedFrom.Outside.ordinal() ? KEY_OUTSIDE : KEY_INSIDE, color);
    }
}
