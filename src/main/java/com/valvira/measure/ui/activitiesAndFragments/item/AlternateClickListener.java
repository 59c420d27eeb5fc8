/*
 * Routes clicks from views of a dimension-clearance row to static handlers on ItemFragment. The
 * handler is chosen by the kind fixed at construction, and the row binding and the clicked view
 * are passed along.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.view.View;

import app.binding.DimensionClearanceBinding;

public final class AlternateClickListener implements View.OnClickListener
{

    public final int kind;
    public final DimensionClearanceBinding item;

    public AlternateClickListener( DimensionClearanceBinding item, int i )
    {
        this.kind = i;
        this.item = item;
    }



    @Override
    public final void onClick( View view )
    {
        // Kinds 0 to 2 are matched exactly; every other value, including negatives, goes to the
        // secondary-button handler.
        switch( kind )
        {
            case 0:
                ItemFragment.onPrimaryButtonClick( item,  view );
                break;
            case 1:
                ItemFragment.onWidthFieldClick( item,  view );
                break;
            case 2:
                ItemFragment.onActionClick( item,  view );
                break;
            default:
                ItemFragment.onSecondaryButtonClick( item,  view );
                break;
        }
    }
}
