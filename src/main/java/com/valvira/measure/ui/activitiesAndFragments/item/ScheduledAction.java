/*
 * Runs one of two ItemFragment refresh routines for a MeasureViewBinding when executed as a
 * Runnable.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import app.binding.MeasureViewBinding;

public final class ScheduledAction implements Runnable
{
    public final int kind;


    public final ItemFragment fragment;
    public final MeasureViewBinding item;


    /**
     * The order of the constructor's parameters selects the kind: fragment first gives 0, binding
     * first gives 1.
     */
    public ScheduledAction( ItemFragment fragment, MeasureViewBinding item )
    {
        this.kind = 0;
        this.fragment = fragment;
        this.item = item;
    }

    public ScheduledAction( MeasureViewBinding item, ItemFragment fragment  )
    {
        this.kind = 1;
        this.item = item;
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        // Both branches pass the binding before the fragment, whichever constructor was used.
        switch( kind )
        {
            case 0:
                ItemFragment.refreshFromBinding( item,  fragment );
                break;
            default:
                ItemFragment.refreshItemView( item,  fragment );
                break;
        }
    }
}
