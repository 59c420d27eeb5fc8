/*
 * Signs in to a prepared account, opens account deletion from the profile's subtitle, ticks the
 * confirmation box and submits. It then checks three things: the server no longer lists the
 * account, the phone's registered flag and stored e-mail are cleared, and the project list is the
 * only screen started.
 */
package com.valvira.measure.account

import android.widget.CheckBox
import com.valvira.measure.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Delete my account from the profile: the server drops it and the phone's session ends. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest {


    @Test
    fun deleteAccountRemovesItOnTheServer() {
        val email = Server.newEmail("delete")
        Server.existingAccount(email, "Secret-1")
        val driver = AppDriver(log = {})
        AccountSteps.signInFromStart(driver, email, "Secret-1")
        AccountSteps.tapProfileHeader(driver)
        Drive.settle(driver)
        Drive.tap(driver, "subtitleText")
        val delete = driver.followStarted()!!
        assertEquals("DeleteAccountActivity", delete.javaClass.simpleName)

        (Drive.view(delete, "checkBox") as CheckBox).isChecked = true
        Drive.tap(driver, "button")
        // Four rounds let the delete request answer and the screen's delayed close run.
        Drive.settle(driver, 4)

        assertNull(Server.account(email))
        assertFalse(AccountSteps.flag("pref_key_user_registerd"))
        assertEquals("", com.valvira.measure.utilities.PreferenceHelper.getString("pref_key_user_email", ""))
        // This queue belongs to the delete screen, so a single entry means it sent the user
        // straight back to the project list.
        assertEquals(listOf("ProjectListActivity"), Drive.startedScreens(driver))
    }
}
