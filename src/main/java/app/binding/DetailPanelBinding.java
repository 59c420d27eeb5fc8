package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.valvira.measure.R;

/**
 * A ViewBinding for the layout {@code R.string.detailPanel}.
 */
public final class DetailPanelBinding {
  /**
   * Set once by the private constructor, which only bind calls, so it is never null.
   */
  private final ConstraintLayout rootView;

  /** The root view that this binding represents. */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** The root view as a plain {@link View}. */
  public View getRootView() {
    return getRoot();
  }

  /** A View binding representing the button. */
  public final MaterialButton button;

  /** A View binding representing the checkBox. */
  public final CheckBox checkBox;

  /** A View binding representing the container. */
  public final ConstraintLayout container;

  /** A View binding representing the progressBar. */
  public final ProgressBar progressBar;

  /** A View binding representing the included layout. */
  public final ToolbarBinding includedBinding;

  /** A View binding representing the firstLabel. */
  public final TextView firstLabel;

  /** A View binding representing the secondLabel. */
  public final TextView secondLabel;

  /** A View binding representing the thirdLabel. */
  public final TextView thirdLabel;

  /** A View binding representing the fourthLabel. */
  public final TextView fourthLabel;

  /**
   * Private so that bind is the only caller. All arguments are non-null by then.
   */
  private DetailPanelBinding(ConstraintLayout rootView, MaterialButton button, CheckBox checkBox,
      ConstraintLayout container, ProgressBar progressBar, ToolbarBinding includedBinding,
      TextView firstLabel, TextView secondLabel, TextView thirdLabel, TextView fourthLabel) {
    this.rootView = rootView;
    this.button = button;
    this.checkBox = checkBox;
    this.container = container;
    this.progressBar = progressBar;
    this.includedBinding = includedBinding;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
  }

  /**
   * Binds a root that must be a ConstraintLayout. It needs seven child views plus the included
   * toolbar. Each null result breaks to the throw, and the order below decides which missing view
   * is named.
   */
  @SuppressWarnings("ResourceType")
  public static DetailPanelBinding bind(View bindableView) {
    // Always holds the id of the lookup tried last, which the error message reports.
    int id;
    missingId: {
      id = R.id.detailButton;
      MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(bindableView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.detailCheckBox;
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(bindableView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The container is the root itself. A root of another type fails here with
      // ClassCastException, after the button and check box checks have passed.
      final ConstraintLayout container = (ConstraintLayout) bindableView;

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(bindableView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The toolbar is bound in the middle of the sequence. Any exception from ToolbarBinding.bind
      // ends bind before the labels are checked.
      id = R.id.includedToolbar;
      View includedBinding = ViewBindings.findChildViewById(bindableView, id);
      if (includedBinding == null) {
        break missingId;
      }
      ToolbarBinding binding_includedBinding = ToolbarBinding.bind(includedBinding);

      id = R.id.detailFirstLabel;
      TextView firstLabel = (TextView) ViewBindings.findChildViewById(bindableView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.detailSecondLabel;
      TextView secondLabel = (TextView) ViewBindings.findChildViewById(bindableView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.detailThirdLabel;
      TextView thirdLabel = (TextView) ViewBindings.findChildViewById(bindableView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.detailFourthLabel;
      TextView fourthLabel = (TextView) ViewBindings.findChildViewById(bindableView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      // The root is cast a second time here. The container cast above already guarantees that this
      // cast succeeds.
      return new DetailPanelBinding((ConstraintLayout) bindableView, button, checkBox, container,
          progressBar, binding_includedBinding, firstLabel, secondLabel, thirdLabel, fourthLabel);
    }
    // Reached only through a break. The message carries the resource name of the id that came back
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(bindableView.getResources().getResourceName(id)));
  }

  /**
   * Inflate, parse and bind the root view for the layout specified by
   * {@code R.string.detailPanel}.
   *
   * @param inflater the LayoutInflater to use to inflate the root view.
   *     Cannot be null.
   */
  public static DetailPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate, parse, and bind the root view for the layout specified by
   * {@code R.string.detailPanel}.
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
  public static DetailPanelBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToParent) {
    // Inflated unattached, then added with addView if asked. A true attachToParent with a null
    // root throws NullPointerException.
    View view = inflater.inflate(R.layout.detail_panel, root, false);
    if (attachToParent) {
      root.addView(view);
    }
    return bind(view);
  }
}
