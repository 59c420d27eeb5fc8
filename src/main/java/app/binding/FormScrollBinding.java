/*
 * Holds typed references to a form layout whose root is a ScrollView: save, cancel and delete
 * buttons, two TextInputEditText fields with their TextInputLayouts, an icon, an inner
 * ConstraintLayout, a progress bar and four TextViews. The inflate overloads inflate form_scroll
 * and pass its root to bind, which can also wrap an existing view. bind looks up all fourteen
 * children in a fixed order and builds the holder only when every one is found; otherwise it
 * throws with the resource name of the first missing id. Because the root is a ScrollView,
 * getRootScrollView and the cast in bind use that type instead of ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvira.measure.R;

public final class FormScrollBinding {
    /**
     * Kept private and reached through getRoot or getRootScrollView, which both return this same
     * reference.
     */
    @NonNull
    private final ScrollView rootScrollView;

    @NonNull
    public final MaterialButton saveButton;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final MaterialButton deleteButton;

    /**
     * nameEdit and nameLayout are found by separate ids. bind does not check that the edit text
     * actually sits inside that layout, and the same holds for valueEdit and valueLayout.
     */
    @NonNull
    public final TextInputEditText nameEdit;

    @NonNull
    public final TextInputEditText valueEdit;

    @NonNull
    public final ImageView iconImage;

    /**
     * Found by the form_content_layout id anywhere below the scroll root, not taken as the scroll
     * view's child by position.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextInputLayout nameLayout;

    @NonNull
    public final TextInputLayout valueLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView errorText;

    private FormScrollBinding(@NonNull ScrollView rootScrollView,
            @NonNull MaterialButton saveButton, @NonNull MaterialButton cancelButton,
            @NonNull MaterialButton deleteButton, @NonNull TextInputEditText nameEdit,
            @NonNull TextInputEditText valueEdit, @NonNull ImageView iconImage,
            @NonNull ConstraintLayout contentLayout, @NonNull ProgressBar progressBar,
            @NonNull TextInputLayout nameLayout, @NonNull TextInputLayout valueLayout,
            @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView hintText,
            @NonNull TextView errorText) {
        this.rootScrollView = rootScrollView;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.deleteButton = deleteButton;
        this.nameEdit = nameEdit;
        this.valueEdit = valueEdit;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.nameLayout = nameLayout;
        this.valueLayout = valueLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.errorText = errorText;
    }

    @NonNull
    public View getRoot() {
        // Returns the ScrollView root typed as View, the same object getRootScrollView returns.
        return getRootScrollView();
    }

    @NonNull
    public ScrollView getRootScrollView() {
        return rootScrollView;
    }

    @NonNull
    public static FormScrollBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the form is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormScrollBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only for layout params. attachToRoot stays false so
        // that the ScrollView root, not the parent, is returned for bind, and a true
        // attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.form_scroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormScrollBinding bind(@NonNull View rootView) {
        int id;
        // There are fourteen lookups, each nested inside the previous success. For example, if the
        // three buttons exist but name_edit does not, the block is left with id equal to
        // R.id.name_edit, the later ten lookups never run, and that name is reported.
        missingId: {
            id = R.id.save_button;
            MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton != null) {
                id = R.id.cancel_button;
                MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
                if (cancelButton != null) {
                    id = R.id.delete_button;
                    MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
                    if (deleteButton != null) {
                        id = R.id.name_edit;
                        TextInputEditText nameEdit = ViewBindings.findChildViewById(rootView, id);
                        if (nameEdit != null) {
                            id = R.id.value_edit;
                            TextInputEditText valueEdit = ViewBindings.findChildViewById(rootView, id);
                            if (valueEdit != null) {
                                // Several ids here carry a form_ prefix that the field names lack
                                // (form_icon_image for iconImage, form_content_layout for
                                // contentLayout, the form_ text ids), so renaming a field does not
                                // change which id the layout must define.
                                id = R.id.form_icon_image;
                                ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
                                if (iconImage != null) {
                                    id = R.id.form_content_layout;
                                    ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (contentLayout != null) {
                                        id = R.id.progress_bar;
                                        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                                        if (progressBar != null) {
                                            id = R.id.name_layout;
                                            TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (nameLayout != null) {
                                                id = R.id.value_layout;
                                                TextInputLayout valueLayout = ViewBindings.findChildViewById(rootView, id);
                                                if (valueLayout != null) {
                                                    id = R.id.form_title_text;
                                                    TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                                    if (titleText != null) {
                                                        id = R.id.form_subtitle_text;
                                                        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                                        if (subtitleText != null) {
                                                            id = R.id.form_hint_text;
                                                            TextView hintText = ViewBindings.findChildViewById(rootView, id);
                                                            if (hintText != null) {
                                                                id = R.id.error_text;
                                                                TextView errorText = ViewBindings.findChildViewById(rootView, id);
                                                                if (errorText != null) {
                                                                    // The cast throws ClassCastException unless the root
                                                                    // is a ScrollView. The argument order must match the
                                                                    // constructor: with three buttons, two edit texts,
                                                                    // two input layouts and four text views of the same
                                                                    // types, a reordering would compile and silently
                                                                    // swap views.
                                                                    return new FormScrollBinding((ScrollView) rootView, saveButton, cancelButton, deleteButton, nameEdit, valueEdit, iconImage, contentLayout, progressBar, nameLayout, valueLayout, titleText, subtitleText, hintText, errorText);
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
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // The message carries the resource name of whichever lookup failed last, as set in the
        // block above.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
