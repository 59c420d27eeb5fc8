/*
 * Gives typed access to the views of the form_layout layout, whose root must be a RelativeLayout.
 * `inflate` inflates the layout and calls `bind`. `bind` resolves twenty-one ids in a fixed order
 * and turns the toolbar view into a ToolbarBinding. It builds the object only when every id is
 * found. The first id not found ends the search and is reported by name in a NullPointerException;
 * later ids are not checked at all.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.valvira.measure.R;

/**
 * Once built, every public field is final and non-null. Inputs and input layouts are held as
 * separate fields, and nothing here ties an input to its layout beyond their lookup ids.
 */
public final class FormLayoutBinding {
  /**
   * This is the root of form_layout. `bind` requires it to be a RelativeLayout and casts it only
   * after all children are found.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView formImage;

  @NonNull
  public final LinearLayout formFirstContainer;

  @NonNull
  public final LinearLayout formSecondContainer;

  /**
   * The scroll view is found by id like the other children. It is a separate view from the root,
   * which is the RelativeLayout.
   */
  @NonNull
  public final NestedScrollView formScroll;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwitchCompat formSwitch;

  @NonNull
  public final TextInputEditText formFirstInput;

  @NonNull
  public final TextInputEditText formSecondInput;

  @NonNull
  public final TextInputEditText formThirdInput;

  @NonNull
  public final TextInputEditText formFourthInput;

  @NonNull
  public final TextInputEditText formFifthInput;

  @NonNull
  public final TextInputLayout formFirstInputLayout;

  @NonNull
  public final TextInputLayout formSecondInputLayout;

  @NonNull
  public final TextInputLayout formThirdInputLayout;

  @NonNull
  public final TextInputLayout formFourthInputLayout;

  @NonNull
  public final TextInputLayout formFifthInputLayout;

