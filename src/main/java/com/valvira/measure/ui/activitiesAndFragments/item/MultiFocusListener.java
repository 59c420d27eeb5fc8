/*
 * Forwards focus changes either to SketchBoardFragment's material and viewed-from handlers or to
 * ProductSettingActivity's material-field handler. The stored pair of objects is cast to the types
 * each kind requires.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.view.View;

import app.binding.InputFormBinding3;
import app.binding.SketchEditorBinding;

import com.valvira.measure.ui.activitiesAndFragments.settings.ProductSettingActivity;

public final class MultiFocusListener implements View.OnFocusChangeListener
{
    public final int kind;
    public final Object target;
    public final Object item;

    public MultiFocusListener( int kind, Object target, Object item )
    {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    @Override
    public final void onFocusChange( View view, boolean hasFocus )
    {
        switch( kind )
        {
            case 0:
                SketchBoardFragment.onMaterialFocusChange( (SketchBoardFragment) target,  (SketchEditorBinding) item,  view,  hasFocus );
                break;
            case 1:
                SketchBoardFragment.onViewedFromFocusChange( (SketchBoardFragment) target,  (SketchEditorBinding) item,  view,  hasFocus );
                break;
            default:
                // Here the roles swap: target holds the binding and item holds the activity, the
                // reverse of kinds 0 and 1, where target is the fragment and item the binding.
                ProductSettingActivity.onMaterialFieldFocusChanged( (InputFormBinding3) target,  (ProductSettingActivity) item,  view,  hasFocus );
                break;
        }
    }
}
