/*
 * Serves ItemActivity2 as both an activity-result callback and a LiveData observer, forwarding
 * each event to a static bridge method on the activity.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

public final class ItemActivityObserver implements Observer, ActivityResultCallback
{
    public final int kind;
    public final ItemActivity2 activity;

    public ItemActivityObserver( ItemActivity2 activity, int kind )
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult( Object value )
    {
        // Kind 1 shows the current tab; any other kind, such as 0, goes to the dimension-result
        // bridge.
        switch( kind )
        {
            case 1:
                ItemActivity2.showCurrentTabBridge( activity,  (ActivityResult) value );
                break;
            default:
                ItemActivity2.onDimensionResultBridge( activity,  (ActivityResult) value );
                break;
        }
    }

    @Override
    public final void onChanged( Object value )
    {
        // The kind is not consulted here: every observed value is cast to String and handled as a
        // delete voice command.
        ItemActivity2.handleDeleteVoiceCommandBridge( activity,  (String) value );
    }

}
