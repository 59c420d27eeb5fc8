/*
 * Handles adapter-view item clicks for two fragments that share ItemBaseFragment: ItemFragment
 * with a MeasureViewBinding, and SketchBoardFragment with a SketchEditorBinding. The kind decides
 * which pair the stored fields are cast to, and the position and row id pass through unchanged.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.view.View;
import android.widget.AdapterView;

import app.binding.MeasureViewBinding;
import app.binding.SketchEditorBinding;

import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment;

public final class ItemListItemClickListener implements AdapterView.OnItemClickListener
{
    public final int kind;

    public final ItemBaseFragment fragment;
    /**
     * The binding for the chosen fragment; if its type does not match the kind, the cast throws
     * ClassCastException.
     */
    public final Object target;


    public ItemListItemClickListener( ItemBaseFragment fragment, Object obj, int i )
    {
        this.kind = i;
        this.fragment = fragment;
        this.target = obj;
    }

    @Override
    public final void onItemClick( AdapterView adapterView, View view, int i, long j )
    {
        switch( kind )
        {
            case 0:
                ItemFragment.handleItemSelected( (ItemFragment) fragment,  (MeasureViewBinding) target,  adapterView,  view,  i,  j  );
                break;
            default:
                SketchBoardFragment.onLocationItemSelectedChange( (SketchBoardFragment) fragment,  (SketchEditorBinding) target,  adapterView,  view,  i,  j );
                break;
        }
    }

}
