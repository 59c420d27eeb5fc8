package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter for the design style sub-filters: the given texts shown at the given text size
 * (sp), in the spinner and in its drop-down.
 */
public class SubFilterAdapter extends ArrayAdapter<String> {
    private final float textSize;

    public SubFilterAdapter(Context context, int resource, String[] items, float textSize) {
        super(context, resource, items);
        this.textSize = textSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return sized(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return sized(super.getDropDownView(position, convertView, parent));
    }

    private View sized(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        return view;
    }
}
