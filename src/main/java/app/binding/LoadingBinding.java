/*
 * Binds view_loading, a ConstraintLayout root with a ProgressBar. bind finds the bar below the
 * root and keeps the root as both rootLayout and the public contentLayout; inflate creates the
 * layout before delegating to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.valvira.measure.R;

public final class LoadingBinding {
    public final ConstraintLayout contentLayout;
    private final ConstraintLayout rootLayout;
    public final ProgressBar progressBar;
    private LoadingBinding(ConstraintLayout rootLayout, ConstraintLayout contentLayout, ProgressBar progressBar) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    public View getRoot() {
        return getRootLayout();

    }

    public static LoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, which is used for layout params at inflation
     * and then as the target of addView.
     */
    public static LoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_loading, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static LoadingBinding bind(View rootView) {
        // Cast first, so a root of another type throws ClassCastException before progress_bar is
        // looked up.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        int id;
        id = com.valvira.measure.R.id.progress_bar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (progressBar != null) {
            return new LoadingBinding(
                    contentLayout,
                    contentLayout, progressBar);
        }
        // Thrown only when progress_bar is absent, naming it by resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
