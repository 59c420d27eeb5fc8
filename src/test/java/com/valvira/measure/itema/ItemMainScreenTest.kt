package com.valvira.measure.itema

import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import android.os.SystemClock
import androidx.lifecycle.ViewModelProvider
import unnamed.SolutionViewModel
import android.view.MotionEvent
import android.widget.TextView
import com.valvira.measure.ui.activitiesAndFragments.item.solution.DesignStyleListActivity
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.wenum.Lites
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.valvira.measure.ui.activitiesAndFragments.item.solution.SolutionActivity
import android.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertNull
import com.valvira.measure.R
import com.valvira.measure.item.ItemsDriving
import com.valvira.measure.ui.activitiesAndFragments.item.Item_Main
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.valvira.measure.ui.activitiesAndFragments.settings.GlobalSettings
import unnamed.AppPreferences
import unnamed.ItemModel
import com.valvira.measure.model.UserProfile
import com.valvira.measure.utilities.wenum.UserProfileEnum
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import com.valvira.measure.WMMApplication
import com.valvira.measure.utilities.wenum.ItemPageNavigate
import java.io.File
import android.os.Looper
import android.graphics.Rect
import android.widget.ScrollView
import android.widget.Spinner
import org.robolectric.annotation.Config
import java.time.Duration
import android.view.KeyCharacterMap
import android.view.KeyEvent
import app.model.ProductType
import android.content.ComponentName
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.widget.ListView
import org.robolectric.shadows.ShadowSpeechRecognizer

/**
 * The earlier version's item screen (Item_Main with its detail page Item_Detail), started as
 * Android would with an item made in the current app: it shows the item's reference, saves a
 * changed one into the same Item row, and its solution button sends the solution screen's intent.
 */
@RunWith(RobolectricTestRunner::class)
class ItemMainScreenTest {

    /** A window made through the current item screens; returns its Item row. */
    private fun madeItem(s: ItemsDriving): Map<String, String?> {
        s.startToNewProjectItems()
        s.addItem(0)
        s.backToItems()
        return s.itemRows().single()
    }

