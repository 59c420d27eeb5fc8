/*
 * Dispatches clicks for account forms, settings screens, two adapters and a dialog helper by an
 * integer action, each branch calling a static handler with two stored objects plus the clicked
 * view. What target and extra hold depends on the branch. Usually target is an activity or adapter
 * and extra is its binding or view holder. Actions 2 and 5 instead put the binding in target and
 * the activity in extra, and the default puts a binding in target and a listener in extra.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

import com.valvira.measure.ui.activitiesAndFragments.navigation.ChangePasswordActivity;
import com.valvira.measure.ui.activitiesAndFragments.navigation.ReportIssuesActivity;
import com.valvira.measure.ui.activitiesAndFragments.settings.DesignPagerActivity;
import com.valvira.measure.ui.activitiesAndFragments.settings.MaterialSelectionActivity;
import com.valvira.measure.ui.adapter.ColorPickerAdapter;
import com.valvira.measure.ui.adapter.BindingViewHolder;
import com.valvira.measure.ui.adapter.BitmapListAdapter;

public final class AccountClickRouter implements android.view.View.OnClickListener {
    public final int action;
    public final Object target;
    /**
     * Second argument for the handler; it is cast fresh on every click, so a wrong type surfaces
     * as ClassCastException only when the view is tapped.
     */
    public final Object extra;

    public AccountClickRouter(int action, Object target, Object extra) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onClick(android.view.View view) {
        switch (action) {
            case 0:
                ForgotPasswordActivity.onSubmitClick((ForgotPasswordActivity) target, (app.binding.ConstraintFormBinding) extra, view);
                break;
            case 1:
                SignUpActivity.signUpClick((SignUpActivity) target, (app.binding.ResultScrollBinding) extra, view);
                break;
            case 2:
                VerificationActivity.onButtonCardClick((app.binding.ButtonCardBinding) target, (VerificationActivity) extra, view);
                break;
            case 3:
                ChangePasswordActivity.onSubmitClicked((ChangePasswordActivity) target, (app.binding.MeasureFormBinding) extra, view);
                break;
            case 4:
                ReportIssuesActivity.onReportSubmit((ReportIssuesActivity) target, (app.binding.InputFormBinding) extra, view);
                break;
            case 5:
                DesignPagerActivity.onNextClicked((app.binding.TabsPagerBinding) target, (DesignPagerActivity) extra, view);
                break;
            case 6:
                MaterialSelectionActivity.onConfirmClick((MaterialSelectionActivity) target, (app.binding.SearchListBinding) extra, view);
                break;
            case 7:
                BitmapListAdapter.onHolderClick((BitmapListAdapter) target, (BindingViewHolder) extra, view);
                break;
            case 8:
                ColorPickerAdapter.onColorClick((ColorPickerAdapter) target, (ColorPickerAdapter.ColorViewHolder) extra, view);
                break;
            // Reached by 9 and by every other code outside 0 to 8; it hands the project-number
            // input binding and its listener to the dialog helper.
            default:
                com.valvira.measure.utilities.DialogHelper.dispatchProjectNumberConfirm((app.binding.InputFormBinding2) target, (com.valvira.measure.utilities.DialogHelper.ProjectNumberListener) extra, view);
                break;
        }
    }

}
