/*
 * Sends clicks on ModifyDimensionsActivity2 to its general click handler for kind 0, or to the
 * frame-click handler for any other kind, always passing the activity and the clicked view.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.view.View;

public final class ModifyDimensionsClickListener implements View.OnClickListener
{
    public final int kind;
    public final ModifyDimensionsActivity2 activity;

    public ModifyDimensionsClickListener( ModifyDimensionsActivity2 activity, int kind )
    {
        this.kind = kind;
        this.activity = activity;
    }


    @Override
    public final void onClick( View view )
    {
        switch( kind )
        {
            case 0:
                ModifyDimensionsActivity2.handleClick( activity,  view );
                break;
            default:
                ModifyDimensionsActivity2.onFrameClicked( activity, view );
                break;
        }
    }
}
