/*
 * View binding for the item_form layout. inflate inflates the layout and hands its root to bind.
 * bind looks up the 23 required child views by id in a fixed order and binds the toolbar through
 * ToolbarBinding.bind, calling the private constructor only after every lookup succeeds. The first
 * id that cannot be found stops the search and becomes a NullPointerException naming that id, so a
 * partly filled binding is never returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvira.measure.R;

/**
 * Every field is final and set once by the constructor, so a binding stays tied to the view tree
 * it was built from, and a new inflation needs a new binding.
 */
public final class ItemFormBinding implements ViewBinding {
  /**
   * Holds the same view that was passed to bind, cast to ConstraintLayout, kept private and
   * reached through getRoot.
   */
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.CheckBox checkBox;

  @androidx.annotation.NonNull
  public final com.valvira.measure.ui.customView.editText.EditPrice firstPrice;

  @androidx.annotation.NonNull
  public final com.valvira.measure.ui.customView.editText.EditPrice secondPrice;

  @androidx.annotation.NonNull
  public final com.valvira.measure.ui.customView.editText.EditPrice thirdPrice;

  @androidx.annotation.NonNull
  public final com.valvira.measure.ui.customView.editText.EditPercentage firstPercentage;

  @androidx.annotation.NonNull
  public final com.valvira.measure.ui.customView.editText.EditPercentage secondPercentage;

  @androidx.annotation.NonNull
  public final android.widget.Spinner firstSpinner;

  @androidx.annotation.NonNull
  public final android.widget.Spinner secondSpinner;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputEditText textInput;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayout1;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayout2;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayout3;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayout4;

  @androidx.annotation.NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayout5;

  /**
   * This is not a View but the nested binding built from the view with id toolbar, which gives
   * access to that layout's own views.
   */
  @androidx.annotation.NonNull
  public final app.binding.ToolbarBinding toolbarBinding;

  @androidx.annotation.NonNull
  public final android.widget.TextView label1;

  @androidx.annotation.NonNull
  public final android.widget.TextView label2;

  @androidx.annotation.NonNull
  public final android.widget.TextView label3;

  @androidx.annotation.NonNull
  public final android.widget.TextView label4;

  @androidx.annotation.NonNull
  public final android.widget.TextView label5;

  @androidx.annotation.NonNull
  public final android.widget.TextView label6;

  @androidx.annotation.NonNull
  public final android.widget.TextView label7;

  @androidx.annotation.NonNull
  public final android.widget.TextView label8;

