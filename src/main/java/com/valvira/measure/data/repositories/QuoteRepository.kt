/*
 * Wraps the Room DAO for SheetRecord documents, running every operation on the IO dispatcher so
 * callers can suspend instead of blocking. Both lookups return a new default SheetRecord when
 * nothing matches, so callers never receive null.
 */
package com.valvira.measure.data.repositories

import android.app.Application
import app.measure.model.SheetRecord
import com.valvira.measure.data.WMMRoomDatabase
import com.valvira.measure.data.dao.ProjectDocumentTextDao
import com.valvira.measure.interfaces.ProjectDocumentDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QuoteRepository(application: Application) : ProjectDocumentDao {
    private val dao: ProjectDocumentTextDao = WMMRoomDatabase.getDatabase(application).roomDao

    override suspend fun delete(document: SheetRecord): Unit = withContext(Dispatchers.IO) {
        dao.delete(document)
    }

    /**
     * Returns the Long that the DAO's insert produces.
     */
    override suspend fun insert(document: SheetRecord): Long = withContext(Dispatchers.IO) {
        dao.insert(document)
    }

    override suspend fun update(document: SheetRecord): Unit = withContext(Dispatchers.IO) {
        dao.update(document)
    }

    /**
     * A missing project and type pair yields a blank SheetRecord, so callers cannot tell a missing
     * row from a stored default by the type alone.
     */
    override suspend fun getDocumentByType(projectId: Long, docType: Int): SheetRecord = withContext(Dispatchers.IO) {
        dao.getByProjectAndType(projectId, docType) ?: SheetRecord()
    }

    override suspend fun getById(id: Long): SheetRecord = withContext(Dispatchers.IO) {
        dao.getById(id) ?: SheetRecord()
    }
}
