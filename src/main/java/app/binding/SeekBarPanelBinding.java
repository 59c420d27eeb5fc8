/*
 * Gives typed access to the seek_bar_panel layout, which holds an AppCompatSeekBar and four labels
 * with ids label_min, label_max, label_value and label_unit. inflate builds the layout and calls
 * bind. bind finds each view by id, starting with the seek bar, and throws on the first one
 * missing.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvira.measure.R;

public final class SeekBarPanelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelMax;

  @NonNull
  public final TextView labelMin;

  @NonNull
  public final TextView labelUnit;

  @NonNull
  public final TextView labelValue;

  /**
   * Declared as AppCompatSeekBar, so the layout must use that class or a subclass, or the cast in
   * bind fails.
   */
  @NonNull
  public final AppCompatSeekBar seekBar;

  /**
   * Labels are taken in alphabetical order (max, min, unit, value), while bind finds them as min,
   * max, value, unit; the call at the end of bind does the reordering.
   */
  private SeekBarPanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView labelMax,
      @NonNull TextView labelMin, @NonNull TextView labelUnit, @NonNull TextView labelValue,
      @NonNull AppCompatSeekBar seekBar) {
    this.rootView = rootView;
    this.labelMax = labelMax;
    this.labelMin = labelMin;
    this.labelUnit = labelUnit;
    this.labelValue = labelValue;
    this.seekBar = seekBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public View getRootView() {
    return getRoot();
  }

  @NonNull
  public static SeekBarPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeekBarPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag defers attaching to the addView below; with attachToParent true and no
    // parent, that call fails.
    View root = inflater.inflate(R.layout.seek_bar_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekBarPanelBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the block early means the view with the current id is missing.
    missingId: {
      // The seek bar is looked up first, so a panel missing both it and a label reports seek_bar.
      id = R.id.seek_bar;
      AppCompatSeekBar seekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.label_min;
      TextView labelMin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelMin == null) {
        break missingId;
      }

      id = R.id.label_max;
      TextView labelMax = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelMax == null) {
        break missingId;
      }

      id = R.id.label_value;
      TextView labelValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelValue == null) {
        break missingId;
      }

      id = R.id.label_unit;
      TextView labelUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelUnit == null) {
        break missingId;
      }

      return new SeekBarPanelBinding((ConstraintLayout) rootView, labelMax, labelMin, labelUnit,
          labelValue, seekBar);
    }
    // id is the last lookup tried, the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
