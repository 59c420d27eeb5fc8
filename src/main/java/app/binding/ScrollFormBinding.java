/*
 * Gives typed access to the views of the scrollForm layout: an action button, a NestedScrollView
 * with a ConstraintLayout content area, a progress bar, two text inputs with their layouts, an
 * included toolbar, and four text views. Both inflate methods end in bind, which checks thirteen
 * IDs in order and throws naming the first one absent. The toolbar is bound partway through,
 * before the four text views are checked. The root is cast to ConstraintLayout only once
 * everything is found.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.valvira.measure.R;

/**
 * Instances come only from bind, because the constructor is private. All fields are final and
 * non-null once built.
 */
public final class ScrollFormBinding {

    /**
     * Holds the rootView cast to ConstraintLayout. It is a different object from contentLayout,
     * which is found by its own ID.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final MaterialButton actionButton;

    /**
     * A NestedScrollView, checked second. Content placed inside it scrolls, while views outside it
     * stay fixed.
     */
    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Found by R.id.contentLayout among the root's descendants, unlike the root itself, which is
     * simply cast.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextInputEditText inputOne;

    @NonNull
    public final TextInputEditText inputTwo;

    /**
     * The field is named layoutOne, but its ID is R.id.inputLayoutOne, and layoutTwo pairs with
     * R.id.inputLayoutTwo. Renaming one side must keep that pairing.
     */
    @NonNull
    public final TextInputLayout layoutOne;

    @NonNull
    public final TextInputLayout layoutTwo;

    /**
     * Nested binding built by ToolbarBinding.bind from the view with R.id.toolbar.
     */
    @NonNull
    public final ToolbarBinding includedBinding;

    /**
     * The four text views are checked last, after the toolbar binding is already built.
     */
    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final TextView textFour;

    /**
     * Stores the references as bind found them. Argument order must match the parameter order,
     * since several parameters share a type.
     */
    private ScrollFormBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull MaterialButton actionButton,
            @NonNull NestedScrollView scrollView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ProgressBar progressBar,
            @NonNull TextInputEditText inputOne,
            @NonNull TextInputEditText inputTwo,
            @NonNull TextInputLayout layoutOne,
            @NonNull TextInputLayout layoutTwo,
            @NonNull ToolbarBinding includedBinding,
            @NonNull TextView textOne,
            @NonNull TextView textTwo,
            @NonNull TextView textThree,
            @NonNull TextView textFour) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.includedBinding = includedBinding;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
    }

    /**
     * Returns the root typed as ConstraintLayout.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the same object as getRootLayout, widened to View.
     */
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * Same as inflate(inflater, null, false), so the form is created detached.
     */
    @NonNull
    public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent as true requires a non-null parent, because parent.addView is called
     * on it.
     */
    @NonNull
    public static ScrollFormBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the form's own root, which bind needs,
        // instead of the parent.
        View root = inflater.inflate(R.layout.scrollForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks thirteen IDs in order and returns only when all are present. On failure, id names the
     * first missing one.
     */
    @NonNull
    public static ScrollFormBinding bind(@NonNull View rootView) {
        // id is set before each lookup. For example, if textThree is absent, id is R.id.textThree
        // when control leaves the nesting.
        var id = R.id.actionButton;
        MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            id = R.id.scrollView;
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView != null) {
                id = R.id.contentLayout;
                ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = R.id.progressBar;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = R.id.inputOne;
                        TextInputEditText inputOne = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                        if (inputOne != null) {
                            id = R.id.inputTwo;
                            TextInputEditText inputTwo = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                            if (inputTwo != null) {
                                id = R.id.inputLayoutOne;
                                TextInputLayout layoutOne = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                if (layoutOne != null) {
                                    id = R.id.inputLayoutTwo;
                                    TextInputLayout layoutTwo = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (layoutTwo != null) {
                                        id = R.id.toolbar;
                                        View toolbar = ViewBindings.findChildViewById(rootView, id);
                                        if (toolbar != null) {
                                            // The toolbar is bound here, before textOne to
                                            // textFour are checked. A layout missing only a text
                                            // view has therefore already run ToolbarBinding.bind
                                            // when the error is thrown.
                                            ToolbarBinding includedBinding = ToolbarBinding.bind(toolbar);
                                            id = R.id.textOne;
                                            TextView textOne = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (textOne != null) {
                                                id = R.id.textTwo;
                                                TextView textTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (textTwo != null) {
                                                    id = R.id.textThree;
                                                    TextView textThree = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (textThree != null) {
                                                        id = R.id.textFour;
                                                        TextView textFour = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (textFour != null) {
                                                            // The root cast to ConstraintLayout happens only
                                                            // here, after all lookups succeeded.
                                                            return new ScrollFormBinding(
                                                                    (ConstraintLayout) rootView,
                                                                    actionButton,
                                                                    scrollView,
                                                                    contentLayout,
                                                                    progressBar,
                                                                    inputOne,
                                                                    inputTwo,
                                                                    layoutOne,
                                                                    layoutTwo,
                                                                    includedBinding,
                                                                    textOne,
                                                                    textTwo,
                                                                    textThree,
                                                                    textFour);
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
        // Reached only when a lookup returned null. getResourceName gives that ID's
        // package:type/entry name for the message.
        var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
