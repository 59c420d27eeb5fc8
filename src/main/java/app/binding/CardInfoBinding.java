/*
 * Gives typed access to the card_info layout's title, subtitle, icon, value and unit views.
 * inflate builds the layout, optionally adds it to a parent, and then passes the root to bind.
 * bind looks each child up by id and returns an instance only when all five are found.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.valvira.measure.R;

public final class CardInfoBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView unitView;

  @NonNull
  public final TextView valueView;

  /**
   * Parameters run subtitle, icon, title, unit, value, which differs from the lookup order in
   * bind, so arguments must be matched by name and not by position.
   */
  private CardInfoBinding(@NonNull CardView rootView,
      @NonNull TextView subtitleView, @NonNull ImageView iconView, @NonNull TextView titleView,
      @NonNull TextView unitView, @NonNull TextView valueView) {
    this.rootView = rootView;
    this.subtitleView = subtitleView;
    this.iconView = iconView;
    this.titleView = titleView;
    this.unitView = unitView;
    this.valueView = valueView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public View getRootCard() {
    return getRoot();
  }

  @NonNull
  public static CardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.card_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardInfoBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the block early means the view with the current id is missing.
    missingId: {
      // Title is checked first, so if it and any later view are both missing, the error names
      // title_view.
      id = R.id.title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.value_view;
      TextView valueView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      id = R.id.unit_view;
      TextView unitView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unitView == null) {
        break missingId;
      }

      // The root must be a CardView for this cast to succeed.
      return new CardInfoBinding((CardView) rootView, subtitleView, iconView, titleView,
          unitView, valueView);
    }
    // The message uses the last id set before the break, which is always one of the five ids
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
