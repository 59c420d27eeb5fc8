/*
 * Binds the list_screen layout by hand: inflate builds the view tree, and bind looks up the
 * floating action button, the RecyclerView, the header and the empty-state text by id, wrapping
 * the header in its own ToolbarBinding. The root ConstraintLayout is stored twice, as the private
 * root and as the public content field. The first lookup that fails stops the scan and turns its
 * id into a NullPointerException naming the resource.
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
import com.valvira.measure.R;

public final class ListScreenBinding2 {
  private final ConstraintLayout root;

  public final ExtendedFloatingActionButton fab;

  public final ConstraintLayout content;

  public final RecyclerView list;

  public final ToolbarBinding header;

  public final TextView emptyText;

  private ListScreenBinding2(ConstraintLayout root,
      ExtendedFloatingActionButton fab, ConstraintLayout content,
      RecyclerView list, ToolbarBinding header, TextView emptyText) {
    this.root = root;
    this.fab = fab;
    this.content = content;
    this.list = list;
    this.header = header;
    this.emptyText = emptyText;
  }

  public View getRootView() {
    return getRoot();
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static ListScreenBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListScreenBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false still lets it supply layout parameters;
    // attaching happens separately below, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListScreenBinding2 bind(View rootView) {
    // A missing view leaves the block with its id still set.
    int id;
    missingId: {
      id = R.id.fab;
      ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Hands the header's own subviews to ToolbarBinding.bind, and the nested binding is stored
      // in place of the raw header view.
      ToolbarBinding binding_header = ToolbarBinding.bind(header);

      id = R.id.empty_text;
      TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new ListScreenBinding2(content, fab, content, list, binding_header,
          emptyText);
    }
    // Example: if the list is absent, id still equals R.id.list when the block exits, and its full
    // resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
