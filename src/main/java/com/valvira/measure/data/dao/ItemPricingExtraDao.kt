/*
 * Persists SyncRecord rows per item, with upsert built on countById and a LiveData stream of
 * records per item id for observers.
 */
package com.valvira.measure.data.dao

import androidx.lifecycle.LiveData
import app.measure.model.SyncRecord

interface ItemPricingExtraDao {

    suspend fun insert(itemPricingExtra: SyncRecord): Long

    suspend fun update(itemPricingExtra: SyncRecord)

    // Updates the row when one with the same id exists, otherwise inserts it.
    suspend fun upsert(itemPricingExtra: SyncRecord) {
        // The existence check passes createdAt as the id, so a record is updated only when
        // countById finds rows for that value.
        val count = countById(itemPricingExtra.createdAt)
        if (count > 0) {
            update(itemPricingExtra)
        } else {
            insert(itemPricingExtra)
        }
    }

    fun observeByItemId(itemId: Long): LiveData<List<SyncRecord>>

    suspend fun deleteByItemId(id: Long)

    suspend fun countById(id: Long): Int
}
