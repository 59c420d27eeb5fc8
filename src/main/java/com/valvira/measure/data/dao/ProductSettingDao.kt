/*
 * Stores ExportRecord rows, exposes them as LiveData lists either all or filtered by material id,
 * and upserts by exportId through countById.
 */
package com.valvira.measure.data.dao

import androidx.lifecycle.LiveData
import app.measure.model.ExportRecord

interface ProductSettingDao {

    suspend fun insert(productSetting: ExportRecord): Long

    suspend fun update(productSetting: ExportRecord)

    // Updates the row when one with the same id exists, otherwise inserts it.
    suspend fun upsert(productSetting: ExportRecord) {
        val count = countById(productSetting.exportId)
        if (count > 0) {
            update(productSetting)
        } else {
            insert(productSetting)
        }
    }

    fun observeByMaterialId(materialId: Int): LiveData<List<ExportRecord>>

    fun observeAll(): LiveData<List<ExportRecord>>

    suspend fun deleteById(id: Long)

    suspend fun countById(id: Long): Int

    /**
     * Unlike the other members, this lookup is neither suspend nor LiveData, so it runs on
     * whatever thread calls it.
     */
    fun getIdByCode(code: String): Int
}