  private ItemFormBinding(@androidx.annotation.NonNull
      androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull android.widget.CheckBox checkBox,
      @androidx.annotation.NonNull com.valvira.measure.ui.customView.editText.EditPrice firstPrice,
      @androidx.annotation.NonNull com.valvira.measure.ui.customView.editText.EditPrice secondPrice,
      @androidx.annotation.NonNull com.valvira.measure.ui.customView.editText.EditPrice thirdPrice,
      @androidx.annotation.NonNull com.valvira.measure.ui.customView.editText.EditPercentage firstPercentage,
      @androidx.annotation.NonNull com.valvira.measure.ui.customView.editText.EditPercentage secondPercentage,
      @androidx.annotation.NonNull android.widget.Spinner firstSpinner,
      @androidx.annotation.NonNull android.widget.Spinner secondSpinner,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText textInput,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayout1,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayout2,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayout3,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayout4,
      @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayout5,
      @androidx.annotation.NonNull app.binding.ToolbarBinding toolbarBinding,
      @androidx.annotation.NonNull android.widget.TextView label1,
      @androidx.annotation.NonNull android.widget.TextView label2,
      @androidx.annotation.NonNull android.widget.TextView label3,
      @androidx.annotation.NonNull android.widget.TextView label4,
      @androidx.annotation.NonNull android.widget.TextView label5,
      @androidx.annotation.NonNull android.widget.TextView label6,
      @androidx.annotation.NonNull android.widget.TextView label7,
      @androidx.annotation.NonNull android.widget.TextView label8) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.firstPrice = firstPrice;
    this.secondPrice = secondPrice;
    this.thirdPrice = thirdPrice;
    this.firstPercentage = firstPercentage;
    this.secondPercentage = secondPercentage;
    this.firstSpinner = firstSpinner;
    this.secondSpinner = secondSpinner;
    this.textInput = textInput;
    this.inputLayout1 = inputLayout1;
    this.inputLayout2 = inputLayout2;
    this.inputLayout3 = inputLayout3;
    this.inputLayout4 = inputLayout4;
    this.inputLayout5 = inputLayout5;
    this.toolbarBinding = toolbarBinding;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    // Returns the stored root each time rather than doing a fresh lookup, so repeated calls give
    // the same instance.
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ItemFormBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes in XML are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ItemFormBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, because with true LayoutInflater would
    // return the parent instead of the layout root, and bind needs the root. Passing the parent
    // still lets the inflater create matching layout params.
    View root = inflater.inflate(R.layout.item_form, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException here before any binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ItemFormBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    // The block ends in a return, so the code after it runs only through a break, with id still
    // set to the view that was not found.
    missingId: {
      // Each step sets id before its lookup, so id names the view being looked for whenever a
      // break happens.
      id = R.id.checkBox;
      // The result type is inferred from the local variable, so a view of another class under this
      // id fails with ClassCastException at this assignment rather than being treated as missing.
      android.widget.CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.first_price;
      com.valvira.measure.ui.customView.editText.EditPrice firstPrice = ViewBindings.findChildViewById(rootView, id);
      if (firstPrice == null) {
        break missingId;
      }

      id = R.id.second_price;
      com.valvira.measure.ui.customView.editText.EditPrice secondPrice = ViewBindings.findChildViewById(rootView, id);
      if (secondPrice == null) {
        break missingId;
      }

      id = R.id.third_price;
      com.valvira.measure.ui.customView.editText.EditPrice thirdPrice = ViewBindings.findChildViewById(rootView, id);
      if (thirdPrice == null) {
        break missingId;
      }

      id = R.id.first_percentage;
      com.valvira.measure.ui.customView.editText.EditPercentage firstPercentage = ViewBindings.findChildViewById(rootView, id);
      if (firstPercentage == null) {
        break missingId;
      }

      id = R.id.second_percentage;
      com.valvira.measure.ui.customView.editText.EditPercentage secondPercentage = ViewBindings.findChildViewById(rootView, id);
      if (secondPercentage == null) {
        break missingId;
      }

      id = R.id.first_spinner;
      android.widget.Spinner firstSpinner = ViewBindings.findChildViewById(rootView, id);
      if (firstSpinner == null) {
        break missingId;
      }

      id = R.id.second_spinner;
      android.widget.Spinner secondSpinner = ViewBindings.findChildViewById(rootView, id);
      if (secondSpinner == null) {
        break missingId;
      }

      id = R.id.textInput;
      com.google.android.material.textfield.TextInputEditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.inputLayout1;
      com.google.android.material.textfield.TextInputLayout inputLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout1 == null) {
        break missingId;
      }

      id = R.id.inputLayout2;
      com.google.android.material.textfield.TextInputLayout inputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout2 == null) {
        break missingId;
      }

      id = R.id.inputLayout3;
      com.google.android.material.textfield.TextInputLayout inputLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout3 == null) {
        break missingId;
      }

      id = R.id.inputLayout4;
      com.google.android.material.textfield.TextInputLayout inputLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout4 == null) {
        break missingId;
      }

      id = R.id.inputLayout5;
      com.google.android.material.textfield.TextInputLayout inputLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout5 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because only the nested binding built from it is stored, not the
      // view itself.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Built before the labels are checked, so if any label is missing this nested binding is
      // created and then dropped along with the exception.
      app.binding.ToolbarBinding toolbarBinding = app.binding.ToolbarBinding.bind(toolbar);

      id = R.id.label1;
      android.widget.TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      android.widget.TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      android.widget.TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label4;
      android.widget.TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.label5;
      android.widget.TextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = R.id.label6;
      android.widget.TextView label6 = ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = R.id.label7;
      android.widget.TextView label7 = ViewBindings.findChildViewById(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      id = R.id.label8;
      android.widget.TextView label8 = ViewBindings.findChildViewById(rootView, id);
      if (label8 == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeed. Example: if the toolbar view is absent, the 15
      // lookups before it succeed, id stays R.id.toolbar, the break skips this return, and the
      // exception names that id. The ConstraintLayout cast comes last, so a wrong root type
      // surfaces only after every child was found.
      return new ItemFormBinding((ConstraintLayout) rootView, checkBox, firstPrice, secondPrice,
          thirdPrice, firstPercentage, secondPercentage, firstSpinner, secondSpinner, textInput,
          inputLayout1, inputLayout2, inputLayout3, inputLayout4, inputLayout5, toolbarBinding,
          label1, label2, label3, label4, label5, label6, label7, label8);
    }
    // getResourceName returns the package-qualified name, for example
    // com.valvira.measure:id/label3, so the message points at the exact view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, not as a resource error, so callers
    // catching failures from bind must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
