/*
 * Serves item data by forwarding each ItemDao call to DAOs of the shared WMMRoomDatabase instance.
 * Suspend methods wrap their DAO call in withContext(Dispatchers.IO), so callers may invoke them
 * from the main thread and get the result back in their own context. Most calls go to projectDao.
 * saveItem also clears files and rows kept in quoteDao and windowDao for the same measurement.
 * getItemsLiveData and getItemCallback are the two methods that do not simply suspend until the
 * DAO answers.
 */
package com.valvira.measure.data.repositories

import android.app.Application
import androidx.lifecycle.LiveData
import app.measure.PopularSizes
import app.measure.model.MeasureSettings
import app.model2.EditorState
import app.overlay.ElementStyle
import app.overlay.LabelConfig
import com.valvira.measure.data.WMMRoomDatabase
import com.valvira.measure.interfaces.ItemDao
import com.valvira.measure.utilities.FileHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ItemRepository(val application: Application) : ItemDao {
    var database = WMMRoomDatabase.getDatabase(application)
    private val projectItemDao = database.projectDao
    private val itemAttributeDao = database.quoteDao
    private val itemSolutionDao = database.windowDao

    override suspend fun delete(item: MeasureSettings) {
        return withContext(Dispatchers.IO) { projectItemDao.delete(item) }
    }

    override suspend fun insert(item: MeasureSettings): Long {
        return withContext(Dispatchers.IO) { projectItemDao.insert(item) }
    }

    override suspend fun update(item: MeasureSettings) {
        withContext(Dispatchers.IO) { projectItemDao.update(item) }
    }

    override fun getItemsLiveData(projectId: Long): LiveData<List<EditorState>> {
        // Returned as is, without a dispatcher switch, because the LiveData delivers results to
        // its observers whenever they arrive.
        return projectItemDao.observeByProject(projectId)
    }

    override suspend fun getItemsByProject(projectId: Long): List<ElementStyle> {
        return withContext(Dispatchers.IO) { projectItemDao.getAllByProject(projectId) }
    }

    override suspend fun deleteItem(itemId: Long) {
        return withContext(Dispatchers.IO) { projectItemDao.deleteByItemId(itemId) }
    }

    override suspend fun countItems(projectId: Long): Long {
        // The result is the DAO's latest id for the project, passed through unchanged, not a row
        // count.
        return withContext(Dispatchers.IO) { projectItemDao.getLatestIdByProject(projectId) }
    }

    override suspend fun getItemCount(projectId: Long): Int {
        // A null count from the DAO becomes 0, so a project with no items yields 0 and callers
        // never see null.
        return withContext(Dispatchers.IO) { projectItemDao.countByProject(projectId) ?: 0 }
    }

    override suspend fun insertItemReference(projectId: Long, ItemId: Long, i: Int): Long? {
        return withContext(Dispatchers.IO) { projectItemDao.insertItem(projectId, ItemId, i) }
    }

    override suspend fun getItemReferences(projectId: Long): List<LabelConfig> {
        return withContext(Dispatchers.IO) { projectItemDao.getItemsByProject(projectId) }
    }

    override suspend fun getItemModelsByReference(
        projectId: Long,
        companyId: Int,
        modelNumber: String
    ): List<PopularSizes> {
        return withContext(Dispatchers.IO) { projectItemDao.findByTypeAndReference(projectId, companyId, modelNumber) }
    }

    override suspend fun getItemModelsByReferenceAlt(
        projectId: Long,
        companyId: Int,
        modelNumber: String
    ): List<PopularSizes> {
        return withContext(Dispatchers.IO) { projectItemDao.searchByTypeAndReference(projectId, companyId, modelNumber) }
    }

    override suspend fun saveItem(projectName: String, settings: MeasureSettings) {
        // The four deletions run one after another in a single IO block: files first, then the
        // quoteDao and windowDao rows keyed by measurementId, then the settings row. If any step
        // throws, the later steps are skipped and the earlier deletions stay in effect. The files
        // are located by projectName and sheetCount, so a settings object with sheetCount 3
        // targets the files for "3".
        withContext(Dispatchers.IO) {
            // Delete item files
            FileHelper.deleteItemFiles(application, projectName, settings.sheetCount.toString())
            // Delete attribute
            itemAttributeDao.deleteById(settings.measurementId)
            // Delete solution
            itemSolutionDao.deleteById(settings.measurementId)
            // Delete saved item
            projectItemDao.delete(settings)
        }
    }

    override suspend fun countItemsByType(projectId: Long, companyId: Int): Int {
        return withContext(Dispatchers.IO) { projectItemDao.countByType(projectId, companyId) }
    }

    // Loads the item in the background and hands it to the listener on the main thread.
    override suspend fun getItemCallback(id: Long, listener: ItemChangeListener) {
        // The work runs in a new scope, so this suspend function returns before the item is
        // loaded. The DAO call runs on Dispatchers.Default rather than IO. If getById returns
        // null, the listener is never called.
        CoroutineScope(Dispatchers.Default).launch {
            val deferred = async {
                projectItemDao.getById(id)
            }
            withContext(Dispatchers.Main) {
                deferred.await()?.let { listener.onItemChanged(it) }
            }
        }
    }

    override suspend fun getById(id: Long): MeasureSettings? {
        return withContext(Dispatchers.IO) { projectItemDao.getById(id) }
    }

    companion object {
        const val TAG = "ItemRepository"
    }
}
