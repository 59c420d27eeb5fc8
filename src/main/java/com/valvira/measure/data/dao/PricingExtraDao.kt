package com.valvira.measure.data.dao

import androidx.lifecycle.LiveData
import app.measure.model.ProjectInfo

interface PricingExtraDao {

    suspend fun insert(pricingExtra: ProjectInfo): Long

    suspend fun update(pricingExtra: ProjectInfo)

    // Updates the row when one with the same id exists, otherwise inserts it.
    suspend fun upsert(pricingExtra: ProjectInfo) {
        // The count and the write are separate calls; any count above zero, not only exactly one,
        // takes the update path.
        val count = countById(pricingExtra.projectId)
        if (count > 0) {
            update(pricingExtra)
        } else {
            insert(pricingExtra)
        }
    }

    fun observeAll(): LiveData<List<ProjectInfo>>

    suspend fun deleteById(id: Long)

    suspend fun countById(id: Long): Int
}
