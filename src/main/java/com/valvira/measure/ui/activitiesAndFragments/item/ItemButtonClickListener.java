/*
 * Handles clicks for a MeasureViewBinding row in ItemFragment, either deleting the selected tab or
 * falling back to the fragment's general view-click handler.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.view.View;

import app.binding.MeasureViewBinding;

public final class ItemButtonClickListener implements View.OnClickListener
{
    public final int kind;
    public final MeasureViewBinding item;
    public final ItemFragment fragment;


    public ItemButtonClickListener( int kind, MeasureViewBinding item, ItemFragment fragment )
    {
        this.kind = kind;
        this.item = item;
        this.fragment = fragment;
    }

    @Override
    public final void onClick( View view )
    {
        // Only kind 0 deletes, and the binding is used only on that path; the default handler gets
        // just the fragment and the view.
        switch( kind )
        {
            case 0:
                ItemFragment.deleteSelectedTab( item,  fragment,  view );
                break;

            default:
                ItemFragment.onViewClick( fragment,  view );
                break;
        }
    }
}
