/*
 * Gives typed access to the views of the cardDetail layout so callers do not repeat ID lookups.
 * Both inflate methods end in bind, and callers with an already inflated tree can call bind
 * directly. bind checks twenty required children in a fixed order and stops at the first absent
 * one, throwing with that ID's resource name. Only when every lookup succeeds does it cast the
 * root to CardView and build the instance. All fields are final and set once in the private
 * constructor, so one binding refers to exactly one view tree.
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
import androidx.constraintlayout.widget.Group;

import com.valvira.measure.R;

/**
 * Instances come only from bind, because the constructor is private. Each field holds the view
 * object found in the tree, so changes made through it show on screen directly.
 */
public final class CardDetailBinding {

    /**
     * This is the rootView given to bind, cast to CardView at construction. It stays private and
     * is reached through getRootCard or getRoot.
     */
    @NonNull
    private final CardView rootCard;

    /**
     * titleText is the first ID bind checks, so a layout without it fails before any other view is
     * examined.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Looked up third, after both text views, and must be an ImageView or the cast in bind throws.
     */
    @NonNull
    public final ImageView iconView;

    /**
     * This is a ConstraintLayout Group. Setting its visibility applies to every view it
     * references, so one call shows or hides a whole block of the card.
     */
    @NonNull
    public final Group detailsGroup;

    /**
     * Checked right after detailsGroup and before any value view, so its absence is reported ahead
     * of a missing value.
     */
    @NonNull
    public final Group footerGroup;

    /**
     * The fifteen value views from valueOne to valueFifteen are required in that order. A binding
     * never holds a null one, because bind returns only after all are found.
     */
    @NonNull
    public final TextView valueOne;

    @NonNull
    public final TextView valueTwo;

    @NonNull
    public final TextView valueThree;

    @NonNull
    public final TextView valueFour;

    @NonNull
    public final TextView valueFive;

    @NonNull
    public final TextView valueSix;

    @NonNull
    public final TextView valueSeven;

    @NonNull
    public final TextView valueEight;

    @NonNull
    public final TextView valueNine;

    @NonNull
    public final TextView valueTen;

    @NonNull
    public final TextView valueEleven;

    @NonNull
    public final TextView valueTwelve;

    @NonNull
    public final TextView valueThirteen;

    @NonNull
    public final TextView valueFourteen;

    @NonNull
    public final TextView valueFifteen;

    /**
     * Stores the views exactly as bind found them and performs no checks of its own. The non-null
     * guarantee on every field rests on bind's lookups.
     */
    private CardDetailBinding(
            @NonNull CardView rootCard,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull ImageView iconView,
            @NonNull Group detailsGroup,
            @NonNull Group footerGroup,
            @NonNull TextView valueOne,
            @NonNull TextView valueTwo,
            @NonNull TextView valueThree,
            @NonNull TextView valueFour,
            @NonNull TextView valueFive,
            @NonNull TextView valueSix,
            @NonNull TextView valueSeven,
            @NonNull TextView valueEight,
            @NonNull TextView valueNine,
            @NonNull TextView valueTen,
            @NonNull TextView valueEleven,
            @NonNull TextView valueTwelve,
            @NonNull TextView valueThirteen,
            @NonNull TextView valueFourteen,
            @NonNull TextView valueFifteen) {
        this.rootCard = rootCard;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconView = iconView;
        this.detailsGroup = detailsGroup;
        this.footerGroup = footerGroup;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
        this.valueSix = valueSix;
        this.valueSeven = valueSeven;
        this.valueEight = valueEight;
        this.valueNine = valueNine;
        this.valueTen = valueTen;
        this.valueEleven = valueEleven;
        this.valueTwelve = valueTwelve;
        this.valueThirteen = valueThirteen;
        this.valueFourteen = valueFourteen;
        this.valueFifteen = valueFifteen;
    }

    /**
     * Returns the root typed as CardView, so card-specific setters can be used without a cast.
     */
    @NonNull
    public CardView getRootCard() {
        return rootCard;
    }

    /**
     * Returns the same object as getRootCard, widened to View for APIs that accept any view.
     */
    @NonNull
    public View getRoot() {
        return getRootCard();
    }

