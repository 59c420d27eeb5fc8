/*
 * Handles MeasureSettings rows within a project, while its reads come back as projected types such
 * as EditorState via LiveData, LabelConfig, ElementStyle and PopularSizes rather than the stored
 * type. Counting, latest-id and search queries all scope by project id, and some also by item
 * type.
 */
package com.valvira.measure.data.dao

import androidx.lifecycle.LiveData
import app.measure.PopularSizes
import app.measure.model.MeasureSettings
import app.model2.EditorState
import app.overlay.ElementStyle
import app.overlay.LabelConfig

interface ProjectItemDao {

    suspend fun insert(item: MeasureSettings): Long

    suspend fun update(item: MeasureSettings): Int

    suspend fun delete(item: MeasureSettings)

    fun observeByProject(projectId: Long): LiveData<List<EditorState>>

    suspend fun getItemsByProject(projectId: Long): List<LabelConfig>

    suspend fun getById(id: Long): MeasureSettings?

    suspend fun getAllByProject(projectId: Long): List<ElementStyle>

    suspend fun deleteByItemId(itemId: Long)

    suspend fun insertItem(projectId: Long, itemId: Long, itemType: Int): Long?

    suspend fun searchByTypeAndReference(projectId: Long, itemType: Int, reference: String): List<PopularSizes>

    suspend fun countByType(projectId: Long, itemType: Int): Int

    suspend fun findByTypeAndReference(projectId: Long, itemType: Int, reference: String): List<PopularSizes>

    suspend fun getLatestIdByProject(projectId: Long): Long

    /**
     * The count is declared nullable, so callers must handle null as well as zero.
     */
    suspend fun countByProject(projectId: Long): Int?
}
