/*
 * Carries three untyped arguments so that one click listener can serve two unrelated screens.
 * These are ItemFragment rows, with a binding and a dimension-change callback, and document
 * history rows, with an adapter, a view holder and a file.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.view.View;

import app.binding.DimensionClearanceBinding;

import com.valvira.measure.ui.adapter.DocumentHistoryAdapter;
import com.valvira.measure.utilities.DialogHelper;

import java.io.File;

public final class MultiArgClickListener implements View.OnClickListener
{
    public final int kind;

    public final Object target;
    public final Object item;
    /**
     * A dimension-change callback for kind 0, or a File otherwise; like the other fields, its type
     * is checked only by the cast at click time.
     */
    public final Object file;

    public MultiArgClickListener( int kind, Object target, Object item, Object file )
    {
        this.kind = kind;
        this.target = target;
        this.item = item;
        this.file = file;
    }

    @Override
    public final void onClick( View view )
    {
        switch( kind )
        {
            case 0:
                ItemFragment.dispatchViewClick( (ItemFragment) target,  (DimensionClearanceBinding) item,  (DialogHelper.DimensionChangeCallback) file,  view );
                break;
            default:
                DocumentHistoryAdapter.showDeleteDialogStatic( (DocumentHistoryAdapter) target,  (DocumentHistoryAdapter.DocumentViewHolder) item,  (File) file,  view );
                break;
        }
    }
}
