/*
 * Gives typed access to the extended_fab_list layout: an ExtendedFloatingActionButton, a
 * RecyclerView and a TextView under a ConstraintLayout root. inflate creates the view tree and
 * optionally attaches it. bind then resolves the three children in the order fab, list, empty_text
 * and throws on the first one that is absent.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;


public final class ExtendedFabListBinding {
    private final ConstraintLayout root;

    public final ExtendedFloatingActionButton fab;

    public final RecyclerView list;

    public final TextView emptyText;

    private ExtendedFabListBinding(ConstraintLayout rootView,
            ExtendedFloatingActionButton fab,
            RecyclerView list,
            TextView emptyText) {
        this.root = rootView;
        this.fab = fab;
        this.list = list;
        this.emptyText = emptyText;
    }

    public View getRootView() {
        return getRoot();
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ExtendedFabListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ExtendedFabListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent false, the view is returned unattached and the caller must add it.
        // With true, a non-null parent is required, because a null parent fails at addView.
        View root = inflater.inflate(com.valvira.measure.R.layout.extended_fab_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ExtendedFabListBinding bind(View rootView) {
        int id;
        missingId: {
            id = com.valvira.measure.R.id.fab;
            ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.list;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.empty_text;
            TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            // The root cast runs only after all three lookups pass, so a missing child is reported
            // before a wrong root type would be.
            return new ExtendedFabListBinding((ConstraintLayout) rootView, fab, list, emptyText);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // shows a readable ID rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
