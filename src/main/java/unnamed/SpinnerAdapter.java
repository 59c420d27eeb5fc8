/*
 * Both the closed spinner's view and each drop-down row pass through one helper that applies the
 * single text size before the view is returned.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** A spinner's list of texts, shown in the given text size (sp) in the spinner and its list. */
public class SpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Read as sp, so the shown size follows the device's font scale setting.
     */
    private final float textSizeSp;

    public SpinnerAdapter(Context context, int layout, String[] items, float textSizeSp) {
        super(context, layout, items);
        this.textSizeSp = textSizeSp;
    }

    public SpinnerAdapter(Context context, int layout, List<String> items, float textSizeSp) {
        super(context, layout, items);
        this.textSizeSp = textSizeSp;
    }

    /**
     * Sets the size on whatever view the parent adapter built or recycled, so a reused convertView
     * gets it again; a view that is not a TextView is returned unchanged.
     */
    private View sized(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return sized(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return sized(super.getDropDownView(position, convertView, parent));
    }
}
