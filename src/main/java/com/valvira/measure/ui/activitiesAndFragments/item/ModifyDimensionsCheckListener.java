/*
 * Forwards switch toggles on ModifyDimensionsActivity2 to one of two static handlers, passing the
 * activity, the button and its new checked state.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.widget.CompoundButton;

public final class ModifyDimensionsCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final int kind;
    public final ModifyDimensionsActivity2 activity;

    public ModifyDimensionsCheckListener( ModifyDimensionsActivity2 activity, int kind )
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged( CompoundButton compoundButton, boolean isChecked )
    {
        // Kind 0 goes to the first switch's handler; any other kind goes to the shared switch
        // handler, so one instance of kind 1 can serve several switches.
        switch( kind )
        {
            case 0:
                ModifyDimensionsActivity2.onFirstSwitchCheckedChanged( activity,  compoundButton,  isChecked );
                break;
            default:
                ModifyDimensionsActivity2.onSwitchCheckedChanged( activity,  compoundButton,  isChecked );
                break;
        }
    }
}
