/*
 * Binds the progress_item layout under a LinearLayout root: a label, an icon, a nested
 * LinearLayout holding a ProgressBar, and two text views. The inflate overloads create the tree
 * and pass it to bind. bind finds label_text, icon_image, progress_layout, progress_bar,
 * progress_text and value_text in that order and builds the binding only when all six exist.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvira.measure.R;

public final class ProgressItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ImageView iconImage;

  /**
   * Nested LinearLayout found under progress_layout, checked before the progress bar itself.
   */
  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView valueText;

  private ProgressItemBinding(@NonNull LinearLayout rootView, @NonNull TextView labelText,
      @NonNull ImageView iconImage, @NonNull LinearLayout progressLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView progressText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.iconImage = iconImage;
    this.progressLayout = progressLayout;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.valueText = valueText;
  }

  @NonNull
  public View getRootView() {
    // Returns the root as View; it is the same object as getRoot.
    return getRoot();
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that addView alone does it. Parent still supplies the
    // layout params, and a true attachToParent with a null parent throws in addView.
    View root = inflater.inflate(R.layout.progress_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Worked case: when label_text, icon_image and progress_layout are found but progress_bar is
      // not, id holds progress_bar at the break. The exception names it, and progress_text and
      // value_text are never looked up.
      id = R.id.label_text;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here, after
      // every child lookup has succeeded.
      return new ProgressItemBinding((LinearLayout) rootView, labelText, iconImage, progressLayout,
          progressBar, progressText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
