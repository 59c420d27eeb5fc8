/*
 * Turns the image_loader layout into one object of typed view references. inflate builds the view
 * tree, optionally adds it to a parent, and passes it to bind. bind checks 68 required ids in a
 * fixed order, wraps one included child in IncludedItemBinding, casts the root, and only then
 * calls the private constructor. The root ConstraintLayout is stored twice, privately as
 * rootLayout and publicly as rootContainer. No image is loaded and no view's content is changed
 * here; callers read the fields and act on the views themselves.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import com.valvira.measure.R;

/**
 * All 70 fields are final and set once by the constructor, so an instance stays tied to the single
 * view tree it was bound from; holding the instance also keeps every one of those views reachable.
 */
public final class ImageLoader {
    /**
     * Private root, returned by getRootLayout and getRoot; bind passes the same object as
     * rootContainer, so the two fields always refer to one view.
     */
    private final ConstraintLayout rootLayout;
    /**
     * Like every view field here, it is non-null after construction: the constructor's only caller
     * is bind, and bind reaches that call only when each lookup has returned a view.
     */
    public final MaterialButton firstButton;
    /**
     * Checked second in bind, before any icon; the other early TextView, subtitleText, is not
     * checked until the middle of the icon lookups.
     */
    public final TextView titleText;
    /**
     * Both remaining buttons must also be MaterialButton instances, because each lookup result is
     * cast to that class before its null test.
     */
    public final MaterialButton secondButton;
    public final MaterialButton thirdButton;
    /**
     * A ConstraintLayout inside the root, not the root itself; later lookups still search from the
     * root view, never from this one.
     */
    public final ConstraintLayout contentLayout;
    /**
     * icon1 through icon35 are numbered by lookup order, not by id, and the numbering skips
     * nothing even where subtitleText interrupts the sequence.
     */
    public final ImageView icon1;
    public final ImageView icon2;
    public final ImageView icon3;
    public final ImageView icon4;
    public final ImageView icon5;
    public final ImageView icon6;
    public final ImageView icon7;
    public final ImageView icon8;
    public final ImageView icon9;
    public final ImageView icon10;
    public final ImageView icon11;
    public final ImageView icon12;
    public final ImageView icon13;
    public final ImageView icon14;
    public final ImageView icon15;
    public final ImageView icon16;
    /**
     * Declared between icon16 and icon17 to match its position in the constructor and in bind.
     */
    public final TextView subtitleText;
    public final ImageView icon17;
    public final ImageView icon18;
    public final ImageView icon19;
    public final ImageView icon20;
    public final ImageView icon21;
    public final ImageView icon22;
    public final ImageView icon23;
    public final ImageView icon24;
    public final ImageView icon25;
    public final ImageView icon26;
    public final ImageView icon27;
    public final ImageView icon28;
    public final ImageView icon29;
    public final ImageView icon30;
    public final ImageView icon31;
    public final ImageView icon32;
    public final ImageView icon33;
    public final ImageView icon34;
    public final ImageView icon35;
    /**
     * A nested binding object rather than a view, built by IncludedItemBinding.bind from the child
     * at R.id.t3; its own views are reached through it, not through fields here.
     */
    public final IncludedItemBinding includedStats;
    /**
     * Public alias of the root. Because it is the same object as rootLayout, state set through
     * one, such as visibility or padding, is set on the other.
     */
    public final ConstraintLayout rootContainer;
    /**
     * Required like every other view, so a layout without it fails in bind instead of leaving this
     * field null.
     */
    public final ProgressBar progressBar;
    /**
     * valueText1 through valueText7 are bound from seven consecutive TextView lookups and filled
     * strictly in declaration order.
     */
    public final TextView valueText1;
    public final TextView valueText2;
    public final TextView valueText3;
    public final TextView valueText4;
    public final TextView valueText5;
    public final TextView valueText6;
    public final TextView valueText7;
    /**
     * detailText1 through detailText18 come from the final eighteen lookups; detailText18 is the
     * last view bind checks.
     */
    public final TextView detailText1;
    public final TextView detailText2;
    public final TextView detailText3;
    public final TextView detailText4;
    public final TextView detailText5;
    public final TextView detailText6;
    public final TextView detailText7;
    public final TextView detailText8;
    public final TextView detailText9;
    public final TextView detailText10;
    public final TextView detailText11;
    public final TextView detailText12;
    public final TextView detailText13;
    public final TextView detailText14;
    public final TextView detailText15;
    public final TextView detailText16;
    public final TextView detailText17;
    public final TextView detailText18;

