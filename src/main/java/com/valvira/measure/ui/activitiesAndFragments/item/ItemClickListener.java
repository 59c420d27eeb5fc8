/*
 * Maps clicks on ItemDescriptionFragment controls for recording, playback, deletion, extra
 * settings and import to the fragment's static dispatch methods, using the kind given at
 * construction.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener
{
    public final int kind;
    public final ItemDescriptionFragment detailFragment;


    public ItemClickListener( ItemDescriptionFragment detailFragment, int kind )
    {
        this.kind = kind;
        this.detailFragment = detailFragment;
    }

    @Override
    public final void onClick( View view )
    {
        // Each kind from 0 to 3 has its own handler; any unmatched value reaches the import
        // handler, so a new button needs its own case placed before default.
        switch( kind )
        {
            case 0:
                ItemDescriptionFragment.dispatchRecordClick( detailFragment,  view );
                break;
            case 1:
                ItemDescriptionFragment.dispatchPlayClick( detailFragment,  view );
                break;
            case 2:
                ItemDescriptionFragment.dispatchDeleteClick( detailFragment,  view );
                break;
            case 3:
                ItemDescriptionFragment.dispatchExtraSettingsClick( detailFragment,  view );
                break;
            default:
                ItemDescriptionFragment.dispatchImportClick( detailFragment,  view );
                break;
        }
    }
}
