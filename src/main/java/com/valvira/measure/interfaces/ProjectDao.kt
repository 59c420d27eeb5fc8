package com.valvira.measure.interfaces

import androidx.lifecycle.LiveData
import app.measure.model.MeasurementRecord

/**
 * Data Access Object for projects.
 */
interface ProjectDao : BaseDao<MeasurementRecord> {

    /**
     * Get projects for the given types as LiveData.
     */
    fun getProjectsLiveData(
        windowType: Int,
        doorType: Int,
        garden_doorType: Int,
        entrance_doorType: Int,
        genericType: Int
    ): LiveData<*>

    /**
     * Delete project by ID.
     */
    suspend fun deleteProject(id: Long)

    /**
     * Delete project by project number.
     */
    suspend fun deleteProjectByNo(projectNo: String)

    /**
     * It takes only the project number and returns a Long, as BaseDao.insert does.
     */
    suspend fun insertProjectNo(projectNo: String): Long?
}
