/*
 * Routes a view click to one of twenty-one handlers chosen by an integer code, so a single
 * listener class serves back, close, drawer and other taps across many screens and bindings. The
 * code that builds the listener pairs an action code with the object that code expects. onClick
 * switches on the code, casts the stored target to that one type and calls its handler, passing
 * the clicked view or nothing. Both fields are fixed in the constructor, so the pairing must be
 * right when the listener is built.
 */
package com.valvira.measure.ui.activitiesAndFragments;

import com.valvira.measure.ui.activitiesAndFragments.item.ItemActivity2;
import com.valvira.measure.ui.activitiesAndFragments.navigation.AboutUsActivity;
import com.valvira.measure.ui.activitiesAndFragments.navigation.ChangePasswordActivity;
import com.valvira.measure.ui.activitiesAndFragments.navigation.ReportIssuesActivity;
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectDetailActivity;
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectListActivity;
import com.valvira.measure.ui.activitiesAndFragments.project.SendDocumentActivity;
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectDocumentHistoryFragment;
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectItemsFragment;
import com.valvira.measure.ui.activitiesAndFragments.settings.DesignPagerActivity;
import com.valvira.measure.ui.activitiesAndFragments.settings.DimensionSelectionActivity;
import com.valvira.measure.ui.activitiesAndFragments.settings.ExtraActivity;
import com.valvira.measure.ui.activitiesAndFragments.settings.FrameSizeActivity;
import com.valvira.measure.ui.activitiesAndFragments.settings.ItemTypeActivity;
import com.valvira.measure.ui.activitiesAndFragments.settings.MaterialSelectionActivity;
import com.valvira.measure.ui.activitiesAndFragments.settings.MeasurementApproachActivity;
import com.valvira.measure.ui.activitiesAndFragments.settings.PriceTaxActivity;
import com.valvira.measure.ui.activitiesAndFragments.settings.UserTypeActivity;
import com.valvira.measure.ui.activitiesAndFragments.settings.WebViewActivity;

public final class ClickRouter implements android.view.View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 19 each name one handler, and every other value,
     * negative ones included, falls to the WebViewActivity branch.
     */
    public final int action;
    /**
     * Cast to whatever type the chosen branch needs; for codes 4, 8 and 11 it is a view binding
     * rather than a screen, and a mismatch with action throws ClassCastException on the first
     * click, not at construction.
     */
    public final Object target;

    /**
     * Takes the target first and the code second, the reverse of the account routers' order.
     */
    public ClickRouter(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(android.view.View v) {
        switch (action) {
            case 0:
                ((PurchaseActivity) target).onBackPressed();
                break;
            case 1:
                ((ItemActivity2) target).onBackPressed();
                break;
            case 2:
                AboutUsActivity.onNavigationClick((AboutUsActivity) target, v);
                break;
            case 3:
                ((ChangePasswordActivity) target).finish();
                break;
            case 4:
                ReportIssuesActivity.onReportIssuesClick((app.binding.InputFormBinding) target, v);
                break;
            case 5:
                ((ProjectDocumentHistoryFragment) target).handleAttachClick(v);
                break;
            case 6:
                ((ProjectDetailActivity) target).handleNavigationClick(v);
                break;
            case 7:
                ((ProjectItemsFragment) target).openAddItem(v);
                break;
            case 8:
                ((app.binding.ProjectListBinding) target).drawerLayout.closeDrawer(androidx.core.view.GravityCompat.START);
                break;
            case 9:
                ((SendDocumentActivity) target).onBackPressed();
                break;
            case 10:
                DesignPagerActivity.Companion.onBackClicked((DesignPagerActivity) target, v);
                break;
            case 11:
                DesignPagerActivity.Companion.onPreviousClicked((app.binding.TabsPagerBinding) target, v);
                break;
            case 12:
                ((DimensionSelectionActivity) target).onBackPressed();
                break;
            case 13:
                ExtraActivity.Companion.onCloseClicked((ExtraActivity) target, v);
                break;
            case 14:
                ((FrameSizeActivity) target).onBackPressed();
                break;
            case 15:
                ((ItemTypeActivity) target).onBackPressed();
                break;
            case 16:
                MaterialSelectionActivity.Companion.onCloseClick((MaterialSelectionActivity) target, v);
                break;
            case 17:
                MeasurementApproachActivity.Companion.onBackClick((MeasurementApproachActivity) target, v);
                break;
            case 18:
                ((PriceTaxActivity) target).onBackPressed();
                break;
            case 19:
                ((UserTypeActivity) target).getOnBackPressedDispatcher().onBackPressed();
                break;
            // Reached by 20 and by any code not listed above, so an unlisted code with a target of
            // another type fails its cast here.
            default:
                ((WebViewActivity) target).onBackPressed();
                break;
        }
    }
}
