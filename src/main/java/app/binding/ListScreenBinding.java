/*
 * Binds the list_screen_view layout: a ConstraintLayout root, a RecyclerView, and an included
 * header whose view is wrapped in its own IncludedItemBinding. The inflate methods end in bind,
 * which checks the header before the list and throws an exception naming the first id it cannot
 * find.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valvira.measure.R;
import app.binding.IncludedItemBinding;

public final class ListScreenBinding {
  private final ConstraintLayout rootLayout;

  /**
   * Holds the nested binding built from the included header view, not the view itself.
   */
  public final IncludedItemBinding includedHeader;

  public final RecyclerView itemList;

  private ListScreenBinding(ConstraintLayout rootLayout, IncludedItemBinding includedHeader,
      RecyclerView itemList) {
    this.rootLayout = rootLayout;
    this.includedHeader = includedHeader;
    this.itemList = itemList;
  }

  public View getRoot() {
    return getConstraintRoot();
  }

  public ConstraintLayout getConstraintRoot() {
    return rootLayout;
  }

  public static ListScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so bind gets the layout root; attaching happens afterward and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_screen_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListScreenBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.includedHeader;
      // The header is found as a plain View and then handed to IncludedItemBinding.bind, so the
      // stored field holds the nested binding rather than the raw view.
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      IncludedItemBinding binding_includedHeader = IncludedItemBinding.bind(includedHeader);

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // Reached only when both children were found. The cast requires the root to be a
      // ConstraintLayout.
      return new ListScreenBinding((ConstraintLayout) rootView, binding_includedHeader, itemList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
