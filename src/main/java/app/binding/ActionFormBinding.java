/*
 * Holds typed references to the views of the action_form layout, so callers can reach its buttons,
 * inputs and labels without repeated lookups. Callers either use one of the inflate methods, which
 * end in bind, or pass an already inflated root straight to bind. bind looks up each required
 * child by id in a fixed order. It builds the binding only when every child is found, and
 * otherwise throws an exception that names the first id it could not find. The root must be a
 * ScrollView, because bind casts it to that type.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.valvira.measure.R;

public final class ActionFormBinding {
  /**
   * Root of the inflated layout. It is kept private and reached through getRoot and getScrollRoot,
   * which both return this same object.
   */
  private final ScrollView rootView;

  public final ExtendedFloatingActionButton primaryButton;

  public final ExtendedFloatingActionButton secondaryButton;

  public final ExtendedFloatingActionButton tertiaryButton;

  public final ImageView logoImage;

  public final ProgressBar progressBar;

  public final TextInputEditText nameInput;

  public final TextInputEditText emailInput;

  public final TextInputEditText phoneInput;

  public final TextInputEditText noteInput;

  public final TextInputLayout nameLayout;

  public final TextInputLayout emailLayout;

  public final TextInputLayout phoneLayout;

  public final TextInputLayout noteLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * Private, so instances come only from bind, after every view passed to it has been checked for
   * null.
   */
  private ActionFormBinding(ScrollView rootView, ExtendedFloatingActionButton primaryButton,
      ExtendedFloatingActionButton secondaryButton, ExtendedFloatingActionButton tertiaryButton,
      ImageView logoImage, ProgressBar progressBar, TextInputEditText nameInput,
      TextInputEditText emailInput, TextInputEditText phoneInput, TextInputEditText noteInput,
      TextInputLayout nameLayout, TextInputLayout emailLayout, TextInputLayout phoneLayout,
      TextInputLayout noteLayout, TextView titleText, TextView subtitleText) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.logoImage = logoImage;
    this.progressBar = progressBar;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.noteInput = noteInput;
    this.nameLayout = nameLayout;
    this.emailLayout = emailLayout;
    this.phoneLayout = phoneLayout;
    this.noteLayout = noteLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  /**
   * Returns the root typed as a plain View; it is the same instance that getScrollRoot returns.
   */
  public View getRoot() {
    return getScrollRoot();
  }

  public ScrollView getScrollRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  public static ActionFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  public static ActionFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false and adding the view by hand means the inflater still uses parent to build
    // layout params, while bind always receives the layout's own root rather than the parent that
    // inflate would return when attaching.
    View root = inflater.inflate(R.layout.action_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its id in id before searching, so a break leaves the id of the view that
   * failed. For example, if the email input is absent, id holds R.id.actionEmailInput and the
   * exception names that id, even if later views are also missing.
   */
  public static ActionFormBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.actionPrimaryButton;
      ExtendedFloatingActionButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.actionSecondaryButton;
      ExtendedFloatingActionButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.actionTertiaryButton;
      ExtendedFloatingActionButton tertiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      id = R.id.actionLogoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.actionNameInput;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.actionEmailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.actionPhoneInput;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.actionNoteInput;
      TextInputEditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = R.id.actionNameLayout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.actionEmailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.actionPhoneLayout;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.actionNoteLayout;
      TextInputLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.actionTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.actionSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only when all fifteen child lookups succeeded. The cast throws ClassCastException
      // if the root is not a ScrollView.
      return new ActionFormBinding((ScrollView) rootView, primaryButton, secondaryButton,
          tertiaryButton, logoImage, progressBar, nameInput, emailInput, phoneInput, noteInput,
          nameLayout, emailLayout, phoneLayout, noteLayout, titleText, subtitleText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // is readable; the missing view is reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
