/*
 * Binds the upgrade screen, which offers a purchase: an app bar panel, offer texts and icons, a
 * help line for verification, four action buttons and a progress bar. Either inflate overload
 * builds the tree and passes it to bind. bind resolves thirteen views under the root, always in
 * field order, and returns the holder only if every one exists. The app bar panel is bound through
 * IncludedItemBinding.bind, which checks its toolbar before any text or button is looked up. The
 * first failed lookup stops binding with a NullPointerException naming that id. Later ids are then
 * not checked, so only one missing view is reported per failure.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.valvira.measure.R;

/**
 * View binding for R.layout.measure_layout, the upgrade (purchase) screen: app bar, offer texts
 * and icons, the buy, sign-up, verify and cancel-subscription buttons and a progress bar.
 */
public final class MeasureLayoutBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final IncludedItemBinding includedStats;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView valueText2;

    @NonNull
    public final TextView detailText10;

    @NonNull
    public final TextView detailText12;

    @NonNull
    public final ImageView icon16;

    @NonNull
    public final ImageView icon17;

    @NonNull
    public final TextView tvHelpTextVerify;

    @NonNull
    public final MaterialButton btnBuy;

    @NonNull
    public final MaterialButton btnSignUp;

    @NonNull
    public final MaterialButton btnVerify;

    @NonNull
    public final MaterialButton btnCancelSubscription;

    @NonNull
    public final ProgressBar progressBar;

    private MeasureLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull IncludedItemBinding includedStats, @NonNull TextView subtitleText, @NonNull TextView valueText2, @NonNull TextView detailText10, @NonNull TextView detailText12, @NonNull ImageView icon16, @NonNull ImageView icon17, @NonNull TextView tvHelpTextVerify, @NonNull MaterialButton btnBuy, @NonNull MaterialButton btnSignUp, @NonNull MaterialButton btnVerify, @NonNull MaterialButton btnCancelSubscription, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.includedStats = includedStats;
        this.subtitleText = subtitleText;
        this.valueText2 = valueText2;
        this.detailText10 = detailText10;
        this.detailText12 = detailText12;
        this.icon16 = icon16;
        this.icon17 = icon17;
        this.tvHelpTextVerify = tvHelpTextVerify;
        this.btnBuy = btnBuy;
        this.btnSignUp = btnSignUp;
        this.btnVerify = btnVerify;
        this.btnCancelSubscription = btnCancelSubscription;
        this.progressBar = progressBar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeasureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the screen with no parent and no attaching, leaving placement to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeasureLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false; the root is added below only on request. attachToParent
        // true with a null parent throws in addView.
        View root = inflater.inflate(R.layout.measure_layout, parent, false);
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
    public static MeasureLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The panel comes first in the lookup order, so a layout missing both it and a button
            // reports included_stats.
            id = R.id.included_stats;
            View includedStatsView = ViewBindings.findChildViewById(rootView, id);
            if (includedStatsView == null) {
                break missingId;
            }
            // IncludedItemBinding.bind casts this view to LinearLayout and looks for a toolbar id
            // inside it. An exception from there names that inner id instead of one from this
            // class.
            IncludedItemBinding includedStats = IncludedItemBinding.bind(includedStatsView);

            id = R.id.subtitle_text;
            // The texts and icons are resolved from the root one by one. Each must exist, even if
            // the screen only shows some of them in a given state.
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.value_text2;
            TextView valueText2 = ViewBindings.findChildViewById(rootView, id);
            if (valueText2 == null) {
                break missingId;
            }

            id = R.id.detail_text10;
            TextView detailText10 = ViewBindings.findChildViewById(rootView, id);
            if (detailText10 == null) {
                break missingId;
            }

            id = R.id.detail_text12;
            TextView detailText12 = ViewBindings.findChildViewById(rootView, id);
            if (detailText12 == null) {
                break missingId;
            }

            id = R.id.icon16;
            // Both icons are ImageView lookups. Retyping them in the layout, for example to
            // another view class, breaks the assignment when it runs.
            ImageView icon16 = ViewBindings.findChildViewById(rootView, id);
            if (icon16 == null) {
                break missingId;
            }

            id = R.id.icon17;
            ImageView icon17 = ViewBindings.findChildViewById(rootView, id);
            if (icon17 == null) {
                break missingId;
            }

            id = R.id.tv_help_text_verify;
            TextView tvHelpTextVerify = ViewBindings.findChildViewById(rootView, id);
            if (tvHelpTextVerify == null) {
                break missingId;
            }

            id = R.id.btn_buy;
            // All four buttons are required views, so a layout variant that drops one, such as the
            // cancel-subscription button, fails binding with that id.
            MaterialButton btnBuy = ViewBindings.findChildViewById(rootView, id);
            if (btnBuy == null) {
                break missingId;
            }

            id = R.id.btn_sign_up;
            MaterialButton btnSignUp = ViewBindings.findChildViewById(rootView, id);
            if (btnSignUp == null) {
                break missingId;
            }

            id = R.id.btn_verify;
            MaterialButton btnVerify = ViewBindings.findChildViewById(rootView, id);
            if (btnVerify == null) {
                break missingId;
            }

            id = R.id.btn_cancel_subscription;
            MaterialButton btnCancelSubscription = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelSubscription == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            // Scoped to this root, so the forgotten-password screen's progress_bar with the same
            // id name does not interfere.
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Runs only when all thirteen lookups succeeded. The root must be a ConstraintLayout,
            // or the cast throws.
            return new MeasureLayoutBinding((ConstraintLayout) rootView, includedStats, subtitleText, valueText2, detailText10, detailText12, icon16, icon17, tvHelpTextVerify, btnBuy, btnSignUp, btnVerify, btnCancelSubscription, progressBar);
        }
        // id is the last value assigned before the break. For example, if btn_verify alone is
        // missing, the earlier ten lookups passed and the message names btn_verify.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
