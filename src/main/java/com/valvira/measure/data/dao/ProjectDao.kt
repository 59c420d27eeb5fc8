/*
 * Manages MeasurementRecord projects through suspend writes and lookups, plus LiveData queries
 * that filter by an id list or by five type codes and yield MeasurementResult rows. replace is the
 * only default body and composes deleteById with insert.
 */
package com.valvira.measure.data.dao

import androidx.lifecycle.LiveData
import app.measure.model.MeasurementRecord
import app.measure.model.MeasurementResult

interface ProjectDao {

    suspend fun insert(project: MeasurementRecord): Long

    suspend fun update(project: MeasurementRecord)

    // Removes the project with the given id, then inserts the new one.
    suspend fun replace(id: Long, project: MeasurementRecord) {
        // Deleting before inserting means the old row is gone by the time the new record is
        // written; the id that insert returns is discarded.
        deleteById(id)
        insert(project)
    }

    suspend fun deleteById(id: Long)

    fun observeByTypes(
        windowType: Int,
        doorType: Int,
        genericType: Int,
        garden_doorType: Int,
        entrance_doorType: Int
    ): LiveData<List<MeasurementResult>>

    fun observeByIds(ids: List<Long>): LiveData<List<MeasurementRecord>>

    suspend fun updateLastModified(lastModifiedOn: Long, projectNo: String)

    suspend fun getById(id: Long): MeasurementRecord?

    suspend fun count(): Int

    suspend fun getIdByProjectNo(projectNo: String): Long?

    suspend fun deleteAll()

    suspend fun deleteAllIn(projectList: List<MeasurementRecord>)

    suspend fun countByProject(project: MeasurementRecord): Int
}
