package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvira.measure.R;

/**
 * A ViewBinding for the layout {@code R.string.resultScroll}.
 */
public final class ResultScrollBinding {
  /**
   * Set once by the private constructor, which only bind calls, so it is never null and is always
   * the ScrollView that bind was given.
   */
  private final ScrollView rootView;

  /** The root view that this binding represents. */
  public ScrollView getRoot() {
    return rootView;
  }

  /** The root view as a plain {@link View}. */
  public View getRootView() {
    return getRoot();
  }

  /** A View binding representing the firstButton. */
  public final MaterialButton firstButton;

  /** A View binding representing the secondButton. */
  public final MaterialButton secondButton;

  /** A View binding representing the thirdButton. */
  public final MaterialButton thirdButton;

  /** A View binding representing the checkBox. */
  public final CheckBox checkBox;

  /** A View binding representing the firstInput. */
  public final TextInputEditText firstInput;

  /** A View binding representing the secondInput. */
  public final TextInputEditText secondInput;

  /** A View binding representing the thirdInput. */
  public final TextInputEditText thirdInput;

  /** A View binding representing the imageView. */
  public final ImageView imageView;

  /** A View binding representing the contentLayout. */
  public final LinearLayout contentLayout;

  /** A View binding representing the container. */
  public final ConstraintLayout container;

  /** A View binding representing the progressBar. */
  public final ProgressBar progressBar;

  /** A View binding representing the firstLayout. */
  public final TextInputLayout firstLayout;

  /** A View binding representing the secondLayout. */
  public final TextInputLayout secondLayout;

  /** A View binding representing the thirdLayout. */
  public final TextInputLayout thirdLayout;

  /** A View binding representing the firstText. */
  public final TextView firstText;

  /** A View binding representing the secondText. */
  public final TextView secondText;

  /** A View binding representing the thirdText. */
  public final TextView thirdText;

  /** A View binding representing the fourthText. */
  public final TextView fourthText;

  /**
   * Private so that bind is the only caller. All eighteen children have been checked for null
   * before this runs, so no field is ever null.
   */
  private ResultScrollBinding(ScrollView rootView, MaterialButton firstButton,
      MaterialButton secondButton, MaterialButton thirdButton, CheckBox checkBox,
      TextInputEditText firstInput, TextInputEditText secondInput, TextInputEditText thirdInput,
      ImageView imageView, LinearLayout contentLayout, ConstraintLayout container,
      ProgressBar progressBar, TextInputLayout firstLayout, TextInputLayout secondLayout,
      TextInputLayout thirdLayout, TextView firstText, TextView secondText, TextView thirdText,
      TextView fourthText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.checkBox = checkBox;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.thirdInput = thirdInput;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.container = container;
    this.progressBar = progressBar;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  /**
   * Binds a root that must be a ScrollView. Eighteen children are required. Each null result
   * breaks out to the throw, and the order below decides which view is reported when several are
   * absent.
   */
  @SuppressWarnings("ResourceType")
  public static ResultScrollBinding bind(View bindableView) {
    // Always holds the id of the lookup tried last. Only that id reaches the error message, so the
    // first missing view in this order is the one reported.
    int id;
    missingId: {
      id = R.id.resultFirstButton;
      MaterialButton firstButton = (MaterialButton) ViewBindings.findChildViewById(bindableView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.resultSecondButton;
      MaterialButton secondButton = (MaterialButton) ViewBindings.findChildViewById(bindableView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.resultThirdButton;
      MaterialButton thirdButton = (MaterialButton) ViewBindings.findChildViewById(bindableView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.resultCheckBox;
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(bindableView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.resultFirstInput;
      TextInputEditText firstInput = (TextInputEditText) ViewBindings.findChildViewById(bindableView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.resultSecondInput;
      TextInputEditText secondInput = (TextInputEditText) ViewBindings.findChildViewById(bindableView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.resultThirdInput;
      TextInputEditText thirdInput = (TextInputEditText) ViewBindings.findChildViewById(bindableView, id);
      if (thirdInput == null) {
        break missingId;
      }

      id = R.id.resultImage;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(bindableView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.resultContentLayout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(bindableView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Unlike the forms whose container is their root, this container is a child found by its own
      // id and must exist under the ScrollView.
      id = R.id.resultContainer;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(bindableView, id);
      if (container == null) {
        break missingId;
      }

      // The same progressBar id is used by the other bindings that have a progress bar.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(bindableView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resultFirstLayout;
      TextInputLayout firstLayout = (TextInputLayout) ViewBindings.findChildViewById(bindableView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.resultSecondLayout;
      TextInputLayout secondLayout = (TextInputLayout) ViewBindings.findChildViewById(bindableView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.resultThirdLayout;
      TextInputLayout thirdLayout = (TextInputLayout) ViewBindings.findChildViewById(bindableView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.resultFirstText;
      TextView firstText = (TextView) ViewBindings.findChildViewById(bindableView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.resultSecondText;
      TextView secondText = (TextView) ViewBindings.findChildViewById(bindableView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.resultThirdText;
      TextView thirdText = (TextView) ViewBindings.findChildViewById(bindableView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.resultFourthText;
      TextView fourthText = (TextView) ViewBindings.findChildViewById(bindableView, id);
      if (fourthText == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded. A root that is not a
      // ScrollView therefore throws ClassCastException instead of the missing-view error.
      return new ResultScrollBinding((ScrollView) bindableView, firstButton, secondButton,
          thirdButton, checkBox, firstInput, secondInput, thirdInput, imageView, contentLayout,
          container, progressBar, firstLayout, secondLayout, thirdLayout, firstText, secondText,
          thirdText, fourthText);
    }
    // Reached only through a break. The message carries the resource name of the id that came back
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(bindableView.getResources().getResourceName(id)));
  }

  /**
   * Inflate, parse and bind the root view for the layout specified by
   * {@code R.string.resultScroll}.
   *
   * @param inflater the LayoutInflater to use to inflate the root view.
   *     Cannot be null.
   */
  public static ResultScrollBinding inflate(LayoutInflater inflater) {
    // With a null root, no parent supplies LayoutParams and the view is not attached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate, parse, and bind the root view for the layout specified by
   * {@code R.string.resultScroll}.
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
  public static ResultScrollBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToParent) {
    // Inflated unattached even when attaching was asked for, then added with addView. A true
    // attachToParent with a null root throws NullPointerException there.
    View view = inflater.inflate(R.layout.result_scroll, root, false);
    if (attachToParent) {
      root.addView(view);
    }
    return bind(view);
  }
}
