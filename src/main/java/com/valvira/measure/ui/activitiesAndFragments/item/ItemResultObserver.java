/*
 * Serves ItemDescriptionFragment as both an activity-result callback and a LiveData observer.
 * Result kinds choose between the description and audio handlers. Observer kinds route product
 * settings, item extras, loading state, extra settings, the loaded item, search text, notes and
 * the product list to matching static dispatch methods.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import app.measure.model.MeasureSettings;

import java.util.ArrayList;
import java.util.List;

public final class ItemResultObserver implements ActivityResultCallback<ActivityResult>, Observer<Object>
{
    public final int kind;
    public final ItemDescriptionFragment detailFragment;

    public ItemResultObserver( ItemDescriptionFragment detailFragment, int kind )
    {
        this.kind = kind;
        this.detailFragment = detailFragment;
    }

    @Override
    public final void onActivityResult( ActivityResult value )
    {
        // Kind 0 is handled as a description result; every other kind, observer kinds included, is
        // taken as an audio result.
        switch( kind )
        {
            case 0:
                ItemDescriptionFragment.dispatchDescriptionResult( detailFragment,  (ActivityResult) value );
                break;
            default:
                ItemDescriptionFragment.dispatchAudioResult( detailFragment,  (ActivityResult) value );
                break;
        }
    }

    @Override
    public final void onChanged( Object value )
    {
        // Kinds 2 to 8 are matched; any other kind, including the result kinds 0 and 1, is cast to
        // ArrayList for the product list.
        switch( kind )
        {
            case 2:
                // Kinds 2, 3 and 5 accept any List, while the default branch requires an
                // ArrayList.
                ItemDescriptionFragment.dispatchProductSettingsLoaded( detailFragment,  (List) value );
                break;
            case 3:
                ItemDescriptionFragment.dispatchItemExtrasLoaded( detailFragment,  (List) value );
                break;
            case 4:
                ItemDescriptionFragment.dispatchLoadingChanged( detailFragment,  (Boolean) value );
                break;
            case 5:
                ItemDescriptionFragment.dispatchExtraSettingsLoaded( detailFragment,  (List) value );
                break;
            case 6:
                ItemDescriptionFragment.dispatchItemLoaded( detailFragment,  (MeasureSettings) value );
                break;
            case 7:
                ItemDescriptionFragment.dispatchSearchTextChanged( detailFragment,  (String) value );
                break;
            case 8:
                ItemDescriptionFragment.dispatchNoteChanged( detailFragment,  (String) value );
                break;
            default:
                ItemDescriptionFragment.dispatchProductListLoaded( detailFragment,  (ArrayList) value );
                break;
        }
    }
}
