package com.valvira.measure.itemb

import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import com.valvira.measure.R
import com.valvira.measure.item.ItemsDriving
import com.valvira.measure.model.WindowDimensions
import com.valvira.measure.ui.activitiesAndFragments.item.solution.DesignStyleListActivity
import com.valvira.measure.ui.activitiesAndFragments.item.solution.SolutionActivity
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.wenum.ItemType
import com.valvira.measure.utilities.wenum.Lites
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppPreferences
import unnamed.DesignStyleFilter
import unnamed.ItemGraphicsData

/**
 * The earlier version's solution screen, started with the intent the item detail page sends for a
 * window made in the current app: it draws the window's frame size, adds a top and a bottom lite,
 * opens the style list for the tapped lite, and keeps the option answers and the lites' styles
 * with the item when left.
 */
@RunWith(RobolectricTestRunner::class)
class SolutionScreenTest {

    /** The extras Item_Detail.openSolutionActivity puts for a 1000 x 1400 window. */
    private fun solutionIntent(row: Map<String, String?>): Intent {
        val inside = WindowDimensions(100f, 100f, 700f, 940f)
        val outside = WindowDimensions(100f, 100f, 700f, 940f)
        val insideData = ItemGraphicsData().apply { setRect(inside) }
        val outsideData = ItemGraphicsData().apply { setRect(outside) }
        return Intent(RuntimeEnvironment.getApplication(), SolutionActivity::class.java)
            .putExtra("ItemID", row["Id"]!!.toInt())
            .putExtra("ProjectID", row["ProjectId"]!!.toInt())
            .putExtra("ItemNo", "0001")
            .putExtra("isDemoProject", 0)
            .putExtra("itemGraphicsData", insideData)
            .putExtra("itemGraphicsDataOutside", outsideData)
            .putExtra("isDesignAlreadyExist", false)
            .putExtra("FrameWidth", 1000f)
            .putExtra("FrameHeight", 1400f)
            .putExtra("Shape", inside)
            .putExtra("ShapeOutside", outside)
            .putExtra("Area", 1.4f)
            .putExtra("Perimeter", 4.8f)
            .putExtra("hafl", 0f)
            .putExtra("viewedFrom", 0.toByte())
            .putExtra("itemType", ItemType.WINDOW.ordinal)
    }

    @Test
    fun showsTheWindowAddsALiteOpensTheStyleListAndSaves() {
        val s = ItemsDriving()
        s.startToNewProjectItems()
        s.addItem(0)
        s.backToItems()
        val row = s.itemRows().single()
        // Setup and the first-run tutorial are done, so the screen does not send the user there.
        AppPreferences.setBoolean("pref_key_homescreen_tutorial_seen", true)
        AppPreferences.setBoolean(AppPreferences.KEY_DEFAULTS_REGISTERED, true)

        val screen = s.d.start(s.parcelled(solutionIntent(row))) as SolutionActivity
        s.d.layOut(screen.window.decorView)
        s.d.idle(600)
        // Only the storage permission request goes out; not the setup pager.
        var started = shadowOf(screen).nextStartedActivity
        while (started != null) {
            assertEquals(null, started.component)
            started = shadowOf(screen).nextStartedActivity
        }

        val view = screen.findViewById<ItemView>(R.id.designview)!!
        assertEquals(1000f, view.design!!.width)
        assertEquals(1400f, view.design!!.height)
        val topLite = screen.findViewById<Button>(R.id.btnaddtoplite)!!
        // The lite buttons are set half a second after the screen opens.
        s.d.idle(600)
        assertEquals(screen.getString(R.string.addtoplite), topLite.text.toString())
        assertEquals(emptyList<String>(), s.d.placeholderTexts(screen))

        topLite.performClick()
        screen.findViewById<Button>(R.id.btnaddbottomlite)!!.performClick()
        s.d.idle()
        assertEquals(screen.getString(R.string.removetoplite), topLite.text.toString())

        // A tap in the middle of the drawn window picks its main lite and opens the style list.
        s.d.layOut(screen.window.decorView)
        val t = SystemClock.uptimeMillis()
        val design = androidx.lifecycle.ViewModelProvider(screen)[unnamed.SolutionViewModel::class.java].designLiveData.value
        val main = view.getLiteRect(design, Lites.mainlite.value)
        val x = main.centerX()
        val y = main.centerY()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        val sent = shadowOf(screen).nextStartedActivity
        assertEquals(DesignStyleListActivity::class.java.name, sent.component!!.className)
        val filter = s.parcelled(sent).getParcelableExtra<DesignStyleFilter>("designStyleFilter")!!
        assertEquals(Lites.mainlite.value, filter.lite.toByte())
        // Style 3 is picked in the list; Android pauses the screen meanwhile and resumes it after.
        Instrumentation().callActivityOnPause(screen)
        shadowOf(screen).receiveResult(sent, Activity.RESULT_OK, Intent().putExtra("index", 3))
        Instrumentation().callActivityOnResume(screen)
        s.d.idle()

        screen.onBackPressed()
        s.d.idle()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        fun kept(key: Int) = s.rows("ItemAttribute", "ItemId = ? AND AttributeId = ?", row["Id"]!!.toLong(), key).single()["Value"]
        assertEquals("1", kept(101))
        // The lites' styles: top and bottom kept the main lite's style they were added in.
        assertEquals(listOf("1", "3", "1"), listOf(kept(114), kept(115), kept(116)))
        assertTrue(screen.isFinishing)
    }

    /** A top lite given more than the window's height: its error shows and back keeps the screen. */
    @Test
    fun aLiteOutsideTheWindowShowsItsErrorAndKeepsTheScreen() {
        val s = ItemsDriving()
        s.startToNewProjectItems()
        s.addItem(0)
        s.backToItems()
        AppPreferences.setBoolean("pref_key_homescreen_tutorial_seen", true)
        AppPreferences.setBoolean(AppPreferences.KEY_DEFAULTS_REGISTERED, true)
        val screen = s.d.start(s.parcelled(solutionIntent(s.itemRows().single()))) as SolutionActivity
        s.d.layOut(screen.window.decorView)
        s.d.idle(1200)
        screen.findViewById<Button>(R.id.btnaddtoplite)!!.performClick()
        s.d.idle()
        // The lite height dialog's OK with 1500 mm typed, in the 1400 mm high window.
        screen.onDesignSizeChanged(Lites.toplite.value, 1500f)
        s.d.idle()
        val error = screen.findViewById<View>(R.id.tvError)!!
        assertEquals(View.VISIBLE, error.visibility)
        screen.onBackPressed()
        s.d.idle()
        assertFalse(screen.isFinishing)
    }
}
