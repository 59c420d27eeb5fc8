/*
 * Wraps the card_stats layout in one object of typed view references. inflate builds the view tree
 * and passes it to bind, which finds four required TextViews under the CardView root and hands
 * them to the private constructor together with the root. The only state is those final
 * references, set once.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valvira.measure.R;

public final class CardStatsBinding {
    /**
     * Kept private; callers reach it through getRootCard, or as a plain View through getRoot.
     */
    private final CardView rootCard;
    public final TextView labelText;
    public final TextView valueText;
    public final TextView unitText;
    public final TextView noteText;

    private CardStatsBinding(final CardView rootCard, final TextView labelText, final TextView valueText, final TextView unitText, final TextView noteText) {
        this.rootCard = rootCard;
        this.labelText = labelText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.noteText = noteText;
    }

    public View getRoot() {
        return this.getRootCard();
    }

    public CardView getRootCard() {
        return this.rootCard;
    }

    public static CardStatsBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent is passed to the inflater with attachToRoot false, so it supplies layout params
     * without the view being attached; when b is true, viewGroup must not be null because addView
     * is called on it.
     */
    public static CardStatsBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        final View inflate = layoutInflater.inflate(R.layout.card_stats, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    // Looks up every required child; the exception names the first id that is missing.
    public static CardStatsBinding bind(final View view) {
        int id = R.id.Sa;
        final TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.Ta;
            final TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView2 != null) {
                id = R.id.lc;
                final TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView3 != null) {
                    id = R.id.Qc;
                    final TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView4 != null) {
                        // The root is cast only after all four lookups succeed, so a root that is
                        // not a CardView throws ClassCastException rather than the missing-view
                        // error.
                        return new CardStatsBinding((CardView) view, textView, textView2, textView3, textView4);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
