/*
 * View binding for the form layout that inflates it, looks up each required child by id and holds
 * the found views as final fields. Both inflate overloads end in bind, which runs fourteen lookups
 * in a fixed order inside a labeled block. The first null lookup breaks out, and the id left in
 * the shared local becomes a resource name in a NullPointerException. The toolbar include is found
 * as a plain View and wrapped in its own ToolbarBinding, and only when every lookup succeeds is
 * the root cast to ConstraintLayout and the instance built.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.valvira.measure.R;

public final class FormBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final RadioButton radioOption1;

  @NonNull
  public final RadioButton radioOption2;

  @NonNull
  public final RadioButton radioOption3;

  @NonNull
  public final RadioButton radioOption4;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextInputEditText inputEditText1;

  @NonNull
  public final TextInputEditText inputEditText2;

  @NonNull
  public final TextInputLayout inputLayout1;

  @NonNull
  public final TextInputLayout inputLayout2;

  /**
   * Wraps the included toolbar layout rather than a single view, so the toolbar's children are
   * reached through this nested binding.
   */
  @NonNull
  public final ToolbarBinding includedBinding;

  @NonNull
  public final TextView titleText;

  private FormBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ConstraintLayout layoutContainer, @NonNull RadioButton radioOption1,
      @NonNull RadioButton radioOption2, @NonNull RadioButton radioOption3,
      @NonNull RadioButton radioOption4, @NonNull RadioGroup radioGroup,
      @NonNull RecyclerView recyclerView, @NonNull TextInputEditText inputEditText1,
      @NonNull TextInputEditText inputEditText2, @NonNull TextInputLayout inputLayout1,
      @NonNull TextInputLayout inputLayout2, @NonNull ToolbarBinding includedBinding,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.button = button;
    this.layoutContainer = layoutContainer;
    this.radioOption1 = radioOption1;
    this.radioOption2 = radioOption2;
    this.radioOption3 = radioOption3;
    this.radioOption4 = radioOption4;
    this.radioGroup = radioGroup;
    this.recyclerView = recyclerView;
    this.inputEditText1 = inputEditText1;
    this.inputEditText2 = inputEditText2;
    this.inputLayout1 = inputLayout1;
    this.inputLayout2 = inputLayout2;
    this.includedBinding = includedBinding;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent LayoutInflater has no parent to generate layout params from, so the
    // root's layout attributes take effect only once the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when attaching, because LayoutInflater would otherwise return the
    // parent instead of the layout root, and bind needs the layout root; the parent is still used
    // to generate layout params.
    View root = inflater.inflate(R.layout.form, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; with null this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // id is reassigned before each lookup so that a break leaves it holding the id that failed;
    // for example, if form_button is found but form_container is not, the block breaks at the
    // second check and the message names form_container.
    missingId: {
      id = R.id.form_button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.form_container;
      ConstraintLayout layoutContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.radio_option1;
      RadioButton radioOption1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioOption1 == null) {
        break missingId;
      }

      id = R.id.radio_option2;
      RadioButton radioOption2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioOption2 == null) {
        break missingId;
      }

      id = R.id.radio_option3;
      RadioButton radioOption3 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioOption3 == null) {
        break missingId;
      }

      id = R.id.radio_option4;
      RadioButton radioOption4 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioOption4 == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.form_edit_text1;
      TextInputEditText inputEditText1 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputEditText1 == null) {
        break missingId;
      }

      id = R.id.form_edit_text2;
      TextInputEditText inputEditText2 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputEditText2 == null) {
        break missingId;
      }

      id = R.id.form_input_layout1;
      TextInputLayout inputLayout1 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout1 == null) {
        break missingId;
      }

      id = R.id.form_input_layout2;
      TextInputLayout inputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Only the include's presence is checked here; its inner views are resolved by
      // ToolbarBinding.bind, whose result is kept instead of the raw view.
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      ToolbarBinding includedBinding = ToolbarBinding.bind(includedLayout);

      id = R.id.form_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast runs only after all lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message.
      return new FormBinding((ConstraintLayout) rootView, button, layoutContainer, radioOption1,
          radioOption2, radioOption3, radioOption4, radioGroup, recyclerView, inputEditText1,
          inputEditText2, inputLayout1, inputLayout2, includedBinding, titleText);
    }
    // Reached only through a break; getResourceName renders the numeric id in package:type/name
    // form, which is appended after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
