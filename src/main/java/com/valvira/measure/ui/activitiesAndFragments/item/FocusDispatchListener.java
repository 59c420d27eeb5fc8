/*
 * Passes focus changes from several screens to static handlers on those screens: the design-style
 * list, item rows, issue reports, project details, and the dimension and material selection
 * screens. The kind selects both the handler and the cast applied to the stored target, and the
 * view and its new focus state pass through unchanged.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.view.View;

import app.binding.DimensionClearanceBinding;
import app.binding.FormBinding;

import com.valvira.measure.ui.activitiesAndFragments.navigation.ReportIssuesActivity;
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectDetailFragment2;
import com.valvira.measure.ui.activitiesAndFragments.settings.DimensionSelectionActivity;
import com.valvira.measure.ui.activitiesAndFragments.settings.MaterialSelectionActivity;

public final class FocusDispatchListener implements View.OnFocusChangeListener
{
    public final int kind;
    /**
     * Holds a binding for kinds 0 and 1, or the screen itself for the other kinds; a mismatch with
     * the kind makes the cast throw ClassCastException.
     */
    public final Object target;

    public FocusDispatchListener( Object target, int kind )
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange( View view, boolean hasFocus )
    {
        // Any kind above 4 or below 0 is routed to the material selection handler.
        switch( kind )
        {
            case 0:
                DesignStyleListActivity.onFocusChanged( (FormBinding) target,  view,  hasFocus );
                break;
            case 1:
                ItemFragment.onFieldFocusChanged( (DimensionClearanceBinding) target,  view,  hasFocus );
                break;
            case 2:
                ReportIssuesActivity.onIssueFocusChanged( (ReportIssuesActivity) target,  view,  hasFocus );
                break;
            case 3:
                ProjectDetailFragment2.onAddressFocusStatic( (ProjectDetailFragment2) target,  view,  hasFocus );
                break;
            case 4:
                DimensionSelectionActivity.delegateLaserDeviceFocusChanged( (DimensionSelectionActivity) target,  view,  hasFocus );
                break;
            default:
                MaterialSelectionActivity.onFocusChange( (MaterialSelectionActivity) target,  view,  hasFocus );
                break;
        }
    }
}
