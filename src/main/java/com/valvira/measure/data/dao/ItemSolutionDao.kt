/*
 * Stores MeasurementItem rows per item, with upsert choosing update or insert from countByItemId
 * and insertOrReplace offered as a single-call alternative.
 */
package com.valvira.measure.data.dao

import app.measure.model.MeasurementItem

interface ItemSolutionDao {

    suspend fun insert(itemSolution: MeasurementItem): Long

    suspend fun update(itemSolution: MeasurementItem)

    // Updates the row when one for the same item exists, otherwise inserts it.
    suspend fun upsert(itemSolution: MeasurementItem) {
        // The key is sheetId; for example, sheetId 7 with one stored row gives count 1 and routes
        // to update.
        val count = countByItemId(itemSolution.sheetId)
        if (count > 0) {
            update(itemSolution)
        } else {
            insert(itemSolution)
        }
    }

    suspend fun insertOrReplace(itemSolution: MeasurementItem)

    suspend fun delete(itemSolution: MeasurementItem)

    suspend fun getByItemId(itemId: Long): MeasurementItem?

    suspend fun deleteById(id: Long)

    suspend fun countByItemId(itemId: Long): Int
}
