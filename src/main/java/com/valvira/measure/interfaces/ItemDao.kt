package com.valvira.measure.interfaces

import androidx.lifecycle.LiveData
import com.valvira.measure.data.repositories.ItemChangeListener
import app.measure.model.MeasureSettings
import app.measure.PopularSizes
import app.overlay.ElementStyle
import app.overlay.LabelConfig

/**
 * Data Access Object for items.
 */
interface ItemDao : BaseDao<MeasureSettings> {

    /**
     * Delete item by ID.
     */
    suspend fun deleteItem(itemId: Long)

    /**
     * Count items for a project.
     */
    suspend fun countItems(projectId: Long): Long

    /**
     * Get items for a project as LiveData.
     */
    fun getItemsLiveData(projectId: Long): LiveData<*>

    /**
     * Get items for a project (one-time fetch).
     */
    suspend fun getItemsByProject(projectId: Long): List<ElementStyle>

    /**
     * Get the count of items for a project.
     */
    suspend fun getItemCount(projectId: Long): Int

    suspend fun insertItemReference(
        projectId:Long,
        itemId: Long,
        itemType: Int
    ): Long?

    /**
     * Get item references for a project.
     */
    suspend fun getItemReferences(projectId: Long): List<LabelConfig>

    /**
     * This has the same signature as the Alt variant, so callers choose by name alone.
     */
    suspend fun getItemModelsByReference(
        projectId: Long,
        itemType: Int,
        reference: String
    ): List<PopularSizes>

    suspend fun getItemModelsByReferenceAlt(
        projectId: Long,
        itemType: Int,
        reference: String
    ): List<PopularSizes>

    /**
     * saveItem is keyed by the project number string, not by the numeric project id used
     * elsewhere.
     */
    suspend fun saveItem(
        projectNumber: String,
        item: MeasureSettings
    )

    /**
     * Counts here are Int, while countItems returns Long. Callers must not assume the same type.
     */
    suspend fun countItemsByType(
        projectId: Long,
        itemType: Int
    ): Int

    /**
     * It suspends and also reports through a nullable callback.
     */
    suspend fun getItemCallback(
        id: Long,
        iItemRepoCallback: ItemChangeListener
    )
}
