/*
 * Binds a search screen: a text input with its TextInputLayout, four text views and a RecyclerView
 * under a ConstraintLayout root. inflate builds the layout resource and hands the root to bind.
 * bind first casts the root as contentLayout and then looks up seven children by id in a fixed
 * order. The instance is constructed only after all seven are found; the first one missing stops
 * binding with a NullPointerException naming its resource.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;


import com.valvira.measure.R;

public final class SearchListBinding {
  private final ConstraintLayout rootView;

  /**
   * The root itself, the same object getRoot returns.
   */
  public final ConstraintLayout contentLayout;

  public final RecyclerView recyclerView;

  /**
   * The edit text and its wrapping layout are found by separate lookups.
   */
  public final TextInputEditText editText;

  public final TextInputLayout inputLayout;

  /**
   * textView1 to textView4 are bound from the ids searchTextView1 to searchTextView4.
   */
  public final TextView textView1;

  public final TextView textView2;

  public final TextView textView3;

  public final TextView textView4;

  private SearchListBinding(ConstraintLayout rootView,
      ConstraintLayout contentLayout, RecyclerView recyclerView,
      TextInputEditText editText, TextInputLayout inputLayout,
      TextView textView1, TextView textView2, TextView textView3,
      TextView textView4) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.editText = editText;
    this.inputLayout = inputLayout;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  public View getRootView() {
    return getRoot();
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SearchListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the root is added by addView when the flag is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.search_list_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchListBinding bind(View rootView) {
    int id;
    // Leaves the block with the id of the first required child that is missing.
    missingId: {
      // The cast comes before any id is assigned, so a root of the wrong type throws
      // ClassCastException at once and the unassigned id is never read.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // From here each lookup sets id first, so after a break the message names the failing child;
      // e.g. recyclerView and editText found but inputLayout absent reports inputLayout.
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.editText;
      TextInputEditText editText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // The four text views use ids with a search prefix, so their field names do not match the
      // resource names.
      id = R.id.searchTextView1;
      TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.searchTextView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.searchTextView3;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.searchTextView4;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // contentLayout fills both the rootView and the contentLayout parameters.
      return new SearchListBinding(contentLayout, contentLayout, recyclerView,
          editText, inputLayout, textView1, textView2, textView3, textView4);
    }
    // Only the first absent child in lookup order is named, even when later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
