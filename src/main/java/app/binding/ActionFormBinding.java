package app.binding;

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

import ba.r_2;
import com.valvira.measure.ResourceIds;

/**
 * Holds direct references to every view of the action form layout, looked up once in bind. All
 * sixteen views are required, so a layout lacking any of them fails in bind instead of leaving a
 * field null.
 */
public final class ActionFormBinding {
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
   * Returns the same ScrollView as getScrollRoot, typed as a plain View.
   */
  public View getRoot() {
    return getScrollRoot();
  }

  public ScrollView getScrollRoot() {
    return rootView;
  }

  public static ActionFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then adds the view itself when asked. The parent still supplies
   * layout params, and bind receives the inflated root rather than the parent. The parent must be
   * non-null whenever attachToParent is true.
   */
  public static ActionFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.StringIds.actionForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are looked up in a fixed order, and the method stops at the first one missing. If two
   * views are absent, only the earlier one in this order is named in the exception. The root must
   * be a ScrollView, or the final cast throws ClassCastException.
   */
  public static ActionFormBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.ViewIds.actionPrimaryButton;
      ExtendedFloatingActionButton primaryButton = r_2.p(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.actionSecondaryButton;
      ExtendedFloatingActionButton secondaryButton = r_2.p(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.actionTertiaryButton;
      ExtendedFloatingActionButton tertiaryButton = r_2.p(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.actionLogoImage;
      ImageView logoImage = r_2.p(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.progressBar;
      ProgressBar progressBar = r_2.p(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.actionNameInput;
      TextInputEditText nameInput = r_2.p(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.actionEmailInput;
      TextInputEditText emailInput = r_2.p(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.actionPhoneInput;
      TextInputEditText phoneInput = r_2.p(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.actionNoteInput;
      TextInputEditText noteInput = r_2.p(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.actionNameLayout;
      TextInputLayout nameLayout = r_2.p(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.actionEmailLayout;
      TextInputLayout emailLayout = r_2.p(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.actionPhoneLayout;
      TextInputLayout phoneLayout = r_2.p(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.actionNoteLayout;
      TextInputLayout noteLayout = r_2.p(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.actionTitleText;
      TextView titleText = r_2.p(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.actionSubtitleText;
      TextView subtitleText = r_2.p(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null.
      return new ActionFormBinding((ScrollView) rootView, primaryButton, secondaryButton,
          tertiaryButton, logoImage, progressBar, nameInput, emailInput, phoneInput, noteInput,
          nameLayout, emailLayout, phoneLayout, noteLayout, titleText, subtitleText);
    }
    // At this point id still holds the value assigned just before the failed lookup, so the
    // message names that view's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
