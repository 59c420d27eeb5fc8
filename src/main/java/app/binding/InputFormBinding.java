/*
 * Gives typed access to the views of the report_issues layout: two buttons, a photo view, a
 * progress bar, five text inputs with their five TextInputLayouts, and an included toolbar. Both
 * inflate methods end in bind, which checks sixteen IDs in a fixed order and throws naming the
 * first one that is absent. The toolbar comes last; its own children are resolved by
 * ToolbarBinding.bind, and the resulting nested binding is stored alongside the direct views. Only
 * after all sixteen lookups succeed is the root cast to RelativeLayout and the instance built.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.valvira.measure.R;

/**
 * Instances come only from bind, because the constructor is private. All fields are final and
 * non-null once built.
 */
public final class InputFormBinding {

    /**
     * This is the rootView passed to bind, cast to RelativeLayout. It is private and exposed
     * through getRootLayout and getRoot.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * submitButton is the first ID checked, so a layout missing it fails before anything else is
     * examined.
     */
    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final MaterialButton cancelButton;

    /**
     * Checked after both buttons, and must be an ImageView or the cast in bind throws.
     */
    @NonNull
    public final ImageView photoView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * The five edit texts are looked up before their five wrapping layouts. Text is read from
     * these input fields.
     */
    @NonNull
    public final TextInputEditText nameInput;

    @NonNull
    public final TextInputEditText emailInput;

    @NonNull
    public final TextInputEditText phoneInput;

    @NonNull
    public final TextInputEditText addressInput;

    @NonNull
    public final TextInputEditText noteInput;

    /**
     * Each TextInputLayout carries the hint and error display for its child input. Errors for an
     * input are set here, not on the input field.
     */
    @NonNull
    public final TextInputLayout nameLayout;

    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final TextInputLayout phoneLayout;

    @NonNull
    public final TextInputLayout addressLayout;

    @NonNull
    public final TextInputLayout noteLayout;

    /**
     * Nested binding for the included toolbar, built by ToolbarBinding.bind from the view with
     * R.id.toolbar. It covers only that sub-tree.
     */
    @NonNull
    public final ToolbarBinding includedBinding;

    /**
     * Stores the references as bind found them and does no checks itself.
     */
    private InputFormBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull MaterialButton submitButton,
            @NonNull MaterialButton cancelButton,
            @NonNull ImageView photoView,
            @NonNull ProgressBar progressBar,
            @NonNull TextInputEditText nameInput,
            @NonNull TextInputEditText emailInput,
            @NonNull TextInputEditText phoneInput,
            @NonNull TextInputEditText addressInput,
            @NonNull TextInputEditText noteInput,
            @NonNull TextInputLayout nameLayout,
            @NonNull TextInputLayout emailLayout,
            @NonNull TextInputLayout phoneLayout,
            @NonNull TextInputLayout addressLayout,
            @NonNull TextInputLayout noteLayout,
            @NonNull ToolbarBinding includedBinding) {
        this.rootLayout = rootLayout;
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;
        this.photoView = photoView;
        this.progressBar = progressBar;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.addressInput = addressInput;
        this.noteInput = noteInput;
        this.nameLayout = nameLayout;
        this.emailLayout = emailLayout;
        this.phoneLayout = phoneLayout;
        this.addressLayout = addressLayout;
        this.noteLayout = noteLayout;
        this.includedBinding = includedBinding;
    }

    /**
     * Returns the root typed as RelativeLayout for layout-specific calls.
     */
    @NonNull
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the same object as getRootLayout, widened to View.
     */
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * Same as inflate(inflater, null, false), so the form is created detached and with no
     * parent-derived layout params.
     */
    @NonNull
    public static InputFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent as true requires a non-null parent, since parent.addView is called on
     * it.
     */
    @NonNull
    public static InputFormBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the form's own root, which bind needs.
        // Attaching is done separately below.
        View root = inflater.inflate(R.layout.report_issues, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the required IDs one by one and returns only if every check passes. Otherwise it
     * falls through to the exception, with id naming the failed lookup.
     */
    @NonNull
    public static InputFormBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. For example, if phoneLayout is missing, id is
        // R.id.phoneLayout when the nesting exits.
        var id = R.id.submitButton;
        MaterialButton submitButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (submitButton != null) {
            id = R.id.cancelButton;
            MaterialButton cancelButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton != null) {
                id = R.id.photoView;
                ImageView photoView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (photoView != null) {
                    id = R.id.progressBar;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = R.id.nameInput;
                        TextInputEditText nameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                        if (nameInput != null) {
                            id = R.id.emailInput;
                            TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                            if (emailInput != null) {
                                id = R.id.phoneInput;
                                TextInputEditText phoneInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                if (phoneInput != null) {
                                    id = R.id.addressInput;
                                    TextInputEditText addressInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                    if (addressInput != null) {
                                        id = R.id.noteInput;
                                        TextInputEditText noteInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                        if (noteInput != null) {
                                            id = R.id.nameLayout;
                                            TextInputLayout nameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (nameLayout != null) {
                                                id = R.id.emailLayout;
                                                TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (emailLayout != null) {
                                                    id = R.id.phoneLayout;
                                                    TextInputLayout phoneLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (phoneLayout != null) {
                                                        id = R.id.addressLayout;
                                                        TextInputLayout addressLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (addressLayout != null) {
                                                            id = R.id.noteLayout;
                                                            TextInputLayout noteLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (noteLayout != null) {
                                                                // The toolbar is the last required ID. A layout
                                                                // lacking only the toolbar still fails here, after
                                                                // all fifteen direct views were found.
                                                                id = R.id.toolbar;
                                                                // Looked up as a plain View, because its inner views
                                                                // are resolved by ToolbarBinding.bind rather than
                                                                // here.
                                                                View toolbar = ViewBindings.findChildViewById(rootView, id);
                                                                if (toolbar != null) {
                                                                    // Any failure inside ToolbarBinding.bind comes from
                                                                    // that method, not from this class's missing-view
                                                                    // message.
                                                                    ToolbarBinding includedBinding = ToolbarBinding.bind(toolbar);
                                                                    // The root is cast to RelativeLayout only here,
                                                                    // after every lookup succeeded.
                                                                    return new InputFormBinding(
                                                                            (RelativeLayout) rootView,
                                                                            submitButton,
                                                                            cancelButton,
                                                                            photoView,
                                                                            progressBar,
                                                                            nameInput,
                                                                            emailInput,
                                                                            phoneInput,
                                                                            addressInput,
                                                                            noteInput,
                                                                            nameLayout,
                                                                            emailLayout,
                                                                            phoneLayout,
                                                                            addressLayout,
                                                                            noteLayout,
                                                                            includedBinding);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName gives the package:type/entry
        // form of that ID for the message below.
        var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
