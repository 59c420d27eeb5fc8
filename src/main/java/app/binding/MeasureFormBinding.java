package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvira.measure.R;

/**
 * A ViewBinding for the layout {@code R.string.measureForm}.
 */
public final class MeasureFormBinding {
  /**
   * Set once by the private constructor, which only bind calls, so it is never null and is always
   * the view that bind was given.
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

  /** A View binding representing the first input. */
  public final TextInputEditText firstInput;

  /** A View binding representing the second input. */
  public final TextInputEditText secondInput;

  /** A View binding representing the third input. */
  public final TextInputEditText thirdInput;

  /** A View binding representing the container. */
  public final ConstraintLayout container;

  /** A View binding representing the progressBar. */
  public final ProgressBar progressBar;

  /** A View binding representing the first layout. */
  public final TextInputLayout firstLayout;

  /** A View binding representing the second layout. */
  public final TextInputLayout secondLayout;

  /** A View binding representing the third layout. */
  public final TextInputLayout thirdLayout;

  /** A View binding representing the included layout. */
  public final ToolbarBinding includedBinding;

  /**
   * Private so that bind is the only way to build one. Every argument has already been checked for
   * null there, so no field of this class is ever null.
   */
  private MeasureFormBinding(ConstraintLayout rootView, MaterialButton button,
      TextInputEditText firstInput, TextInputEditText secondInput, TextInputEditText thirdInput,
      ConstraintLayout container, ProgressBar progressBar, TextInputLayout firstLayout,
      TextInputLayout secondLayout, TextInputLayout thirdLayout, ToolbarBinding includedBinding) {
    this.rootView = rootView;
    this.button = button;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.thirdInput = thirdInput;
    this.container = container;
    this.progressBar = progressBar;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.includedBinding = includedBinding;
  }

  /**
   * Binds an already inflated root, which must be a ConstraintLayout. Each required child must
   * come back non-null. The first one that does not ends the labeled block and falls through to
   * the throw. The checks run in the order written, so only the first missing view is reported.
   */
  @SuppressWarnings("ResourceType")
  public static MeasureFormBinding bind(View bindableView) {
    // Always holds the id of the lookup tried last, which is the id the error message names.
    int id;
    missingId: {
      id = R.id.measureButton;
      MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(bindableView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.measureFirstInput;
      TextInputEditText firstInput = (TextInputEditText) ViewBindings.findChildViewById(bindableView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.measureSecondInput;
      TextInputEditText secondInput = (TextInputEditText) ViewBindings.findChildViewById(bindableView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.measureThirdInput;
      TextInputEditText thirdInput = (TextInputEditText) ViewBindings.findChildViewById(bindableView, id);
      if (thirdInput == null) {
        break missingId;
      }

      // The container is the root itself, not a child found by id. A root of another type fails
      // here with ClassCastException, after the four input checks above have passed.
      final ConstraintLayout container = (ConstraintLayout) bindableView;

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(bindableView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.measureFirstLayout;
      TextInputLayout firstLayout = (TextInputLayout) ViewBindings.findChildViewById(bindableView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.measureSecondLayout;
      TextInputLayout secondLayout = (TextInputLayout) ViewBindings.findChildViewById(bindableView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.measureThirdLayout;
      TextInputLayout thirdLayout = (TextInputLayout) ViewBindings.findChildViewById(bindableView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      // Fetched as a plain View and then bound on its own, so ToolbarBinding.bind receives the
      // root of the included layout.
      id = R.id.includedToolbar;
      View includedBinding = ViewBindings.findChildViewById(bindableView, id);
      if (includedBinding == null) {
        break missingId;
      }
      ToolbarBinding binding_includedBinding = ToolbarBinding.bind(includedBinding);

      return new MeasureFormBinding((ConstraintLayout) bindableView, button, firstInput, secondInput,
          thirdInput, container, progressBar, firstLayout, secondLayout, thirdLayout,
          binding_includedBinding);
    }
    // Reached only through a break, because the success path returns from inside the block.
    throw new NullPointerException("Missing required view with ID: ".concat(bindableView.getResources().getResourceName(id)));
  }

  /**
   * Inflate, parse and bind the root view for the layout specified by
   * {@code R.string.measureForm}.
   *
   * @param inflater the LayoutInflater to use to inflate the root view.
   *     Cannot be null.
   */
  public static MeasureFormBinding inflate(LayoutInflater inflater) {
    // With a null root, no parent supplies LayoutParams and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate, parse, and bind the root view for the layout specified by
   * {@code R.string.measureForm}.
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
  public static MeasureFormBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToParent) {
    // Always inflated unattached and added afterwards with addView, while root still supplies the
    // LayoutParams. If attachToParent is true and root is null, addView throws
    // NullPointerException.
    View view = inflater.inflate(R.layout.measure_form, root, false);
    if (attachToParent) {
      root.addView(view);
    }
    return bind(view);
  }
}
