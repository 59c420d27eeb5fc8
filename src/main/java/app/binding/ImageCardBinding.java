/*
 * Gives typed access to the three images and two text views of the image_card layout, whose root
 * must be a CardView. The inflate methods inflate the layout, optionally add it to a parent, and
 * hand the root to bind. bind looks up the five children in order and throws on the first one it
 * cannot find.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valvira.measure.R;

public final class ImageCardBinding {
  private final CardView rootCard;

  public final ImageView leftImage;

  public final ImageView centerImage;

  public final ImageView rightImage;

  public final TextView titleText;

  public final TextView subtitleText;

  private ImageCardBinding(CardView rootCard, ImageView leftImage, ImageView centerImage,
      ImageView rightImage, TextView titleText, TextView subtitleText) {
    this.rootCard = rootCard;
    this.leftImage = leftImage;
    this.centerImage = centerImage;
    this.rightImage = rightImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public View getRoot() {
    return getCardRoot();
  }

  public CardView getCardRoot() {
    return rootCard;
  }

  /**
   * Inflates without a parent, so the returned card is not attached anywhere.
   */
  public static ImageCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ImageCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the card root itself. It is added to parent
    // only afterward, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.image_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides the reported id. For example, if all three images are present but
   * imageCardTitleText is absent, id is left at that id, the subtitle is never looked up, and the
   * message names imageCardTitleText.
   */
  public static ImageCardBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.leftImage;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.centerImage;
      ImageView centerImage = ViewBindings.findChildViewById(rootView, id);
      if (centerImage == null) {
        break missingId;
      }

      id = R.id.rightImage;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.imageCardTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.imageCardSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView.
      return new ImageCardBinding((CardView) rootView, leftImage, centerImage, rightImage,
          titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
