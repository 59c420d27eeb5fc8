/*
 * Wraps the forgot_toolbar layout, the app bar of the forgotten-password screen, exposing its
 * androidx Toolbar. inflate builds the tree and calls bind. ForgotPasswordLayoutBinding also calls
 * bind directly on the included view it finds. bind requires a FrameLayout root holding a view
 * with the forgot_tool_bar id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;
import com.valvira.measure.R;

/**
 * View binding for R.layout.forgot_toolbar, the app bar of the forgotten-password screen.
 */
public final class ForgotToolbarBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Toolbar forgotToolBar;

    private ForgotToolbarBinding(@NonNull FrameLayout rootView, @NonNull Toolbar forgotToolBar) {
        this.rootView = rootView;
        this.forgotToolBar = forgotToolBar;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ForgotToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: no parent, no attach, no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ForgotToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is added only when attachToParent is true, and parent must then be non-null, or
        // addView throws.
        View root = inflater.inflate(R.layout.forgot_toolbar, parent, false);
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
    public static ForgotToolbarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.forgot_tool_bar;
            // This is the only required view, found by id anywhere beneath the frame.
            Toolbar forgotToolBar = ViewBindings.findChildViewById(rootView, id);
            if (forgotToolBar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the included view's root is not a FrameLayout.
            return new ForgotToolbarBinding((FrameLayout) rootView, forgotToolBar);
        }
        // id can only be forgot_tool_bar here, so an include missing the toolbar is reported under
        // that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
