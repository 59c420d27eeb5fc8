/*
 * Holds typed references to the product settings list screen's views: the toolbar, list, empty
 * text and add button. Either inflate overload builds the view tree and passes it to bind, which
 * resolves each view once and fails on the first one absent; getRoot then gives the
 * ConstraintLayout to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import app.binding.ToolbarBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valvira.measure.R;

/**
 * View binding for R.layout.product_setting_list: the list of product settings, its empty text
 * and the add button.
 */
public final class ProductSettingListBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ToolbarBinding toolbarLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final FloatingActionButton addButton;

    /**
     * Private so that instances come only from bind, after every view has been found.
     */
    private ProductSettingListBinding(@NonNull ConstraintLayout rootView, @NonNull ToolbarBinding toolbarLayout, @NonNull RecyclerView recyclerView, @NonNull TextView emptyView, @NonNull FloatingActionButton addButton) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.addButton = addButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductSettingListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated detached and gets no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProductSettingListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, so parent only supplies layout parameters;
        // the addView below does the attaching, which needs parent to be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.product_setting_list, parent, false);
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
    public static ProductSettingListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup, so after a break it still holds the id not found; the
            // lookup order decides which one is reported when several are missing.
            id = R.id.toolbar_layout;
            View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayoutView == null) {
                break missingId;
            }
            // The toolbar's own children are bound by ToolbarBinding from the view found here.
            ToolbarBinding toolbarLayout = ToolbarBinding.bind(toolbarLayoutView);

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.add_button;
            FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            // The layout's root must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            return new ProductSettingListBinding((ConstraintLayout) rootView, toolbarLayout, recyclerView, emptyView, addButton);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
