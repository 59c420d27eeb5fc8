/*
 * Binds a card layout to its three text views so callers can reach them as typed fields instead of
 * looking each one up. inflate builds the layout from its resource and hands the root to bind.
 * bind finds each required child by id in a fixed order and only then constructs the instance. A
 * missing child stops binding with a NullPointerException that names its resource.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;


import com.valvira.measure.R;

public final class CardTextBinding {
  /**
   * Root of the bound layout, cast to CardView by bind; a root of another type fails that cast
   * with ClassCastException.
   */
  private final CardView rootView;

  public final TextView cardTextTitle;

  public final TextView cardTextDescription;

  public final TextView cardTextHint;

  private CardTextBinding(CardView rootView, TextView cardTextTitle,
      TextView cardTextDescription, TextView cardTextHint) {
    this.rootView = rootView;
    this.cardTextTitle = cardTextTitle;
    this.cardTextDescription = cardTextDescription;
    this.cardTextHint = cardTextHint;
  }

  public View getRootView() {
    return getRoot();
  }

  public CardView getRoot() {
    return rootView;
  }

  public static CardTextBinding inflate(LayoutInflater inflater) {
    // With no parent there are no parent layout params to apply and nothing to attach to.
    return inflate(inflater, null, false);
  }

  public static CardTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater take layout params from the parent while
    // adding waits for the next line; a true flag with a null parent fails in addView.
    View root = inflater.inflate(R.layout.card_text_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CardTextBinding bind(View rootView) {
    int id;
    // Leaves the block with the id of the first required child that is missing.
    missingId: {
      // id is set before each lookup so that after a break it still holds the failed id; e.g.
      // title found but description absent leaves id at card_text_description.
      id = R.id.card_text_title;
      TextView cardTextTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cardTextTitle == null) {
        break missingId;
      }

      id = R.id.card_text_description;
      TextView cardTextDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cardTextDescription == null) {
        break missingId;
      }

      id = R.id.card_text_hint;
      TextView cardTextHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cardTextHint == null) {
        break missingId;
      }

      return new CardTextBinding((CardView) rootView, cardTextTitle, cardTextDescription,
          cardTextHint);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
