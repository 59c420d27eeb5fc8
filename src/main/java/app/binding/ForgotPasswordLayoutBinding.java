/*
 * Binds the forgotten-password screen: its own app bar, the e-mail input, the submit button and a
 * progress bar. Either inflate overload creates the tree and calls bind. bind resolves five views
 * in a fixed order, and the app bar comes first through ForgotToolbarBinding.bind. Every lookup
 * searches from the root, so a view is found wherever it sits beneath it. The first absent view
 * ends binding with a NullPointerException naming it, and no partly filled holder is ever
 * returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvira.measure.R;

/**
 * View binding for R.layout.forgot_password_layout: the e-mail field, the submit button and a
 * progress bar under the app bar.
 */
public final class ForgotPasswordLayoutBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ForgotToolbarBinding toolbarLayout;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final TextInputEditText inputText;

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final ProgressBar progressBar;

    private ForgotPasswordLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ForgotToolbarBinding toolbarLayout, @NonNull TextInputLayout inputLayout, @NonNull TextInputEditText inputText, @NonNull MaterialButton submitButton, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.inputLayout = inputLayout;
        this.inputText = inputText;
        this.submitButton = submitButton;
        this.progressBar = progressBar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ForgotPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Used for a content view: no parent, no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ForgotPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach. When attachToParent is true the root is added
        // below, and parent must then be non-null.
        View root = inflater.inflate(R.layout.forgot_password_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by id under rootView; the first one missing is named in the
     * exception.
     */
    @NonNull
    public static ForgotPasswordLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This id name is also used by ActivityProjectDetailBinding, but there it is bound as
            // a ToolbarBinding. Each class resolves it only within its own layout, so the two do
            // not clash.
            id = R.id.toolbar_layout;
            View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayoutView == null) {
                break missingId;
            }
            // ForgotToolbarBinding.bind casts this view to FrameLayout and needs forgot_tool_bar
            // inside it. A failure there is thrown from that method with its own id.
            ForgotToolbarBinding toolbarLayout = ForgotToolbarBinding.bind(toolbarLayoutView);

            id = R.id.input_layout;
            // The TextInputLayout and its edit text are looked up separately from the root, so the
            // field is not reached through the layout object.
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.input_text;
            // Both the wrapper and the text field are required; if the wrapper is present but the
            // field is not, the message names input_text.
            TextInputEditText inputText = ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            id = R.id.submit_button;
            MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            // progress_bar is also an id in measure_layout. Because the lookup is scoped to this
            // root, only this screen's bar is found.
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed. The root must be a ConstraintLayout or
            // the cast throws.
            return new ForgotPasswordLayoutBinding((ConstraintLayout) rootView, toolbarLayout, inputLayout, inputText, submitButton, progressBar);
        }
        // id names the step that broke out, for example submit_button when only the button is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
