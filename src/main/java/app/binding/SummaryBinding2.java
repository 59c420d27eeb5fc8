/*
 * Binds a summary layout made of one MaterialButton and four text views under a ConstraintLayout
 * root. inflate builds the layout resource and passes the root to bind, which finds the button and
 * then textView1 through textView4 by id, in that order. All five must be present before the
 * instance is constructed; the first missing one makes bind throw a NullPointerException with its
 * resource name.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;


import com.valvira.measure.R;

public final class SummaryBinding2 {
  /**
   * The root, cast to ConstraintLayout only when bind constructs the instance.
   */
  private final ConstraintLayout rootView;

  /**
   * Bound from the summaryButton id, not from an id named button.
   */
  public final MaterialButton button;

  public final TextView textView1;

  public final TextView textView2;

  public final TextView textView3;

  public final TextView textView4;

  private SummaryBinding2(ConstraintLayout rootView, MaterialButton button,
      TextView textView1, TextView textView2, TextView textView3,
      TextView textView4) {
    this.rootView = rootView;
    this.button = button;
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

  public static SummaryBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SummaryBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachment is a separate addView, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.summary_binding_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SummaryBinding2 bind(View rootView) {
    int id;
    // Leaves the block with the id of the first required child that is missing.
    missingId: {
      // id is kept current so that a break leaves the failing child's id; e.g. button and
      // textView1 found, textView2 absent reports textView2.
      id = R.id.summaryButton;
      MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // The root cast happens after all lookups, so a missing child is reported before a wrong
      // root type could cause ClassCastException.
      return new SummaryBinding2((ConstraintLayout) rootView, button, textView1, textView2,
          textView3, textView4);
    }
    // The resource name of id is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
