/*
 * Drives the feedback form, which is started by class name. Before it opens, a profile is saved
 * through AppPreferences so the form's e-mail and name fields fill from it. Sending goes out as a
 * chooser wrapping an ACTION_SENDTO mail intent, and chosenMail unwraps it after checking the
 * chooser. The tests cover the prefilled fields, the mail's recipient, subject and body, the field
 * that appears for the last topic, and the refusal of an address without an at sign.
 */
package com.valvira.measure.appa

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import org.robolectric.RuntimeEnvironment
import com.google.android.material.textfield.TextInputLayout
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.model.MyProfileModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppPreferences

/** The earlier version's feedback form (ContactUsActivity): filled from the stored profile, sent by mail. */
/** The earlier version's feedback form (its class carries unreadable Kotlin metadata, so it is named). */
private const val CONTACT_US_FORM = "com.valvira.measure.ui.activitiesAndFragments.ContactUsActivity"

@RunWith(RobolectricTestRunner::class)
class ContactUsFormTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own driver.
     */
    private val driver = AppDriver(log = {})

    /** Starts [intent]'s screen and lets its first frames draw (pagers and lists fill then). */
    private fun show(intent: Intent): Activity = driver.start(intent).also { driver.idle(100) }
    private val app get() = RuntimeEnvironment.getApplication()

    private fun open(): Activity {
        // The address is the constructor's first argument. The names are set afterwards, and the
        // form shows them joined by one space.
        val profile = MyProfileModel("ann@shop.example", "")
        profile.firstName = "Ann"
        profile.lastName = "Lee"
        AppPreferences.saveMyProfile(profile)
        // The intent names the class with a string, because the activity is reached only through
        // the CONTACT_US_FORM name.
        return show(Intent().setClassName(app, CONTACT_US_FORM).putExtra("sourceOfActivity", "Contact Us"))
    }

    private fun chosenMail(activity: Activity): Intent {
        // nextStartedActivity removes the intent it returns, so each call consumes one mail, and
        // the Submit test's second call sees the second mail.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated from API 33, hence the suppression.
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun theFormSendsTheTopicAndDescriptionToTheFeedbackAddress() {
        val form = open()
        assertEquals("Contact Us", form.findViewById<Toolbar>(R.id.my_toolbar)!!.title.toString())
        assertEquals("ann@shop.example", form.findViewById<EditText>(R.id.etEmail)!!.text.toString())
        assertEquals("Ann Lee", form.findViewById<EditText>(R.id.etName)!!.text.toString())

        form.findViewById<EditText>(R.id.etDescription)!!.setText("The sheet prints twice")
        // The e-mail icon sends the form as typed; the description must appear in the body.
        form.findViewById<ImageView>(R.id.ivEmail)!!.performClick()
        val mail = chosenMail(form)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // Only the first recipient is checked.
        assertEquals("measure@glazingsoft.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith("Items"))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("The sheet prints twice"))

        // Submit sends the same form with the sender's address.
        form.findViewById<android.view.View>(R.id.btnSubmit)!!.performClick()
        // The second chooser comes from Submit, and its body must carry the sender's address taken
        // from the profile.
        val submitted = chosenMail(form)
        assertTrue(submitted.getStringExtra(Intent.EXTRA_TEXT)!!.contains("ann@shop.example"))
    }

    @Test
    fun theOtherTopicAsksForItsName() {
        val form = open()
        val spinner = form.findViewById<androidx.appcompat.widget.AppCompatSpinner>(R.id.spinnerFeedbackItems)!!
        val other = form.findViewById<TextInputLayout>(R.id.tilOther)!!
        // Selecting the adapter's last entry, with the count read at run time, must make the
        // tilOther field visible.
        spinner.setSelection(spinner.adapter.count - 1)
        // Spinner delivers its selection callback through a posted message, so the looper must run
        // before visibility is read.
        driver.idle()
        assertEquals(android.view.View.VISIBLE, other.visibility)
        // Selecting position 6 must hide the field again.
        spinner.setSelection(6)
        driver.idle()
        assertEquals(android.view.View.GONE, other.visibility)
    }

    @Test
    fun aMalformedEmailIsRefused() {
        val form = open()
        // The address has no at sign, and the description is filled so that only the e-mail check
        // can refuse the send.
        form.findViewById<EditText>(R.id.etEmail)!!.setText("ann.shop.example")
        form.findViewById<EditText>(R.id.etDescription)!!.setText("Hello")
        form.findViewById<ImageView>(R.id.ivEmail)!!.performClick()
        assertNull(shadowOf(form).nextStartedActivity)
        // Nothing may be started, and the error is shown on the e-mail field's layout.
        assertNotNull(form.findViewById<TextInputLayout>(R.id.tilEmail)!!.error)
    }
}
