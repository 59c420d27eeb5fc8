/*
 * Binds the constraint_form layout by inflating it and resolving a submit button, a text input, a
 * progress bar, a status text and three included panels into final fields. The title, action and
 * progress panels are found as plain views and then passed to the GuideLinesBinding, ToolBinding
 * and IncludedItemBinding bind methods. Callers reach the panels' children through those nested
 * bindings. Lookups run in a fixed order, and the first missing ID ends bind with an exception
 * that names it.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;


public final class ConstraintFormBinding {
    private final ConstraintLayout root;

    public final MaterialButton submitButton;

    public final TextInputEditText inputText;

    public final GuideLinesBinding titlePanel;

    public final ToolBinding actionPanel;

    /**
     * Same object as root: it is not looked up by ID but taken from the root view itself.
     */
    public final ConstraintLayout contentRoot;

    public final ProgressBar progressBar;

    public final TextInputLayout inputLayout;

    public final IncludedItemBinding progressPanel;

    public final TextView statusText;

    private ConstraintFormBinding(ConstraintLayout rootView,
            MaterialButton submitButton,
            TextInputEditText inputText,
            GuideLinesBinding titlePanel,
            ToolBinding actionPanel,
            ConstraintLayout contentRoot,
            ProgressBar progressBar,
            TextInputLayout inputLayout,
            IncludedItemBinding progressPanel,
            TextView statusText) {
        this.root = rootView;
        this.submitButton = submitButton;
        this.inputText = inputText;
        this.titlePanel = titlePanel;
        this.actionPanel = actionPanel;
        this.contentRoot = contentRoot;
        this.progressBar = progressBar;
        this.inputLayout = inputLayout;
        this.progressPanel = progressPanel;
        this.statusText = statusText;
    }

    public View getRootView() {
        return getRoot();
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ConstraintFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ConstraintFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Giving the parent while passing false lets the root take layout params from parent
        // without being attached. The explicit addView keeps the returned binding built on the
        // form root rather than on the parent.
        View root = inflater.inflate(com.valvira.measure.R.layout.constraint_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConstraintFormBinding bind(View rootView) {
        int id;
        missingId: {
            id = com.valvira.measure.R.id.submit_button;
            MaterialButton submitButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.input_text;
            TextInputEditText inputText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.title_panel;
            // The included panel is found only as its top view, and its own children are resolved
            // by the nested bind rather than here. The result of that nested call is not
            // null-checked in this method.
            View titlePanelView = ViewBindings.findChildViewById(rootView, id);
            if (titlePanelView == null) {
                break missingId;
            }
            GuideLinesBinding titlePanel = GuideLinesBinding.bind(titlePanelView);

            id = com.valvira.measure.R.id.action_panel;
            View actionPanelView = ViewBindings.findChildViewById(rootView, id);
            if (actionPanelView == null) {
                break missingId;
            }
            ToolBinding actionPanel = ToolBinding.bind(actionPanelView);

            // The cast runs before the remaining lookups. A root that is not a ConstraintLayout
            // therefore fails with ClassCastException even if progress_bar or a later ID is also
            // missing.
            ConstraintLayout contentRoot = (ConstraintLayout) rootView;

            id = com.valvira.measure.R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The field inputLayout maps to the ID form_input_layout, not input_layout, so
            // renaming that ID in the XML means changing this line too.
            id = com.valvira.measure.R.id.form_input_layout;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.progress_panel;
            View progressPanelView = ViewBindings.findChildViewById(rootView, id);
            if (progressPanelView == null) {
                break missingId;
            }
            IncludedItemBinding progressPanel = IncludedItemBinding.bind(progressPanelView);

            id = com.valvira.measure.R.id.status_text;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            return new ConstraintFormBinding((ConstraintLayout) rootView, submitButton, inputText,
                    titlePanel, actionPanel, contentRoot, progressBar, inputLayout,
                    progressPanel, statusText);
        }
        // For example, if only status_text is absent, every earlier lookup succeeded, id still
        // equals status_text's ID, and getResourceName turns it into the full resource name shown
        // in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
