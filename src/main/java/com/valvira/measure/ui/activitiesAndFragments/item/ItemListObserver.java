/*
 * Observes LiveData for PricingFragment. Kind 0 passes loaded settings to the price-data handler,
 * and every other kind treats the value as a String speech result.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import androidx.lifecycle.Observer;

import app.measure.model.MeasureSettings;

public final class ItemListObserver implements Observer
{
    public final int kind;
    /**
     * The fragment receiving every update, passed as the first argument to its static handlers.
     */
    public final PricingFragment listFragment;

    public ItemListObserver( PricingFragment listFragment, int kind )
    {
        this.kind = kind;
        this.listFragment = listFragment;
    }

    @Override
    public final void onChanged( Object value )
    {
        switch( kind )
        {
            case 0:
                PricingFragment.onPriceDataChanged( listFragment,  (MeasureSettings) value );
                break;
            default:
                PricingFragment.handleSpeechResult( listFragment,  (String) value );
                break;
        }
    }
}
