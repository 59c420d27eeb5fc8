package com.valvira.measure.account

import android.app.Activity
import com.valvira.measure.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Verify the e-mail after signing up, and have the mail sent again. */
@RunWith(RobolectricTestRunner::class)
class VerificationTest {


    @Test
    fun resendThenVerifyMarksTheUserVerified() {
        val driver = AppDriver(log = {})
        val email = Server.newEmail("verify")
        val verification = AccountSteps.signUpFromStart(driver, email, "Secret-1")
        assertEquals(1, Server.mailsTo(email).size)

        // Not verified yet: "I have verified" keeps the screen open.
        Drive.tap(driver, "buttonCardButton")
        driver.idle(1000)
        assertFalse(verification.isFinishing)

        // The resend link opens after its 30 s countdown; the dialog's send button mails again.
        driver.idle(31_000)
        Drive.tap(driver, "buttonCardSecondText")
        val dialogBinding: Any = Drive.field(verification, "resendVerifyBinding")
        (Drive.field<android.view.View>(dialogBinding, "timeText")).performClick()
        driver.idle(1000)
        assertEquals(2, Server.mailsTo(email).size)

        AccountSteps.verify(driver, email)
        assertTrue(verification.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(verification).resultCode)
        assertTrue(Server.account(email)!!["emailConfirmed"].asBoolean)
        assertTrue(AccountSteps.flag("pref_key_user_verified"))
    }
}
