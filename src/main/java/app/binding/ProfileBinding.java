/*
 * View binding for the profile layout that inflates it, resolves thirty-nine required children by
 * id and keeps them in final fields alongside the root. Both inflate overloads finish in bind,
 * which runs the lookups in a fixed order inside a labeled block. A null lookup breaks out, and
 * the id last stored in the shared local becomes a resource name in a NullPointerException. The
 * root itself is cast to ConstraintLayout partway through and serves as both root and
 * containerLayout, while the toolbar include is wrapped in its own ToolbarBinding.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import com.valvira.measure.R;

public final class ProfileBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * Found by the avatar_image id and cast to CircleImageView, so that id in the layout must name a
   * view of that class or bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView headerText;

  /**
   * Nested binding for the included toolbar; the toolbar's own views are reached through it, not
   * through this class.
   */
  @NonNull
  public final ToolbarBinding includedBinding;

  @NonNull
  public final ImageView imageView;

  /**
   * Not looked up by id: bind assigns the root view itself here.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * First of sixteen edit-text fields filled from profile_edit_text1 through profile_edit_text16,
   * each one required.
   */
  @NonNull
  public final TextInputEditText editText1;

  @NonNull
  public final TextInputEditText editText2;

  @NonNull
  public final TextInputEditText editText3;

  @NonNull
  public final TextInputEditText editText4;

  @NonNull
  public final TextInputEditText editText5;

  @NonNull
  public final TextInputEditText editText6;

  @NonNull
  public final TextInputEditText editText7;

  @NonNull
  public final TextInputEditText editText8;

  @NonNull
  public final TextInputEditText editText9;

  @NonNull
  public final TextInputEditText editText10;

  @NonNull
  public final TextInputEditText editText11;

  @NonNull
  public final TextInputEditText editText12;

  @NonNull
  public final TextInputEditText editText13;

  @NonNull
  public final TextInputEditText editText14;

  @NonNull
  public final TextInputEditText editText15;

  @NonNull
  public final TextInputEditText editText16;

  /**
   * First of fourteen input-layout fields filled from profile_input_layout1 through
   * profile_input_layout14; the count differs from the sixteen edit texts, so a matching index
   * must not be taken to pair a layout with an edit text.
   */
  @NonNull
  public final TextInputLayout inputLayout1;

  @NonNull
  public final TextInputLayout inputLayout2;

  @NonNull
  public final TextInputLayout inputLayout3;

  @NonNull
  public final TextInputLayout inputLayout4;

  @NonNull
  public final TextInputLayout inputLayout5;

  @NonNull
  public final TextInputLayout inputLayout6;

  @NonNull
  public final TextInputLayout inputLayout7;

  @NonNull
  public final TextInputLayout inputLayout8;

  @NonNull
  public final TextInputLayout inputLayout9;

  @NonNull
  public final TextInputLayout inputLayout10;

  @NonNull
  public final TextInputLayout inputLayout11;

  @NonNull
  public final TextInputLayout inputLayout12;

  @NonNull
  public final TextInputLayout inputLayout13;

  @NonNull
  public final TextInputLayout inputLayout14;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView summaryText;

  /**
   * The parameter order follows the lookup order in bind, not the field declaration order, and
   * many neighbouring parameters share a type, so a swapped argument would still compile and
   * silently bind the wrong view.
   */
  private ProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerText, @NonNull TextView subtitleText,
      @NonNull TextView summaryText, @NonNull MaterialButton actionButton,
      @NonNull CircleImageView avatarImage, @NonNull ImageView imageView,
      @NonNull ConstraintLayout containerLayout, @NonNull ProgressBar progressBar,
      @NonNull TextInputEditText editText1, @NonNull TextInputEditText editText2,
      @NonNull TextInputEditText editText3, @NonNull TextInputEditText editText4,
      @NonNull TextInputEditText editText5, @NonNull TextInputEditText editText6,
      @NonNull TextInputEditText editText7, @NonNull TextInputEditText editText8,
      @NonNull TextInputEditText editText9, @NonNull TextInputEditText editText10,
      @NonNull TextInputEditText editText11, @NonNull TextInputEditText editText12,
      @NonNull TextInputEditText editText13, @NonNull TextInputEditText editText14,
      @NonNull TextInputEditText editText15, @NonNull TextInputEditText editText16,
      @NonNull TextInputLayout inputLayout1, @NonNull TextInputLayout inputLayout2,
      @NonNull TextInputLayout inputLayout3, @NonNull TextInputLayout inputLayout4,
      @NonNull TextInputLayout inputLayout5, @NonNull TextInputLayout inputLayout6,
      @NonNull TextInputLayout inputLayout7, @NonNull TextInputLayout inputLayout8,
      @NonNull TextInputLayout inputLayout9, @NonNull TextInputLayout inputLayout10,
      @NonNull TextInputLayout inputLayout11, @NonNull TextInputLayout inputLayout12,
      @NonNull TextInputLayout inputLayout13, @NonNull TextInputLayout inputLayout14,
      @NonNull ToolbarBinding includedBinding, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.subtitleText = subtitleText;
    this.summaryText = summaryText;
    this.actionButton = actionButton;
    this.avatarImage = avatarImage;
    this.imageView = imageView;
    this.containerLayout = containerLayout;
    this.progressBar = progressBar;
    this.editText1 = editText1;
    this.editText2 = editText2;
    this.editText3 = editText3;
    this.editText4 = editText4;
    this.editText5 = editText5;
    this.editText6 = editText6;
    this.editText7 = editText7;
    this.editText8 = editText8;
    this.editText9 = editText9;
    this.editText10 = editText10;
    this.editText11 = editText11;
    this.editText12 = editText12;
    this.editText13 = editText13;
    this.editText14 = editText14;
    this.editText15 = editText15;
    this.editText16 = editText16;
    this.inputLayout1 = inputLayout1;
    this.inputLayout2 = inputLayout2;
    this.inputLayout3 = inputLayout3;
    this.inputLayout4 = inputLayout4;
    this.inputLayout5 = inputLayout5;
    this.inputLayout6 = inputLayout6;
    this.inputLayout7 = inputLayout7;
    this.inputLayout8 = inputLayout8;
    this.inputLayout9 = inputLayout9;
    this.inputLayout10 = inputLayout10;
    this.inputLayout11 = inputLayout11;
    this.inputLayout12 = inputLayout12;
    this.inputLayout13 = inputLayout13;
    this.inputLayout14 = inputLayout14;
    this.includedBinding = includedBinding;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the returned root carries no layout params from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the profile root rather than the
    // parent; attaching, when asked, is done on the next lines.
    View root = inflater.inflate(R.layout.profile, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only after the view has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Each step sets id before its lookup, so a break carries the failing id out of the block; for
    // instance, if header_text and subtitle_text are found but summary_text is not, the third
    // check breaks, the message names summary_text, and no later id is tried.
    missingId: {
      // The header, subtitle and summary texts are the first three lookups, so a layout missing
      // several views reports header_text before any other.
      id = R.id.header_text;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.summary_text;
      TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      // The casts to MaterialButton and CircleImageView fail with ClassCastException, not the
      // missing-view message, if the id names a view of another class.
      id = R.id.action_button;
      MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      CircleImageView avatarImage = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // imageView is the last lookup before the root cast below.
      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // No id is set for this step because it cannot break; a root that is not a ConstraintLayout
      // throws ClassCastException here, after six successful lookups and before any later child is
      // checked.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // The progress bar is the first lookup after the root cast, so its absence is reported only
      // for roots that are ConstraintLayouts.
      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The sixteen edit texts are checked in numeric order, so the lowest absent index is the one
      // reported.
      id = R.id.profile_edit_text1;
      TextInputEditText editText1 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText1 == null) {
        break missingId;
      }

      id = R.id.profile_edit_text2;
      TextInputEditText editText2 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText2 == null) {
        break missingId;
      }

      id = R.id.profile_edit_text3;
      TextInputEditText editText3 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText3 == null) {
        break missingId;
      }

      id = R.id.profile_edit_text4;
      TextInputEditText editText4 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText4 == null) {
        break missingId;
      }

      id = R.id.profile_edit_text5;
      TextInputEditText editText5 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText5 == null) {
        break missingId;
      }

      id = R.id.profile_edit_text6;
      TextInputEditText editText6 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText6 == null) {
        break missingId;
      }

      id = R.id.profile_edit_text7;
      TextInputEditText editText7 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText7 == null) {
        break missingId;
      }

      id = R.id.profile_edit_text8;
      TextInputEditText editText8 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText8 == null) {
        break missingId;
      }

      id = R.id.profile_edit_text9;
      TextInputEditText editText9 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText9 == null) {
        break missingId;
      }

      id = R.id.profile_edit_text10;
      TextInputEditText editText10 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText10 == null) {
        break missingId;
      }

      id = R.id.profile_edit_text11;
      TextInputEditText editText11 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText11 == null) {
        break missingId;
      }

      id = R.id.profile_edit_text12;
      TextInputEditText editText12 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText12 == null) {
        break missingId;
      }

      id = R.id.profile_edit_text13;
      TextInputEditText editText13 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText13 == null) {
        break missingId;
      }

      id = R.id.profile_edit_text14;
      TextInputEditText editText14 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText14 == null) {
        break missingId;
      }

      id = R.id.profile_edit_text15;
      TextInputEditText editText15 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText15 == null) {
        break missingId;
      }

      id = R.id.profile_edit_text16;
      TextInputEditText editText16 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText16 == null) {
        break missingId;
      }

      // The fourteen input layouts follow in numeric order; none is checked until all sixteen edit
      // texts have been found.
      id = R.id.profile_input_layout1;
      TextInputLayout inputLayout1 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout1 == null) {
        break missingId;
      }

      id = R.id.profile_input_layout2;
      TextInputLayout inputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout2 == null) {
        break missingId;
      }

      id = R.id.profile_input_layout3;
      TextInputLayout inputLayout3 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout3 == null) {
        break missingId;
      }

      id = R.id.profile_input_layout4;
      TextInputLayout inputLayout4 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout4 == null) {
        break missingId;
      }

      id = R.id.profile_input_layout5;
      TextInputLayout inputLayout5 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout5 == null) {
        break missingId;
      }

      id = R.id.profile_input_layout6;
      TextInputLayout inputLayout6 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout6 == null) {
        break missingId;
      }

      id = R.id.profile_input_layout7;
      TextInputLayout inputLayout7 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout7 == null) {
        break missingId;
      }

      id = R.id.profile_input_layout8;
      TextInputLayout inputLayout8 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout8 == null) {
        break missingId;
      }

      id = R.id.profile_input_layout9;
      TextInputLayout inputLayout9 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout9 == null) {
        break missingId;
      }

      id = R.id.profile_input_layout10;
      TextInputLayout inputLayout10 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout10 == null) {
        break missingId;
      }

      id = R.id.profile_input_layout11;
      TextInputLayout inputLayout11 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout11 == null) {
        break missingId;
      }

      id = R.id.profile_input_layout12;
      TextInputLayout inputLayout12 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout12 == null) {
        break missingId;
      }

      id = R.id.profile_input_layout13;
      TextInputLayout inputLayout13 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout13 == null) {
        break missingId;
      }

      id = R.id.profile_input_layout14;
      TextInputLayout inputLayout14 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout14 == null) {
        break missingId;
      }

      // The include is fetched as a plain View since only its presence matters here;
      // ToolbarBinding.bind then resolves its inner views, and its result rather than the raw view
      // is stored.
      id = R.id.toolbar;
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      ToolbarBinding includedBinding = ToolbarBinding.bind(includedLayout);

      // footer_text is the last required view; once it is found nothing else can break out of the
      // block.
      id = R.id.footer_text;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // containerLayout is passed twice, as the root and as the containerLayout field, which is
      // why getRoot and containerLayout return the same view.
      return new ProfileBinding(containerLayout, headerText, subtitleText, summaryText,
          actionButton, avatarImage, imageView, containerLayout, progressBar, editText1,
          editText2, editText3, editText4, editText5, editText6, editText7, editText8, editText9,
          editText10, editText11, editText12, editText13, editText14, editText15, editText16,
          inputLayout1, inputLayout2, inputLayout3, inputLayout4, inputLayout5, inputLayout6,
          inputLayout7, inputLayout8, inputLayout9, inputLayout10, inputLayout11, inputLayout12,
          inputLayout13, inputLayout14, includedBinding, footerText);
    }
    // Reached only through a break; getResourceName renders the numeric id as package:type/name,
    // which follows the fixed prefix in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
