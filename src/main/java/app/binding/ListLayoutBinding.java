/*
 * Binds list_layout, a ConstraintLayout root holding a RecyclerView. bind looks the RecyclerView
 * up below the root and stores the root twice, as rootLayout and the public contentLayout; inflate
 * creates the layout and then calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.valvira.measure.R;

public final class ListLayoutBinding {
    public final ConstraintLayout contentLayout;
    private final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;
    private ListLayoutBinding(ConstraintLayout rootLayout, ConstraintLayout contentLayout,
            RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    public View getRoot() {
        return getRootLayout();

    }

    public static ListLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent. The inflater uses parent only for layout params
     * and returns the new root, which addView attaches afterwards.
     */
    public static ListLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_layout, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static ListLayoutBinding bind(View rootView) {
        // The root doubles as contentLayout, so this cast fails with ClassCastException before any
        // lookup if the layout root is not a ConstraintLayout.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        int id;
        id = com.valvira.measure.R.id.recycler_view;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if ((recyclerView != null)) {
            return new ListLayoutBinding(
                    contentLayout,
                    contentLayout, recyclerView);
        }
        // Reached only when recycler_view is not found below the root; the message carries its
        // full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
