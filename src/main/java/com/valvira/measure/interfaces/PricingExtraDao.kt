/*
 * Storage contract for an item's pricing extras: delete, read as LiveData, and bulk insert.
 */
package com.valvira.measure.interfaces

import androidx.lifecycle.LiveData
import app.measure.model.SyncRecord

/**
 * getPricingExtras suspends yet returns LiveData, so callers observe the result after the call
 * resumes.
 */
interface PricingExtraDao {
    suspend fun deletePricingExtras(itemId: Long)
    suspend fun getPricingExtras(itemId: Long): LiveData<*>
    suspend fun insertPricingExtras(itemPricingExtraList: List<SyncRecord>)
}