    private fun itemScreen(s: ItemsDriving, row: Map<String, String?>, demo: Int = 0): Item_Main {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, Item_Main::class.java)
            .putExtra("Source", 1)
            .putExtra("JobId", row["Id"]!!.toInt())
            .putExtra("ItemId", row["ProjectId"]!!.toInt())
            .putExtra("IsDemoProject", demo)
            .putExtra("ProjectNo", "P1")
            .putExtra("ItemTypeModel", ItemModel(row["ItemType"]!!.toInt()))
        val screen = s.d.start(intent) as Item_Main
        s.d.layOut(screen.window.decorView)
        s.d.idle(500)
        // The storage permission it asks for at start is not what these tests look at.
        shadowOf(screen).clearNextStartedActivities()
        return screen
    }

    @Test
    fun showsAndSavesAnItemMadeInTheCurrentApp() {
        val s = ItemsDriving()
        val row = madeItem(s)
        // The earlier version keeps the signed-in user's profile (what it may do, e.g. pricing).
        AppPreferences.setUserProfile(UserProfile(UserProfileEnum.DEALER))
        val screen = itemScreen(s, row)

        val reference = screen.findViewById<EditText>(R.id.Item_Detail_Reference_ET)!!
        assertEquals(row["Reference"], reference.text.toString())
        assertEquals("0001", screen.supportActionBar!!.title.toString())
        // The material list offers "None" and the materials chosen in the settings (all six at
        // first); the location list its places.
        assertEquals(7, screen.findViewById<Spinner>(R.id.Item_Detail_Material)!!.adapter.count)
        assertTrue(screen.findViewById<Spinner>(R.id.Item_Detail_Location_BT)!!.adapter.count > 1)

        reference.setText("W9")
        s.d.idle()
        screen.onBackPressed()
        s.d.idle(500)
        assertEquals("W9", s.itemRows().single()["Reference"])
        assertTrue(screen.isFinishing)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aSizedItemsSolutionIsKeptWithThatItem() {
        val s = ItemsDriving()
        madeItem(s)
        s.addItem(0)
        s.backToItems()
        val (first, row) = s.itemRows().sortedBy { it["Id"]!!.toInt() }
        AppPreferences.setUserProfile(UserProfile(UserProfileEnum.DEALER))
        AppPreferences.setBoolean("pref_key_homescreen_tutorial_seen", true)
        AppPreferences.setBoolean(AppPreferences.KEY_DEFAULTS_REGISTERED, true)
        val screen = itemScreen(s, row)
        // The page laid out on the phone's screen; frames pass as the section animations run.
        fun layOut() = screen.resources.displayMetrics.let { m ->
            screen.window.decorView.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY))
            screen.window.decorView.layout(0, 0, m.widthPixels, m.heightPixels)
        }
        fun frames() = repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        layOut()
        val addSolution = screen.findViewById<View>(R.id.ll_add_solution)!!
        assertTrue(addSolution.isShown && addSolution.height > 0)

        // A section's row folds its data and unfolds it again; the page scrolls to its last field.
        val notesRow = screen.findViewById<View>(R.id.llNotesRow)!!
        val notes = screen.findViewById<View>(R.id.llNotesData)!!
        notesRow.performClick()
        frames()
        assertEquals(View.GONE, notes.visibility)
        notesRow.performClick()
        frames()
        layOut()
        assertTrue(notes.isShown)
        val page = screen.findViewById<View>(R.id.itemDetailContainer)!!.parent as ScrollView
        page.scrollTo(0, page.getChildAt(0).height)
        val clear = screen.findViewById<View>(R.id.Item_Detail_Clear_BT)!!
        val shown = Rect()
        assertTrue(clear.getGlobalVisibleRect(shown) && shown.height() == clear.height)

        // Without a frame size the solution screen is refused.
        addSolution.performClick()
        s.d.idle()
        assertNull(shadowOf(screen).peekNextStartedActivity())

        // The finished size button opens the frame size dialog; the user types the size and taps
        // OK, which gives it back to the detail page as request 33.
        screen.findViewById<View>(R.id.finishedSizeButton)!!.performClick()
        s.d.idle(500)
        val dialog = (screen.supportFragmentManager.findFragmentByTag("changeFrameSize") as DialogFragment).dialog as AlertDialog
        val fields = mutableListOf<EditText>()
        fun collect(v: View) { if (v is EditText) fields += v else if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i)) }
        collect(dialog.window!!.decorView)
        fields[0].setText("1250")
        fields[1].setText("1600")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        s.d.idle(500)
        assertEquals("2 m\u00b2", screen.findViewById<TextView>(R.id.tv_area)!!.text.toString())
        assertEquals("5.7 m", screen.findViewById<TextView>(R.id.tv_perimeter)!!.text.toString())

        layOut()
        assertTrue(addSolution.isShown && addSolution.height > 0)
        addSolution.performClick()
        s.d.idle()
        val sent = shadowOf(screen).nextStartedActivity
        assertEquals(SolutionActivity::class.java.name, sent.component!!.className)
        assertEquals(1250f, sent.getFloatExtra("FrameWidth", 0f))
        assertEquals(row["Id"]!!.toInt(), sent.getIntExtra("ItemID", 0))

        // The window drawn from the sent shape takes a tap: its main lite's style list opens, and
        // the style picked there is kept with the item when the solution screen is left.
        val solution = s.d.start(s.parcelled(sent)) as SolutionActivity
        s.d.idle(600)
        s.d.layOut(solution.window.decorView)
        shadowOf(solution).clearNextStartedActivities()
        val view = solution.findViewById<ItemView>(R.id.designview)!!
        val lite = view.getLiteRect(ViewModelProvider(solution)[SolutionViewModel::class.java].designLiveData.value, Lites.mainlite.value)
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, lite.centerX(), lite.centerY(), 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, lite.centerX(), lite.centerY(), 0))
        val styles = shadowOf(solution).nextStartedActivity
        assertEquals(DesignStyleListActivity::class.java.name, styles.component!!.className)
        // Android pauses the screen while the list shows, and resumes it with the list's answer.
        Instrumentation().callActivityOnPause(solution)
        shadowOf(solution).receiveResult(styles, Activity.RESULT_OK, Intent().putExtra("index", 3))
        Instrumentation().callActivityOnResume(solution)
        s.d.idle()
        solution.onBackPressed()
        s.d.idle()
        assertEquals("3", s.rows("ItemAttribute", "ItemId = ? AND AttributeId = 115", row["Id"]!!.toLong()).single()["Value"])
        assertTrue(s.rows("ItemAttribute", "ItemId = ?", first["Id"]!!.toLong()).isEmpty())

        // Back on the item screen with the solution, leaving it saves the typed size.
        s.d.screens.remove(solution)
        shadowOf(screen).receiveResult(sent, Activity.RESULT_OK, shadowOf(solution).resultIntent)
        s.d.idle()
        screen.onBackPressed()
        s.d.idle(500)
        assertTrue(screen.isFinishing)
        val saved = s.itemRows().single { it["Id"] == row["Id"] }
        assertEquals(1250f, saved["FrameWidth"]!!.toFloat())
        assertEquals(1600f, saved["FrameHeight"]!!.toFloat())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aNewWindowLeftFromItemMainIsSaved() {
        // A project with no windows; its new window (Source 0) on the item screen.
        val s = ItemsDriving()
        s.startToNewProjectItems()
        val intent = Intent(RuntimeEnvironment.getApplication(), Item_Main::class.java)
            .putExtra("Source", 0)
            .putExtra("ItemId", s.projectId.toInt())
            .putExtra("IsDemoProject", 0)
            .putExtra("ItemTypeModel", ItemModel(ProductType.WINDOW.id))
        val screen = s.d.start(intent) as Item_Main
        shadowOf(screen).clearNextStartedActivities()
        // Shown a moment, its toolbar menu (with the save that leaving uses) is made.
        s.d.idle(500)
        s.d.idle(500)
        val m = screen.resources.displayMetrics
        screen.window.decorView.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY))
        screen.window.decorView.layout(0, 0, m.widthPixels, m.heightPixels)

        // The user taps the reference, clears it and types "Porch", then goes back.
        val reference = screen.findViewById<EditText>(R.id.Item_Detail_Reference_ET)!!
        assertTrue(reference.isShown)
        val spot = IntArray(2).also { reference.getLocationInWindow(it) }
        val x = spot[0] + reference.width / 2f
        val y = spot[1] + reference.height / 2f
        val t = SystemClock.uptimeMillis()
        screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        s.d.idle()
        assertTrue(reference.hasFocus())
        fun key(code: Int) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { screen.dispatchKeyEvent(KeyEvent(it, code)) }
        key(KeyEvent.KEYCODE_MOVE_END)
        repeat(reference.text.length) { key(KeyEvent.KEYCODE_DEL) }
        KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("Porch".toCharArray()).forEach { screen.dispatchKeyEvent(it) }
        assertEquals("Porch", reference.text.toString())
        screen.onBackPressed()
        repeat(20) { if (!screen.isFinishing) s.d.idle(500) }

        assertTrue(screen.isFinishing)
        assertEquals(listOf("Porch"), s.itemRows().map { it["Reference"] })
    }

    @Test
    fun theDrawerOpensAndItsSettingsEntryStartsTheSettingsScreen() {
        // A new window, without a photo.
        val s = ItemsDriving()
        val screen = itemScreen(s, madeItem(s))
        val drawer = screen.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        // Its toolbar arrow goes back, so the drawer is opened as by a swipe from the edge.
        drawer.openDrawer(GravityCompat.START, false)
        s.d.idle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        s.d.layOut(screen.window.decorView)
        fun row(v: View): View? = if (v is TextView && v.text == "Settings" && v.isShown) v.parent as View
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { row(g.getChildAt(it)) } }
        row(screen.findViewById(R.id.nav_view)!!)!!.performClick()
        s.d.idle(500)
        assertEquals(GlobalSettings::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun opensTheDemoItemsAndShowsAnItemsPhoto() {
        val s = ItemsDriving()
        val row = madeItem(s)
        AppPreferences.setUserProfile(UserProfile(UserProfileEnum.DEALER))
        // The demo project (seeded with the database) holds W1, W2 and D1, each with a drawing
        // per side; each opens with both sides drawn and is left unsaved.
        val demo = s.rows("Item", "ProjectId = -1")
        assertEquals(listOf("D1", "W1", "W2"), demo.map { it["Reference"]!! }.sorted())
        for (item in demo) {
            val screen = itemScreen(s, item, demo = 1)
            assertEquals(item["Reference"], screen.findViewById<EditText>(R.id.Item_Detail_Reference_ET)!!.text.toString())
            for (side in listOf(R.id.ItemViewInside, R.id.itemViewOutside))
                assertTrue(screen.findViewById<ItemView>(side)!!.let { it.isShown && it.width > 0 })
            screen.onBackPressed()
            s.d.idle(500)
            assertTrue(screen.isFinishing)
        }

        // A new item's inside picture: the image page, the camera, back.
        var screen = itemScreen(s, row)
        screen.findViewById<View>(R.id.editbuttonInside)!!.performClick()
        s.d.idle()
        shadowOf(screen.application).grantPermissions("android.permission.CAMERA")
        // The image source dialog's first entry, the camera.
        screen.handleImageSource(1)
        val camera = shadowOf(screen).nextStartedActivityForResult
        val photo = File(WMMApplication.storagePath, camera.intent.getStringExtra("Image")!!)
        val red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        photo.outputStream().use { red.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        s.d.idle(500)
        screen.onBackPressed()
        repeat(20) { if (Item_Main.currentPage != ItemPageNavigate.ItemDetail.ordinal) s.d.idle(500) }
        screen.finish()
        s.d.idle()
        // Opened again, the detail page shows it, sized to the side's box.
        screen = itemScreen(s, row)
        val inside = screen.findViewById<ItemView>(R.id.ItemViewInside)!!
        val shown = (inside.background as BitmapDrawable).bitmap
        assertTrue(inside.isShown && inside.width == shown.width && shown.width > 0)
        assertTrue(Color.red(shown.getPixel(shown.width / 2, shown.height / 2)) > 200)
        screen.findViewById<EditText>(R.id.Item_Detail_Reference_ET)!!.setText("W9")
        screen.onBackPressed()
        // The save runs as a task; the screen finishes once it is done.
        repeat(20) { if (!screen.isFinishing) s.d.idle(500) }
        assertTrue(screen.isFinishing)
        assertEquals("W9", s.itemRows().single()["Reference"])
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aStoredItemSizedAfterChoosingItsTypeShowsFinishedSizeAndOpensTheSolutionScreen() {
        val app = RuntimeEnvironment.getApplication()
        // A speech recognition service on the device, so Android's recognizer is available.
        val info = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.example.speech"; name = "com.example.speech.Recognizer" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE), info)
        shadowOf(app.packageManager).addServiceIfNotPresent(ComponentName("com.example.speech", "com.example.speech.Recognizer"))
        val s = ItemsDriving()
        val row = madeItem(s)
        AppPreferences.setUserProfile(UserProfile(UserProfileEnum.DEALER))
        val screen = itemScreen(s, row)
        val decor = screen.window.decorView
        fun layOut() = screen.resources.displayMetrics.let { m ->
            decor.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY))
            decor.layout(0, 0, m.widthPixels, m.heightPixels)
        }
        fun tap(v: View) {
            val at = IntArray(2).also { v.getLocationInWindow(it) }
            val t = SystemClock.uptimeMillis()
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + v.width / 2f, at[1] + v.height / 2f, 0))
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + v.width / 2f, at[1] + v.height / 2f, 0))
            s.d.idle(500)
            layOut()
        }
        layOut()

        // The inside side's image page; its dimension type list opens and "Rough Opening" is
        // chosen (the open list's tap on an entry, which Robolectric's unattached popup can't take).
        tap(screen.findViewById(R.id.editbuttonInside)!!)
        tap(screen.findViewById<Spinner>(R.id.item_image_dimension_type)!!)
        val types = shadowOf(app).latestPopupWindow.contentView as ListView
        val roughOpening = (0 until types.adapter.count).first { types.adapter.getItem(it).toString() == "Rough Opening" }
        types.performItemClick(null, roughOpening, types.adapter.getItemId(roughOpening))
        s.d.idle()
        // The microphone, then the size as the recognizer hears it.
        shadowOf(screen).clickMenuItem(R.id.ic_menu_speech)
        s.d.grantRequestedPermissions()
        for (phrase in listOf("Width 1250", "Height 1600")) {
            val results = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(phrase)) }
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results)
            s.d.idle()
        }
        // Back saves the image page and shows the detail page with its finished size row.
        screen.onBackPressed()
        repeat(20) { if (Item_Main.currentPage != ItemPageNavigate.ItemDetail.ordinal) s.d.idle(500) }
        layOut()
        val finished = screen.findViewById<TextView>(R.id.finishedSizeButton)!!
        assertTrue(finished.isShown)

        // Pvc white chosen by touch works the finished size out from the rough opening.
        val material = screen.findViewById<Spinner>(R.id.Item_Detail_Material)!!
        material.requestRectangleOnScreen(Rect(0, 0, material.width, material.height), true)
        tap(material)
        val materials = shadowOf(app).latestPopupWindow.contentView as ListView
        val pvcWhite = (0 until materials.adapter.count).first { materials.adapter.getItem(it).toString() == "Pvc white" }
        materials.performItemClick(null, pvcWhite, materials.adapter.getItemId(pvcWhite))
        s.d.idle(500)
        layOut()
        assertEquals("1250 x 1600", finished.text.toString())
        val addSolution = screen.findViewById<View>(R.id.ll_add_solution)!!
        addSolution.requestRectangleOnScreen(Rect(0, 0, addSolution.width, addSolution.height), true)
        // The speech intro it showed first is not what this test looks at.
        shadowOf(screen).clearNextStartedActivities()
        tap(addSolution)
        assertEquals(SolutionActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