    /**
     * Private, so bind is the only way to get an instance, and every view argument has passed its
     * null check first. The 70 parameters are stored unchanged in declaration order; nothing is
     * validated here.
     */
    private ImageLoader(final ConstraintLayout rootLayout, final MaterialButton firstButton, final TextView titleText, final MaterialButton secondButton, final MaterialButton thirdButton, final ConstraintLayout contentLayout, final ImageView icon1, final ImageView icon2, final ImageView icon3, final ImageView icon4, final ImageView icon5, final ImageView icon6, final ImageView icon7, final ImageView icon8, final ImageView icon9, final ImageView icon10, final ImageView icon11, final ImageView icon12, final ImageView icon13, final ImageView icon14, final ImageView icon15, final ImageView icon16, final TextView subtitleText, final ImageView icon17, final ImageView icon18, final ImageView icon19, final ImageView icon20, final ImageView icon21, final ImageView icon22, final ImageView icon23, final ImageView icon24, final ImageView icon25, final ImageView icon26, final ImageView icon27, final ImageView icon28, final ImageView icon29, final ImageView icon30, final ImageView icon31, final ImageView icon32, final ImageView icon33, final ImageView icon34, final ImageView icon35, final IncludedItemBinding includedStats, final ConstraintLayout rootContainer, final ProgressBar progressBar, final TextView valueText1, final TextView valueText2, final TextView valueText3, final TextView valueText4, final TextView valueText5, final TextView valueText6, final TextView valueText7, final TextView detailText1, final TextView detailText2, final TextView detailText3, final TextView detailText4, final TextView detailText5, final TextView detailText6, final TextView detailText7, final TextView detailText8, final TextView detailText9, final TextView detailText10, final TextView detailText11, final TextView detailText12, final TextView detailText13, final TextView detailText14, final TextView detailText15, final TextView detailText16, final TextView detailText17, final TextView detailText18) {
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.titleText = titleText;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.contentLayout = contentLayout;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.icon6 = icon6;
        this.icon7 = icon7;
        this.icon8 = icon8;
        this.icon9 = icon9;
        this.icon10 = icon10;
        this.icon11 = icon11;
        this.icon12 = icon12;
        this.icon13 = icon13;
        this.icon14 = icon14;
        this.icon15 = icon15;
        this.icon16 = icon16;
        this.subtitleText = subtitleText;
        this.icon17 = icon17;
        this.icon18 = icon18;
        this.icon19 = icon19;
        this.icon20 = icon20;
        this.icon21 = icon21;
        this.icon22 = icon22;
        this.icon23 = icon23;
        this.icon24 = icon24;
        this.icon25 = icon25;
        this.icon26 = icon26;
        this.icon27 = icon27;
        this.icon28 = icon28;
        this.icon29 = icon29;
        this.icon30 = icon30;
        this.icon31 = icon31;
        this.icon32 = icon32;
        this.icon33 = icon33;
        this.icon34 = icon34;
        this.icon35 = icon35;
        this.includedStats = includedStats;
        this.rootContainer = rootContainer;
        this.progressBar = progressBar;
        this.valueText1 = valueText1;
        this.valueText2 = valueText2;
        this.valueText3 = valueText3;
        this.valueText4 = valueText4;
        this.valueText5 = valueText5;
        this.valueText6 = valueText6;
        this.valueText7 = valueText7;
        this.detailText1 = detailText1;
        this.detailText2 = detailText2;
        this.detailText3 = detailText3;
        this.detailText4 = detailText4;
        this.detailText5 = detailText5;
        this.detailText6 = detailText6;
        this.detailText7 = detailText7;
        this.detailText8 = detailText8;
        this.detailText9 = detailText9;
        this.detailText10 = detailText10;
        this.detailText11 = detailText11;
        this.detailText12 = detailText12;
        this.detailText13 = detailText13;
        this.detailText14 = detailText14;
        this.detailText15 = detailText15;
        this.detailText16 = detailText16;
        this.detailText17 = detailText17;
        this.detailText18 = detailText18;
    }

