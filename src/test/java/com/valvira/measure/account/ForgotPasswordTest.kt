/*
 * Reaches the forgot-password screen through sign-up (header), sign-in (firstText) and its
 * subtitleText. An empty address must raise "Invalid email" with no reset mail sent. The account's
 * own address must then produce a mail whose subject contains Reset and close the screen.
 */
package com.valvira.measure.account

import com.google.android.material.textfield.TextInputLayout
import com.valvira.measure.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Forgot password: from sign-in, the reset mail for a verified account; an empty e-mail is refused. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {


    @Test
    fun resetMailIsSentAndAnEmptyEmailIsRefused() {
        val email = Server.newEmail("forgot")
        Server.existingAccount(email, "Secret-1")
        val driver = AppDriver(log = {})
        Drive.toProjectList(driver)
        AccountSteps.tapProfileHeader(driver)
        Drive.tap(driver, "firstText")
        // The driver moves onto the sign-in screen, so the next tap uses that screen's binding.
        driver.followStarted()
        Drive.tap(driver, "subtitleText")
        val forgot = driver.followStarted()!!
        assertEquals("ForgotPasswordActivity", forgot.javaClass.simpleName)

        Drive.type(driver, "inputText", "")
        Drive.tap(driver, "submitButton")
        assertEquals("Invalid email", (Drive.view(forgot, "inputLayout") as TextInputLayout).error)
        // The server's mail records show no reset mail for this address after the refused form.
        assertTrue(Server.mailsTo(email).none { it["subject"].asString.contains("Reset") })

        Drive.type(driver, "inputText", email)
        Drive.tap(driver, "submitButton")
        Drive.settle(driver)
        assertTrue(Server.mailsTo(email).any { it["subject"].asString.contains("Reset") })
        // The screen finishes on its own once the mail is sent.
        assertTrue(forgot.isFinishing)
    }
}
