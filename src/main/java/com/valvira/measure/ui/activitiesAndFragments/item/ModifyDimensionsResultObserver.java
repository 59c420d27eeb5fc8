/*
 * Observes three LiveData streams for ModifyDimensionsActivity2: selected presets as
 * MeasureSettings, clearance events, and selected Kotlin Pair values. Each value is cast and
 * passed to a static activity handler.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import androidx.lifecycle.Observer;

import app.measure.Clearance;
import app.measure.model.MeasureSettings;

import kotlin.Pair;

public final class ModifyDimensionsResultObserver implements Observer
{
    public final int kind;
    public final ModifyDimensionsActivity2 activity;

    public ModifyDimensionsResultObserver( ModifyDimensionsActivity2 activity, int kind )
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged( Object value )
    {
        // Any kind other than 0 or 1 expects a kotlin.Pair; a value of another type would make the
        // cast throw ClassCastException.
        switch( kind )
        {
            case 0:
                ModifyDimensionsActivity2.onPresetSelected( activity,  (MeasureSettings) value );
                break;
            case 1:
                ModifyDimensionsActivity2.onEvent( activity,  (Clearance) value );
                break;
            default:
                ModifyDimensionsActivity2.onPairSelected( activity,  (Pair) value );
                break;
        }
    }
}
