/*
 * Holds typed references to the settings layout: a check box, two RecyclerViews, a ScrollView, two
 * switches, three text inputs with their layouts, an included header wrapped in
 * IncludedItemBinding, two buttons and five labels. Instances come only from bind, called either
 * directly or through the inflate methods, which inflate R.layout.settings and may add the result
 * to a parent first. bind looks up each child by id in a fixed order. If any is missing, it throws
 * an exception naming the first id not found, before any binding exists. The root must be a
 * RelativeLayout because bind casts it.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.valvira.measure.R;
import app.binding.IncludedItemBinding;

public final class SettingsBinding {
  /**
   * Root returned by both getRoot and getRootLayout.
   */
  private final RelativeLayout rootLayout;

  public final CheckBox checkBox;

  /**
   * bind fills this with the root RelativeLayout itself rather than a looked-up child, so it
   * refers to the same object as the root.
   */
  public final RelativeLayout contentLayout;

  public final RecyclerView firstList;

  public final RecyclerView secondList;

  public final ScrollView scrollView;

  public final SwitchCompat firstSwitch;

  public final SwitchCompat secondSwitch;

  public final TextInputEditText nameInput;

  public final TextInputEditText emailInput;

  public final TextInputEditText phoneInput;

  public final TextInputLayout nameLayout;

  public final TextInputLayout emailLayout;

  public final TextInputLayout phoneLayout;

  /**
   * Nested binding built from the included header view; the raw header view is not kept.
   */
  public final IncludedItemBinding includedHeader;

  public final MaterialButton saveButton;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  public final TextView labelFive;

  public final MaterialButton cancelButton;

  /**
   * Private, so every instance has passed the null checks in bind.
   */
  private SettingsBinding(RelativeLayout rootLayout, CheckBox checkBox, RelativeLayout contentLayout,
      RecyclerView firstList, RecyclerView secondList, ScrollView scrollView,
      SwitchCompat firstSwitch, SwitchCompat secondSwitch, TextInputEditText nameInput,
      TextInputEditText emailInput, TextInputEditText phoneInput, TextInputLayout nameLayout,
      TextInputLayout emailLayout, TextInputLayout phoneLayout, IncludedItemBinding includedHeader,
      MaterialButton saveButton, TextView labelOne, TextView labelTwo, TextView labelThree,
      TextView labelFour, TextView labelFive, MaterialButton cancelButton) {
    this.rootLayout = rootLayout;
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
    this.firstList = firstList;
    this.secondList = secondList;
    this.scrollView = scrollView;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.nameLayout = nameLayout;
    this.emailLayout = emailLayout;
    this.phoneLayout = phoneLayout;
    this.includedHeader = includedHeader;
    this.saveButton = saveButton;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.cancelButton = cancelButton;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Inflates with no parent, leaving the root unattached.
   */
  public static SettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the settings root itself reaches bind; attaching happens afterward
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides which id is reported. For example, if both settingsFirstSwitch and
   * settingsCancelButton are absent, the switch is checked first, so the break leaves its id and
   * the message names it.
   */
  public static SettingsBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.settingsCheckBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The root is cast right after the check box is found. A root of another type therefore
      // throws ClassCastException here, ahead of any missing-view report for the later ids.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.settingsFirstList;
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = R.id.settingsSecondList;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = R.id.settingsScrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.settingsFirstSwitch;
      SwitchCompat firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = R.id.settingsSecondSwitch;
      SwitchCompat secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      id = R.id.settingsNameInput;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.settingsEmailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.settingsPhoneInput;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.settingsNameLayout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.settingsEmailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.settingsPhoneLayout;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.includedHeader;
      // The header view is resolved first and then wrapped by IncludedItemBinding.bind, so a
      // missing header is reported under includedHeader before any nested binding is attempted.
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      IncludedItemBinding binding_includedHeader = IncludedItemBinding.bind(includedHeader);

      id = R.id.settingsSaveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.settingsLabelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.settingsLabelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.settingsLabelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.settingsLabelFour;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.settingsLabelFive;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = R.id.settingsCancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Reached only when all twenty child lookups succeeded.
      return new SettingsBinding((RelativeLayout) rootView, checkBox, rootLayout, firstList,
          secondList, scrollView, firstSwitch, secondSwitch, nameInput, emailInput, phoneInput,
          nameLayout, emailLayout, phoneLayout, binding_includedHeader, saveButton, labelOne,
          labelTwo, labelThree, labelFour, labelFive, cancelButton);
    }
    // getResourceName gives the full resource name of the failed id, and it is appended to the
    // message of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
