/*
 * Gives typed access to the views of the button_card layout, so callers do not need to look views
 * up themselves. The `inflate` method builds the layout and passes its root to `bind`. `bind`
 * finds each required child by id in a fixed order and wraps the toolbar and both guideline views
 * in their own binding objects. It then hands everything to the private constructor. If an id
 * cannot be found, the lookup stops at that id and a NullPointerException reports its resource
 * name, so a built instance has every field set.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import com.valvira.measure.R;

/**
 * The constructor is private, so instances come only from `inflate` or `bind`. All fields are
 * final and are set once at construction.
 */
public final class ButtonCardBinding {
  /**
   * This is the layout root. The same object is also exposed as `buttonCardLayout`, because `bind`
   * passes the root, cast to ConstraintLayout, for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonCardButton;

  /**
   * This holds a nested binding object, not a view. It is built by `GuidelineBinding.bind` from
   * the view found under `R.id.guideline_start`.
   */
  @NonNull
  public final GuidelineBinding guidelineStart;

  /**
   * This holds a nested binding object. It is built by `ActionPanelBinding.bind` from the view
   * found under `R.id.guideline_end`.
   */
  @NonNull
  public final ActionPanelBinding guidelineEnd;

  @NonNull
  public final AppCompatImageView buttonCardImage;

  @NonNull
  public final ConstraintLayout buttonCardLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This is a nested binding for the view with `R.id.toolbar`, built by `ToolbarBinding.bind`.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView buttonCardFirstText;

  @NonNull
  public final TextView buttonCardSecondText;

  @NonNull
  public final TextView buttonCardThirdText;

  @NonNull
  public final TextView buttonCardFourthText;

  @NonNull
  public final TextView buttonCardFifthText;

  @NonNull
  public final TextView buttonCardSixthText;

  private ButtonCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonCardButton, @NonNull GuidelineBinding guidelineStart,
      @NonNull ActionPanelBinding guidelineEnd, @NonNull AppCompatImageView buttonCardImage,
      @NonNull ConstraintLayout buttonCardLayout, @NonNull ProgressBar progressBar,
      @NonNull ToolbarBinding toolbar, @NonNull TextView buttonCardFirstText,
      @NonNull TextView buttonCardSecondText, @NonNull TextView buttonCardThirdText,
      @NonNull TextView buttonCardFourthText, @NonNull TextView buttonCardFifthText,
      @NonNull TextView buttonCardSixthText) {
    this.rootView = rootView;
    this.buttonCardButton = buttonCardButton;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.buttonCardImage = buttonCardImage;
    this.buttonCardLayout = buttonCardLayout;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.buttonCardFirstText = buttonCardFirstText;
    this.buttonCardSecondText = buttonCardSecondText;
    this.buttonCardThirdText = buttonCardThirdText;
    this.buttonCardFourthText = buttonCardFourthText;
    this.buttonCardFifthText = buttonCardFifthText;
    this.buttonCardSixthText = buttonCardSixthText;
  }

  /**
   * Returns the same object as `getRoot`, widened to View.
   */
  @NonNull
  public View getRootView() {
    return getRoot();
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root is not attached anywhere and gets no layout params from a
   * container.
   */
  @NonNull
  public static ButtonCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When `attachToParent` is true, `parent` must be non-null, because it is dereferenced to add
   * the view.
   */
  @NonNull
  public static ButtonCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater still uses `parent` to build suitable layout params
    // but returns the layout root rather than `parent`. That root is what `bind` needs.
    View root = inflater.inflate(R.layout.button_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach. A missing id therefore throws after the view has already
    // been added to `parent`.
    return bind(root);
  }

  @NonNull
  public static ButtonCardBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.button_card_button;
      // `findChildViewById` returns null when no view with this id is found. A view of another
      // class fails the cast with ClassCastException before it reaches the null check.
      MaterialButton buttonCardButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonCardButton == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      View guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found. Any failure inside
      // `GuidelineBinding.bind` happens here, before the later ids are looked up.
      GuidelineBinding binding_guidelineStart = GuidelineBinding.bind(guidelineStart);

      id = R.id.guideline_end;
      View guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }
      ActionPanelBinding binding_guidelineEnd = ActionPanelBinding.bind(guidelineEnd);

      id = R.id.button_card_image;
      AppCompatImageView buttonCardImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonCardImage == null) {
        break missingId;
      }

      // The root itself serves as the `buttonCardLayout` view, so no lookup is made. A root that
      // is not a ConstraintLayout fails this cast.
      ConstraintLayout buttonCardLayout = (ConstraintLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.button_card_first_text;
      TextView buttonCardFirstText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonCardFirstText == null) {
        break missingId;
      }

      id = R.id.button_card_second_text;
      TextView buttonCardSecondText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonCardSecondText == null) {
        break missingId;
      }

      id = R.id.button_card_third_text;
      TextView buttonCardThirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonCardThirdText == null) {
        break missingId;
      }

      id = R.id.button_card_fourth_text;
      TextView buttonCardFourthText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonCardFourthText == null) {
        break missingId;
      }

      id = R.id.button_card_fifth_text;
      TextView buttonCardFifthText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonCardFifthText == null) {
        break missingId;
      }

      id = R.id.button_card_sixth_text;
      TextView buttonCardSixthText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonCardSixthText == null) {
        break missingId;
      }

      // `buttonCardLayout` is passed twice: once as the private root and once as the public
      // `buttonCardLayout` field.
      return new ButtonCardBinding(buttonCardLayout, buttonCardButton, binding_guidelineStart,
          binding_guidelineEnd, buttonCardImage, buttonCardLayout, progressBar, binding_toolbar,
          buttonCardFirstText, buttonCardSecondText, buttonCardThirdText, buttonCardFourthText,
          buttonCardFifthText, buttonCardSixthText);
    }
    // `id` still holds the last id tried, so the message names the first view not found. For
    // example, if the progress bar is absent, the name ends in `id/progress_bar`.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means `bind` never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
