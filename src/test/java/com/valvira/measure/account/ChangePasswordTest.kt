/*
 * Signs in to an account made on the server beforehand, opens change password from the profile's
 * footer, and submits the form twice. A mismatched pair must show an error on the repeat field and
 * leave the old password working on the server. A matching pair must then switch the server's
 * password, start the sign-in screen and clear the verified flag.
 */
package com.valvira.measure.account

import com.google.android.material.textfield.TextInputLayout
import com.valvira.measure.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Change password from the profile; mismatched new passwords are refused. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {


    @Test
    fun changePasswordAfterAMismatch() {
        val email = Server.newEmail("change")
        Server.existingAccount(email, "Secret-1")
        val driver = AppDriver(log = {})
        AccountSteps.signInFromStart(driver, email, "Secret-1")
        assertEquals("UserProfileActivity", AccountSteps.tapProfileHeader(driver)?.javaClass?.simpleName)
        Drive.settle(driver)
        Drive.tap(driver, "footerText")
        val change = driver.followStarted()!!
        assertEquals("ChangePasswordActivity", change.javaClass.simpleName)

        // The current password goes in thirdInput, the new one in secondInput and its repeat in
        // firstInput, so Secret-2 against Secret-3 is the mismatch.
        Drive.type(driver, "thirdInput", "Secret-1")
        Drive.type(driver, "secondInput", "Secret-2")
        Drive.type(driver, "firstInput", "Secret-3")
        Drive.tap(driver, "button")
        assertEquals("The passwords do not match", (Drive.view(change, "firstLayout") as TextInputLayout).error)
        // The refused form leaves the server's password as it was.
        assertTrue(Server.passwordWorks(email, "Secret-1"))

        // Only the repeat is retyped, and the other two fields keep their text, so new and repeat
        // now both read Secret-2.
        Drive.type(driver, "firstInput", "Secret-2")
        Drive.tap(driver, "button")
        // Four rounds of 500 ms let the server answer and the screen's delays run out.
        Drive.settle(driver, 4)
        assertTrue(Server.passwordWorks(email, "Secret-2"))
        assertFalse(Server.passwordWorks(email, "Secret-1"))
        // The session ends: the user signs in again with the new password.
        assertEquals(listOf("SignInActivity"), Drive.startedScreens(driver))
        // The verified flag goes with the session.
        assertFalse(AccountSteps.flag("pref_key_user_verified"))
    }
}
