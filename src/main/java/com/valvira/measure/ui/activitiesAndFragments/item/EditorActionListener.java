/*
 * Forwards keyboard editor actions from text fields to static handlers, either on
 * ModifyDimensionsActivity2 with a MeasureFormBinding2 or on CustomCheckListAdapter2 with a
 * ClearanceFormBinding. The kind picks the handler, and the handler's boolean result is returned
 * unchanged, telling the TextView whether the action was consumed.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.view.KeyEvent;
import android.widget.TextView;

import app.binding.ClearanceFormBinding;
import app.binding.MeasureFormBinding2;

import com.valvira.measure.ui.adapter.CustomCheckListAdapter2;
import com.valvira.measure.ui.customView.editText.ValidatedEditText;

public final class EditorActionListener implements TextView.OnEditorActionListener
{
    public final int kind;
    /**
     * Held as Object so one class can carry either binding type; its real type must match the
     * kind, or the cast in onEditorAction throws ClassCastException.
     */
    public final Object target;
    public final ValidatedEditText.OnValueChangedListener activity;



    public EditorActionListener( Object target, ValidatedEditText.OnValueChangedListener obj, int i )
    {
        this.kind = i;
        this.target = target;
        this.activity = obj;
    }

    @Override
    public final boolean onEditorAction( TextView textView, int actionId, KeyEvent keyEvent)
    {
        // Kinds 0 to 3 expect the dimensions form and activity; every other kind expects the
        // clearance form and adapter.
        switch( kind )
        {
            case 0:
                return ModifyDimensionsActivity2.onNextFieldAction( (MeasureFormBinding2) target,  (ModifyDimensionsActivity2) activity,  textView,  actionId,  keyEvent );
            case 1:
                return ModifyDimensionsActivity2.onSearchAction( (MeasureFormBinding2) target,  (ModifyDimensionsActivity2) activity,  textView,  actionId,  keyEvent );
            case 2:
                return ModifyDimensionsActivity2.onSendAction( (MeasureFormBinding2) target,  (ModifyDimensionsActivity2) activity,  textView,  actionId,  keyEvent );
            case 3:
                return ModifyDimensionsActivity2.handleEditorAction( (MeasureFormBinding2) target,  (ModifyDimensionsActivity2) activity,  textView,  actionId,  keyEvent );
            default:
                return CustomCheckListAdapter2.onEditorAction( (ClearanceFormBinding) target,  (CustomCheckListAdapter2) activity,  textView,  actionId,  keyEvent );
        }
    }
}
