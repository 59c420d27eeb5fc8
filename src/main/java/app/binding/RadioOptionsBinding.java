/*
 * Gives typed access to the radio_options layout, whose root must be a ScrollView. `inflate`
 * inflates the layout and calls `bind`. `bind` resolves nine ids in a fixed order: guidelines,
 * images, containers, radio buttons, then the text. The first id not found ends the lookup and is
 * reported by name in a NullPointerException. Otherwise the private constructor receives all nine
 * views and the cast root.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import com.valvira.measure.R;

public final class RadioOptionsBinding {
  /**
   * This is the ScrollView root. `bind` casts the passed view to this type once all children are
   * found.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final ImageView radioFirstImage;

  @NonNull
  public final ImageView radioSecondImage;

  /**
   * The container is found by its own id. No lookup here checks that the first image or first
   * button sits inside it.
   */
  @NonNull
  public final RelativeLayout radioFirstContainer;

  @NonNull
  public final RelativeLayout radioSecondContainer;

  /**
   * The two radio buttons are separate fields. Nothing in this class makes checking one clear the
   * other.
   */
  @NonNull
  public final RadioButton radioFirstButton;

  @NonNull
  public final RadioButton radioSecondButton;

  @NonNull
  public final TextView radioOptionsText;

  /**
   * Parameter order matches field order. Guideline, ImageView, RelativeLayout and RadioButton each
   * appear as a pair, so a swap in `bind` would still compile.
   */
  private RadioOptionsBinding(@NonNull ScrollView rootView, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineEnd, @NonNull ImageView radioFirstImage,
      @NonNull ImageView radioSecondImage, @NonNull RelativeLayout radioFirstContainer,
      @NonNull RelativeLayout radioSecondContainer, @NonNull RadioButton radioFirstButton,
      @NonNull RadioButton radioSecondButton, @NonNull TextView radioOptionsText) {
    this.rootView = rootView;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.radioFirstImage = radioFirstImage;
    this.radioSecondImage = radioSecondImage;
    this.radioFirstContainer = radioFirstContainer;
    this.radioSecondContainer = radioSecondContainer;
    this.radioFirstButton = radioFirstButton;
    this.radioSecondButton = radioSecondButton;
    this.radioOptionsText = radioOptionsText;
  }

  @NonNull
  public View getRootView() {
    return getRoot();
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached and gets no parent-derived layout
   * params.
   */
  @NonNull
  public static RadioOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, `inflate` returns the ScrollView root itself, which is what `bind`
    // needs.
    View root = inflater.inflate(R.layout.radio_options, parent, false);
    // `parent` is dereferenced here, so `attachToParent` true with a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioOptionsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.guideline_start;
      // The guidelines are looked up first. If guideline_start is absent, no other id is checked
      // and the message names `guideline_start`.
      Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.radio_first_image;
      ImageView radioFirstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (radioFirstImage == null) {
        break missingId;
      }

      id = R.id.radio_second_image;
      ImageView radioSecondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (radioSecondImage == null) {
        break missingId;
      }

      id = R.id.radio_first_container;
      RelativeLayout radioFirstContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (radioFirstContainer == null) {
        break missingId;
      }

      id = R.id.radio_second_container;
      RelativeLayout radioSecondContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (radioSecondContainer == null) {
        break missingId;
      }

      // This step is reached only after both images and both containers have been found.
      id = R.id.radio_first_button;
      RadioButton radioFirstButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioFirstButton == null) {
        break missingId;
      }

      id = R.id.radio_second_button;
      RadioButton radioSecondButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioSecondButton == null) {
        break missingId;
      }

      id = R.id.radio_options_text;
      TextView radioOptionsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (radioOptionsText == null) {
        break missingId;
      }

      // The root cast happens last. A root that is not a ScrollView throws ClassCastException
      // here.
      return new RadioOptionsBinding((ScrollView) rootView, guidelineStart, guidelineEnd,
          radioFirstImage, radioSecondImage, radioFirstContainer, radioSecondContainer,
          radioFirstButton, radioSecondButton, radioOptionsText);
    }
    // `id` holds the id of the step that broke out. For example, it is radio_second_button when
    // only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
