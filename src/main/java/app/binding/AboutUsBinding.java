package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.valvira.measure.R;

/**
 * View binding for R.layout.about_us: the app bar, the version line and the copyright line.
 */
public final class AboutUsBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ToolbarBinding appBar;

    @NonNull
    public final TextView versionText;

    @NonNull
    public final TextView copyrightText;

    private AboutUsBinding(@NonNull ConstraintLayout rootView, @NonNull ToolbarBinding appBar, @NonNull TextView versionText, @NonNull TextView copyrightText) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.versionText = versionText;
        this.copyrightText = copyrightText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attach false, the tree comes back detached, and its root gets no
        // layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutUsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false, so the inflater never attaches the root itself but
        // still derives the root's layout params from a non-null parent. When attachToParent is
        // true, parent must not be null, or addView throws.
        View root = inflater.inflate(R.layout.about_us, parent, false);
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
    public static AboutUsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.app_bar;
            View appBarView = ViewBindings.findChildViewById(rootView, id);
            if (appBarView == null) {
                break missingId;
            }
            // Any failure inside ToolbarBinding.bind is thrown from there and escapes this labeled
            // block, so the message comes from that binding rather than this one.
            ToolbarBinding appBar = ToolbarBinding.bind(appBarView);

            id = R.id.version_text;
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }

            id = R.id.copyright_text;
            TextView copyrightText = ViewBindings.findChildViewById(rootView, id);
            if (copyrightText == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast throws ClassCastException if the
            // root of the inflated layout is not a ConstraintLayout.
            return new AboutUsBinding((ConstraintLayout) rootView, appBar, versionText, copyrightText);
        }
        // Each step sets id before it searches, so id still holds the lookup that failed.
        // getResourceName turns it into the package:type/name form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
