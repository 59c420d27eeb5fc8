/*
 * Sends clicks on the design-style list screen to one of three static handlers of
 * DesignStyleListActivity, selected by the kind stored when the listener was made.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.view.View;

public final class DesignStyleClickListener implements View.OnClickListener
{
    public final int kind;
    public final DesignStyleListActivity activity;

    public DesignStyleClickListener( DesignStyleListActivity activity, int kind )
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick( View view )
    {
        // Only 0 and 1 are tested; any other kind, such as 2, goes to the style-type handler.
        switch( kind )
        {
            case 0:
                DesignStyleListActivity.onExportClick( activity,  view );
                break;
            case 1:
                DesignStyleListActivity.onNavigateBack( activity,  view );
                break;
            default:
                DesignStyleListActivity.onStyleTypeClick( activity,  view );
                break;
        }
    }
}
