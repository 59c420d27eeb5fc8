/*
 * Binds clearance_form, a RelativeLayout screen with fourteen EditClearance fields interleaved
 * with seven EditPercentage fields, a content LinearLayout, an included toolbar and four text
 * views. inflate creates the layout unattached and hands it to bind. bind looks the views up one
 * after another and builds the holder through the private constructor only if every one is found.
 * The first view not found ends the search and raises a NullPointerException naming that view, so
 * a partly bound holder is never returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.valvira.measure.R;
import com.valvira.measure.ui.customView.editText.EditClearance;
import com.valvira.measure.ui.customView.editText.EditPercentage;

/**
 * All fields are final and set once in bind, so a holder keeps pointing at the views found at bind
 * time and never looks them up again.
 */
public final class ClearanceFormBinding2 {
    /**
     * Same object as containerLayout, because bind passes the cast root for both.
     */
    private final RelativeLayout rootView;
    /**
     * Fields are declared in the same interleaved percentage and clearance order in which bind
     * looks the views up.
     */
    public final EditPercentage percentageFirst;
    public final EditClearance clearanceFirst;
    public final EditClearance clearanceSecond;
    public final EditClearance clearanceThird;
    public final EditClearance clearanceFourth;
    public final EditClearance clearanceFifth;
    public final EditPercentage percentageSecond;
    public final EditClearance clearanceSixth;
    public final EditPercentage percentageThird;
    public final EditClearance clearanceSeventh;
    public final EditPercentage percentageFourth;
    public final EditClearance clearanceEighth;
    public final EditPercentage percentageFifth;
    public final EditClearance clearanceNinth;
    public final EditPercentage percentageSixth;
    public final EditClearance clearanceTenth;
    public final EditPercentage percentageSeventh;
    public final EditClearance clearanceEleventh;
    public final EditClearance clearanceTwelfth;
    public final EditClearance clearanceThirteenth;
    public final EditClearance clearanceFourteenth;
    /**
     * The only child fetched as a LinearLayout; a view with id content_layout of another type
     * makes bind fail with ClassCastException.
     */
    public final LinearLayout contentLayout;
    /**
     * Not looked up by id: it is the root view itself, cast once in bind.
     */
    public final RelativeLayout containerLayout;
    /**
     * Built by ToolbarBinding.bind from the view with id toolbar; the holder keeps this binding
     * rather than the raw toolbar view.
     */
    public final ToolbarBinding itemBinding;
    public final TextView titleView;
    public final TextView valueView;
    public final TextView unitView;
    public final TextView hintView;
    /**
     * Parameters follow exactly the order in which bind looks the views up, so adding a view means
     * inserting it at the same position in the lookup chain, the constructor call and this list.
     */
    private ClearanceFormBinding2(RelativeLayout rootView, EditPercentage percentageFirst,
            EditClearance clearanceFirst, EditClearance clearanceSecond,
            EditClearance clearanceThird, EditClearance clearanceFourth,
            EditClearance clearanceFifth, EditPercentage percentageSecond,
            EditClearance clearanceSixth, EditPercentage percentageThird,
            EditClearance clearanceSeventh, EditPercentage percentageFourth,
            EditClearance clearanceEighth, EditPercentage percentageFifth,
            EditClearance clearanceNinth, EditPercentage percentageSixth,
            EditClearance clearanceTenth, EditPercentage percentageSeventh,
            EditClearance clearanceEleventh, EditClearance clearanceTwelfth,
            EditClearance clearanceThirteenth, EditClearance clearanceFourteenth,
            LinearLayout contentLayout, RelativeLayout containerLayout, ToolbarBinding itemBinding,
            TextView titleView, TextView valueView, TextView unitView, TextView hintView) {
        // Only assigns; every argument is already non-null because bind calls this only after all
        // checks pass.
        this.rootView = rootView;
        this.percentageFirst = percentageFirst;
        this.clearanceFirst = clearanceFirst;
        this.clearanceSecond = clearanceSecond;
        this.clearanceThird = clearanceThird;
        this.clearanceFourth = clearanceFourth;
        this.clearanceFifth = clearanceFifth;
        this.percentageSecond = percentageSecond;
        this.clearanceSixth = clearanceSixth;
        this.percentageThird = percentageThird;
        this.clearanceSeventh = clearanceSeventh;
        this.percentageFourth = percentageFourth;
        this.clearanceEighth = clearanceEighth;
        this.percentageFifth = percentageFifth;
        this.clearanceNinth = clearanceNinth;
        this.percentageSixth = percentageSixth;
        this.clearanceTenth = clearanceTenth;
        this.percentageSeventh = percentageSeventh;
        this.clearanceEleventh = clearanceEleventh;
        this.clearanceTwelfth = clearanceTwelfth;
        this.clearanceThirteenth = clearanceThirteenth;
        this.clearanceFourteenth = clearanceFourteenth;
        this.contentLayout = contentLayout;
        this.containerLayout = containerLayout;
        this.itemBinding = itemBinding;
        this.titleView = titleView;
        this.valueView = valueView;
        this.unitView = unitView;
        this.hintView = hintView;
    }

