/*
 * Holds typed references to a card layout's three icons and eleven value text views, so callers
 * reach them without repeated lookups. Callers create an instance through inflate, which builds
 * the card_detail2 layout and hands its root to bind, or they call bind directly on an existing
 * view tree. bind finds each child by id in a fixed order. It either returns a fully populated
 * object or throws naming the first id it could not find, so every public field is set on any
 * instance that exists.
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

public final class CardDetailBinding2 {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; bind requires it to be
   * a CardView because it casts the passed view to one.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView iconCenter;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  /**
   * The value text fields are declared in string order, so valueText10 and valueText11 sit between
   * valueText1 and valueText2, and the constructor takes them in that same order, so positional
   * arguments must follow it.
   */
  @NonNull
  public final TextView valueText1;

  @NonNull
  public final TextView valueText10;

  @NonNull
  public final TextView valueText11;

  @NonNull
  public final TextView valueText2;

  @NonNull
  public final TextView valueText3;

  @NonNull
  public final TextView valueText4;

  @NonNull
  public final TextView valueText5;

  @NonNull
  public final TextView valueText6;

  @NonNull
  public final TextView valueText7;

  @NonNull
  public final TextView valueText8;

  @NonNull
  public final TextView valueText9;

  /**
   * Only bind calls this, after confirming every view is present, which is why all arguments can
   * be NonNull.
   */
  private CardDetailBinding2(@NonNull CardView rootView, @NonNull ImageView iconCenter,
      @NonNull ImageView iconLeft, @NonNull ImageView iconRight, @NonNull TextView valueText1,
      @NonNull TextView valueText10, @NonNull TextView valueText11, @NonNull TextView valueText2,
      @NonNull TextView valueText3, @NonNull TextView valueText4, @NonNull TextView valueText5,
      @NonNull TextView valueText6, @NonNull TextView valueText7, @NonNull TextView valueText8,
      @NonNull TextView valueText9) {
    this.rootView = rootView;
    this.iconCenter = iconCenter;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.valueText1 = valueText1;
    this.valueText10 = valueText10;
    this.valueText11 = valueText11;
    this.valueText2 = valueText2;
    this.valueText3 = valueText3;
    this.valueText4 = valueText4;
    this.valueText5 = valueText5;
    this.valueText6 = valueText6;
    this.valueText7 = valueText7;
    this.valueText8 = valueText8;
    this.valueText9 = valueText9;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed only as View.
   */
  @NonNull
  public View getRootCard() {
    return getRoot();
  }

  /**
   * With a null parent, LayoutInflater has nothing to build the root's layout params against, so
   * root layout attributes in the XML are not applied until the view is added somewhere.
   */
  @NonNull
  public static CardDetailBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardDetailBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but attaching is left to the
    // next step; when attachToParent is true the parent must not be null, since addView is called
    // on it.
    View root = inflater.inflate(R.layout.card_detail2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so a missing child still throws even though the root has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static CardDetailBinding2 bind(@NonNull View rootView) {
    // Holds the id being looked up, so the code after the block can name it in the error.
    int id;
    // Leaving the block early means the view with the current id is missing.
    missingId: {
      // Icons are looked up first, then value_text1 to value_text11; the first missing one decides
      // the message, so with both icon_left and value_text3 absent the exception names icon_left.
      id = R.id.icon_left;
      ImageView iconLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.icon_center;
      ImageView iconCenter = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconCenter == null) {
        break missingId;
      }

      id = R.id.icon_right;
      ImageView iconRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.value_text1;
      TextView valueText1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText1 == null) {
        break missingId;
      }

      id = R.id.value_text2;
      TextView valueText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText2 == null) {
        break missingId;
      }

      id = R.id.value_text3;
      TextView valueText3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText3 == null) {
        break missingId;
      }

      id = R.id.value_text4;
      TextView valueText4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText4 == null) {
        break missingId;
      }

      id = R.id.value_text5;
      TextView valueText5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText5 == null) {
        break missingId;
      }

      id = R.id.value_text6;
      TextView valueText6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText6 == null) {
        break missingId;
      }

      id = R.id.value_text7;
      TextView valueText7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText7 == null) {
        break missingId;
      }

      id = R.id.value_text8;
      TextView valueText8 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText8 == null) {
        break missingId;
      }

      id = R.id.value_text9;
      TextView valueText9 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText9 == null) {
        break missingId;
      }

      id = R.id.value_text10;
      TextView valueText10 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText10 == null) {
        break missingId;
      }

      id = R.id.value_text11;
      TextView valueText11 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText11 == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView; a different root type throws
      // ClassCastException here instead of the missing-view error.
      return new CardDetailBinding2((CardView) rootView, iconCenter, iconLeft, iconRight,
          valueText1, valueText10, valueText11, valueText2, valueText3, valueText4, valueText5,
          valueText6, valueText7, valueText8, valueText9);
    }
    // Reached only by a break; getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
