/*
 * Holds typed references to the input_form layout: a ConstraintLayout root with a title, a
 * TextInputEditText inside its TextInputLayout, a label and a hint. The inflate overloads inflate
 * the layout and pass its root to bind, which can also wrap an existing view. bind checks the five
 * children in order and returns the holder only when all are present; otherwise it throws, naming
 * the first id not found.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvira.measure.R;

public final class InputFormBinding2 {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextInputEditText inputEdit;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView hintText;

    private InputFormBinding2(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleText,
            @NonNull TextInputEditText inputEdit, @NonNull TextInputLayout inputLayout,
            @NonNull TextView labelText, @NonNull TextView hintText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.inputEdit = inputEdit;
        this.inputLayout = inputLayout;
        this.labelText = labelText;
        this.hintText = hintText;
    }

    @NonNull
    public View getRoot() {
        // Returns the root layout typed as View, the same reference getRootLayout gives.
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static InputFormBinding2 inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the returned root has to be added to a container by the
        // caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InputFormBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflater returns the layout's own root for bind rather
        // than the parent. A true attachToParent then requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.input_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InputFormBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is updated before each lookup, so when the block is left it names the view that
            // was missing. For example, with the title present but input_edit absent, the
            // exception reports input_edit and the last three lookups never run.
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = R.id.input_edit;
                TextInputEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
                if (inputEdit != null) {
                    // The edit text and its TextInputLayout are found by separate ids. Nothing
                    // here checks that one contains the other.
                    id = R.id.input_layout;
                    TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
                    if (inputLayout != null) {
                        id = R.id.label_text;
                        TextView labelText = ViewBindings.findChildViewById(rootView, id);
                        if (labelText != null) {
                            // The hint uses the input_hint_text id, not a plain hint id, so the
                            // layout must define exactly that name.
                            id = R.id.input_hint_text;
                            TextView hintText = ViewBindings.findChildViewById(rootView, id);
                            if (hintText != null) {
                                // The cast requires a ConstraintLayout root. titleText, labelText
                                // and hintText are all TextViews, so reordering these arguments
                                // would compile but swap the views.
                                return new InputFormBinding2((ConstraintLayout) rootView, titleText, inputEdit, inputLayout, labelText, hintText);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // The resource name comes from the id left by the block above.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
