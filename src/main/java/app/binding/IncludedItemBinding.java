/*
 * Wraps included_item, the app bar panel reused at the top of several screens, exposing its
 * Toolbar field. inflate builds the panel and calls bind. Parent bindings such as
 * MeasureLayoutBinding call bind on the view they found for the include. bind needs a LinearLayout
 * root with a toolbar view under it; otherwise it throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;
import com.valvira.measure.R;

/**
 * View binding for R.layout.included_item, the app bar panel included at the top of forms,
 * lists and the upgrade screen.
 */
public final class IncludedItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    private IncludedItemBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached panel with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludedItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach; the flag below decides. attachToParent true needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.included_item, parent, false);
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
    public static IncludedItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            // The search is by id below the root, so the Toolbar may be nested at any depth inside
            // the panel.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Binding an include whose root is not a LinearLayout throws ClassCastException here.
            return new IncludedItemBinding((LinearLayout) rootView, toolbar);
        }
        // The only id tried is toolbar, so a failure always reports that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
