/*
 * Binds the simpleText layout, whose only required child is messageText. It uses the same
 * inflate-then-bind path as the larger bindings, with a single check in place of nesting.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvira.measure.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class SimpleTextBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView messageText;

    private SimpleTextBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView messageText) {
        this.rootLayout = rootLayout;
        this.messageText = messageText;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static SimpleTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent as true requires a non-null parent, because parent.addView is called
     * on it.
     */
    @NonNull
    public static SimpleTextBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root, not the parent.
        View root = inflater.inflate(R.layout.simpleText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleTextBinding bind(@NonNull View rootView) {
        var id = R.id.messageText;
        TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
        // With one lookup, failure is reported at once, and the message names messageText's
        // resource name.
        if (messageText == null) {
            var missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root cast follows the lookup, so a root that holds messageText but is not a
        // ConstraintLayout throws ClassCastException instead.
        return new SimpleTextBinding((ConstraintLayout) rootView, messageText);
    }
}
