/*
 * Routes focus changes of the frame, size, dimension and popular width and height fields on
 * ModifyDimensionsActivity2 to static handlers. Each handler receives the activity, the view and
 * whether it gained focus.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.view.View;

public final class ModifyDimensionsFocusListener implements View.OnFocusChangeListener
{
    public final int kind;
    public final ModifyDimensionsActivity2 activity;

    public ModifyDimensionsFocusListener( ModifyDimensionsActivity2 activity, int kind )
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange( View view, boolean hasFocus )
    {
        // Kinds 0 to 3 are matched; any other value reaches the popular-height handler, so adding
        // a field means adding a case before default.
        switch( kind )
        {
            case 0:
                ModifyDimensionsActivity2.onFrameFocusChanged( activity,  view,  hasFocus );
                break;
            case 1:
                ModifyDimensionsActivity2.onFocusRefreshSizes( activity,  view,  hasFocus );
                break;
            case 2:
                ModifyDimensionsActivity2.onDimensionFocusChanged( activity,  view,  hasFocus );
                break;
            case 3:
                ModifyDimensionsActivity2.onPopularWidthFocusChanged( activity,  view,  hasFocus );
                break;
            default:
                ModifyDimensionsActivity2.onPopularHeightFocusChanged( activity,  view,  hasFocus );
                break;
        }
    }
}
