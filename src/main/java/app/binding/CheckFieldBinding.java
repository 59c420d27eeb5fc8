/*
 * Binds the check_field layout under a ConstraintLayout root: a check box, a text input, its input
 * layout, and a nested toolbar binding. `inflate` inflates the layout and calls `bind`. `bind`
 * finds the ids in a fixed order, wraps the toolbar view with `ToolbarBinding.bind`, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.valvira.measure.R;

public final class CheckFieldBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextInputEditText checkFieldInput;

  @NonNull
  public final TextInputLayout checkFieldInputLayout;

  /**
   * This is not a view but a binding built from the view with `R.id.toolbar`.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private CheckFieldBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull TextInputEditText checkFieldInput, @NonNull TextInputLayout checkFieldInputLayout,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.checkFieldInput = checkFieldInput;
    this.checkFieldInputLayout = checkFieldInputLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public View getRootView() {
    return getRoot();
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * `parent` may be null only when `attachToParent` is false; otherwise `addView` is called on it.
   */
  @NonNull
  public static CheckFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.check_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckFieldBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.check_field_input;
      // The input and its input layout are looked up independently by their own ids, and each must
      // be present.
      TextInputEditText checkFieldInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (checkFieldInput == null) {
        break missingId;
      }

      id = R.id.check_field_input_layout;
      TextInputLayout checkFieldInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (checkFieldInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // `ToolbarBinding.bind` runs only after the toolbar view has been found, so it never
      // receives null from here.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new CheckFieldBinding((ConstraintLayout) rootView, checkBox, checkFieldInput,
          checkFieldInputLayout, binding_toolbar);
    }
    // Converts the stored id into its full resource name, in the form package:id/entry, for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
