/*
 * Builds old-format databases and checks that what the user had survives the upgrade. The first
 * test writes a version 54 WM_Database2 through the old DatabaseHelper, with two projects holding
 * quotation PDFs and framed items. It starts the app and reads the project list, the Room tables
 * and the document history. The second test writes a version 47 schema by hand, with a demo
 * project and one user project, and checks that only the user's project is left as non-demo. The
 * third runs DatabaseMigration directly on an in-memory version 42 schema and checks the area and
 * perimeter rows it derives. The first two tests link a phone-style data folder to the app's own
 * one through the PhoneDataDirectory shadow.
 */
package com.valvira.measure.upgrade

import android.content.ContentValues
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.db.DatabaseHelper
import app.db.DatabaseMigration
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.data.WMMRoomDatabase
import com.valvira.measure.ui.activitiesAndFragments.project.DocumentHistoryActivity
import com.valvira.measure.utilities.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files

/**
 * A user who updates from the earlier version keeps their data: the old SQLite database WM_Database2
 * (schema from the old version's own DatabaseHelper, two projects with items, version 54) is carried
 * into Room at the start, and the project list then shows the projects with their items' values.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PhoneDataDirectory::class])
class OldDatabaseUpgradeTest {

    /**
     * Makes root/data/<package> a symbolic link to the app's data directory and hands root to the
     * PhoneDataDirectory shadow; files reached under that root land in the test app's own data.
     */
    private fun linkPhoneData(app: android.app.Application) {
        val root = Files.createTempDirectory("phone-data").toFile()
        File(root, "data").mkdirs()
        Files.createSymbolicLink(File(root, "data/" + app.packageName).toPath(), app.dataDir.toPath())
        PhoneDataDirectory.root = root
    }

    @Test
    fun projectsOfTheOldDatabaseAreInTheProjectListAfterTheStart() {
        val app = RuntimeEnvironment.getApplication()
        linkPhoneData(app)

        val old = DatabaseHelper(app).writableDatabase
        // Two projects: Kitchen with frames 1200×1000 and 900×2100, and Garage with 2400×2100.
        listOf("Kitchen" to listOf(1200f to 1000f, 900f to 2100f), "Garage" to listOf(2400f to 2100f))
            .forEachIndexed { p, (name, frames) ->
                val projectId = old.insertOrThrow("Project", null, ContentValues().apply {
                    // ProjectNo is OLD-1 and OLD-2 from the list index, which the later query for
                    // OLD-2 relies on.
                    put("ProjectNo", "OLD-${p + 1}"); put("Name", name); put("City", "Leeds")
                    put("isDemo", 0); put("status", 1)
                })
                old.insertOrThrow("Documents", null, ContentValues().apply {
                    // One document per project, with PDF-looking bytes; the history screen later
                    // lists the Garage one.
                    put("Project_id", projectId); put("DocumentType", 2); put("Pdf", "%PDF-quote $name".toByteArray())
                })
                frames.forEachIndexed { i, (w, h) ->
                    val itemId = old.insertOrThrow("Item", null, ContentValues().apply {
                        put("Project_id", projectId); put("Item_No", "${i + 1}"); put("ItemType", 2)
                        put("Reference", "$name ${i + 1}"); put("MeasurementDatum", 1); put("MaterialIndex", 0)
                        // Area and perimeter are stored per item too: for 1200×1000 that is
                        // 1,200,000 and 4,400.
                        put("Area", w * h); put("Perimeter", 2 * (w + h))
                    })
                    // Width goes under attribute 39 and height under 38; the Room query later
                    // expects them as FrameWidth and FrameHeight.
                    for ((attribute, value) in listOf(39 to w, 38 to h)) {
                        old.insertOrThrow("ItemAttributes", null, ContentValues().apply {
                            put("Item_id", itemId); put("AttributeID", attribute); put("Value", value.toString())
                        })
                    }
                }
            }
        // The stored version is what the app's upgrade reads to pick the old schema.
        old.version = 54
        old.close()
        // Stored before the start and checked afterwards, so the upgrade must leave the next
        // project number as it was.
        PreferenceHelper.putString("pref_key_next_project_no", "00000042")

        val driver = AppDriver(log = {})
        driver.launch()
        driver.idle(1500)
        driver.grantRequestedPermissions()
        driver.followStarted()
        // Row 0 of the first-run list, after which the project list must be the screen started.
        driver.tapListItem(0)
        assertEquals("ProjectListActivity", driver.followStarted()?.javaClass?.simpleName)
        driver.idle(1500)
        // Each project with its items' total area and perimeter.
        val texts = driver.texts()
        // Totals per project: Kitchen 1,200,000 + 1,890,000 = 3,090,000, shown as 3.09m², and
        // 4,400 + 6,000 = 10,400, shown as 10.4m; Garage 5,040,000 gives 5.04m² and 9,000 gives
        // 9m.
        assertTrue(texts.toString(), texts.containsAll(listOf("Kitchen", "OLD-1", "3.09m²", "10.4m", "Garage", "OLD-2", "5.04m²", "9m")))
        // The old database file is gone once its data is in Room.
        assertTrue(!app.getDatabasePath("WM_Database2").exists())
        val rows = mutableListOf<String>()
        WMMRoomDatabase.getDatabase(app).openHelper.readableDatabase
            .query("SELECT p.Name, i.Reference, i.FrameWidth, i.FrameHeight FROM Item i JOIN Project p ON p.Id = i.ProjectId WHERE p.IsDemo = 0 ORDER BY i.Id")
            .use { c -> while (c.moveToNext()) rows += "${c.getString(0)}/${c.getString(1)}/${c.getInt(2)}x${c.getInt(3)}" }
        // Items come back in insertion order, each under its own project with its width and height
        // read as whole numbers.
        assertEquals(listOf("Kitchen/Kitchen 1/1200x1000", "Kitchen/Kitchen 2/900x2100", "Garage/Garage 1/2400x2100"), rows)
        assertEquals("00000042", PreferenceHelper.getString("pref_key_next_project_no", ""))

        // The earlier document history lists the quotation the upgrade put into the project's folder.
        val garage = WMMRoomDatabase.getDatabase(app).openHelper.readableDatabase
            .query("SELECT Id FROM Project WHERE ProjectNo = 'OLD-2'").use { it.moveToFirst(); it.getInt(0) }
        // The history is opened with the Room id found for OLD-2 and its project number.
        val history = driver.start(Intent(app, DocumentHistoryActivity::class.java)
            .putExtra("ProjectId", garage).putExtra("ProjectNumber", "OLD-2"))
        driver.idle(100)
        assertEquals(View.VISIBLE, history.findViewById<View>(R.id.llQuote)!!.visibility)
        assertEquals(View.GONE, history.findViewById<View>(R.id.tvNoDocument)!!.visibility)
        // One quotation is listed, taken from the single PDF the old Documents table held for
        // Garage.
        assertEquals(1, history.findViewById<RecyclerView>(R.id.rvQuote)!!.adapter!!.itemCount)
        // Opening the history must not bring the old database file back.
        assertTrue(!app.getDatabasePath("WM_Database2").exists())
    }

    /** A database from before version 48 (no isDemo column yet) keeps the user's project; only the demo project is replaced. */
    @Test
    fun aUsersProjectOfAVersion47DatabaseIsKept() {
        val app = RuntimeEnvironment.getApplication()
        linkPhoneData(app)
        // Written by hand rather than through DatabaseHelper: this schema has no isDemo column and
        // gives the demo project id -1.
        val old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("WM_Database2").apply { parentFile!!.mkdirs() }, null)
        listOf("CREATE TABLE Project(Project_id INTEGER PRIMARY KEY AUTOINCREMENT,ProjectNo TEXT unique NOT NULL, Name TEXT,AddressLine1 TEXT,AddressLine2 TEXT,City TEXT, State TEXT,ZipCode TEXT, Country TEXT, Telephone TEXT,OtherTelephone TEXT, Email TEXT,CustomerReference TEXT,Comment TEXT, LastModified TEXT)",
            "CREATE TABLE Item(Item_id INTEGER PRIMARY KEY AUTOINCREMENT, Project_id INTEGER, Item_No TEXT, ItemType INTEGER, Reference TEXT,Location TEXT,Note TEXT, MeasurementDatum INTEGER,MeasurementDatumOutside INTEGER,AudioNote BLOB,InstallationNote TEXT,MaterialIndex INTEGER)",
            "CREATE TABLE ItemAttributes(ItemAttributeID INTEGER PRIMARY KEY AUTOINCREMENT, Item_id INTEGER, AttributeID INTEGER, Value TEXT)",
            "CREATE TABLE Image(Image_id INTEGER PRIMARY KEY AUTOINCREMENT,Item_id INTEGER,Image BLOB, ImageOutside BLOB)",
            "CREATE TABLE Popularsizes(Valueid INTEGER PRIMARY KEY AUTOINCREMENT, Itemtype INTEGER, Unit INTEGER, widthvalue String, heightvalue String)",
            "INSERT INTO Project(Project_id,ProjectNo,Name) VALUES (-1,'DEMO0001','Demo project name')",
            "INSERT INTO Project(ProjectNo,Name,City) VALUES ('OLD-1','Kitchen','Leeds')",
            "INSERT INTO Item(Project_id,Item_No,ItemType,Reference,MeasurementDatum,MaterialIndex) VALUES (1,'1',2,'Kitchen 1',1,0)",
            "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) VALUES (1,39,'1200'),(1,38,'1000')"
        ).forEach(old::execSQL)
        // Version 47 makes the upgrade treat the file as older than the isDemo column.
        old.version = 47
        old.close()

        val driver = AppDriver(log = {})
        driver.launch()
        driver.idle(1500)
        driver.grantRequestedPermissions()
        driver.followStarted()
        val rows = mutableListOf<String>()
        WMMRoomDatabase.getDatabase(app).openHelper.readableDatabase
            .query("SELECT p.ProjectNo, p.Name, i.Reference FROM Project p LEFT JOIN Item i ON p.Id = i.ProjectId WHERE p.IsDemo = 0")
            .use { c -> while (c.moveToNext()) rows += "${c.getString(0)}/${c.getString(1)}/${c.getString(2)}" }
        // The LEFT JOIN would also list a project with no items, so exactly one row means only
        // OLD-1 is left as a non-demo project, still with its item.
        assertEquals(listOf("OLD-1/Kitchen/Kitchen 1"), rows)
    }

    /** An item with no sizes before one with sizes: each item's area and perimeter come from its own width and height. */
    @Test
    fun aVersion42DatabaseGetsEachItemsOwnAreaAndPerimeter() {
        val app = RuntimeEnvironment.getApplication()
        // An in-memory database is enough here: migrate is called on it directly and no app start
        // is involved.
        val db = android.database.sqlite.SQLiteDatabase.create(null)
        listOf("CREATE TABLE Project(Project_id INTEGER PRIMARY KEY, CustomerName TEXT, CustomerAddr TEXT, stamptime TEXT, Project_No TEXT, Tel TEXT, Email TEXT, Customer_Ref TEXT, Comment TEXT)",
            "CREATE TABLE Preferences(Project_No TEXT, Unit INTEGER, Color INTEGER, Emailid TEXT, MeasurementFrom INTEGER)",
            "CREATE TABLE Shape(Item_id INTEGER, Left REAL, Top REAL, Right REAL, Bottom REAL)",
            "CREATE TABLE Item(Item_id INTEGER PRIMARY KEY, Project_id INTEGER, Item_No TEXT, ItemType INTEGER, Reference TEXT, Location TEXT, TextNote TEXT, ViewFrom INTEGER, MeasurementFrom INTEGER, AudioNote BLOB, InstallationNote TEXT, Image BLOB, EditedImage BLOB, MeasurementType INTEGER, HeightAboveFloor REAL, SaveMode INTEGER, Color INTEGER, RecObjYT REAL, RecObjYB REAL, RecObjXL REAL, RecObjXR REAL, MeasurementAppr INTEGER)",
            "CREATE TABLE Dimensions(Item_id INTEGER, Value INTEGER, Tag TEXT)",
            "INSERT INTO Item(Item_id, Project_id, ItemType, Reference, Location, TextNote, InstallationNote, MeasurementAppr) VALUES (1, 1, 2, 'Door', '-1', '', '', 5), (2, 1, 2, 'Window', '-1', '', '', 5)",
            "INSERT INTO Dimensions VALUES (2, 120, 'width'), (2, 80, 'height')"
        ).forEach(db::execSQL)

        DatabaseMigration().migrate(db, app)

        val rows = mutableListOf<String>()
        db.rawQuery("SELECT Item_id, AttributeID, Value FROM ItemAttributes WHERE AttributeID IN (25, 26) ORDER BY Item_id, AttributeID", null)
            .use { c -> while (c.moveToNext()) rows += "${c.getInt(0)}/${c.getInt(1)}/${c.getString(2)}" }
        // Only item 2 gets the two rows: 120 × 80 = 9600 and 2 × (120 + 80) = 400, and item 1 gets
        // nothing from item 2's sizes.
        assertEquals(listOf("2/25/9600", "2/26/400"), rows)
    }
}
