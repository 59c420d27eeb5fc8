/*
 * Wraps a DAO from the app's database in suspend functions that create, read, update and remove
 * MeasurementRecord rows, plus a LiveData query filtered by five integer type codes. Each suspend
 * call switches to Dispatchers.IO, so callers can invoke it from the main thread. The DAO is
 * fetched once at construction and shared by every call.
 */
package com.valvira.measure.data.repositories

import android.app.Application
import androidx.lifecycle.LiveData
import com.valvira.measure.data.WMMRoomDatabase
import com.valvira.measure.data.dao.ProjectDao
import com.valvira.measure.interfaces.ProjectDao as IProjectRepository
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.measure.model.MeasurementRecord
import app.measure.model.MeasurementResult

class ProjectRepository(application: Application) : IProjectRepository {
    private val projectDao: ProjectDao

    init {
        val db = WMMRoomDatabase.getDatabase(application)
        projectDao = db.measurementDao
    }

    override suspend fun insert(item: MeasurementRecord): Long = withContext(Dispatchers.IO) {
        projectDao.insert(item)
    }

    override suspend fun delete(item: MeasurementRecord) {
        withContext(Dispatchers.IO) {
            // The DAO deletes through a list-based method, so the single item is wrapped in a
            // one-element list.
            projectDao.deleteAllIn(listOf(item))
        }
    }

    override suspend fun update(item: MeasurementRecord) {
        withContext(Dispatchers.IO) {
            projectDao.update(item)
        }
    }

    override suspend fun insertProjectNo(item:String): Long? = withContext(Dispatchers.IO) {
        // Returns the id the DAO finds for this project number, or null when there is none.
        projectDao.getIdByProjectNo(item)
    }

    override fun getProjectsLiveData(
        windowType: Int,
        doorType: Int,
        garden_doorType: Int,
        entrance_doorType: Int,
        genericType: Int
    ): LiveData<List<MeasurementResult>> {
        return projectDao.observeByTypes(windowType, doorType, genericType, garden_doorType, entrance_doorType)
    }

    override suspend fun deleteProject(projectId: Long) {
        withContext(Dispatchers.IO) {
            projectDao.deleteById(projectId)
        }
    }

    override suspend fun getById(id: Long): MeasurementRecord = withContext(Dispatchers.IO) {
        // A missing id yields a newly built MeasurementRecord instead of null.
        projectDao.getById(id) ?: MeasurementRecord()
    }

    override suspend fun deleteProjectByNo(projectNo: String) {
        withContext(Dispatchers.IO) {
            // Stamps the current epoch-millisecond time as the last-modified value for projectNo.
            val now = Date().time
            projectDao.updateLastModified(now, projectNo)
        }
    }

    companion object {
        const val TAG = "ProjectRepository"
    }
}