    /**
     * Returns the typed root, the same RelativeLayout held in containerLayout.
     */
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    /**
     * Same object as getRootLayout, widened to View.
     */
    public View getRoot() {
        return getRootLayout();

    }

    /**
     * Same as the three-argument form with a null parent and false, so no addView happens and the
     * form stays detached.
     */
    public static ClearanceFormBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent. bind runs after the view is attached, so if
     * bind throws, the form has already been added to parent.
     */
    public static ClearanceFormBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the form's own root rather than parent, and bind
        // needs that root to search below.
        View root = inflater.inflate(R.layout.clearance_form, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * rootView must be the form's root: every child lookup goes through
     * ViewBindings.findChildViewById and is null-checked, and each cast throws ClassCastException
     * if the found view has another type.
     */
    public static ClearanceFormBinding2 bind(View rootView) {
        // Always set just before each lookup, so after any failed check it still holds the id of
        // the missing view for the exception at the end.
        int id;
        // Lookup order: percentage_first, then clearance_first to fifth. Next come six percentage
        // and clearance pairs, from percentage_second with clearance_sixth to percentage_seventh
        // with clearance_eleventh. Last are clearance_twelfth to fourteenth.
        id = R.id.percentage_first;
        EditPercentage percentageFirst = (EditPercentage) ViewBindings.findChildViewById(rootView, id);
        if (percentageFirst != null) {
            // Reached only when percentage_first was found; each deeper step likewise needs every
            // earlier view present.
            id = R.id.clearance_first;
            EditClearance clearanceFirst = (EditClearance) ViewBindings.findChildViewById(rootView, id);
            if (clearanceFirst != null) {
                id = R.id.clearance_second;
                EditClearance clearanceSecond = (EditClearance) ViewBindings.findChildViewById(rootView, id);
                if (clearanceSecond != null) {
                    id = R.id.clearance_third;
                    EditClearance clearanceThird = (EditClearance) ViewBindings.findChildViewById(rootView, id);
                    if (clearanceThird != null) {
                        id = R.id.clearance_fourth;
                        EditClearance clearanceFourth = (EditClearance) ViewBindings.findChildViewById(rootView, id);
                        if (clearanceFourth != null) {
                            id = R.id.clearance_fifth;
                            EditClearance clearanceFifth = (EditClearance) ViewBindings.findChildViewById(rootView, id);
                            // If clearance_fifth is missing, the chain stops here with id still
                            // R.id.clearance_fifth, and the exception names it even when later
                            // views are missing too.
                            if (clearanceFifth != null) {
                                id = R.id.percentage_second;
                                EditPercentage percentageSecond = (EditPercentage) ViewBindings.findChildViewById(rootView, id);
                                if (percentageSecond != null) {
                                    id = R.id.clearance_sixth;
                                    EditClearance clearanceSixth = (EditClearance) ViewBindings.findChildViewById(rootView, id);
                                    if (clearanceSixth != null) {
                                        id = R.id.percentage_third;
                                        EditPercentage percentageThird = (EditPercentage) ViewBindings.findChildViewById(rootView, id);
                                        if (percentageThird != null) {
                                            id = R.id.clearance_seventh;
                                            EditClearance clearanceSeventh = (EditClearance) ViewBindings.findChildViewById(rootView, id);
                                            if (clearanceSeventh != null) {
                                                id = R.id.percentage_fourth;
                                                EditPercentage percentageFourth = (EditPercentage) ViewBindings.findChildViewById(rootView, id);
                                                if (percentageFourth != null) {
                                                    id = R.id.clearance_eighth;
                                                    EditClearance clearanceEighth = (EditClearance) ViewBindings.findChildViewById(rootView, id);
                                                    if (clearanceEighth != null) {
                                                        id = R.id.percentage_fifth;
                                                        EditPercentage percentageFifth = (EditPercentage) ViewBindings.findChildViewById(rootView, id);
                                                        if (percentageFifth != null) {
                                                            id = R.id.clearance_ninth;
                                                            EditClearance clearanceNinth = (EditClearance) ViewBindings.findChildViewById(rootView, id);
                                                            if (clearanceNinth != null) {
                                                                id = R.id.percentage_sixth;
                                                                EditPercentage percentageSixth = (EditPercentage) ViewBindings.findChildViewById(rootView, id);
                                                                // percentage_sixth is the fifteenth lookup, so when
                                                                // it is missing, fourteen views have been found and
                                                                // are discarded, since no holder is built.
                                                                if (percentageSixth != null) {
                                                                    id = R.id.clearance_tenth;
                                                                    EditClearance clearanceTenth = (EditClearance) ViewBindings.findChildViewById(rootView, id);
                                                                    if (clearanceTenth != null) {
                                                                        id = R.id.percentage_seventh;
                                                                        EditPercentage percentageSeventh = (EditPercentage) ViewBindings.findChildViewById(rootView, id);
                                                                        if (percentageSeventh != null) {
                                                                            id = R.id.clearance_eleventh;
                                                                            EditClearance clearanceEleventh = (EditClearance) ViewBindings.findChildViewById(rootView, id);
                                                                            if (clearanceEleventh != null) {
                                                                                id = R.id.clearance_twelfth;
                                                                                EditClearance clearanceTwelfth = (EditClearance) ViewBindings.findChildViewById(rootView, id);
                                                                                // clearance_twelfth to fourteenth follow one another
                                                                                // with no percentage field between them.
                                                                                if (clearanceTwelfth != null) {
                                                                                    id = R.id.clearance_thirteenth;
                                                                                    EditClearance clearanceThirteenth = (EditClearance) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (clearanceThirteenth != null) {
                                                                                        id = R.id.clearance_fourteenth;
                                                                                        EditClearance clearanceFourteenth = (EditClearance) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (clearanceFourteenth != null) {
                                                                                            // After the twenty-one edit fields, the remaining
                                                                                            // lookups are the content container, the toolbar and
                                                                                            // the four text views.
                                                                                            id = R.id.content_layout;
                                                                                            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (contentLayout != null) {
                                                                                                // The root is used as containerLayout without a
                                                                                                // lookup, so this step cannot yield null. It throws
                                                                                                // ClassCastException here, before the toolbar is
                                                                                                // looked up, if the layout root is not a
                                                                                                // RelativeLayout.
                                                                                                RelativeLayout containerLayout = (RelativeLayout) rootView;
                                                                                                id = R.id.toolbar;
                                                                                                // Fetched as a plain View because it is only passed
                                                                                                // on to ToolbarBinding.bind; the holder keeps the
                                                                                                // resulting binding, not this view.
                                                                                                View itemView = ViewBindings.findChildViewById(rootView, id);
                                                                                                // A missing toolbar is reported like any other view,
                                                                                                // since id was set to R.id.toolbar before the
                                                                                                // lookup.
                                                                                                if (itemView != null) {
                                                                                                    // Any exception from ToolbarBinding.bind propagates
                                                                                                    // from here, before the title view is checked.
                                                                                                    ToolbarBinding itemBinding = ToolbarBinding.bind(itemView);
                                                                                                    id = R.id.title_view;
                                                                                                    TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    // The text views are checked last, so a form missing
                                                                                                    // both an edit field and a text view reports the
                                                                                                    // edit field.
                                                                                                    if (titleView != null) {
                                                                                                        id = R.id.value_view;
                                                                                                        TextView valueView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (valueView != null) {
                                                                                                            id = R.id.unit_view;
                                                                                                            TextView unitView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (unitView != null) {
                                                                                                                id = R.id.hint_view;
                                                                                                                TextView hintView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                // For example, if only hint_view is absent, the
                                                                                                                // other twenty-six lookups succeed and the exception
                                                                                                                // names hint_view.
                                                                                                                if (hintView != null) {
                                                                                                                    // Reached only when all twenty-seven lookups
                                                                                                                    // succeed. The root is cast again for rootView, so
                                                                                                                    // rootView and containerLayout end up as one object.
                                                                                                                    return new ClearanceFormBinding2(
                                                                                                                            (RelativeLayout) rootView,
                                                                                                                            percentageFirst, clearanceFirst,
                                                                                                                            clearanceSecond, clearanceThird,
                                                                                                                            clearanceFourth, clearanceFifth,
                                                                                                                            percentageSecond, clearanceSixth,
                                                                                                                            percentageThird,
                                                                                                                            clearanceSeventh,
                                                                                                                            percentageFourth,
                                                                                                                            clearanceEighth,
                                                                                                                            percentageFifth,
                                                                                                                            clearanceNinth,
                                                                                                                            percentageSixth,
                                                                                                                            clearanceTenth,
                                                                                                                            percentageSeventh,
                                                                                                                            clearanceEleventh,
                                                                                                                            clearanceTwelfth,
                                                                                                                            clearanceThirteenth,
                                                                                                                            clearanceFourteenth,
                                                                                                                            contentLayout,
                                                                                                                            containerLayout, itemBinding,
                                                                                                                            titleView, valueView, unitView,
                                                                                                                            hintView);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, since the success path returns inside the
        // innermost block. The message carries the full resource name of the id last assigned.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
