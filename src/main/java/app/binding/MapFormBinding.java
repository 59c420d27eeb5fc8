package app.binding;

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

import com.valvira.measure.ResourceIds;

/**
 * Typed references to the map form layout. contentLayout is the root itself, so getRootLayout()
 * and contentLayout return the same object.
 */
public final class MapFormBinding {

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final MaterialButton saveButton;

    @NonNull
    public final Guideline guideline;

    /**
     * Only a reference is held. This binding forwards no lifecycle calls to the MapView.
     */
    @NonNull
    public final MapView mapView;

    /**
     * Same instance as rootLayout. bind makes no separate call for a content view, so changes
     * through either reference affect the root.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final ProgressBar progressBar;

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

    @NonNull
    public final ToolbarBinding includedBinding;

    /**
     * Private, so only bind constructs it, passing the root in both the rootLayout and
     * contentLayout positions.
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

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static MapFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapFormBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching false keeps the returned view as the layout root, which bind casts to
        // RelativeLayout.
        View root = inflater.inflate(ResourceIds.LayoutIds.mapForm, parent, false);
        // A true attachToParent with a null parent throws NullPointerException in addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapFormBinding bind(@NonNull View rootView) {
        // id tracks the current call, so the failure message names the first missing view in this
        // order.
        var id = ResourceIds.ViewIds.saveButton;
        MaterialButton saveButton = (MaterialButton) ba.r_2.p(rootView, id);
        if (saveButton != null) {
            id = ResourceIds.ViewIds.guideline;
            Guideline guideline = (Guideline) ba.r_2.p(rootView, id);
            if (guideline != null) {
                id = ResourceIds.ViewIds.mapView;
                MapView mapView = (MapView) ba.r_2.p(rootView, id);
                if (mapView != null) {
                    // The root view also serves as the content layout
                    RelativeLayout rootLayout = (RelativeLayout) rootView;
                    // The root cast above happens partway through the chain. A root that is not a
                    // RelativeLayout throws ClassCastException even when progressBar or later
                    // views are missing. A missing saveButton, guideline or mapView is reported
                    // before the cast is tried.
                    id = ResourceIds.ViewIds.progressBar;
                    ProgressBar progressBar = (ProgressBar) ba.r_2.p(rootView, id);
                    if (progressBar != null) {
                        id = ResourceIds.ViewIds.fieldOne;
                        TextInputEditText fieldOne = (TextInputEditText) ba.r_2.p(rootView, id);
                        if (fieldOne != null) {
                            id = ResourceIds.ViewIds.fieldTwo;
                            TextInputEditText fieldTwo = (TextInputEditText) ba.r_2.p(rootView, id);
                            if (fieldTwo != null) {
                                id = ResourceIds.ViewIds.fieldThree;
                                TextInputEditText fieldThree = (TextInputEditText) ba.r_2.p(rootView, id);
                                if (fieldThree != null) {
                                    id = ResourceIds.ViewIds.fieldFour;
                                    TextInputEditText fieldFour = (TextInputEditText) ba.r_2.p(rootView, id);
                                    if (fieldFour != null) {
                                        id = ResourceIds.ViewIds.fieldFive;
                                        TextInputEditText fieldFive = (TextInputEditText) ba.r_2.p(rootView, id);
                                        if (fieldFive != null) {
                                            id = ResourceIds.ViewIds.fieldSix;
                                            TextInputEditText fieldSix = (TextInputEditText) ba.r_2.p(rootView, id);
                                            if (fieldSix != null) {
                                                // layoutOne to layoutSix pair with fieldOne to
                                                // fieldSix by number only. All share one type, so a
                                                // swapped id or argument compiles and binds the
                                                // wrong view.
                                                id = ResourceIds.ViewIds.layoutOne;
                                                TextInputLayout layoutOne = (TextInputLayout) ba.r_2.p(rootView, id);
                                                if (layoutOne != null) {
                                                    id = ResourceIds.ViewIds.layoutTwo;
                                                    TextInputLayout layoutTwo = (TextInputLayout) ba.r_2.p(rootView, id);
                                                    if (layoutTwo != null) {
                                                        id = ResourceIds.ViewIds.layoutThree;
                                                        TextInputLayout layoutThree = (TextInputLayout) ba.r_2.p(rootView, id);
                                                        if (layoutThree != null) {
                                                            id = ResourceIds.ViewIds.layoutFour;
                                                            TextInputLayout layoutFour = (TextInputLayout) ba.r_2.p(rootView, id);
                                                            if (layoutFour != null) {
                                                                id = ResourceIds.ViewIds.layoutFive;
                                                                TextInputLayout layoutFive = (TextInputLayout) ba.r_2.p(rootView, id);
                                                                if (layoutFive != null) {
                                                                    id = ResourceIds.ViewIds.layoutSix;
                                                                    TextInputLayout layoutSix = (TextInputLayout) ba.r_2.p(rootView, id);
                                                                    if (layoutSix != null) {
                                                                        id = ResourceIds.ViewIds.toolbar;
                                                                        // Kept as a plain View and passed to the toolbar's
                                                                        // own binding.
                                                                        View toolbar = ba.r_2.p(rootView, id);
                                                                        if (toolbar != null) {
                                                                            ToolbarBinding includedBinding = ToolbarBinding.bind(toolbar);
                                                                            // rootLayout goes in twice: once as the root and
                                                                            // once as contentLayout.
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
        // Reached only after a null result. getResourceName renders the id as package:type/name
        // for the message.
        var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
