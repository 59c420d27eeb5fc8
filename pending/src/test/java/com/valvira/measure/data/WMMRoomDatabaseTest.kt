package com.valvira.measure.data

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.measure.model.MeasurementRecord
import app.measure.model.MeasureSettings
import app.measure.model.SettingValue
import app.measure.model.MeasurementItem
import app.measure.model.ItemAttribute
import app.measure.model.SheetRecord
import app.measure.model.ExportRecord
import app.measure.model.ProjectInfo
import com.valvira.measure.utilities.PreferenceHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
/**
 * Opens the Room database as the app does: the schema validates, onCreate seeds the demo project and the
 * Settings rows, and each DAO writes and reads back. (Waits in pending/ until WMMRoomDatabase is in the build.)
 */
class WMMRoomDatabaseTest {
    @Test
    fun createsSeedsAndQueries() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        PreferenceHelper.init(app)
        val db = WMMRoomDatabase.getDatabase(app)
        val projects = db.measurementDao
        val count = projects.count()
        assertEquals(1, count)
        assertNotNull(db.noteDao.getValue(6))
        val p = MeasurementRecord().apply { sheetName = "P-0002"; siteName = "Kitchen"; clientName = "1 Main St" }
        val id = projects.insert(p)
        val back = projects.getById(id)
        assertNotNull(back)
        assertEquals("Kitchen", back!!.siteName)
        assertEquals("1 Main St", back.clientName)
        assertEquals(id, projects.getIdByProjectNo("P-0002"))
        back.siteName = "Hall"
        assertEquals(1, projects.countByProject(back))
        assertEquals("Hall", projects.getById(id)!!.siteName)
        // settings
        db.noteDao.insert(SettingValue().apply { level = 200; mode = "x" })
        assertEquals("x", db.noteDao.getValue(200))
        // document text
        val docId = db.roomDao.insert(SheetRecord().apply { projectId = id; sheetName = "Title" })
        assertEquals("Title", db.roomDao.getByProjectAndType(id, SheetRecord().sheetType)!!.sheetName)
        assertTrue(docId > 0)
        // product
        db.doorDao.upsert(ExportRecord().apply { fileName = "C1"; filePath = "Casement"; exportType = 1 })
        assertEquals(1, kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { db.doorDao.getIdByCode("C1") })
        // pricing extra
        db.settingsDao.upsert(ProjectInfo().apply { projectName = "Handles"; synced = true })
        assertTrue(db.settingsDao.countById(1) >= 1)
        // attribute + solution need an Item row: insert via SQL
        db.openHelper.writableDatabase.execSQL("INSERT INTO Item (ProjectId, ItemNo, ItemType, ViewedFromSide, InstallationType) VALUES ($id, 1, 1, 1, 1)")
        val itemId = db.openHelper.writableDatabase.query("SELECT MAX(Id) FROM Item").use { it.moveToFirst(); it.getLong(0) }
        db.quoteDao.upsert(ItemAttribute(itemId, 2, "{\"a\":1}"))
        db.quoteDao.upsert(ItemAttribute(itemId, 2, "{\"a\":2}"))
        assertEquals("{\"a\":2}", db.quoteDao.getModel(itemId, 2))
        assertEquals(1, db.quoteDao.getByIds(itemId, listOf(2)).size)
        db.windowDao.insertOrReplace(MeasurementItem().apply { sheetId = itemId; category = "12"; weight = 500f })
        val sol = db.windowDao.getByItemId(itemId)
        assertEquals("12", sol!!.category)
        // items
        val items = db.projectDao
        val newItem = MeasureSettings().apply { projectId = id; sheetCount = 7; measureUnit = 1; title = "Bedroom" }
        val newId = items.insert(newItem)
        val loaded = items.getById(newId)
        assertEquals("Bedroom", loaded!!.title)
        assertEquals(7, loaded.sheetCount)
        val rows = items.getAllByProject(id)
        assertTrue(rows.any { it.reference == "Bedroom" })
        val refs = items.getItemsByProject(id)
        assertTrue(refs.isNotEmpty())
        assertEquals(7, items.countByProject(id)) // the highest ItemNo of the project
        projects.deleteById(id)
        assertEquals(1, projects.count())
    }
}
