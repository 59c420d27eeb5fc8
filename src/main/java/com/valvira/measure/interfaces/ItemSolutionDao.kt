/*
 * Storage contract for item solutions: insert, update, and callback-based reads of one or all
 * solutions for an item.
 */
package com.valvira.measure.interfaces

import com.valvira.measure.data.repositories.ItemSolutionRepository
import app.measure.model.MeasurementItem

interface ItemSolutionDao {
    suspend fun insertItemSolution(itemSolution: MeasurementItem)
    suspend fun updateItemSolution(itemSolution: MeasurementItem)
    fun getItemSolutionCallback(
        itemId: Long,
        itemSolutionRepoCallback: ItemSolutionRepository.ItemSolutionCallback
    )

    /**
     * Uses the same callback type as the single read, but for all solutions of the item.
     */
    fun getItemSolutionsCallback(
        itemId: Long,
        itemSolutionRepoCallback: ItemSolutionRepository.ItemSolutionCallback
    )
}
