/*
 * Wraps a ConstraintLayout layout that holds two buttons, an icon, a SwitchCompat, two
 * EditDimension editors, two EditClearance editors, and a title and subtitle. The inflate
 * overloads create the view tree and pass its root to bind, and bind also accepts a view that is
 * already inflated. bind resolves ten child views in a fixed order, each lookup running only if
 * the previous one succeeded, and builds the holder only when all ten exist. The first missing id
 * ends the search and is reported by resource name. The views are held in final fields, so one
 * holder always refers to the same view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valvira.measure.R;
import com.valvira.measure.ui.customView.editText.EditClearance;
import com.valvira.measure.ui.customView.editText.EditDimension;

public final class DimensionClearanceBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final MaterialButton secondaryButton;

    /**
     * The view under icon_image must be an AppCompatImageView or a subclass, because the generic
     * lookup result is cast on assignment and a different type throws ClassCastException there.
     */
    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final SwitchCompat enableSwitch;

    @NonNull
    public final EditClearance topClearanceEdit;

    @NonNull
    public final EditDimension widthDimensionEdit;

    @NonNull
    public final EditDimension heightDimensionEdit;

    @NonNull
    public final EditClearance bottomClearanceEdit;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    private DimensionClearanceBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton,
            @NonNull AppCompatImageView iconImage, @NonNull SwitchCompat enableSwitch,
            @NonNull EditClearance topClearanceEdit, @NonNull EditDimension widthDimensionEdit,
            @NonNull EditDimension heightDimensionEdit,
            @NonNull EditClearance bottomClearanceEdit, @NonNull TextView titleText,
            @NonNull TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.iconImage = iconImage;
        this.enableSwitch = enableSwitch;
        this.topClearanceEdit = topClearanceEdit;
        this.widthDimensionEdit = widthDimensionEdit;
        this.heightDimensionEdit = heightDimensionEdit;
        this.bottomClearanceEdit = bottomClearanceEdit;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public View getRoot() {
        // Callers that only need a View get the root layout itself, so changes made through either
        // getter affect the same view.
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static DimensionClearanceBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DimensionClearanceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent but attachToRoot false gives the layout params of that parent while
        // still returning the layout's own root, which bind expects; addView is then called only
        // when attachToParent is true, so that case requires a non-null parent.
        View root = inflater.inflate(R.layout.dimension_clearance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DimensionClearanceBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress. For example, if primary_button, secondary_button and
        // icon_image are found but enable_switch is not, the block is left with id equal to
        // R.id.enable_switch, the remaining six lookups never run, and the exception names that
        // id.
        missingId: {
            id = R.id.primary_button;
            MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton != null) {
                id = R.id.secondary_button;
                MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
                if (secondaryButton != null) {
                    id = R.id.icon_image;
                    AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
                    if (iconImage != null) {
                        id = R.id.enable_switch;
                        SwitchCompat enableSwitch = ViewBindings.findChildViewById(rootView, id);
                        if (enableSwitch != null) {
                            id = R.id.top_clearance_edit;
                            EditClearance topClearanceEdit = ViewBindings.findChildViewById(rootView, id);
                            if (topClearanceEdit != null) {
                                id = R.id.width_dimension_edit;
                                EditDimension widthDimensionEdit = ViewBindings.findChildViewById(rootView, id);
                                if (widthDimensionEdit != null) {
                                    id = R.id.height_dimension_edit;
                                    EditDimension heightDimensionEdit = ViewBindings.findChildViewById(rootView, id);
                                    if (heightDimensionEdit != null) {
                                        id = R.id.bottom_clearance_edit;
                                        EditClearance bottomClearanceEdit = ViewBindings.findChildViewById(rootView, id);
                                        if (bottomClearanceEdit != null) {
                                            // The title and subtitle are found under the
                                            // clearance_title_text and clearance_subtitle_text
                                            // ids, which differ from the field names, so the
                                            // layout must define exactly these ids.
                                            id = R.id.clearance_title_text;
                                            TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                            if (titleText != null) {
                                                id = R.id.clearance_subtitle_text;
                                                TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                                if (subtitleText != null) {
                                                    // The arguments must follow the order of the private
                                                    // constructor's parameters. The two EditDimension
                                                    // and two EditClearance arguments share types, so
                                                    // swapping either pair would still compile but bind
                                                    // the wrong views.
                                                    return new DimensionClearanceBinding((ConstraintLayout) rootView, primaryButton, secondaryButton, iconImage, enableSwitch, topClearanceEdit, widthDimensionEdit, heightDimensionEdit, bottomClearanceEdit, titleText, subtitleText);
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
        // getResourceName turns the numeric id into package:type/name form for the message, and
        // throws Resources.NotFoundException if these resources do not know the id.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
