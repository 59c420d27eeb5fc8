/*
 * Connects ItemFragment to the results of launched activities (permission, camera, picker and lite
 * screens) and to observed data such as graphics, spoken text, bitmaps, settings, design and
 * dimension values, calling one fragment method per kind. Some targets are instance methods called
 * on the fragment and others are static methods taking it as the first argument, but all receive
 * the same stored fragment.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.graphics.Bitmap;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import app.measure.Graphics;
import app.measure.ItemAttributeModel;
import app.measure.model.MeasurementItem;
import app.measure.model.MeasureSettings;
import app.model2.ToolSettings;
import app.window.model.WindowItem;

/**
 * Dispatcher for ItemFragment, used both as an activity-result callback and as a LiveData
 * observer. The listed result kinds are 0 and 13 to 19, the observer kinds 1 to 10 and 12. Each
 * method's default takes every kind it does not list, so a kind given to the wrong registration is
 * handled by that default.
 */
public final class ItemDataObserver implements ActivityResultCallback<ActivityResult>, Observer<Object>
{
    public final int kind;
    public final ItemFragment fragment;

    public ItemDataObserver( ItemFragment fragment, int kind )
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult( ActivityResult value )
    {
        switch( kind )
        {
            // Kind 0 is the only result routed to an instance method rather than a static one.
            case 0:
                fragment.onPermissionResult( (ActivityResult) value );
                break;
            case 13:
                ItemFragment.onItemResult( fragment,  (ActivityResult) value );
                break;
            // Kinds 14 and 15 share the camera handler, so a result from either launch is
            // processed identically here.
            case 14:
                ItemFragment.onCameraResult( fragment,  (ActivityResult) value );
                break;
            case 15:
                ItemFragment.onCameraResult( fragment,  (ActivityResult) value );
                break;
            case 16:
                ItemFragment.onPickerResult( fragment,  (ActivityResult) value );
                break;
            case 17:
                ItemFragment.onTopLiteResult( fragment,  (ActivityResult) value );
                break;
            case 18:
                ItemFragment.onBottomLiteResult( fragment,  (ActivityResult) value );
                break;
            case 19:
                ItemFragment.onMainLiteResult( fragment,  (ActivityResult) value );
                break;
            // Reached by kinds 1 to 12 and any other unlisted number, all of which are handled as
            // a main lite door result.
            default:
                ItemFragment.onMainLiteDoorResult( fragment,  (ActivityResult) value );
                break;
        }
    }

    @Override
    public final void onChanged( Object value )
    {
        switch( kind )
        {
            case 1:
                // The fragment is both the receiver and the first argument, matching the
                // two-argument call of applyGraphics.
                fragment.applyGraphics( fragment,  (Graphics) value );
                break;
            case 2:
                fragment.handleSpokenText( (String) value );
                break;
            case 3:
                fragment.showPreviewImage( (Bitmap) value );
                break;
            case 4:
                fragment.onBitmapLoaded( (Bitmap) value );
                break;
            case 5:
                ItemFragment.onItemChanged( fragment,  (ToolSettings) value );
                break;
            case 6:
                fragment.applyDesign( fragment,  (WindowItem) value );
                break;
            case 7:
                fragment.onDimensionsUpdated( (MeasurementItem) value );
                break;
            case 8:
                ItemFragment.populateItemFields( fragment,  (MeasureSettings) value );
                break;
            case 9:
                 ItemFragment.onItemAttributeChanged( fragment,  (ItemAttributeModel) value );
                break;
            // Both kinds share the loading-state handler, which receives the value cast to
            // Boolean.
            case 10:
            case 12:
                fragment.handleLoadingState( (Boolean) value );
                break;
            // Kind 11 is not listed, so it lands here and its value is cast to Integer for the
            // color handler; kind 0 and the result kinds do the same if observed.
            default:
                fragment.onColorChanged( (Integer) value );
                break;
        }
    }
}
