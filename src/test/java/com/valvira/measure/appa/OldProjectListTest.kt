package com.valvira.measure.appa

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.content.DialogInterface
import app.measure.model.MeasurementRecord
import com.google.firebase.FirebaseApp
import com.valvira.measure.R
import com.valvira.measure.data.WMMRoomDatabase
import com.valvira.measure.utilities.FileHelper
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import com.google.firebase.FirebaseOptions
import com.valvira.measure.appb.Screens
import com.valvira.measure.ui.activitiesAndFragments.SplashScreen
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectList
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The earlier version's project list: it lists the app's projects (Room) and opens the one tapped, or a new one, in the project screen. */
@RunWith(RobolectricTestRunner::class)
class OldProjectListTest {

    @Test
    fun opensTheTappedProjectsAndANewOneInTheProjectScreen() {
        val driver = Screens.started()
        firebaseConfigured()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        // The newest project, so the list's first row, above the demo project.
        val id = runBlocking { WMMRoomDatabase.getDatabase(app).measurementDao.insert(MeasurementRecord().apply { sheetName = "POLD0002"; createdAt = 4_000_000_000_000L }) }
        val list = Screens.open(driver, ProjectList::class.java)
        driver.idle()
        assertTrue(driver.texts(list).toString(), driver.texts(list).containsAll(listOf("POLD0002", "DEMO0001")))

        val recycler = list.findViewById<RecyclerView>(com.valvira.measure.R.id.RVProjectList)!!
        driver.layOut(list.window.decorView)
        tap(recycler, recycler.findViewHolderForAdapterPosition(1)!!.itemView)
        driver.idle()
        val demo = shadowOf(list).nextStartedActivity
        assertEquals(ProjectDetailActivity::class.java.name, demo.component!!.className)
        assertEquals("existingProject", demo.getStringExtra("PROJECT_SOURCE"))
        assertEquals(list.projects[1].id.toLong(), demo.getLongExtra("PROJECT_ID", -1))

        tap(recycler, recycler.findViewHolderForAdapterPosition(0)!!.itemView)
        driver.idle()
        val opened = driver.start(shadowOf(list).nextStartedActivity)
        driver.idle(500)
        assertEquals(id, opened.intent.getLongExtra("PROJECT_ID", -1))
        assertTrue(driver.texts(opened).toString(), driver.texts(opened).contains("POLD0002"))

        // "Add project" opens the project screen on a new project.
        driver.screens.remove(opened)
        list.findViewById<View>(com.valvira.measure.R.id.fab)!!.performClick()
        driver.idle()
        val added = shadowOf(list).nextStartedActivity
        assertEquals("newProject", added.getStringExtra("PROJECT_SOURCE"))
        val made = driver.start(added)
        driver.idle(500)
        assertFalse(driver.texts(made).toString(), driver.texts(made).any { it == "POLD0002" || it == "DEMO0001" })
        // Its Room row joins the demo project and POLD0002.
        WMMRoomDatabase.getDatabase(app).openHelper.readableDatabase.query("SELECT COUNT(*) FROM Project").use {
            it.moveToFirst(); assertEquals(3, it.getInt(0))
        }
    }

    @Test
    fun deleteRemovesTheProjectRowAndFolder() {
        val driver = Screens.started()
        firebaseConfigured()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        val db = WMMRoomDatabase.getDatabase(app)
        // The newest project, so the list's first row (the selected row until one is long-pressed).
        runBlocking { db.measurementDao.insert(MeasurementRecord().apply { sheetName = "PDEL0001"; createdAt = 4_000_000_000_000L }) }
        val folder = File(FileHelper.getProjectDirectory(app, "PDEL0001")).apply { mkdirs() }
        val list = Screens.open(driver, ProjectList::class.java) as ProjectList
        driver.idle()
        assertEquals("PDEL0001", list.projects[0].projectNo)

        list.onContextItemSelected(RoboMenuItem(app).apply { title = list.getString(R.string.txt_Delete) })
        driver.idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.idle(500)

        assertFalse(list.projects.any { it.projectNo == "PDEL0001" })
        assertTrue(list.projects.any { it.projectNo == "DEMO0001" })
        db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM Project WHERE ProjectNo = 'PDEL0001'").use {
            it.moveToFirst(); assertEquals(0, it.getInt(0))
        }
        assertFalse(folder.exists())
    }

    @After
    fun forgetFirebase() {
        FirebaseApp.getApps(RuntimeEnvironment.getApplication()).forEach { it.delete() }
    }

    @Test
    fun theSplashOpensTheProjectListAfterTwoSeconds() {
        val driver = Screens.started()
        val splash = Screens.open(driver, SplashScreen::class.java)
        shadowOf(splash).nextStartedActivity
        driver.idle(2000)
        assertEquals(ProjectList::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    /**
     * The app's Firebase project, as google-services.json gives it on a phone (the list subscribes
     * to its push topic on start).
     */
    private fun firebaseConfigured() {
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setProjectId("valvira-measure").setApiKey("AIzaSyTestKey0000000000000000000000000")
                .setGcmSenderId("1").build())
        }
    }

    /** A finger's tap on [row] of [list]: down and up at its middle. */
    private fun tap(list: RecyclerView, row: View) {
        val x = (row.left + row.right) / 2f
        val y = (row.top + row.bottom) / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }
}
