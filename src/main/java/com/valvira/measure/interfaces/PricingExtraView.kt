package com.valvira.measure.interfaces

import androidx.lifecycle.LiveData
import entities.PricingExtra

interface PricingExtraView {
    /**
     * LiveData<*> leaves the element type open, so observers must cast the values.
     */
    fun getPricingExtras(): LiveData<*>
    suspend fun savePricingExtra(pricingExtra: PricingExtra?)
}
