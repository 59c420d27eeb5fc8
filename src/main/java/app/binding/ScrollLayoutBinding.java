/*
 * Binds the scroll_layout layout: a ScrollView root holding a button, a logo image, five icons, a
 * LinearLayout, a text input with its layout and two TextViews. inflate creates the tree,
 * optionally attaches it and passes it to bind, which resolves the twelve children in declaration
 * order. A null lookup jumps out of the labelled block with id still set to that child's ID. The
 * exception therefore reports exactly the first missing view, and the views after it are not
 * checked.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;


public final class ScrollLayoutBinding {
    private final ScrollView root;

    public final MaterialButton actionButton;

    /**
     * Typed as AppCompatImageView rather than ImageView, so the cast in bind needs the view at
     * logo_image to be that class or a subclass of it.
     */
    public final AppCompatImageView logoImage;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final ImageView topIcon;

    public final ImageView bottomIcon;

    public final ImageView closeIcon;

    public final LinearLayout contentLayout;

    public final TextInputEditText inputField;

    public final TextInputLayout inputLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    private ScrollLayoutBinding(ScrollView rootView,
            MaterialButton actionButton,
            AppCompatImageView logoImage,
            ImageView leftIcon,
            ImageView rightIcon,
            ImageView topIcon,
            ImageView bottomIcon,
            ImageView closeIcon,
            LinearLayout contentLayout,
            TextInputEditText inputField,
            TextInputLayout inputLayout,
            TextView titleText,
            TextView subtitleText) {
        this.root = rootView;
        this.actionButton = actionButton;
        this.logoImage = logoImage;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.topIcon = topIcon;
        this.bottomIcon = bottomIcon;
        this.closeIcon = closeIcon;
        this.contentLayout = contentLayout;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public View getRootView() {
        return getRoot();
    }

    public ScrollView getRoot() {
        return root;
    }

    public static ScrollLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScrollLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false with a real parent still gives the ScrollView the parent's layout params;
        // the later addView attaches it only when asked.
        View root = inflater.inflate(com.valvira.measure.R.layout.scroll_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollLayoutBinding bind(View rootView) {
        int id;
        missingId: {
            id = com.valvira.measure.R.id.action_button;
            MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.logo_image;
            // If logo_image holds a plain ImageView, this cast throws ClassCastException instead
            // of the missing-view exception.
            AppCompatImageView logoImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.left_icon;
            ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.right_icon;
            ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.top_icon;
            ImageView topIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (topIcon == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.bottom_icon;
            ImageView bottomIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (bottomIcon == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.close_icon;
            ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.content_layout;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.input_field;
            TextInputEditText inputField = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            // This binding uses the ID input_layout for its inputLayout field, while
            // ConstraintFormBinding maps a field of the same name to form_input_layout.
            id = com.valvira.measure.R.id.input_layout;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.subtitle_text;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The ScrollView cast comes last, so a wrong root type only shows up once all twelve
            // children have been found.
            return new ScrollLayoutBinding((ScrollView) rootView, actionButton, logoImage,
                    leftIcon, rightIcon, topIcon, bottomIcon, closeIcon, contentLayout,
                    inputField, inputLayout, titleText, subtitleText);
        }
        // If, for example, close_icon is missing, the first six lookups succeeded, id holds
        // close_icon's ID, and the message carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
