package com.valvira.measure.interfaces

import androidx.lifecycle.LiveData
import app.measure.model.ProjectInfo

/**
 * Lets a view read pricing extras as LiveData and save one extra.
 */
interface PricingExtraView {
    fun getPricingExtras(): LiveData<*>
    suspend fun savePricingExtra(pricingExtra: ProjectInfo)
}
