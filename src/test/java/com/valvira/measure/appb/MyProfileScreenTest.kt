/*
 * Fills the profile form for a verified user, picks entries in the business-type and products
 * dialogs and a country, submits, and checks the server's account record. choose closes each
 * multiple-choice dialog the same way. It then advances the main looper's clock by one second, so
 * the choice reaches the form before the next step.
 */
package com.valvira.measure.appb

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import com.valvira.measure.R
import com.valvira.measure.account.Drive
import com.valvira.measure.account.Server
import com.valvira.measure.purchase.Session
import com.valvira.measure.ui.activitiesAndFragments.account.MyProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** The earlier version's profile form sends the user's profile to the server. */
@RunWith(RobolectricTestRunner::class)
class MyProfileScreenTest {

    /** Ticks entry [index] of the multiple-choice dialog on screen and taps OK. */
    private fun choose(index: Int) {
        // The cast fails here if the latest dialog is of another kind.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicking the list item ticks the entry; the id passed is the index itself.
        dialog.listView.performItemClick(null, index, index.toLong())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    }

    @Test
    fun submittingTheFormUpdatesTheProfileOnTheServer() {
        val account = Session.verifiedUserWithFullProfile("oldprofile")
        val driver = Screens.started()
        val screen = Screens.open(driver, MyProfileActivity::class.java)

        screen.findViewById<EditText>(R.id.firstNameEditText)!!.setText("Olga")
        screen.findViewById<EditText>(R.id.lastNameEditText)!!.setText("Old")
        screen.findViewById<EditText>(R.id.emailEditText)!!.setText(account["email"].asString)
        screen.findViewById<EditText>(R.id.phoneEditText)!!.setText("0401234567")
        screen.findViewById<View>(R.id.businessTypeText)!!.performClick()
        choose(0)
        screen.findViewById<View>(R.id.productsText)!!.performClick()
        choose(0)
        // Picks the country at position 3, then idles so the selection is handled before submit.
        screen.findViewById<Spinner>(R.id.countrySpinner)!!.setSelection(3)
        driver.idle()
        screen.findViewById<View>(R.id.submitButton)!!.performClick()
        Drive.settle(driver)

        val record = Server.account(account["email"].asString)!!
        assertEquals("Olga", record["firstName"].asString)
        // Entry 0 of the business types is stored as "1", and entry 0 of the products as
        // "Window/Door".
        assertEquals("1", record["businessType"].asString)
        assertEquals("Window/Door", record["businessProducts"].asString)
        // The form closes after submitting.
        assertTrue(screen.isFinishing)
    }
}
