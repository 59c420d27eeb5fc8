/*
 * Binds a list screen: a header layout, a button, a check box, an extended floating action button,
 * a text view and a RecyclerView under a ConstraintLayout root. inflate builds the layout resource
 * and calls bind, which looks up six children by id and builds the instance only when all exist.
 * The root is not looked up; it is cast and stored twice, as rootView and as contentLayout. A
 * missing child ends binding with a NullPointerException naming it.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;


import com.valvira.measure.R;

public final class ListScreenBinding3 {
  private final ConstraintLayout rootView;

  public final Button button;

  public final CheckBox checkBox;

  public final ExtendedFloatingActionButton fab;

  /**
   * A nested ConstraintLayout found by its own id, unlike contentLayout.
   */
  public final ConstraintLayout headerLayout;

  /**
   * The same object as the root returned by getRoot.
   */
  public final ConstraintLayout contentLayout;

  public final RecyclerView recyclerView;

  public final TextView textView;

  private ListScreenBinding3(ConstraintLayout rootView, Button button,
      CheckBox checkBox, ExtendedFloatingActionButton fab,
      ConstraintLayout headerLayout, ConstraintLayout contentLayout,
      RecyclerView recyclerView, TextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.checkBox = checkBox;
    this.fab = fab;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  public View getRootView() {
    return getRoot();
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListScreenBinding3 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListScreenBinding3 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment happens through addView when the flag is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_screen_binding_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListScreenBinding3 bind(View rootView) {
    int id;
    // Leaves the block with the id of the first required child that is missing.
    missingId: {
      // Field names differ from the ids: button is bound from listButton and recyclerView from
      // listRecyclerView, so an id renamed in the layout has to be changed in this lookup.
      id = R.id.listButton;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.fab;
      ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // No lookup and no change to id: the root becomes contentLayout by a cast, which throws
      // ClassCastException if the root is of another type.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.listRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // contentLayout is passed as both rootView and contentLayout, so getRoot() and the
      // contentLayout field return the same view.
      return new ListScreenBinding3(contentLayout, button, checkBox, fab, headerLayout,
          contentLayout, recyclerView, textView);
    }
    // id still holds the last attempted lookup, e.g. textView when only that child was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
