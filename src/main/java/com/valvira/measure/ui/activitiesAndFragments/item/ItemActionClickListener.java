/*
 * Dispatches clicks inside ItemFragment to its static handlers for the top and bottom lite
 * buttons, general views and closing, chosen by the stored kind.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.view.View;

public final class ItemActionClickListener implements View.OnClickListener
{
    public final int kind;
    public final ItemFragment fragment;

    public ItemActionClickListener( ItemFragment fragment, int kind )
    {
        this.kind = kind;
        this.fragment = fragment;
    }


    @Override
    public final void onClick( View view )
    {
        // Kinds outside 0 to 3 go to DeviceListenerImpl, whose handler also receives the fragment
        // rather than a binding.
        switch( kind )
        {
            case 0:
                ItemFragment.onTopLiteButtonClick( fragment,  view );
                break;
            case 1:
                ItemFragment.onBottomLiteButtonClick( fragment,  view );
                break;
            case 2:
                ItemFragment.onViewClick( fragment,  view );
                break;
            case 3:
                ItemFragment.handleCloseClick( fragment,  view );
                break;
            default:
                DeviceListenerImpl.handleDeviceClick( fragment,  view );
                break;
        }
    }
}
