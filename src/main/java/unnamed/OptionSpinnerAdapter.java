package unnamed;

import android.content.Context;

/**
 * Spinner adapter for a solution option's answers, shown at the given text size (sp).
 */
public class OptionSpinnerAdapter extends SubFilterAdapter {
    public OptionSpinnerAdapter(Context context, int resource, String[] items, float textSize) {
        super(context, resource, items, textSize);
    }
}
