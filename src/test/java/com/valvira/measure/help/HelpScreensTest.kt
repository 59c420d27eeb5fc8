/*
 * Robolectric tests of the help, privacy, about, feedback and report issues screens. Each test
 * first goes from the launcher to the project list with toProjectList. It then reaches a screen
 * through a drawer entry found by its visible text, a menu item or a direct start. The checks read
 * the WebView's last loaded address, the screen's texts, or the mail intent that chosenIntent
 * takes out of the started chooser.
 */
package com.valvira.measure.help

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Help, privacy, about, feedback and report issues, opened from the project list's drawer and the menus. */
@RunWith(RobolectricTestRunner::class)
class HelpScreensTest {

    /**
     * JUnit makes a new instance for each test method, so every test has its own driver.
     */
    private val driver = AppDriver(log = {})


    /** Launcher → user type → project list. */
    private fun toProjectList(): Activity {
        driver.launch()
        driver.idle(1500)
        // Permissions asked for at launch are granted, then the next screen is followed.
        driver.grantRequestedPermissions()
        driver.followStarted()
        // The first list entry is tapped, and the screen it starts becomes current.
        driver.tapListItem(0)
        driver.followStarted()
        driver.idle(500)
        return driver.current
    }

    /** The view in the current screen whose text is [text]. */
    private fun viewWithText(text: String, root: View = driver.current.window.decorView): View? {
        // The search is depth first and returns the first view in child order whose whole text
        // equals text.
        if (root is TextView && root.text.toString() == text) return root
        // The first match found in any child's subtree ends the search.
        if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(text, root.getChildAt(i))?.let { return it }
        return null
    }

    /** Opens the project list's drawer and taps the entry [text]; follows the screen it starts. */
    private fun tapDrawerEntry(text: String): Activity {
        val drawer = driver.find(driver.current.window.decorView, DrawerLayout::class.java)!!
        // The entries are in the drawer on the start side, so it is opened before one is looked
        // up.
        drawer.openDrawer(Gravity.START)
        driver.idle()
        // The !! fails the test if no view in the current screen shows exactly that text.
        viewWithText(text)!!.performClick()
        driver.idle()
        return driver.followStarted()!!
    }

    /** The intent inside the chooser the current screen started last. */
    private fun chosenIntent(): Intent {
        // nextStartedActivity also removes the intent from the queue, so a second call sees the
        // next one.
        val chooser = shadowOf(driver.current).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra with only a key is deprecated on newer API levels, hence the
        // suppression.
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun helpPagesLoadTheAppsHelpLinks() {
        toProjectList()
        val help = tapDrawerEntry("Help")
        assertEquals("WebViewActivity", help.javaClass.simpleName)
        val web = driver.find(help.window.decorView, WebView::class.java)!!
        assertEquals("https://help.glazingsoft.example/measure/V4/WMM_WebHelp.htm", shadowOf(web).lastLoadedUrl)
        // The screen's texts include its title.
        assertTrue(driver.texts().toString(), driver.texts().contains("Help"))

        // The project screen's menu opens the help page on creating a project.
        driver.screens.removeAt(driver.screens.lastIndex)
        // With the web screen removed, the list is tapped again; the first entry opens the project
        // screen whose menu holds action_help.
        driver.tapListItem(0)
        driver.followStarted()
        // clickMenuItem runs the screen's options item handling for action_help.
        shadowOf(driver.current).clickMenuItem(R.id.action_help)
        val projectHelp = driver.followStarted()!!
        // The project help loads the same help address with an anchor for the page on creating a
        // project.
        assertEquals(
            "https://help.glazingsoft.example/measure/V4/WMM_WebHelp.htm#t=1.Create_a_Project.htm",
            shadowOf(driver.find(projectHelp.window.decorView, WebView::class.java)!!).lastLoadedUrl
        )
    }

    @Test
    fun privacyPageLoadsThePolicyLink() {
        val list = toProjectList()
        // The drawer's privacy entry (shown to a signed-in user) sends this intent.
        val privacy = driver.start(
            Intent(list, com.valvira.measure.ui.activitiesAndFragments.settings.WebViewActivity::class.java)
                .putExtra("WEBVIEW_LINK", "https://glazingsoft.example/WMM/PrivacyPolicy.html")
        )
        val web = driver.find(privacy.window.decorView, WebView::class.java)!!
        assertEquals("https://glazingsoft.example/WMM/PrivacyPolicy.html", shadowOf(web).lastLoadedUrl)
        // The privacy screen shows its title.
        assertTrue(driver.texts().contains("Privacy policy"))
    }

    @Test
    fun aboutShowsTheVersion() {
        toProjectList()
        val about = tapDrawerEntry("About us")
        assertEquals("AboutUsActivity", about.javaClass.simpleName)
        assertTrue(driver.texts().toString(), driver.texts().contains("Version 4.6.0"))
    }

    @Test
    fun feedbackSendsTheRatingAndCommentsByMail() {
        toProjectList()
        val feedback = tapDrawerEntry("Feedback")
        assertEquals("FeedBackActivity", feedback.javaClass.simpleName)
        // top_icon is tapped once, and the mail body is then expected to contain "Feedback: 2".
        feedback.findViewById<View>(R.id.top_icon)!!.performClick()
        feedback.findViewById<TextView>(R.id.input_field)!!.text = "Works well"
        feedback.findViewById<View>(R.id.action_button)!!.performClick()
        driver.idle()

        val mail = chosenIntent()
        // ACTION_SENDTO with "mailto:" data is an email intent.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals(listOf("measure@glazingsoft.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The subject is made of the app name, its version and "Feedback".
        assertEquals("Measure 4.6.0 Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, body.contains("Feedback: 2") && body.endsWith("Comments : Works well"))
        // The feedback screen finishes once the mail is handed off.
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun reportIssuesSendsTheReportToTheHelpAddressOnceFilledIn() {
        toProjectList()
        val report = tapDrawerEntry("Report issues")
        assertEquals("ReportIssuesActivity", report.javaClass.simpleName)
        assertTrue(driver.texts().toString(), driver.texts().contains("Report an issue"))
        report.findViewById<TextView>(R.id.nameInput)!!.text = "Ann Fitter"
        report.findViewById<TextView>(R.id.emailInput)!!.text = "ann@fitters.example"
        val send = report.findViewById<View>(R.id.submitButton)!!

        // No description: the form says so and nothing is sent.
        while (shadowOf(report).nextStartedActivity != null) Unit
        send.performClick()
        driver.idle()
        val noteLayout = report.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.noteLayout)!!
        // An empty description sets the required field error on its layout.
        assertEquals("This field is required", noteLayout.error)
        // peekNextStartedActivity reads without removing; null means the empty submit started
        // nothing.
        assertNull(shadowOf(report).peekNextStartedActivity())

        report.findViewById<TextView>(R.id.noteInput)!!.text = "The PDF has no logo"
        send.performClick()
        driver.idle()
        val mail = chosenIntent()
        // Unlike feedback, the report goes out as ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals(listOf("help@glazingsoft.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Measure 4.6.0 Report an issue", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body starts with the name and the email, then "Issue :" with the description on the
        // next line.
        assertTrue(body, body.startsWith("Name : Ann Fitter\nEmail : ann@fitters.example\nIssue :\nThe PDF has no logo"))
        assertTrue(report.isFinishing)
    }
}