    /**
     * Same as inflate(inflater, null, false). With no parent, the inflater gets no container to
     * build layout params from, and the card is left unattached.
     */
    @NonNull
    public static CardDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent as true requires a non-null parent, because parent.addView is then
     * called on it.
     */
    @NonNull
    public static CardDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, because LayoutInflater then returns the inflated root
        // rather than the parent, and bind needs that root. Passing the parent still lets the
        // inflater build layout params suited to it.
        View root = inflater.inflate(R.layout.cardDetail, parent, false);
        // Adding the view by hand after inflation gives the same tree as attaching during
        // inflation, while keeping the card root in hand.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs the nested null checks, then builds the binding. A root that holds all twenty children
     * but is not a CardView passes every lookup and then throws ClassCastException at
     * construction.
     */
    @NonNull
    public static CardDetailBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when a check fails and control falls out of the
        // nesting, id names the view that was missing. For example, if valueThree is absent, id is
        // R.id.valueThree on exit, and the message ends in id/valueThree.
        var id = R.id.titleText;
        // findChildViewById returns null when no descendant carries the ID. The cast assumes the
        // found view has the declared type and throws ClassCastException otherwise.
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = R.id.subtitleText;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText != null) {
                id = R.id.iconView;
                ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (iconView != null) {
                    id = R.id.detailsGroup;
                    Group detailsGroup = (Group) ViewBindings.findChildViewById(rootView, id);
                    if (detailsGroup != null) {
                        id = R.id.footerGroup;
                        Group footerGroup = (Group) ViewBindings.findChildViewById(rootView, id);
                        if (footerGroup != null) {
                            // From here the value views are checked in numeric order. If several
                            // are missing, only the first one checked is named in the error.
                            id = R.id.valueOne;
                            TextView valueOne = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (valueOne != null) {
                                id = R.id.valueTwo;
                                TextView valueTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (valueTwo != null) {
                                    id = R.id.valueThree;
                                    TextView valueThree = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (valueThree != null) {
                                        id = R.id.valueFour;
                                        TextView valueFour = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (valueFour != null) {
                                            id = R.id.valueFive;
                                            TextView valueFive = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (valueFive != null) {
                                                id = R.id.valueSix;
                                                TextView valueSix = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (valueSix != null) {
                                                    id = R.id.valueSeven;
                                                    TextView valueSeven = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (valueSeven != null) {
                                                        id = R.id.valueEight;
                                                        TextView valueEight = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (valueEight != null) {
                                                            id = R.id.valueNine;
                                                            TextView valueNine = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (valueNine != null) {
                                                                id = R.id.valueTen;
                                                                TextView valueTen = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (valueTen != null) {
                                                                    id = R.id.valueEleven;
                                                                    TextView valueEleven = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (valueEleven != null) {
                                                                        id = R.id.valueTwelve;
                                                                        TextView valueTwelve = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (valueTwelve != null) {
                                                                            id = R.id.valueThirteen;
                                                                            TextView valueThirteen = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (valueThirteen != null) {
                                                                                id = R.id.valueFourteen;
                                                                                TextView valueFourteen = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (valueFourteen != null) {
                                                                                    id = R.id.valueFifteen;
                                                                                    TextView valueFifteen = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (valueFifteen != null) {
                                                                                        // Reached only after all twenty lookups succeed. The
                                                                                        // root cast happens here, last of all.
                                                                                        return new CardDetailBinding(
                                                                                                (CardView) rootView,
                                                                                                titleText,
                                                                                                subtitleText,
                                                                                                iconView,
                                                                                                detailsGroup,
                                                                                                footerGroup,
                                                                                                valueOne,
                                                                                                valueTwo,
                                                                                                valueThree,
                                                                                                valueFour,
                                                                                                valueFive,
                                                                                                valueSix,
                                                                                                valueSeven,
                                                                                                valueEight,
                                                                                                valueNine,
                                                                                                valueTen,
                                                                                                valueEleven,
                                                                                                valueTwelve,
                                                                                                valueThirteen,
                                                                                                valueFourteen,
                                                                                                valueFifteen);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric ID into
        // its package:type/entry form, and it throws Resources.NotFoundException if the ID has no
        // name in these resources.
        var missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
