/*
 * Wraps one card_item2 row so that list code can set its icon and label through fields instead of
 * searching the view each time. inflate builds the card and hands it to bind. bind finds the icon
 * first and then the label under the CardView root, and returns a holder only when both exist. Row
 * code may inflate with a parent but without attaching, so that the list container adds the card
 * itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;
import com.valvira.measure.R;

/**
 * View binding for R.layout.card_item2: a card with an icon and a label (one row of the pricing
 * list).
 */
public final class CardItemBinding2 {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView labelText;

    private CardItemBinding2(@NonNull CardView rootView, @NonNull ImageView iconImage, @NonNull TextView labelText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardItemBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the card's root layout params are not derived from any container, so a
        // list row should use the three-argument form instead.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardItemBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the list container as parent with attachToParent false gives the card the
        // container's layout params without adding it, which list containers need because they
        // attach rows themselves.
        View root = inflater.inflate(R.layout.card_item2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by id under rootView; the first one missing is named in the
     * exception.
     */
    @NonNull
    public static CardItemBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The icon is checked first, so if both views are absent the exception names
            // icon_image.
            id = R.id.icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // The root must be a CardView, or the cast throws ClassCastException.
            return new CardItemBinding2((CardView) rootView, iconImage, labelText);
        }
        // id holds whichever of the two lookups returned null, turned into its resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
