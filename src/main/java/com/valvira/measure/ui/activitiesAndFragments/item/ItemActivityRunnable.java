/*
 * Wraps one of two ItemActivity2 finish routines in a Runnable so it can be handed to code that
 * runs tasks later. Kind 0 picks the direct finish, and any other kind picks the delayed-finish
 * bridge.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

public final class ItemActivityRunnable implements Runnable
{
    public final int kind;
    public final ItemActivity2 activity;

    public ItemActivityRunnable( ItemActivity2 activity, int kind )
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        switch( kind )
        {
            case 0:
                ItemActivity2.finishFromOutside( activity );
                break;
            default:
                ItemActivity2.finishAfterDelayBridge( activity );
                break;
        }
    }
}
