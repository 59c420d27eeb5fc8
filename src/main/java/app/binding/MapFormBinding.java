/*
 * Gives typed access to the views of the mapForm layout: a save button, a guideline, a MapView, a
 * progress bar, six text inputs with six TextInputLayouts, and an included toolbar. Both inflate
 * methods end in bind, which checks nineteen IDs in order and throws naming the first absent one.
 * Unlike the other lookups, contentLayout is never searched for. bind fills it with the root
 * RelativeLayout, so contentLayout and the private root are one object.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.valvira.measure.R;

/**
 * Instances come only from bind, because the constructor is private. Every field is final and set
 * once.
 */
public final class MapFormBinding {

    /**
     * Holds the rootView cast to RelativeLayout. The same reference is also stored in
     * contentLayout.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * saveButton is the first ID checked, so a layout without it fails before any other view is
     * examined.
     */
    @NonNull
    public final MaterialButton saveButton;

    /**
     * A ConstraintLayout Guideline, checked second. It is a positioning aid that other views are
     * constrained to, and holds no content of its own.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * The binding only holds the MapView. A Maps SDK MapView needs its lifecycle callbacks
     * forwarded by its host before it shows a map, and nothing here does that.
     */
    @NonNull
    public final MapView mapView;

    /**
     * This holds the same RelativeLayout as the root, not a separate child. Changes made through
     * it apply to the whole form.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    /**
     * The first view checked after the root cast.
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * The six edit texts are checked in order from fieldOne to fieldSix, before any of their
     * layouts.
     */
    @NonNull
    public final TextInputEditText fieldOne;

    @NonNull
    public final TextInputEditText fieldTwo;

    @NonNull
    public final TextInputEditText fieldThree;

    @NonNull
    public final TextInputEditText fieldFour;

    @NonNull
    public final TextInputEditText fieldFive;

    @NonNull
    public final TextInputEditText fieldSix;

    /**
     * The six TextInputLayouts are checked after all six inputs. A missing layoutOne is reported
     * only once every input has been found.
     */
    @NonNull
    public final TextInputLayout layoutOne;

    @NonNull
    public final TextInputLayout layoutTwo;

    @NonNull
    public final TextInputLayout layoutThree;

    @NonNull
    public final TextInputLayout layoutFour;

    @NonNull
    public final TextInputLayout layoutFive;

    @NonNull
    public final TextInputLayout layoutSix;

    /**
     * Nested binding built by ToolbarBinding.bind from the view with R.id.toolbar. The toolbar is
     * the last ID checked.
     */
    @NonNull
    public final ToolbarBinding includedBinding;

