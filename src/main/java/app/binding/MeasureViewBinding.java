/*
 * Holds typed references to the views of the measureLayout resource, so callers read public final
 * fields instead of repeating lookups. inflate creates the view tree and hands its root to bind.
 * bind finds each required view by ID beneath that root in a fixed order, and only when every one
 * is present does it pass them all to the private constructor. The root itself must be a
 * ConstraintLayout and is stored both as rootView and as contentLayout. The first view found
 * missing stops the chain and is reported in a NullPointerException naming its resource.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvira.measure.ui.customView.editText.EditDimension;
import com.valvira.measure.ui.views.ItemView;

public final class MeasureViewBinding {

    /**
     * Holds the same ConstraintLayout as contentLayout, because bind passes the cast root in both
     * positions; getRoot and getRootView both return it.
     */
    private final ConstraintLayout rootView;
    /**
     * Like every public view field, this is never null on a constructed binding, because bind
     * throws before construction when any lookup comes back empty. It is found by ID beneath the
     * root, so it is a separate view from the root object.
     */
    public final ConstraintLayout mainLayout;
    /**
     * The field order follows bind's lookup order, with contentLayout placed where the root is
     * cast. That order decides which of several absent views gets reported.
     */
    public final CardView cardPrimary;
    public final CardView cardSecondary;
    /**
     * frameContainer and frameContent are both FrameLayouts under different IDs; the cast in bind
     * accepts a FrameLayout or any subclass under each ID.
     */
    public final FrameLayout frameContainer;
    /**
     * Declared as HorizontalScrollView, so the view carrying this ID must be that class or a
     * subclass. Otherwise bind fails with ClassCastException rather than the missing-view
     * exception.
     */
    public final HorizontalScrollView scrollPrimary;
    /**
     * Found by its own ID from the root, not from inside scrollPrimary, so the binding does not
     * check where in the tree this LinearLayout sits.
     */
    public final LinearLayout scrollPrimaryContent;
    public final HorizontalScrollView scrollSecondary;
    /**
     * imageOne to imageSix are looked up before itemView, and imageSeven to imageTwelve after it,
     * matching this field order.
     */
    public final ImageView imageOne;
    public final ImageView imageTwo;
    public final ImageView imageThree;
    public final ImageView imageFour;
    public final ImageView imageFive;
    public final ImageView imageSix;
    /**
     * The cast in bind requires the view with this ID to be an ItemView or a subclass of it; a
     * view of any other class throws ClassCastException there.
     */
    public final ItemView itemView;
    public final ImageView imageSeven;
    public final ImageView imageEight;
    public final ImageView imageNine;
    public final ImageView imageTen;
    public final ImageView imageEleven;
    public final ImageView imageTwelve;
    /**
     * The seventeen LinearLayout fields from linearOne to linearSeventeen are required one after
     * another in bind; a gap at any of them aborts the binding.
     */
    public final LinearLayout linearOne;
    public final LinearLayout linearTwo;
    public final LinearLayout linearThree;
    public final LinearLayout linearFour;
    public final LinearLayout linearFive;
    public final LinearLayout linearSix;
    public final LinearLayout linearSeven;
    public final LinearLayout linearEight;
    public final LinearLayout linearNine;
    public final LinearLayout linearTen;
    public final LinearLayout linearEleven;
    public final LinearLayout linearTwelve;
    public final LinearLayout linearThirteen;
    public final LinearLayout linearFourteen;
    public final LinearLayout linearFifteen;
    public final LinearLayout linearSixteen;
    public final LinearLayout linearSeventeen;
    /**
     * imageThirteen is the last ID looked up before bind casts the root, and it is checked only
     * after all seventeen LinearLayouts were found.
     */
    public final ImageView imageThirteen;
    /**
     * Not found by ID: bind casts the root view itself to ConstraintLayout, so this is the same
     * object as the private rootView field.
     */
    public final ConstraintLayout contentLayout;
    /**
     * progressBar is the first view searched after the root cast, so a root of the wrong type
     * fails before this ID is ever looked at.
     */
    public final ProgressBar progressBar;
    /**
     * The binding only locates this RecyclerView and sets no adapter or layout manager on it; the
     * caller has to supply those before it can show items.
     */
    public final RecyclerView recyclerView;
    /**
     * The cast in bind requires the view under each of the two dimension IDs to be an
     * EditDimension or a subclass of it.
     */
    public final EditDimension dimensionPrimary;
    public final EditDimension dimensionSecondary;
    /**
     * The TextInputEditText fields and the TextInputLayout fields are separate references, each
     * found by its own ID; this class does not link any input field to a particular layout.
     */
    public final TextInputEditText textInputOne;
    /**
     * Typed as the AppCompat subclass, so a plain android.widget.AutoCompleteTextView under this
     * ID fails the cast in bind, since it is the superclass and not a subclass.
     */
    public final AppCompatAutoCompleteTextView textCountry;
    public final TextInputEditText textInputTwo;
    public final TextInputEditText textInputThree;
    public final TextInputEditText textInputFour;
    public final TextInputLayout inputLayoutOne;
    public final TextInputLayout inputLayoutTwo;
    public final TextInputLayout inputLayoutThree;
    public final TextInputLayout inputLayoutFour;
    public final TextInputLayout inputLayoutFive;
    public final TextInputLayout inputLayoutSix;
    /**
     * The binding adds no tabs and no listeners to this TabLayout; it only holds the reference.
     */
    public final TabLayout tabLayout;
    /**
     * The eight TextView fields accept any TextView subclass, such as Button or EditText, so the
     * cast checks their type only loosely.
     */
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView textThree;
    public final TextView textFour;
    public final TextView textFive;
    public final TextView textSix;
    public final TextView textSeven;
    public final TextView textEight;
    /**
     * Typed as plain View and never cast, so a view of any class under this ID is accepted; only
     * its absence makes bind fail.
     */
    public final View divider;
    /**
     * The last view bind looks for; it is searched only after every other lookup has succeeded.
     */
    public final FrameLayout frameContent;

    /**
     * Reachable only through bind, which calls it once every lookup has returned non-null; it
     * stores the references as given, with no checks of its own. Arguments are matched by
     * position, so adding or reordering a view means changing this list, the assignments and the
     * call in bind together. Swapping two parameters of the same type, such as two TextViews,
     * would still compile and silently put views in the wrong fields.
     */
    private MeasureViewBinding(ConstraintLayout rootView, ConstraintLayout mainLayout, CardView cardPrimary,
                               CardView cardSecondary, FrameLayout frameContainer, HorizontalScrollView scrollPrimary,
                               LinearLayout scrollPrimaryContent, HorizontalScrollView scrollSecondary, ImageView imageOne,
                               ImageView imageTwo, ImageView imageThree, ImageView imageFour, ImageView imageFive,
                               ImageView imageSix, ItemView itemView, ImageView imageSeven, ImageView imageEight,
                               ImageView imageNine, ImageView imageTen, ImageView imageEleven, ImageView imageTwelve,
                               LinearLayout linearOne, LinearLayout linearTwo, LinearLayout linearThree,
                               LinearLayout linearFour, LinearLayout linearFive, LinearLayout linearSix,
                               LinearLayout linearSeven, LinearLayout linearEight, LinearLayout linearNine,
                               LinearLayout linearTen, LinearLayout linearEleven, LinearLayout linearTwelve,
                               LinearLayout linearThirteen, LinearLayout linearFourteen, LinearLayout linearFifteen,
                               LinearLayout linearSixteen, LinearLayout linearSeventeen, ImageView imageThirteen,
                               ConstraintLayout contentLayout, ProgressBar progressBar, RecyclerView recyclerView,
                               EditDimension dimensionPrimary, EditDimension dimensionSecondary,
                               TextInputEditText textInputOne, AppCompatAutoCompleteTextView textCountry,
                               TextInputEditText textInputTwo, TextInputEditText textInputThree,
                               TextInputEditText textInputFour, TextInputLayout inputLayoutOne,
                               TextInputLayout inputLayoutTwo, TextInputLayout inputLayoutThree,
                               TextInputLayout inputLayoutFour, TextInputLayout inputLayoutFive,
                               TextInputLayout inputLayoutSix, TabLayout tabLayout, TextView textOne, TextView textTwo,
                               TextView textThree, TextView textFour, TextView textFive, TextView textSix,
                               TextView textSeven, TextView textEight, View divider, FrameLayout frameContent) {
        // Receives the same object as the contentLayout parameter, so the two fields name one
        // ConstraintLayout.
        this.rootView = rootView;
        this.mainLayout = mainLayout;
        this.cardPrimary = cardPrimary;
        this.cardSecondary = cardSecondary;
        this.frameContainer = frameContainer;
        this.scrollPrimary = scrollPrimary;
        this.scrollPrimaryContent = scrollPrimaryContent;
        this.scrollSecondary = scrollSecondary;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.imageSix = imageSix;
        this.itemView = itemView;
        this.imageSeven = imageSeven;
        this.imageEight = imageEight;
        this.imageNine = imageNine;
        this.imageTen = imageTen;
        this.imageEleven = imageEleven;
        this.imageTwelve = imageTwelve;
        this.linearOne = linearOne;
        this.linearTwo = linearTwo;
        this.linearThree = linearThree;
        this.linearFour = linearFour;
        this.linearFive = linearFive;
        this.linearSix = linearSix;
        this.linearSeven = linearSeven;
        this.linearEight = linearEight;
        this.linearNine = linearNine;
        this.linearTen = linearTen;
        this.linearEleven = linearEleven;
        this.linearTwelve = linearTwelve;
        this.linearThirteen = linearThirteen;
        this.linearFourteen = linearFourteen;
        this.linearFifteen = linearFifteen;
        this.linearSixteen = linearSixteen;
        this.linearSeventeen = linearSeventeen;
        this.imageThirteen = imageThirteen;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.dimensionPrimary = dimensionPrimary;
        this.dimensionSecondary = dimensionSecondary;
        this.textInputOne = textInputOne;
        this.textCountry = textCountry;
        this.textInputTwo = textInputTwo;
        this.textInputThree = textInputThree;
        this.textInputFour = textInputFour;
        this.inputLayoutOne = inputLayoutOne;
        this.inputLayoutTwo = inputLayoutTwo;
        this.inputLayoutThree = inputLayoutThree;
        this.inputLayoutFour = inputLayoutFour;
        this.inputLayoutFive = inputLayoutFive;
        this.inputLayoutSix = inputLayoutSix;
        this.tabLayout = tabLayout;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.textEight = textEight;
        this.divider = divider;
        this.frameContent = frameContent;
    }

    /**
     * Returns the same object as getRoot, typed as plain View for callers that only need a View.
     */
    public View getRootView() {
        return getRoot();
    }

    /**
     * The returned view is always a ConstraintLayout, because bind casts the root to that type
     * before it builds a binding.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attach. With no parent, LayoutInflater builds no layout params
     * from the root's layout_ attributes, so the caller must add the returned root to a container
     * with params of its own.
     */
    public static MeasureViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Returns the binding of the newly inflated root whether or not that root gets attached.
     * attachToParent true with a null parent throws NullPointerException at addView.
     */
    public static MeasureViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps inflate returning the inflated root rather than the parent. parent is still
        // passed so that its type can produce layout params for the root.
        View root = inflater.inflate(com.valvira.measure.R.layout.measureLayout, parent, false);
        // The root is attached before bind runs, so if a view is missing the exception is thrown
        // after the root has already been added to parent.
        if (attachToParent) parent.addView(root);
        // Exceptions from bind, whether the missing-view NullPointerException or a
        // ClassCastException, reach the caller of inflate unchanged.
        return bind(root);
    }

    /**
     * Looks up each required view by ID beneath rootView, with one nested null check per view. The
     * local id is overwritten before each lookup, so when a check fails and control drops out of
     * every block, id names the missing view. A view of the wrong type fails its cast with
     * ClassCastException instead. Example: if rootView is not a ViewGroup, findChildViewById
     * returns null on the very first lookup, so the exception names mainLayout.
     */
    public static MeasureViewBinding bind(View rootView) {
        // id starts at mainLayout's ID, so a failure of this first lookup is reported as
        // mainLayout.
        int id = com.valvira.measure.R.id.mainLayout;
        // findChildViewById scans the root's direct children in order and searches each child's
        // subtree. If two descendants share an ID, the one under the earliest child wins, and the
        // root's own ID is never matched.
        ConstraintLayout mainLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        // Each nested block goes on only with a non-null result; a null skips past every remaining
        // closing brace straight to the throw at the end of the method.
        if (mainLayout != null) {
            // Each id assignment comes right before its lookup. If it came after, a failed lookup
            // would leave the previous view's ID in id, and the message would name the wrong view.
            id = com.valvira.measure.R.id.cardPrimary;
            CardView cardPrimary = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardPrimary != null) {
                // cardSecondary is searched only after cardPrimary was found. If both are missing,
                // only cardPrimary is reported, because the chain stops at the first gap.
                id = com.valvira.measure.R.id.cardSecondary;
                CardView cardSecondary = (CardView) ViewBindings.findChildViewById(rootView, id);
                if (cardSecondary != null) {
                    id = com.valvira.measure.R.id.frameContainer;
                    // Cast to FrameLayout; a FrameLayout subclass under this ID also passes, and
                    // an unrelated class throws ClassCastException.
                    FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (frameContainer != null) {
                        // The nesting here is only control flow. Each ID is searched from the
                        // root, so a view found later need not sit inside one found earlier.
                        id = com.valvira.measure.R.id.scrollPrimary;
                        HorizontalScrollView scrollPrimary = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
                        if (scrollPrimary != null) {
                            id = com.valvira.measure.R.id.scrollPrimaryContent;
                            // If scrollPrimaryContent alone is absent, the five lookups before it
                            // succeed, and the exception names scrollPrimaryContent.
                            LinearLayout scrollPrimaryContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (scrollPrimaryContent != null) {
                                id = com.valvira.measure.R.id.scrollSecondary;
                                // Reached only after scrollPrimary and scrollPrimaryContent were
                                // both found, so all three scroll-related views must exist before
                                // the images are searched.
                                HorizontalScrollView scrollSecondary = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
                                if (scrollSecondary != null) {
                                    id = com.valvira.measure.R.id.imageOne;
                                    // The ImageView cast also accepts subclasses such as
                                    // ImageButton; a view of an unrelated class under this ID
                                    // throws ClassCastException.
                                    ImageView imageOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (imageOne != null) {
                                        id = com.valvira.measure.R.id.imageTwo;
                                        // Each image lookup repeats the same pattern: assign id,
                                        // search from the root, continue only on non-null.
                                        ImageView imageTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (imageTwo != null) {
                                            id = com.valvira.measure.R.id.imageThree;
                                            ImageView imageThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (imageThree != null) {
                                                id = com.valvira.measure.R.id.imageFour;
                                                ImageView imageFour = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (imageFour != null) {
                                                    // If imageFive is the first absent view, the eleven
                                                    // lookups before it succeed. id is set to
                                                    // imageFive's ID here, the check below fails, and
                                                    // the message ends in id/imageFive.
                                                    id = com.valvira.measure.R.id.imageFive;
                                                    ImageView imageFive = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (imageFive != null) {
                                                        id = com.valvira.measure.R.id.imageSix;
                                                        // The last image before itemView; reaching this line
                                                        // means imageOne to imageFive were all found.
                                                        ImageView imageSix = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (imageSix != null) {
                                                            id = com.valvira.measure.R.id.itemView;
                                                            // The cast to the ItemView type runs before any
                                                            // later ID is searched. A view of another class
                                                            // under this ID throws ClassCastException at once,
                                                            // even if later views are missing.
                                                            ItemView itemView = (ItemView) ViewBindings.findChildViewById(rootView, id);
                                                            if (itemView != null) {
                                                                id = com.valvira.measure.R.id.imageSeven;
                                                                // The second run of images resumes here and is
                                                                // searched only if the ItemView was found and had
                                                                // the right type.
                                                                ImageView imageSeven = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                if (imageSeven != null) {
                                                                    id = com.valvira.measure.R.id.imageEight;
                                                                    ImageView imageEight = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (imageEight != null) {
                                                                        id = com.valvira.measure.R.id.imageNine;
                                                                        // Ninth image overall, counting the six before
                                                                        // itemView; a failure here names imageNine.
                                                                        ImageView imageNine = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (imageNine != null) {
                                                                            id = com.valvira.measure.R.id.imageTen;
                                                                            ImageView imageTen = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (imageTen != null) {
                                                                                id = com.valvira.measure.R.id.imageEleven;
                                                                                ImageView imageEleven = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (imageEleven != null) {
                                                                                    id = com.valvira.measure.R.id.imageTwelve;
                                                                                    // After imageTwelve the chain moves on to the
                                                                                    // LinearLayouts. The twentieth lookup ends here,
                                                                                    // with itemView between the sixth and seventh
                                                                                    // images.
                                                                                    ImageView imageTwelve = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (imageTwelve != null) {
                                                                                        id = com.valvira.measure.R.id.linearOne;
                                                                                        // LinearLayout cast: subclasses pass, but a view of
                                                                                        // another layout class under this ID throws
                                                                                        // ClassCastException.
                                                                                        LinearLayout linearOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (linearOne != null) {
                                                                                            id = com.valvira.measure.R.id.linearTwo;
                                                                                            LinearLayout linearTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (linearTwo != null) {
                                                                                                id = com.valvira.measure.R.id.linearThree;
                                                                                                LinearLayout linearThree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (linearThree != null) {
                                                                                                    id = com.valvira.measure.R.id.linearFour;
                                                                                                    // The linear lookups run in numeric order from
                                                                                                    // linearOne, so the number in each name also gives
                                                                                                    // its place in that run.
                                                                                                    LinearLayout linearFour = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (linearFour != null) {
                                                                                                        id = com.valvira.measure.R.id.linearFive;
                                                                                                        LinearLayout linearFive = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (linearFive != null) {
                                                                                                            id = com.valvira.measure.R.id.linearSix;
                                                                                                            LinearLayout linearSix = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (linearSix != null) {
                                                                                                                id = com.valvira.measure.R.id.linearSeven;
                                                                                                                LinearLayout linearSeven = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (linearSeven != null) {
                                                                                                                    id = com.valvira.measure.R.id.linearEight;
                                                                                                                    LinearLayout linearEight = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (linearEight != null) {
                                                                                                                        id = com.valvira.measure.R.id.linearNine;
                                                                                                                        // If both linearNine and linearFourteen are absent,
                                                                                                                        // only linearNine is reported. Once linearNine is
                                                                                                                        // added, binding again then reports linearFourteen.
                                                                                                                        LinearLayout linearNine = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (linearNine != null) {
                                                                                                                            id = com.valvira.measure.R.id.linearTen;
                                                                                                                            LinearLayout linearTen = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (linearTen != null) {
                                                                                                                                id = com.valvira.measure.R.id.linearEleven;
                                                                                                                                LinearLayout linearEleven = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (linearEleven != null) {
                                                                                                                                    id = com.valvira.measure.R.id.linearTwelve;
                                                                                                                                    // linearTwelve is the thirty-second lookup; a
                                                                                                                                    // failure here means the thirty-one earlier views
                                                                                                                                    // were all present.
                                                                                                                                    LinearLayout linearTwelve = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (linearTwelve != null) {
                                                                                                                                        id = com.valvira.measure.R.id.linearThirteen;
                                                                                                                                        LinearLayout linearThirteen = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (linearThirteen != null) {
                                                                                                                                            id = com.valvira.measure.R.id.linearFourteen;
                                                                                                                                            LinearLayout linearFourteen = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (linearFourteen != null) {
                                                                                                                                                id = com.valvira.measure.R.id.linearFifteen;
                                                                                                                                                LinearLayout linearFifteen = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (linearFifteen != null) {
                                                                                                                                                    id = com.valvira.measure.R.id.linearSixteen;
                                                                                                                                                    LinearLayout linearSixteen = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (linearSixteen != null) {
                                                                                                                                                        id = com.valvira.measure.R.id.linearSeventeen;
                                                                                                                                                        // The last of the LinearLayout run; only its success
                                                                                                                                                        // lets bind go on to imageThirteen and the root
                                                                                                                                                        // cast.
                                                                                                                                                        LinearLayout linearSeventeen = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (linearSeventeen != null) {
                                                                                                                                                            id = com.valvira.measure.R.id.imageThirteen;
                                                                                                                                                            // The thirty-eighth and final lookup before the root
                                                                                                                                                            // cast; it shares the ImageView cast rule of the
                                                                                                                                                            // earlier images.
                                                                                                                                                            ImageView imageThirteen = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (imageThirteen != null) {
                                                                                                                                                                // The root is cast rather than looked up, with no
                                                                                                                                                                // null or type check. A root that is a ViewGroup but
                                                                                                                                                                // not a ConstraintLayout passes all thirty-eight
                                                                                                                                                                // lookups above and then fails here with
                                                                                                                                                                // ClassCastException, not the missing-view
                                                                                                                                                                // exception.
                                                                                                                                                                ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                                                                                                                                                                id = com.valvira.measure.R.id.progressBar;
                                                                                                                                                                // The root has already passed the ConstraintLayout
                                                                                                                                                                // cast, so from here on every failure is a missing
                                                                                                                                                                // or mistyped descendant.
                                                                                                                                                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (progressBar != null) {
                                                                                                                                                                    id = com.valvira.measure.R.id.recyclerView;
                                                                                                                                                                    // Cast to RecyclerView, so a RecyclerView subclass
                                                                                                                                                                    // under this ID also passes.
                                                                                                                                                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (recyclerView != null) {
                                                                                                                                                                        id = com.valvira.measure.R.id.dimensionPrimary;
                                                                                                                                                                        // The custom EditDimension cast requires the view
                                                                                                                                                                        // under this ID to be an EditDimension or a subclass
                                                                                                                                                                        // of it, or it throws ClassCastException.
                                                                                                                                                                        EditDimension dimensionPrimary = (EditDimension) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (dimensionPrimary != null) {
                                                                                                                                                                            id = com.valvira.measure.R.id.dimensionSecondary;
                                                                                                                                                                            // Looked up only after dimensionPrimary, so with
                                                                                                                                                                            // both absent the message names dimensionPrimary.
                                                                                                                                                                            EditDimension dimensionSecondary = (EditDimension) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (dimensionSecondary != null) {
                                                                                                                                                                                id = com.valvira.measure.R.id.textInputOne;
                                                                                                                                                                                // TextInputEditText cast: a plain EditText under
                                                                                                                                                                                // this ID fails, since EditText is a superclass of
                                                                                                                                                                                // TextInputEditText, not a subclass.
                                                                                                                                                                                TextInputEditText textInputOne = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (textInputOne != null) {
                                                                                                                                                                                    id = com.valvira.measure.R.id.textCountry;
                                                                                                                                                                                    // Searched between textInputOne and textInputTwo, so
                                                                                                                                                                                    // a missing textCountry is reported before any
                                                                                                                                                                                    // problem with the later text inputs.
                                                                                                                                                                                    AppCompatAutoCompleteTextView textCountry = (AppCompatAutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (textCountry != null) {
                                                                                                                                                                                        id = com.valvira.measure.R.id.textInputTwo;
                                                                                                                                                                                        TextInputEditText textInputTwo = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (textInputTwo != null) {
                                                                                                                                                                                            id = com.valvira.measure.R.id.textInputThree;
                                                                                                                                                                                            TextInputEditText textInputThree = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (textInputThree != null) {
                                                                                                                                                                                                id = com.valvira.measure.R.id.textInputFour;
                                                                                                                                                                                                // The last of the four TextInputEditText lookups;
                                                                                                                                                                                                // the six TextInputLayouts come next.
                                                                                                                                                                                                TextInputEditText textInputFour = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (textInputFour != null) {
                                                                                                                                                                                                    id = com.valvira.measure.R.id.inputLayoutOne;
                                                                                                                                                                                                    // A plain LinearLayout under this ID fails the cast,
                                                                                                                                                                                                    // since TextInputLayout extends LinearLayout and not
                                                                                                                                                                                                    // the other way round.
                                                                                                                                                                                                    TextInputLayout inputLayoutOne = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (inputLayoutOne != null) {
                                                                                                                                                                                                        id = com.valvira.measure.R.id.inputLayoutTwo;
                                                                                                                                                                                                        TextInputLayout inputLayoutTwo = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                        if (inputLayoutTwo != null) {
                                                                                                                                                                                                            id = com.valvira.measure.R.id.inputLayoutThree;
                                                                                                                                                                                                            TextInputLayout inputLayoutThree = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                            if (inputLayoutThree != null) {
                                                                                                                                                                                                                id = com.valvira.measure.R.id.inputLayoutFour;
                                                                                                                                                                                                                // Each input layout is searched by its own ID from
                                                                                                                                                                                                                // the root, not through a text field found earlier.
                                                                                                                                                                                                                TextInputLayout inputLayoutFour = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                if (inputLayoutFour != null) {
                                                                                                                                                                                                                    id = com.valvira.measure.R.id.inputLayoutFive;
                                                                                                                                                                                                                    TextInputLayout inputLayoutFive = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                    if (inputLayoutFive != null) {
                                                                                                                                                                                                                        id = com.valvira.measure.R.id.inputLayoutSix;
                                                                                                                                                                                                                        // The last TextInputLayout lookup, the fifty-third
                                                                                                                                                                                                                        // overall; only the tab layout, the text views and
                                                                                                                                                                                                                        // two more views remain.
                                                                                                                                                                                                                        TextInputLayout inputLayoutSix = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                        if (inputLayoutSix != null) {
                                                                                                                                                                                                                            id = com.valvira.measure.R.id.tabLayout;
                                                                                                                                                                                                                            // Cast to the Material TabLayout class; a view under
                                                                                                                                                                                                                            // this ID that is not a TabLayout or one of its
                                                                                                                                                                                                                            // subclasses throws ClassCastException.
                                                                                                                                                                                                                            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                            if (tabLayout != null) {
                                                                                                                                                                                                                                id = com.valvira.measure.R.id.textOne;
                                                                                                                                                                                                                                // The first of eight TextView lookups, textOne
                                                                                                                                                                                                                                // through textEight, each checked in numeric order.
                                                                                                                                                                                                                                TextView textOne = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                if (textOne != null) {
                                                                                                                                                                                                                                    id = com.valvira.measure.R.id.textTwo;
                                                                                                                                                                                                                                    TextView textTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                    if (textTwo != null) {
                                                                                                                                                                                                                                        id = com.valvira.measure.R.id.textThree;
                                                                                                                                                                                                                                        TextView textThree = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                        if (textThree != null) {
                                                                                                                                                                                                                                            id = com.valvira.measure.R.id.textFour;
                                                                                                                                                                                                                                            // Reaching textFour means the fifty-seven lookups
                                                                                                                                                                                                                                            // before it all succeeded.
                                                                                                                                                                                                                                            TextView textFour = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                            if (textFour != null) {
                                                                                                                                                                                                                                                id = com.valvira.measure.R.id.textFive;
                                                                                                                                                                                                                                                TextView textFive = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                if (textFive != null) {
                                                                                                                                                                                                                                                    id = com.valvira.measure.R.id.textSix;
                                                                                                                                                                                                                                                    TextView textSix = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                    if (textSix != null) {
                                                                                                                                                                                                                                                        id = com.valvira.measure.R.id.textSeven;
                                                                                                                                                                                                                                                        TextView textSeven = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                        if (textSeven != null) {
                                                                                                                                                                                                                                                            id = com.valvira.measure.R.id.textEight;
                                                                                                                                                                                                                                                            // The last TextView lookup; after it only divider
                                                                                                                                                                                                                                                            // and frameContent remain.
                                                                                                                                                                                                                                                            TextView textEight = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                            if (textEight != null) {
                                                                                                                                                                                                                                                                id = com.valvira.measure.R.id.divider;
                                                                                                                                                                                                                                                                // The one lookup with no cast, so any View class
                                                                                                                                                                                                                                                                // passes. This step can fail only by the ID being
                                                                                                                                                                                                                                                                // absent.
                                                                                                                                                                                                                                                                View divider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                if (divider != null) {
                                                                                                                                                                                                                                                                    id = com.valvira.measure.R.id.frameContent;
                                                                                                                                                                                                                                                                    // The sixty-fourth and final lookup. If it succeeds,
                                                                                                                                                                                                                                                                    // every required view has been found and the binding
                                                                                                                                                                                                                                                                    // is built.
                                                                                                                                                                                                                                                                    FrameLayout frameContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                    if (frameContent != null) {
                                                                                                                                                                                                                                                                        // contentLayout appears twice, first for the private
                                                                                                                                                                                                                                                                        // rootView field and again for the public
                                                                                                                                                                                                                                                                        // contentLayout field. Arguments are positional and
                                                                                                                                                                                                                                                                        // must follow the constructor's parameter order
                                                                                                                                                                                                                                                                        // exactly.
                                                                                                                                                                                                                                                                        return new MeasureViewBinding(contentLayout, mainLayout, cardPrimary, cardSecondary,
                                                                                                                                                                                                                                                                                frameContainer, scrollPrimary, scrollPrimaryContent, scrollSecondary, imageOne,
                                                                                                                                                                                                                                                                                imageTwo, imageThree, imageFour, imageFive, imageSix, itemView, imageSeven,
                                                                                                                                                                                                                                                                                imageEight, imageNine, imageTen, imageEleven, imageTwelve, linearOne, linearTwo,
                                                                                                                                                                                                                                                                                linearThree, linearFour, linearFive, linearSix, linearSeven, linearEight,
                                                                                                                                                                                                                                                                                linearNine, linearTen, linearEleven, linearTwelve, linearThirteen, linearFourteen,
                                                                                                                                                                                                                                                                                linearFifteen, linearSixteen, linearSeventeen, imageThirteen, contentLayout,
                                                                                                                                                                                                                                                                                progressBar, recyclerView, dimensionPrimary, dimensionSecondary, textInputOne,
                                                                                                                                                                                                                                                                                textCountry, textInputTwo, textInputThree, textInputFour, inputLayoutOne,
                                                                                                                                                                                                                                                                                inputLayoutTwo, inputLayoutThree, inputLayoutFour, inputLayoutFive, inputLayoutSix,
                                                                                                                                                                                                                                                                                tabLayout, textOne, textTwo, textThree, textFour, textFive, textSix, textSeven,
                                                                                                                                                                                                                                                                                textEight, divider, frameContent);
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
        // Reached only when some check above failed; id still holds that view's ID, because each
        // assignment comes before its lookup. getResourceName returns a name of the form
        // package:type/entry, so a missing textFive gives a message ending in id/textFive.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers of bind and inflate never receive a
        // partly filled binding. NullPointerException is unchecked, so neither method needs a
        // throws clause.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
