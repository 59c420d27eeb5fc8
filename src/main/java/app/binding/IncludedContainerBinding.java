/*
 * Binds a ConstraintLayout layout holding a FrameLayout content container and an included toolbar,
 * and exposes the toolbar through its own ToolbarBinding rather than as a plain view. bind finds
 * the container and the root view of the included toolbar by id, passes the toolbar view to
 * ToolbarBinding.bind, and wraps all three together. A missing id is reported by its resource
 * name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valvira.measure.R;

public final class IncludedContainerBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout container;

    /**
     * A nested binding, so the toolbar's own children are reached through this field instead of
     * through lookups here.
     */
    @NonNull
    public final ToolbarBinding includedBinding;

    private IncludedContainerBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout container, @NonNull ToolbarBinding includedBinding) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.includedBinding = includedBinding;
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static IncludedContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludedContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the other bindings, the parent only supplies layout params and attaching is done
        // explicitly. A true attachToParent therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.included_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludedContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.content_container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                // The toolbar id names the root of the included layout, so it is first found as a
                // plain View and only then bound.
                id = R.id.toolbar;
                View includedBinding = ViewBindings.findChildViewById(rootView, id);
                if (includedBinding != null) {
                    // Any exception ToolbarBinding.bind throws is not caught here and reaches the
                    // caller directly, without the message below.
                    ToolbarBinding binding = ToolbarBinding.bind(includedBinding);
                    return new IncludedContainerBinding((ConstraintLayout) rootView, container, binding);
                }
            }
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // Reached only when content_container or toolbar is missing; id holds the one that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
