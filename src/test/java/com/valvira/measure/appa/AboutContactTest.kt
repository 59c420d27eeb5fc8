/*
 * Opens the About and Contact us screens directly by intent and checks what they show and which
 * screens their entries start. show starts a screen through the AppDriver and idles 100 ms so its
 * first frames draw. The intents its entries start are read from Robolectric's shadow and never
 * launched.
 */
package com.valvira.measure.appa

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.menu.Contact_Us
import com.valvira.measure.ui.activitiesAndFragments.menu.Menu_About
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The earlier version's About and Contact us screens, started as its project list starts them. */
/** The earlier version's feedback form (its class carries unreadable Kotlin metadata, so it is named). */
private const val CONTACT_US_FORM = "com.valvira.measure.ui.activitiesAndFragments.ContactUsActivity"

@RunWith(RobolectricTestRunner::class)
class AboutContactTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own driver.
     */
    private val driver = AppDriver(log = {})

    /** Starts [intent]'s screen and lets its first frames draw (pagers and lists fill then). */
    private fun show(intent: Intent): Activity = driver.start(intent).also { driver.idle(100) }
    /**
     * This is a getter, so every read returns the application Robolectric set up for the current
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aboutShowsTheVersionAndThisYearsCopyright() {
        val about = show(Intent(app, Menu_About::class.java).putExtras(android.os.Bundle()))
        // The version is read from the package manager, so the check follows whatever versionName
        // the build sets.
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        assertEquals("Version $version", about.findViewById<TextView>(R.id.txt_version_name)!!.text.toString())
        // The expected year is read from the calendar at run time, so the check holds in any year.
        assertEquals("Copyright © ${Calendar.getInstance().get(Calendar.YEAR)}",
            about.findViewById<TextView>(R.id.txt_copyrights)!!.text.toString())
    }

    @Test
    fun contactUsOpensFeedbackReportAndRating() {
        // The sourceOfActivity extra is the one the project list sends, and the screen's title
        // comes out as "Contact us".
        val contact = show(Intent(app, Contact_Us::class.java).putExtra("sourceOfActivity", "Contact Us"))
        assertEquals("Contact us", contact.title.toString())

        contact.findViewById<android.view.View>(R.id.ll_Feedback)!!.performClick()
        val feedback = shadowOf(contact).nextStartedActivity
        assertEquals(CONTACT_US_FORM, feedback.component!!.className)
        // Feedback sends Source 0 and Report an issue sends Source 1. The default of -1 makes a
        // missing extra fail.
        assertEquals(0, feedback.getIntExtra("Source", -1))

        contact.findViewById<android.view.View>(R.id.ll_Report_an_issue)!!.performClick()
        val report = shadowOf(contact).nextStartedActivity
        assertEquals(CONTACT_US_FORM, report.component!!.className)
        assertEquals(1, report.getIntExtra("Source", -1))

        contact.findViewById<android.view.View>(R.id.ll_rate_this_app)!!.performClick()
        val rate = shadowOf(contact).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        // Rating opens the store page for this package through a market: URI with ACTION_VIEW.
        assertEquals(Uri.parse("market://details?id=${app.packageName}"), rate.data)
        assertTrue(driver.texts(contact).containsAll(listOf("Feedback", "Rate this app", "Report an issue")))
    }
}
