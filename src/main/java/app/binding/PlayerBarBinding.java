/*
 * Binds the player_bar layout: inflate builds the LinearLayout tree, and bind fetches ten child
 * views by id and hands them to the private constructor. These are the artwork and icon images,
 * the title, artist and time texts, a progress bar, a play button and a VUMeter. Lookups run in a
 * fixed order and stop at the first absent view, whose resource name goes into a
 * NullPointerException, so views after it are never checked. The class holds only final references
 * and adds no behaviour to the views.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.valvira.measure.R;
import com.valvira.measure.ui.views.VUMeter;

public final class PlayerBarBinding {
  private final LinearLayout root;

  public final ImageView artwork;

  public final ImageView icon;

  public final LinearLayout controlsRow;

  public final LinearLayout progressRow;

  public final TextView titleText;

  public final TextView artistText;

  public final ProgressBar progressBar;

  public final ImageButton playButton;

  public final TextView timeText;

  public final VUMeter vuMeter;

  private PlayerBarBinding(LinearLayout root, ImageView artwork,
      ImageView icon, LinearLayout controlsRow,
      LinearLayout progressRow, TextView titleText,
      TextView artistText, ProgressBar progressBar,
      ImageButton playButton, TextView timeText, VUMeter vuMeter) {
    this.root = root;
    this.artwork = artwork;
    this.icon = icon;
    this.controlsRow = controlsRow;
    this.progressRow = progressRow;
    this.titleText = titleText;
    this.artistText = artistText;
    this.progressBar = progressBar;
    this.playButton = playButton;
    this.timeText = timeText;
    this.vuMeter = vuMeter;
  }

  /**
   * Returns the same object as getRoot, widened to View.
   */
  public View getRootView() {
    return getRoot();
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static PlayerBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlayerBarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, with attachToParent false, so bind always
    // receives the inflated root. When the flag is true, the root is added afterwards, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.player_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlayerBarBinding bind(View rootView) {
    // A missing view leaves the block with its id still set.
    int id;
    missingId: {
      // Order matters for reporting: with artwork present but icon missing, id is R.id.icon when
      // the block exits, so the message names icon even if later views are missing too.
      id = R.id.artwork;
      ImageView artwork = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (artwork == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.controls_row;
      LinearLayout controlsRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (controlsRow == null) {
        break missingId;
      }

      id = R.id.progress_row;
      LinearLayout progressRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressRow == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.artist_text;
      TextView artistText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (artistText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.vu_meter;
      VUMeter vuMeter = (VUMeter) ViewBindings.findChildViewById(rootView, id);
      if (vuMeter == null) {
        break missingId;
      }

      // The root itself needs no lookup; it must be a LinearLayout for this cast to succeed.
      return new PlayerBarBinding((LinearLayout) rootView, artwork, icon, controlsRow, progressRow,
          titleText, artistText, progressBar, playButton, timeText, vuMeter);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
