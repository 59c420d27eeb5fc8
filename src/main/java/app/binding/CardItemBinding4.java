/*
 * Binds the card_item layout to typed references for its image and text children. The two inflate
 * methods always inflate without attaching, optionally add the root to the parent, then hand the
 * root to bind. bind looks up both children by id and wraps them. A missing child raises a
 * NullPointerException that names its resource id.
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

public final class CardItemBinding4 {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView cardItemImage;

  @NonNull
  public final TextView cardItemText;

  private CardItemBinding4(@NonNull CardView rootView, @NonNull ImageView cardItemImage,
      @NonNull TextView cardItemText) {
    this.rootView = rootView;
    this.cardItemImage = cardItemImage;
    this.cardItemText = cardItemText;
  }

  @NonNull
  public View getRootView() {
    return getRoot();
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding4 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, so bind receives
    // the card itself.
    View root = inflater.inflate(R.layout.card_item, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding4 bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.card_item_image;
      ImageView cardItemImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cardItemImage == null) {
        break missingId;
      }

      id = R.id.card_item_text;
      TextView cardItemText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cardItemText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root type throws
      // ClassCastException.
      return new CardItemBinding4((CardView) rootView, cardItemImage, cardItemText);
    }
    // The numeric id is turned into its full resource name, such as package:id/card_item_text, so
    // the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