    /**
     * Returns the root typed as a plain View, for code that needs no ConstraintLayout features; it
     * is the same object getRootLayout returns.
     */
    public View getRoot() {
        return this.getRootLayout();
    }

    /**
     * Gives the root as a ConstraintLayout, so callers need no cast.
     */
    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes have no container to build layout
     * params from, and nothing is attached; the caller must add getRoot() to a hierarchy.
     */
    public static ImageLoader inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * b selects whether the new root is added to viewGroup. viewGroup may be null only when b is
     * false, since addView is called on it directly when b is true.
     */
    public static ImageLoader inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        // attachToRoot is false even when b is true. The parent only provides layout params during
        // inflation, and inflate then returns the layout's own root rather than the parent, which
        // bind needs because it searches from that root.
        final View inflate = layoutInflater.inflate(R.layout.image_loader, viewGroup, false);
        if (b) {
            // Attaching happens before bind, so if a required child is missing, the exception is
            // thrown after the incomplete view has already been added to viewGroup.
            viewGroup.addView(inflate);
        }
        // Both inflate paths end here, so a view inflated by this class and one inflated elsewhere
        // go through the same checks.
        return bind(inflate);
    }

    // Looks up every required child; the exception names the first id that is missing.
    public static ImageLoader bind(final View view) {
        // id is a single local rewritten before every lookup. When a lookup returns null, its if
        // test fails and every deeper assignment is skipped, so once the nested blocks unwind, id
        // still holds the id that failed. Example: R.id.g and R.id.i are found but R.id.I is not,
        // so control leaves the nest with id equal to R.id.I and the message at the bottom is
        // built from it.
        int id = R.id.g;
        // Lookup 1 of 68. A null result means no child carries R.id.g. A child that does carry it
        // but is not a MaterialButton instead throws ClassCastException right here, before any
        // null test, which is a different error from the missing-view message.
        final MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (materialButton != null) {
            id = R.id.i;
            // Lookup 2 feeds titleText. Because the check is for null only, an existing TextView
            // that is hidden or empty still passes; bind verifies presence and type, never content
            // or visibility.
            final TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                // Lookup 3. Java names are case-sensitive, so R.id.I here and R.id.i in lookup 2
                // are separate resource ids, and each must be present in the layout on its own.
                id = R.id.I;
                final MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(view, id);
                if (materialButton2 != null) {
                    // Lookup 4 completes the three MaterialButtons; they are not consecutive,
                    // since the TextView for titleText sits between the first and the second.
                    id = R.id.N;
                    final MaterialButton materialButton3 = (MaterialButton) ViewBindings.findChildViewById(view, id);
                    if (materialButton3 != null) {
                        // Lookup 5 finds a ConstraintLayout nested inside the layout, which
                        // becomes contentLayout, the sixth constructor argument, right after the
                        // root.
                        id = R.id.Y;
                        // Only its class is required here; the outer root is cast to the same
                        // class separately and is not obtained through any lookup.
                        final ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                        if (constraintLayout != null) {
                            // Lookup 6 opens a run of sixteen ImageView lookups, 6 through 21,
                            // whose results imageView to imageView16 fill icon1 to icon16 in the
                            // same order.
                            id = R.id.P1;
                            final ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (imageView != null) {
                                // Lookup 7, for icon2. Each step is nested inside the previous
                                // one, so the depth of a block equals the number of lookups that
                                // have already succeeded.
                                id = R.id.Q1;
                                final ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (imageView2 != null) {
                                    id = R.id.R1;
                                    final ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (imageView3 != null) {
                                        // Lookup 9, for icon4. If R.id.e2 is absent, the 59
                                        // lookups after it never run, so the error names this id
                                        // even when later views are missing too; each missing view
                                        // shows up only after the ones before it are fixed.
                                        id = R.id.e2;
                                        final ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (imageView4 != null) {
                                            id = R.id.f2;
                                            final ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (imageView5 != null) {
                                                id = R.id.g2;
                                                final ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                if (imageView6 != null) {
                                                    // Lookup 12 fills icon7. The layout may hold further
                                                    // children that no lookup names, because bind checks
                                                    // only the ids listed here and ignores everything
                                                    // else under the root.
                                                    id = R.id.s2;
                                                    final ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                    if (imageView7 != null) {
                                                        id = R.id.t2;
                                                        final ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                        if (imageView8 != null) {
                                                            id = R.id.u2;
                                                            final ImageView imageView9 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                            if (imageView9 != null) {
                                                                // Lookup 15 fills icon10; once it passes, ten of the
                                                                // 35 ImageView casts are done.
                                                                id = R.id.w2;
                                                                final ImageView imageView10 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                if (imageView10 != null) {
                                                                    id = R.id.x2;
                                                                    final ImageView imageView11 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                    if (imageView11 != null) {
                                                                        id = R.id.y2;
                                                                        final ImageView imageView12 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                        if (imageView12 != null) {
                                                                            // Lookup 18 fills icon13; passing it means 18 of the
                                                                            // 68 required ids are present, leaving 50 to check.
                                                                            id = R.id.A2;
                                                                            final ImageView imageView13 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                            if (imageView13 != null) {
                                                                                id = R.id.B2;
                                                                                final ImageView imageView14 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                if (imageView14 != null) {
                                                                                    id = R.id.C2;
                                                                                    final ImageView imageView15 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                    if (imageView15 != null) {
                                                                                        // Lookup 21 closes the first ImageView run with
                                                                                        // icon16; the next step is the first lookup since
                                                                                        // lookup 5 that is not for an ImageView.
                                                                                        id = R.id.H2;
                                                                                        final ImageView imageView16 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                        if (imageView16 != null) {
                                                                                            // Lookup 22 interrupts the ImageView lookups with a
                                                                                            // TextView, textView2, that becomes subtitleText.
                                                                                            // The constructor receives it between imageView16
                                                                                            // and imageView17, matching the field order, so icon
                                                                                            // numbering resumes at 17 on the next step rather
                                                                                            // than restarting.
                                                                                            id = R.id.I2;
                                                                                            final TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                            if (textView2 != null) {
                                                                                                // Lookup 23 opens the second ImageView run, nineteen
                                                                                                // lookups through 41, whose results imageView17 to
                                                                                                // imageView35 become icon17 to icon35.
                                                                                                id = R.id.J2;
                                                                                                final ImageView imageView17 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                if (imageView17 != null) {
                                                                                                    id = R.id.L2;
                                                                                                    final ImageView imageView18 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                    if (imageView18 != null) {
                                                                                                        id = R.id.M2;
                                                                                                        final ImageView imageView19 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                        if (imageView19 != null) {
                                                                                                            // Lookup 26 fills icon20. In this second run, icon
                                                                                                            // numbers trail the lookup number by six, because
                                                                                                            // six earlier lookups were not for ImageViews: five
                                                                                                            // before the first run and one between the runs.
                                                                                                            id = R.id.N2;
                                                                                                            final ImageView imageView20 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                            if (imageView20 != null) {
                                                                                                                id = R.id.O2;
                                                                                                                final ImageView imageView21 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                if (imageView21 != null) {
                                                                                                                    id = R.id.P2;
                                                                                                                    final ImageView imageView22 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                    if (imageView22 != null) {
                                                                                                                        id = R.id.Q2;
                                                                                                                        final ImageView imageView23 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                        if (imageView23 != null) {
                                                                                                                            // Lookup 30 fills icon24. A failure here would come
                                                                                                                            // after 29 successful lookups, yet the message would
                                                                                                                            // still name only this one id.
                                                                                                                            id = R.id.U2;
                                                                                                                            final ImageView imageView24 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                            if (imageView24 != null) {
                                                                                                                                id = R.id.V2;
                                                                                                                                final ImageView imageView25 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                if (imageView25 != null) {
                                                                                                                                    id = R.id.W2;
                                                                                                                                    final ImageView imageView26 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (imageView26 != null) {
                                                                                                                                        // Lookup 33 fills icon27. No field has been assigned
                                                                                                                                        // at this point; nothing is stored until the
                                                                                                                                        // constructor call at the end, so a failure anywhere
                                                                                                                                        // leaves no partly built binding.
                                                                                                                                        id = R.id.X2;
                                                                                                                                        final ImageView imageView27 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (imageView27 != null) {
                                                                                                                                            id = R.id.Y2;
                                                                                                                                            final ImageView imageView28 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (imageView28 != null) {
                                                                                                                                                id = R.id.Z2;
                                                                                                                                                final ImageView imageView29 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (imageView29 != null) {
                                                                                                                                                    // Lookup 36 fills icon30. If two layout views swap
                                                                                                                                                    // ids like these, both still pass as ImageViews and
                                                                                                                                                    // simply land in each other's fields; bind cannot
                                                                                                                                                    // detect that.
                                                                                                                                                    id = R.id.a3;
                                                                                                                                                    final ImageView imageView30 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (imageView30 != null) {
                                                                                                                                                        id = R.id.b3;
                                                                                                                                                        final ImageView imageView31 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (imageView31 != null) {
                                                                                                                                                            id = R.id.c3;
                                                                                                                                                            final ImageView imageView32 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (imageView32 != null) {
                                                                                                                                                                // Lookup 39 fills icon33; only lookups 40 and 41
                                                                                                                                                                // remain in this ImageView run.
                                                                                                                                                                id = R.id.f3;
                                                                                                                                                                final ImageView imageView33 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (imageView33 != null) {
                                                                                                                                                                    id = R.id.g3;
                                                                                                                                                                    final ImageView imageView34 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                    if (imageView34 != null) {
                                                                                                                                                                        // Lookup 41, R.id.h3, is the last ImageView and
                                                                                                                                                                        // fills icon35. Still to come are the included
                                                                                                                                                                        // layout, the root cast, one ProgressBar and 25
                                                                                                                                                                        // TextViews.
                                                                                                                                                                        id = R.id.h3;
                                                                                                                                                                        final ImageView imageView35 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                        if (imageView35 != null) {
                                                                                                                                                                            // Lookup 42 fetches the child that
                                                                                                                                                                            // IncludedItemBinding will wrap.
                                                                                                                                                                            id = R.id.t3;
                                                                                                                                                                            // No cast is applied, so any View type passes this
                                                                                                                                                                            // step; only the null test guards it, and what the
                                                                                                                                                                            // included view must contain is left to
                                                                                                                                                                            // IncludedItemBinding.bind.
                                                                                                                                                                            final View includedView = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                            if (includedView != null) {
                                                                                                                                                                                // IncludedItemBinding.bind runs before lookups 43 to
                                                                                                                                                                                // 68 are attempted, so any exception it throws
                                                                                                                                                                                // surfaces ahead of a missing ProgressBar or
                                                                                                                                                                                // TextView further down.
                                                                                                                                                                                final IncludedItemBinding includedBinding = IncludedItemBinding.bind(includedView);
                                                                                                                                                                                // The root is cast here, midway through the chain
                                                                                                                                                                                // and outside any null check, because it is the view
                                                                                                                                                                                // passed in rather than a lookup result. A root that
                                                                                                                                                                                // is not a ConstraintLayout therefore throws
                                                                                                                                                                                // ClassCastException at this point, after 42
                                                                                                                                                                                // successful lookups, and no missing-view message is
                                                                                                                                                                                // produced for later ids. The same reference later
                                                                                                                                                                                // fills both rootLayout and rootContainer.
                                                                                                                                                                                final ConstraintLayout constraintLayout2 = (ConstraintLayout)view;
                                                                                                                                                                                // Lookup 43, for the single ProgressBar, fills
                                                                                                                                                                                // progressBar; it is the first lookup made after the
                                                                                                                                                                                // root has been cast.
                                                                                                                                                                                id = R.id.w5;
                                                                                                                                                                                final ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                if (progressBar != null) {
                                                                                                                                                                                    // Lookup 44 starts seven TextView lookups, textView3
                                                                                                                                                                                    // to textView9 at R.id.oa through R.id.Aa, which
                                                                                                                                                                                    // become valueText1 to valueText7.
                                                                                                                                                                                    id = R.id.oa;
                                                                                                                                                                                    final TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                    if (textView3 != null) {
                                                                                                                                                                                        id = R.id.pa;
                                                                                                                                                                                        final TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                        if (textView4 != null) {
                                                                                                                                                                                            id = R.id.va;
                                                                                                                                                                                            final TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                            if (textView5 != null) {
                                                                                                                                                                                                // Lookup 47 fills valueText4. Local names here are
                                                                                                                                                                                                // offset from field names by two, since textView and
                                                                                                                                                                                                // textView2 were used earlier for titleText and
                                                                                                                                                                                                // subtitleText.
                                                                                                                                                                                                id = R.id.xa;
                                                                                                                                                                                                final TextView textView6 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                if (textView6 != null) {
                                                                                                                                                                                                    id = R.id.ya;
                                                                                                                                                                                                    final TextView textView7 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                    if (textView7 != null) {
                                                                                                                                                                                                        id = R.id.za;
                                                                                                                                                                                                        final TextView textView8 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                        if (textView8 != null) {
                                                                                                                                                                                                            // Lookup 50 ends the value group with valueText7.
                                                                                                                                                                                                            // From the next step on, textView10 and later map to
                                                                                                                                                                                                            // detailText1 and onward, an offset of nine.
                                                                                                                                                                                                            id = R.id.Aa;
                                                                                                                                                                                                            final TextView textView9 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                            if (textView9 != null) {
                                                                                                                                                                                                                // Lookup 51, R.id.Ja, fills detailText1 and opens
                                                                                                                                                                                                                // the last run of eighteen TextView lookups, 51
                                                                                                                                                                                                                // through 68.
                                                                                                                                                                                                                id = R.id.Ja;
                                                                                                                                                                                                                final TextView textView10 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                if (textView10 != null) {
                                                                                                                                                                                                                    id = R.id.pb;
                                                                                                                                                                                                                    final TextView textView11 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                    if (textView11 != null) {
                                                                                                                                                                                                                        id = R.id.Bb;
                                                                                                                                                                                                                        final TextView textView12 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                        if (textView12 != null) {
                                                                                                                                                                                                                            // Lookup 54 fills detailText4; fourteen lookups
                                                                                                                                                                                                                            // remain after it.
                                                                                                                                                                                                                            id = R.id.Eb;
                                                                                                                                                                                                                            final TextView textView13 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                            if (textView13 != null) {
                                                                                                                                                                                                                                id = R.id.Fb;
                                                                                                                                                                                                                                final TextView textView14 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                if (textView14 != null) {
                                                                                                                                                                                                                                    id = R.id.Hb;
                                                                                                                                                                                                                                    final TextView textView15 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                    if (textView15 != null) {
                                                                                                                                                                                                                                        // Lookup 57 fills detailText7. Each lookup starts
                                                                                                                                                                                                                                        // again from the root view passed to bind,
                                                                                                                                                                                                                                        // independent of where earlier views were found.
                                                                                                                                                                                                                                        id = R.id.Ob;
                                                                                                                                                                                                                                        final TextView textView16 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                        if (textView16 != null) {
                                                                                                                                                                                                                                            id = R.id.Xb;
                                                                                                                                                                                                                                            final TextView textView17 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                            if (textView17 != null) {
                                                                                                                                                                                                                                                id = R.id.Yb;
                                                                                                                                                                                                                                                final TextView textView18 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                if (textView18 != null) {
                                                                                                                                                                                                                                                    // Lookup 60 fills detailText10; a missing view here
                                                                                                                                                                                                                                                    // reports R.id.Zb even though the 59 ids before it
                                                                                                                                                                                                                                                    // were confirmed.
                                                                                                                                                                                                                                                    id = R.id.Zb;
                                                                                                                                                                                                                                                    final TextView textView19 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                    if (textView19 != null) {
                                                                                                                                                                                                                                                        id = R.id.sc;
                                                                                                                                                                                                                                                        final TextView textView20 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                        if (textView20 != null) {
                                                                                                                                                                                                                                                            id = R.id.Ac;
                                                                                                                                                                                                                                                            final TextView textView21 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                            if (textView21 != null) {
                                                                                                                                                                                                                                                                // Lookup 63 fills detailText13; only five lookups
                                                                                                                                                                                                                                                                // remain.
                                                                                                                                                                                                                                                                id = R.id.Gc;
                                                                                                                                                                                                                                                                final TextView textView22 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                                if (textView22 != null) {
                                                                                                                                                                                                                                                                    id = R.id.Hc;
                                                                                                                                                                                                                                                                    final TextView textView23 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                                    if (textView23 != null) {
                                                                                                                                                                                                                                                                        id = R.id.Pc;
                                                                                                                                                                                                                                                                        final TextView textView24 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                                        if (textView24 != null) {
                                                                                                                                                                                                                                                                            // Lookup 66 fills detailText16; this lookup and the
                                                                                                                                                                                                                                                                            // two after it fill detailText16 to detailText18.
                                                                                                                                                                                                                                                                            id = R.id.ed;
                                                                                                                                                                                                                                                                            final TextView textView25 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                                            if (textView25 != null) {
                                                                                                                                                                                                                                                                                id = R.id.md;
                                                                                                                                                                                                                                                                                final TextView textView26 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                                                if (textView26 != null) {
                                                                                                                                                                                                                                                                                    // Lookup 68, R.id.nd, is the final check; only when
                                                                                                                                                                                                                                                                                    // it too is non-null does control reach the
                                                                                                                                                                                                                                                                                    // constructor.
                                                                                                                                                                                                                                                                                    id = R.id.nd;
                                                                                                                                                                                                                                                                                    final TextView textView27 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                                                    if (textView27 != null) {
                                                                                                                                                                                                                                                                                        // The 70 arguments follow the constructor's
                                                                                                                                                                                                                                                                                        // parameter order: the root, firstButton, titleText,
                                                                                                                                                                                                                                                                                        // the other two buttons, contentLayout, icons 1 to
                                                                                                                                                                                                                                                                                        // 16, subtitleText, icons 17 to 35, the included
                                                                                                                                                                                                                                                                                        // binding, the root a second time, progressBar, then
                                                                                                                                                                                                                                                                                        // the 25 TextViews. Many neighbours share a type, so
                                                                                                                                                                                                                                                                                        // a reordered argument would still compile and would
                                                                                                                                                                                                                                                                                        // put views into the wrong fields.
                                                                                                                                                                                                                                                                                        return new ImageLoader(constraintLayout2, materialButton, textView, materialButton2, materialButton3, constraintLayout, imageView, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9, imageView10, imageView11, imageView12, imageView13, imageView14, imageView15, imageView16, textView2, imageView17, imageView18, imageView19, imageView20, imageView21, imageView22, imageView23, imageView24, imageView25, imageView26, imageView27, imageView28, imageView29, imageView30, imageView31, imageView32, imageView33, imageView34, imageView35, includedBinding, constraintLayout2, progressBar, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14, textView15, textView16, textView17, textView18, textView19, textView20, textView21, textView22, textView23, textView24, textView25, textView26, textView27);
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
        // Reached only after some lookup returned null. getResourceName turns the int id into its
        // package:type/entry name, so a missing thirdButton yields a message ending in id/N.
        // NullPointerException is unchecked, so it passes out through inflate as well as bind to
        // whoever called them.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
