/*
 * Binds the dimension_input layout. bind finds the title, the EditDimension field, its
 * TextInputLayout and the hint below a ConstraintLayout root, and keeps them as public fields;
 * inflate creates the layout and routes through bind. Lookups run in a fixed order and stop at the
 * first view not found, throwing with that view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.valvira.measure.R;
import com.valvira.measure.ui.customView.editText.EditDimension;

public final class DimensionInputBinding {
    public final EditDimension dimensionInput;
    private final ConstraintLayout rootLayout;
    public final TextInputLayout inputLayout;
    public final TextView titleView;
    public final TextView hintView;
    /**
     * Parameter order differs from field order; bind passes the views in this parameter order.
     */
    private DimensionInputBinding(ConstraintLayout rootLayout, TextView titleView,
            EditDimension dimensionInput, TextInputLayout inputLayout, TextView hintView) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.dimensionInput = dimensionInput;
        this.inputLayout = inputLayout;
        this.hintView = hintView;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    public View getRoot() {
        return getRootLayout();

    }

    public static DimensionInputBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent. Inflating with false returns the new root
     * itself, which is then added by addView and bound.
     */
    public static DimensionInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dimension_input, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static DimensionInputBinding bind(View rootView) {
        // Holds the id being looked up. For example, if the title and field exist but
        // dimension_input_layout does not, the exception names dimension_input_layout.
        int id;
        id = com.valvira.measure.R.id.dimension_title;
        TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = com.valvira.measure.R.id.dimension_edit;
            EditDimension dimensionInput = (EditDimension) ViewBindings.findChildViewById(rootView, id);
            if (dimensionInput != null) {
                id = com.valvira.measure.R.id.dimension_input_layout;
                TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                if (inputLayout != null) {
                    id = com.valvira.measure.R.id.dimension_hint;
                    TextView hintView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (hintView != null) {
                        // The root is cast only after all four children are found, so a root that
                        // is not a ConstraintLayout fails here with ClassCastException.
                        return new DimensionInputBinding(
                                (ConstraintLayout) rootView,
                                titleView, dimensionInput, inputLayout, hintView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
