/*
 * Binds a card layout holding two images and two text labels, exposing each as a typed field.
 * inflate builds the layout resource and passes its root to bind. bind finds the four children in
 * the order image 1, image 2, text 1, text 2, and builds the instance only when all are present;
 * otherwise it throws a NullPointerException naming the first absent one.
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

public final class ImageCardBinding2 {
  /**
   * The card root, cast to CardView in bind only after all four lookups succeed; a root of another
   * type then fails with ClassCastException.
   */
  private final CardView rootView;

  public final ImageView imageView1;

  public final ImageView imageView2;

  public final TextView textView1;

  public final TextView textView2;

  private ImageCardBinding2(CardView rootView, ImageView imageView1,
      ImageView imageView2, TextView textView1, TextView textView2) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  public View getRootView() {
    return getRoot();
  }

  public CardView getRoot() {
    return rootView;
  }

  public static ImageCardBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ImageCardBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachment waits for the flag, so a true flag with a
    // null parent fails in addView.
    View root = inflater.inflate(R.layout.image_card_binding_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageCardBinding2 bind(View rootView) {
    int id;
    // Leaves the block with the id of the first required child that is missing.
    missingId: {
      // id is assigned before each lookup so that after a break it names the failed child; e.g.
      // both images found and text_view_1 absent leaves id at text_view_1.
      id = R.id.image_view_1;
      ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.image_view_2;
      ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.text_view_1;
      TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.text_view_2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new ImageCardBinding2((CardView) rootView, imageView1, imageView2, textView1,
          textView2);
    }
    // Converts the id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