    /**
     * The first and fifth parameters receive the same object from bind. The constructor itself
     * does no checks.
     */
    private MapFormBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull MaterialButton saveButton,
            @NonNull Guideline guideline,
            @NonNull MapView mapView,
            @NonNull RelativeLayout contentLayout,
            @NonNull ProgressBar progressBar,
            @NonNull TextInputEditText fieldOne,
            @NonNull TextInputEditText fieldTwo,
            @NonNull TextInputEditText fieldThree,
            @NonNull TextInputEditText fieldFour,
            @NonNull TextInputEditText fieldFive,
            @NonNull TextInputEditText fieldSix,
            @NonNull TextInputLayout layoutOne,
            @NonNull TextInputLayout layoutTwo,
            @NonNull TextInputLayout layoutThree,
            @NonNull TextInputLayout layoutFour,
            @NonNull TextInputLayout layoutFive,
            @NonNull TextInputLayout layoutSix,
            @NonNull ToolbarBinding includedBinding) {
        this.rootLayout = rootLayout;
        this.saveButton = saveButton;
        this.guideline = guideline;
        this.mapView = mapView;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.fieldOne = fieldOne;
        this.fieldTwo = fieldTwo;
        this.fieldThree = fieldThree;
        this.fieldFour = fieldFour;
        this.fieldFive = fieldFive;
        this.fieldSix = fieldSix;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.layoutSix = layoutSix;
        this.includedBinding = includedBinding;
    }

    /**
     * Returns the root typed as RelativeLayout. It is the same object as contentLayout.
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
     * Same as inflate(inflater, null, false): the form is created detached and without
     * parent-derived layout params.
     */
    @NonNull
    public static MapFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent as true requires a non-null parent, because parent.addView is called
     * on it.
     */
    @NonNull
    public static MapFormBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the form's root rather than the parent.
        // The root must be a RelativeLayout for bind to succeed.
        View root = inflater.inflate(R.layout.mapForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks nineteen IDs and returns only when all are present. Unlike the other bindings here,
     * the root cast happens partway through the checks rather than at the end.
     */
    @NonNull
    public static MapFormBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so on a failed check it names the missing view. For
        // example, if layoutFour is absent, id is R.id.layoutFour when the nesting exits.
        var id = R.id.saveButton;
        MaterialButton saveButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (saveButton != null) {
            id = R.id.guideline;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline != null) {
                id = R.id.mapView;
                MapView mapView = (MapView) ViewBindings.findChildViewById(rootView, id);
                if (mapView != null) {
                    // The root view also serves as the content layout
                    RelativeLayout rootLayout = (RelativeLayout) rootView;
                    // The root cast above runs before these remaining lookups. A root that is not
                    // a RelativeLayout therefore throws ClassCastException here, before any
                    // missing-view error for the IDs below.
                    id = R.id.progressBar;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = R.id.fieldOne;
                        TextInputEditText fieldOne = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                        if (fieldOne != null) {
                            id = R.id.fieldTwo;
                            TextInputEditText fieldTwo = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                            if (fieldTwo != null) {
                                id = R.id.fieldThree;
                                TextInputEditText fieldThree = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                if (fieldThree != null) {
                                    id = R.id.fieldFour;
                                    TextInputEditText fieldFour = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                    if (fieldFour != null) {
                                        id = R.id.fieldFive;
                                        TextInputEditText fieldFive = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                        if (fieldFive != null) {
                                            id = R.id.fieldSix;
                                            TextInputEditText fieldSix = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                            if (fieldSix != null) {
                                                id = R.id.layoutOne;
                                                TextInputLayout layoutOne = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (layoutOne != null) {
                                                    id = R.id.layoutTwo;
                                                    TextInputLayout layoutTwo = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (layoutTwo != null) {
                                                        id = R.id.layoutThree;
                                                        TextInputLayout layoutThree = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (layoutThree != null) {
                                                            id = R.id.layoutFour;
                                                            TextInputLayout layoutFour = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (layoutFour != null) {
                                                                id = R.id.layoutFive;
                                                                TextInputLayout layoutFive = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (layoutFive != null) {
                                                                    id = R.id.layoutSix;
                                                                    TextInputLayout layoutSix = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (layoutSix != null) {
                                                                        // The toolbar is checked last, so it is reported
                                                                        // missing only after all eighteen earlier views were
                                                                        // found.
                                                                        id = R.id.toolbar;
                                                                        // Looked up as a plain View, because
                                                                        // ToolbarBinding.bind resolves the views inside it.
                                                                        View toolbar = ViewBindings.findChildViewById(rootView, id);
                                                                        if (toolbar != null) {
                                                                            ToolbarBinding includedBinding = ToolbarBinding.bind(toolbar);
                                                                            // rootLayout appears twice in the argument list,
                                                                            // filling both the root and contentLayout positions.
                                                                            // The order of arguments must match the
                                                                            // constructor's parameter order exactly.
                                                                            return new MapFormBinding(
                                                                                    rootLayout,
                                                                                    saveButton,
                                                                                    guideline,
                                                                                    mapView,
                                                                                    rootLayout,
                                                                                    progressBar,
                                                                                    fieldOne,
                                                                                    fieldTwo,
                                                                                    fieldThree,
                                                                                    fieldFour,
                                                                                    fieldFive,
                                                                                    fieldSix,
                                                                                    layoutOne,
                                                                                    layoutTwo,
                                                                                    layoutThree,
                                                                                    layoutFour,
                                                                                    layoutFive,
                                                                                    layoutSix,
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
            }
        }
        // Reached only when a lookup returned null. getResourceName turns that ID into its
        // package:type/entry name, throwing Resources.NotFoundException if it has none.
        var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
