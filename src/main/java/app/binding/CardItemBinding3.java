/*
 * Wraps one inflated card_item3 layout and keeps direct references to its image, text and divider
 * views, so callers avoid repeated lookups. Both inflate overloads inflate the layout and hand the
 * result to bind. bind looks up each child by ID in a fixed order, stops at the first one that is
 * missing, and needs the root view to be a CardView.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;


public final class CardItemBinding3 {
    private final CardView root;

    public final ImageView image;

    public final TextView text;

    public final View divider;

    private CardItemBinding3(CardView rootView,
            ImageView image,
            TextView text,
            View divider) {
        this.root = rootView;
        this.image = image;
        this.text = text;
        this.divider = divider;
    }

    public View getRootView() {
        return getRoot();
    }

    public CardView getRoot() {
        return root;
    }

    public static CardItemBinding3 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CardItemBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params. Passing
        // false and calling addView below keeps the return value as the inflated card; inflating
        // with true would return the parent instead. When attachToParent is true, parent must not
        // be null.
        View root = inflater.inflate(com.valvira.measure.R.layout.card_item3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CardItemBinding3 bind(View rootView) {
        int id;
        missingId: {
            id = com.valvira.measure.R.id.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.text;
            TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            return new CardItemBinding3((CardView) rootView, image, text, divider);
        }
        // id still holds the ID whose lookup failed, so the message names the first missing view.
        // For example, if image returned null, text and divider are never searched and the message
        // ends with the image ID's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
