/*
 * Gives typed access to two sections of the summary layout, each with a label and a value
 * TextView, under a ScrollView root. The inflate overloads inflate R.layout.summary, optionally
 * attach it to a parent, and pass the root to bind. bind checks the two LinearLayout sections and
 * then the four text views, in that order, and throws an exception naming the first id it cannot
 * find.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvira.measure.R;

public final class SummaryBinding {
  /**
   * Root shared by getRoot and getScrollRoot, which return the same object.
   */
  private final ScrollView rootView;

  public final LinearLayout firstSection;

  public final LinearLayout secondSection;

  public final TextView firstLabel;

  public final TextView firstValue;

  public final TextView secondLabel;

  public final TextView secondValue;

  private SummaryBinding(ScrollView rootView, LinearLayout firstSection,
      LinearLayout secondSection, TextView firstLabel, TextView firstValue, TextView secondLabel,
      TextView secondValue) {
    this.rootView = rootView;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.firstLabel = firstLabel;
    this.firstValue = firstValue;
    this.secondLabel = secondLabel;
    this.secondValue = secondValue;
  }

  public View getRoot() {
    return getScrollRoot();
  }

  public ScrollView getScrollRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the returned root is not attached anywhere.
   */
  public static SummaryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SummaryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflater returns the summary root itself; adding it to parent
    // afterward requires parent to be non-null.
    View root = inflater.inflate(R.layout.summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if summarySecondLabel is absent, both sections and the first label and value are
   * found first. id is left at summarySecondLabel, summarySecondValue is never checked, and the
   * message names summarySecondLabel.
   */
  public static SummaryBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.summaryFirstSection;
      LinearLayout firstSection = ViewBindings.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }

      id = R.id.summarySecondSection;
      LinearLayout secondSection = ViewBindings.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }

      id = R.id.summaryFirstLabel;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.summaryFirstValue;
      TextView firstValue = ViewBindings.findChildViewById(rootView, id);
      if (firstValue == null) {
        break missingId;
      }

      id = R.id.summarySecondLabel;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.summarySecondValue;
      TextView secondValue = ViewBindings.findChildViewById(rootView, id);
      if (secondValue == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast needs a ScrollView root.
      return new SummaryBinding((ScrollView) rootView, firstSection, secondSection, firstLabel,
          firstValue, secondLabel, secondValue);
    }
    // Converts the failed id to its full resource name and reports it in a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
