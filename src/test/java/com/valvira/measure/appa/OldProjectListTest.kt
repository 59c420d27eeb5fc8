/*
 * Robolectric tests that drive the project list through AppDriver and Screens: tapping rows, the
 * add button, context-menu delete, the PDF mail, the drawer, the purchase card and the splash
 * screen. Each test inserts rows into the app's Room database before opening the list, so the
 * newest row sorts first. Firebase is set up before the list opens, and forgetFirebase deletes
 * every FirebaseApp after each test, so the next test's firebaseConfigured initializes again. The
 * tap helpers send a down and an up event 50 ms apart. frames draws 50 frames of 16 ms each, so
 * drawer slides finish before the test looks at the drawer.
 */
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
import android.app.Instrumentation
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.time.Duration
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import android.app.Activity
import com.valvira.measure.AppDriver
import com.valvira.measure.ui.activitiesAndFragments.account.MyProfileActivity
import com.valvira.measure.ui.activitiesAndFragments.settings.GlobalSettings
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.utilities.PreferenceKeys
import com.valvira.measure.ui.activitiesAndFragments.subscriptionAndPurchases.PurchaseActivity
import org.robolectric.annotation.Config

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
        // The list of texts is the failure message, so a failed check shows what the screen held.
        assertTrue(driver.texts(list).toString(), driver.texts(list).containsAll(listOf("POLD0002", "DEMO0001")))

        val recycler = list.findViewById<RecyclerView>(com.valvira.measure.R.id.RVProjectList)!!
        // The rows get their bounds here; tap reads a row's left, right, top and bottom, which
        // would all be zero without layout.
        driver.layOut(list.window.decorView)
        tap(recycler, recycler.findViewHolderForAdapterPosition(1)!!.itemView)
        driver.idle()
        // The intent is only inspected here, not started; the second tap's intent is the one
        // actually started.
        val demo = shadowOf(list).nextStartedActivity
        assertEquals(ProjectDetailActivity::class.java.name, demo.component!!.className)
        assertEquals("existingProject", demo.getStringExtra("PROJECT_SOURCE"))
        // PROJECT_ID travels as a long, so the row's id is widened before comparing; -1 would mean
        // the extra is absent.
        assertEquals(list.projects[1].id.toLong(), demo.getLongExtra("PROJECT_ID", -1))
        // The demo project opens as the demo.
        assertEquals(com.valvira.measure.utilities.wenum.DemoProjectEnum.YES.ordinal, demo.getIntExtra("IsDemoProject", -1))

        tap(recycler, recycler.findViewHolderForAdapterPosition(0)!!.itemView)
        driver.idle()
        // This project screen is started for real so that its shown texts can be checked.
        val opened = driver.start(shadowOf(list).nextStartedActivity)
        driver.idle(500)
        // insert returns the new row's id as a Long, and the screen must have received exactly
        // that id.
        assertEquals(id, opened.intent.getLongExtra("PROJECT_ID", -1))
        assertTrue(driver.texts(opened).toString(), driver.texts(opened).contains("POLD0002"))

        // "Add project" opens the project screen on a new project.
        driver.screens.remove(opened)
        list.findViewById<View>(com.valvira.measure.R.id.fab)!!.performClick()
        driver.idle()
        // nextStartedActivity takes the oldest intent not yet taken, and both earlier ones were
        // taken, so this is the add button's intent.
        val added = shadowOf(list).nextStartedActivity
        assertEquals("newProject", added.getStringExtra("PROJECT_SOURCE"))
        val made = driver.start(added)
        driver.idle(500)
        // The new project shows neither existing project number.
        assertFalse(driver.texts(made).toString(), driver.texts(made).any { it == "POLD0002" || it == "DEMO0001" })
        // Its Room row joins the demo project and POLD0002.
        WMMRoomDatabase.getDatabase(app).openHelper.readableDatabase.query("SELECT COUNT(*) FROM Project").use {
            // COUNT(*) gives a single row, so moveToFirst lands on the count: demo, POLD0002 and
            // the new one make 3.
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
        // The folder is created up front, so the test can check that deleting the project also
        // removes it.
        val folder = File(FileHelper.getProjectDirectory(app, "PDEL0001")).apply { mkdirs() }
        val list = Screens.open(driver, ProjectList::class.java) as ProjectList
        driver.idle()
        // The delete below acts on this first row, so the test checks that PDEL0001 really sorted
        // there.
        assertEquals("PDEL0001", list.projects[0].projectNo)

        // onContextItemSelected is called directly, with a menu item that carries only the Delete
        // title string.
        list.onContextItemSelected(RoboMenuItem(app).apply { title = list.getString(R.string.txt_Delete) })
        driver.idle()
        // The confirmation dialog's positive button carries out the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.idle(500)

        // The deleted project leaves the in-memory list, the Room table and the disk, while the
        // demo project stays.
        assertFalse(list.projects.any { it.projectNo == "PDEL0001" })
        assertTrue(list.projects.any { it.projectNo == "DEMO0001" })
        db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM Project WHERE ProjectNo = 'PDEL0001'").use {
            it.moveToFirst(); assertEquals(0, it.getInt(0))
        }
        assertFalse(folder.exists())
    }

    @Test
    fun theCompactSheetMailAttachesThePdfThroughTheFileProvider() {
        val driver = Screens.started()
        firebaseConfigured()
        val app = RuntimeEnvironment.getApplication()
        runBlocking { WMMRoomDatabase.getDatabase(app).measurementDao.insert(MeasurementRecord().apply { sheetName = "PMAIL001"; createdAt = 4_000_000_000_000L }) }
        // The sheet's ordinal serves both as buildFileName's argument and as the sheet passed to
        // sendProjectEmail.
        val sheet = com.valvira.measure.utilities.wenum.Document.COMPACT_MEASUREMENT_SHEET.ordinal
        // A small file with a PDF header, stored under the name buildFileName gives for this sheet
        // and project.
        File(FileHelper.getProjectDirectory(app, "PMAIL001"), unnamed.ImageUtils.buildFileName(sheet, "PMAIL001") + ".pdf").writeText("%PDF-1.4")
        val list = Screens.open(driver, ProjectList::class.java) as ProjectList
        driver.idle()
        list.progressDialog = android.app.ProgressDialog(list)
        // This clears intents started earlier, so the next one taken is the mail's chooser.
        shadowOf(list).clearNextStartedActivities()
        list.sendProjectEmail(0, true, sheet, true)
        // The started intent is a chooser, which carries the mail itself in EXTRA_INTENT.
        val mail = shadowOf(list).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        // A file:// URI here makes starting the chooser throw on Android 7 and later.
        val pdf = mail.getParcelableExtra<android.net.Uri>(android.content.Intent.EXTRA_STREAM)!!
        // Comparing pairs checks the scheme and the authority in one assertion.
        assertEquals("content" to "com.valvira.measure", pdf.scheme to pdf.authority)
    }

    @Test
    fun theDrawerOpensSettingsAndProfileAndTheListsStateIsSaved() {
        val driver = Screens.started()
        firebaseConfigured()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        // With the registered flag set, the drawer offers Profile instead of Register.
        PreferenceHelper.putBoolean(PreferenceKeys.userRegisteredKey, true)
        val list = Screens.open(driver, ProjectList::class.java)
        driver.idle()
        shadowOf(list).clearNextStartedActivities()
        val drawer = list.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        // The drawer toggle is found as an ImageButton inside the toolbar.
        val toggle = driver.find(list.findViewById(R.id.my_toolbar)!!, ImageButton::class.java)!!

        // The toolbar's drawer button opens the drawer; signed in, it offers Profile, not Register.
        toggle.performClick()
        // isDrawerOpen is read only after the slide-in frames have been drawn.
        frames(driver, list)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        assertTrue(driver.texts(list).toString(), driver.texts(list).containsAll(listOf("Settings", "Profile")))
        assertFalse(driver.texts(list).contains("Register"))
        tapEntry(driver, list, "Settings")
        // Choosing Settings starts GlobalSettings and closes the drawer.
        assertEquals(GlobalSettings::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // The drawer is opened again, because choosing Settings closed it.
        toggle.performClick()
        frames(driver, list)
        tapEntry(driver, list, "Profile")
        assertEquals(MyProfileActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)

        // Leaving the screen with the drawer open saves its state, the drawer's included.
        toggle.performClick()
        frames(driver, list)
        val state = Bundle()
        // The activity is paused before its state is saved, as when the user leaves the screen.
        Instrumentation().callActivityOnPause(list)
        Instrumentation().callActivityOnSaveInstanceState(list, state)
        // The drawer's state is kept in the bundle under "isDrawerOpen".
        assertTrue(state.getBoolean("isDrawerOpen"))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun thePurchaseCardShowsItsOfferWhileUnpaidAndOpensThePurchaseScreen() {
        val driver = Screens.started()
        firebaseConfigured()
        val list = Screens.open(driver, ProjectList::class.java)
        driver.idle(500)
        shadowOf(list).clearNextStartedActivities()
        // The billing stand-in answers unpaid, so the card shows its offer.
        val card = list.findViewById<View>(R.id.card_view)!!
        assertTrue(card.isShown && card.height > 0)
        assertEquals("Upgrade to Pro", driver.find(card, TextView::class.java)!!.text.toString())

        // A finger's tap on the card's middle opens the purchase screen.
        val at = IntArray(2).also { card.getLocationInWindow(it) }
        val x = at[0] + card.width / 2f
        val y = at[1] + card.height / 2f
        // Down and up share the same downTime and come 50 ms apart, well under the long-press
        // timeout, so they count as a tap.
        val t = SystemClock.uptimeMillis()
        list.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        driver.idle(200)
        assertEquals(PurchaseActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }

    /** Draws the screen's frames for 0.8 s, as a phone does, so the drawer slides in or out. */
    private fun frames(driver: AppDriver, screen: Activity) {
        // A 1080 by 1920 bitmap to draw on; 50 frames of 16 ms make the 0.8 s.
        val canvas = Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888))
        repeat(50) {
            // Each frame is laid out before it is drawn, so the drawer's new offset is measured.
            driver.layOut(screen.window.decorView)
            screen.window.decorView.draw(canvas)
            // Each frame advances the paused main looper's clock by 16 ms, one frame at 60 Hz, so
            // the drawer animation moves on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
    }

    /** Taps the row of the drawer's entry titled [title], as a finger does. */
    private fun tapEntry(driver: AppDriver, screen: Activity, title: String) {
        // Depth-first search for the first shown TextView whose text equals the title; its parent,
        // the row, is returned, or null if there is no match.
        fun row(v: View): View? = if (v is TextView && v.text == title && v.isShown) v.parent as View
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { row(g.getChildAt(it)) } }
        driver.layOut(screen.window.decorView)
        // !! fails the test when no entry with that title is shown.
        row(screen.findViewById(R.id.nav_view)!!)!!.performClick()
        // The drawer slides shut after the choice before the test goes on.
        frames(driver, screen)
    }

    @After
    fun forgetFirebase() {
        // firebaseConfigured sets up Firebase only when no app exists, so it must find none at the
        // next test's start.
        FirebaseApp.getApps(RuntimeEnvironment.getApplication()).forEach { it.delete() }
    }

    @Test
    fun theSplashOpensTheProjectListAfterTwoSeconds() {
        val driver = Screens.started()
        val splash = Screens.open(driver, SplashScreen::class.java)
        // This takes any intent the splash started at once, so the next call sees only what it
        // starts after the wait.
        shadowOf(splash).nextStartedActivity
        // The wait of 2000 ms matches the splash's two seconds.
        driver.idle(2000)
        assertEquals(ProjectList::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // The splash finishes itself once it has started the list.
        assertTrue(splash.isFinishing)
    }

    /**
     * The app's Firebase project, as google-services.json gives it on a phone (the list subscribes
     * to its push topic on start).
     */
    private fun firebaseConfigured() {
        val app = RuntimeEnvironment.getApplication()
        // FirebaseApp.initializeApp throws if the default app already exists, so it is called only
        // when there is none.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setProjectId("valvira-measure").setApiKey("AIzaSyTestKey0000000000000000000000000")
                .setGcmSenderId("1").build())
        }
    }

    /** A finger's tap on [row] of [list]: down and up at its middle. */
    private fun tap(list: RecyclerView, row: View) {
        // The row's bounds are in the RecyclerView's coordinates, which suits events sent to the
        // RecyclerView itself.
        val x = (row.left + row.right) / 2f
        val y = (row.top + row.bottom) / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }
}
