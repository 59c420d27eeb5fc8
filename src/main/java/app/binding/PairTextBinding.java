package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvira.measure.R;

/**
 * A ViewBinding for the layout {@code R.string.pairText}.
 */
public final class PairTextBinding {
  private final LinearLayout rootView;

  /** The root view that this binding represents. */
  public LinearLayout getRoot() {
    return rootView;
  }

  /** The root view as a plain {@link View}. */
  public View getRootView() {
    return getRoot();
  }

  /** A View binding representing the firstText. */
  public final TextView firstText;

  /** A View binding representing the secondText. */
  public final TextView secondText;

  /**
   * Private so that bind is the only caller. Both texts are non-null by then.
   */
  private PairTextBinding(LinearLayout rootView, TextView firstText, TextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  /**
   * Needs a LinearLayout root holding both texts. The second text is found under the secondaryText
   * id, which ClearanceFormBinding also uses for its secondLabel.
   */
  @SuppressWarnings("ResourceType")
  public static PairTextBinding bind(View bindableView) {
    int id;
    missingId: {
      id = R.id.pairFirstText;
      TextView firstText = (TextView) ViewBindings.findChildViewById(bindableView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      TextView secondText = (TextView) ViewBindings.findChildViewById(bindableView, id);
      if (secondText == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A root of another type throws
      // ClassCastException here.
      return new PairTextBinding((LinearLayout) bindableView, firstText, secondText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(bindableView.getResources().getResourceName(id)));
  }

  /**
   * Inflate, parse and bind the root view for the layout specified by
   * {@code R.string.pairText}.
   *
   * @param inflater the LayoutInflater to use to inflate the root view.
   *     Cannot be null.
   */
  public static PairTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate, parse, and bind the root view for the layout specified by
   * {@code R.string.pairText}.
   *
   * @param inflater the LayoutInflater to use to inflate the root view.
   *     Cannot be null.
   * @param root Set the parent to be used as a {@link ViewGroup} to provide the
   *     LayoutParams of the root.
   * @param attachToParent Whether the newly inflated view will be attached
   *     to the {@code root} parent.
   *     If false, {@code root} will only be used to inflate
   *     the LayoutParams for the view.
   */
  @SuppressWarnings("ResourceType")
  public static PairTextBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToParent) {
    // Inflated unattached and added with addView afterwards. Attaching with a null root throws
    // NullPointerException.
    View view = inflater.inflate(R.layout.pair_text, root, false);
    if (attachToParent) {
      root.addView(view);
    }
    return bind(view);
  }
}
