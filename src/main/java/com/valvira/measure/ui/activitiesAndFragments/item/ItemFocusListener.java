/*
 * Forwards focus changes from MeasureViewBinding fields to ItemFragment. The fragment, the
 * binding, the view and the new focus state go to one of three static handlers picked by kind.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.view.View;

import app.binding.MeasureViewBinding;

public final class ItemFocusListener implements View.OnFocusChangeListener
{
    public final int kind;
    public final ItemFragment fragment;
    public final MeasureViewBinding item;

    /**
     * The constructor takes the binding before the fragment, while every handler receives the
     * fragment first; the fields are assigned by name, so the parameter order matters only to
     * callers.
     */
    public ItemFocusListener( int kind, MeasureViewBinding item, ItemFragment fragment )
    {
        this.kind = kind;
        this.fragment = fragment;
        this.item = item;
    }


    @Override
    public final void onFocusChange( View view, boolean hasFocus )
    {
        // Kinds 0 and 1 go to two general handlers. Any other kind is treated as a change of the
        // installation field's focus.
        switch( kind )
        {
            case 0:
                ItemFragment.dispatchFocusChange( fragment,  item,  view,  hasFocus );
                break;
            case 1:
                ItemFragment.onFocusChange( fragment,  item,  view,  hasFocus );
                break;
            default:
                ItemFragment.onInstallationFocusChange( fragment,  item,  view,  hasFocus );
                break;
        }
    }
}