  /**
   * This is a nested binding built by `ToolbarBinding.bind` from the view with `R.id.toolbar`, not
   * the toolbar view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView formFirstText;

  @NonNull
  public final TextView formSecondText;

  @NonNull
  public final TextView formThirdText;

  @NonNull
  public final TextView formFourthText;

  /**
   * The arguments follow the field order. `bind` must pass them in this same order, because many
   * share a type and a swap would still compile.
   */
  private FormLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView formImage,
      @NonNull LinearLayout formFirstContainer, @NonNull LinearLayout formSecondContainer,
      @NonNull NestedScrollView formScroll, @NonNull ProgressBar progressBar,
      @NonNull SwitchCompat formSwitch, @NonNull TextInputEditText formFirstInput,
      @NonNull TextInputEditText formSecondInput, @NonNull TextInputEditText formThirdInput,
      @NonNull TextInputEditText formFourthInput, @NonNull TextInputEditText formFifthInput,
      @NonNull TextInputLayout formFirstInputLayout, @NonNull TextInputLayout formSecondInputLayout,
      @NonNull TextInputLayout formThirdInputLayout, @NonNull TextInputLayout formFourthInputLayout,
      @NonNull TextInputLayout formFifthInputLayout, @NonNull ToolbarBinding toolbar,
      @NonNull TextView formFirstText, @NonNull TextView formSecondText,
      @NonNull TextView formThirdText, @NonNull TextView formFourthText) {
    this.rootView = rootView;
    this.formImage = formImage;
    this.formFirstContainer = formFirstContainer;
    this.formSecondContainer = formSecondContainer;
    this.formScroll = formScroll;
    this.progressBar = progressBar;
    this.formSwitch = formSwitch;
    this.formFirstInput = formFirstInput;
    this.formSecondInput = formSecondInput;
    this.formThirdInput = formThirdInput;
    this.formFourthInput = formFourthInput;
    this.formFifthInput = formFifthInput;
    this.formFirstInputLayout = formFirstInputLayout;
    this.formSecondInputLayout = formSecondInputLayout;
    this.formThirdInputLayout = formThirdInputLayout;
    this.formFourthInputLayout = formFourthInputLayout;
    this.formFifthInputLayout = formFifthInputLayout;
    this.toolbar = toolbar;
    this.formFirstText = formFirstText;
    this.formSecondText = formSecondText;
    this.formThirdText = formThirdText;
    this.formFourthText = formFourthText;
  }

  /**
   * Returns the same object as `getRoot`, typed as View.
   */
  @NonNull
  public View getRootView() {
    return getRoot();
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given parent-based layout params.
   */
  @NonNull
  public static FormLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the form root even when `parent` is set.
    // Attaching is done below only if requested.
    View root = inflater.inflate(R.layout.form_layout, parent, false);
    if (attachToParent) {
      // `parent` must be non-null whenever `attachToParent` is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.form_image;
      // Each step stores its id in `id` before the lookup. A break from any step therefore leaves
      // that step's id for the message.
      ImageView formImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (formImage == null) {
        break missingId;
      }

      id = R.id.form_first_container;
      LinearLayout formFirstContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (formFirstContainer == null) {
        break missingId;
      }

      id = R.id.form_second_container;
      LinearLayout formSecondContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (formSecondContainer == null) {
        break missingId;
      }

      id = R.id.form_scroll;
      NestedScrollView formScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (formScroll == null) {
        break missingId;
      }

      // The search covers only views below `rootView`, so a progress_bar elsewhere in the window
      // is not picked up.
      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.form_switch;
      SwitchCompat formSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (formSwitch == null) {
        break missingId;
      }

      // All five inputs are found before any of their input layouts. If both an input and its
      // layout are absent, the message names the input.
      id = R.id.form_first_input;
      TextInputEditText formFirstInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (formFirstInput == null) {
        break missingId;
      }

      id = R.id.form_second_input;
      TextInputEditText formSecondInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (formSecondInput == null) {
        break missingId;
      }

      id = R.id.form_third_input;
      TextInputEditText formThirdInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (formThirdInput == null) {
        break missingId;
      }

      id = R.id.form_fourth_input;
      TextInputEditText formFourthInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (formFourthInput == null) {
        break missingId;
      }

      id = R.id.form_fifth_input;
      TextInputEditText formFifthInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (formFifthInput == null) {
        break missingId;
      }

      id = R.id.form_first_input_layout;
      TextInputLayout formFirstInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (formFirstInputLayout == null) {
        break missingId;
      }

      id = R.id.form_second_input_layout;
      TextInputLayout formSecondInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (formSecondInputLayout == null) {
        break missingId;
      }

      id = R.id.form_third_input_layout;
      TextInputLayout formThirdInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (formThirdInputLayout == null) {
        break missingId;
      }

      id = R.id.form_fourth_input_layout;
      TextInputLayout formFourthInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (formFourthInputLayout == null) {
        break missingId;
      }

      id = R.id.form_fifth_input_layout;
      TextInputLayout formFifthInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (formFifthInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar binding is built before the four text views are looked up. A failure inside
      // `ToolbarBinding.bind` surfaces before any absent text view is reported.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.form_first_text;
      TextView formFirstText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (formFirstText == null) {
        break missingId;
      }

      id = R.id.form_second_text;
      TextView formSecondText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (formSecondText == null) {
        break missingId;
      }

      id = R.id.form_third_text;
      TextView formThirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (formThirdText == null) {
        break missingId;
      }

      id = R.id.form_fourth_text;
      TextView formFourthText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (formFourthText == null) {
        break missingId;
      }

      // The root is cast last. A root of any other class fails with ClassCastException even when
      // all children exist.
      return new FormLayoutBinding((RelativeLayout) rootView, formImage, formFirstContainer,
          formSecondContainer, formScroll, progressBar, formSwitch, formFirstInput,
          formSecondInput, formThirdInput, formFourthInput, formFifthInput, formFirstInputLayout,
          formSecondInputLayout, formThirdInputLayout, formFourthInputLayout,
          formFifthInputLayout, binding_toolbar, formFirstText, formSecondText, formThirdText,
          formFourthText);
    }
    // For example, if `form_third_input_layout` is the first id absent, `id` still holds it and
    // the name ends in `id/form_third_input_layout`.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException carrying its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
