/*
 * Holds typed references to the title_dimension layout: a ConstraintLayout root with a title, an
 * EditDimension field, its TextInputLayout and a hint. The inflate overloads create the layout and
 * hand its root to bind, which also accepts an existing view. bind checks the four children in a
 * fixed order and builds the holder only when all are found; otherwise it throws with the resource
 * name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.valvira.measure.R;
import com.valvira.measure.ui.customView.editText.EditDimension;

public final class TitleDimensionBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    /**
     * The view under dimension_edit must be an EditDimension or a subclass, because the lookup
     * result is cast to that type on assignment.
     */
    @NonNull
    public final EditDimension dimensionEdit;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final TextView hintText;

    private TitleDimensionBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleText,
            @NonNull EditDimension dimensionEdit, @NonNull TextInputLayout inputLayout,
            @NonNull TextView hintText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.dimensionEdit = dimensionEdit;
        this.inputLayout = inputLayout;
        this.hintText = hintText;
    }

    @NonNull
    public View getRoot() {
        // Returns the root typed as View; it is the same object getRootLayout returns.
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static TitleDimensionBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleDimensionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, gives layout params while attachToRoot stays false, so the layout's
        // own root reaches bind. addView is called only on request, which then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.title_dimension, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleDimensionBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so it names the view that failed. For example, with
        // title_text and dimension_edit found but dimension_input_layout missing, the block is
        // left with that id and the hint is never looked up.
        missingId: {
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = R.id.dimension_edit;
                EditDimension dimensionEdit = ViewBindings.findChildViewById(rootView, id);
                if (dimensionEdit != null) {
                    // The input layout and hint use dimension_ prefixed ids that differ from their
                    // field names, so the layout must define those exact ids.
                    id = R.id.dimension_input_layout;
                    TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
                    if (inputLayout != null) {
                        id = R.id.dimension_hint_text;
                        TextView hintText = ViewBindings.findChildViewById(rootView, id);
                        if (hintText != null) {
                            // Requires a ConstraintLayout root for the cast. titleText and
                            // hintText are both TextViews, so swapping their arguments would
                            // compile but bind the wrong views.
                            return new TitleDimensionBinding((ConstraintLayout) rootView, titleText, dimensionEdit, inputLayout, hintText);
                        }
                    }
                }
            }
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // The message names the id left by the block above.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
