/*
 * Opens the slide tutorial with a Source extra of 0 or 1 and checks its pages, its buttons and the
 * preference flags it sets on leaving. On the Source 0 path, Next is tapped until Start closes the
 * tutorial and marks the intro done. On the Source 1 path, the test goes straight to read more,
 * which starts the speech help only while its seen flag is unset. The speech help itself is then
 * shown to check the web screen it starts.
 */
package com.valvira.measure.appa

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.SpeechHelp
import com.valvira.measure.ui.activitiesAndFragments.tutorial.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppPreferences

/** The earlier version's slide tutorial, as its project list (Source 0) and speech input (Source 1) open it. */
@RunWith(RobolectricTestRunner::class)
class WelcomeTest {

    private val driver = AppDriver(log = {})

    /** Starts [intent]'s screen and lets its first frames draw (pagers and lists fill then). */
    private fun show(intent: Intent): Activity = driver.start(intent).also { driver.idle(100) }
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theProjectListTutorialPagesToStartAndIsNotShownAgain() {
        // The intro flag must start unset, which depends on the preferences being fresh for this
        // test.
        assertFalse(AppPreferences.isIntroCompleted())
        val welcome = show(Intent(app, WelcomeActivity::class.java).putExtra("Source", 0))
        val pager = welcome.findViewById<ViewPager>(R.id.view_pager)!!
        val next = welcome.findViewById<Button>(R.id.btn_next)!!
        // Three pages, and one dot per page.
        assertEquals(3, pager.adapter!!.count)
        assertEquals(3, welcome.findViewById<LinearLayout>(R.id.layoutDots)!!.childCount)
        assertTrue(driver.texts(welcome).any { it.startsWith("Your projects are listed here.") })

        // Two taps move from page 0 to page 2, the last one; idling after each tap lets the pager
        // settle.
        next.performClick(); driver.idle()
        next.performClick(); driver.idle()
        assertEquals(2, pager.currentItem)
        assertEquals("Start", next.text.toString())
        assertEquals(android.view.View.GONE, welcome.findViewById<Button>(R.id.btn_skip)!!.visibility)
        // A third tap on the last page closes the tutorial instead of paging.
        next.performClick(); driver.idle()
        assertTrue(welcome.isFinishing)
        assertTrue(AppPreferences.isIntroCompleted())
    }

    @Test
    fun theSpeechTutorialsReadMoreOpensTheSpeechHelpOnce() {
        val welcome = show(Intent(app, WelcomeActivity::class.java).putExtra("Source", 1))
        // In this tutorial, Next already reads Start on its first page.
        assertEquals("Start", welcome.findViewById<Button>(R.id.btn_next)!!.text.toString())
        driver.layOut(welcome.window.decorView)
        welcome.findViewById<TextView>(R.id.tv_readmore)!!.performClick()
        assertEquals(SpeechHelp::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)
        assertTrue(AppPreferences.isSpeechHelpShown())

        // Seen once, read more only closes the tutorial.
        val again = show(Intent(app, WelcomeActivity::class.java).putExtra("Source", 1))
        again.findViewById<TextView>(R.id.tv_readmore)!!.performClick()
        assertEquals(null, shadowOf(again).nextStartedActivity)

        // The speech help shows the help page in the app's web view.
        val help = show(Intent(app, SpeechHelp::class.java))
        val web = shadowOf(help).nextStartedActivity
        // The target is checked by its class name as a string.
        assertEquals("com.valvira.measure.ui.activitiesAndFragments.settings.WebViewActivity", web.component!!.className)
        assertEquals("https://help.glazingsoft.example/measure/V4/WMM_WebHelp.htm", web.getStringExtra("WEBVIEW_LINK"))
    }
}
