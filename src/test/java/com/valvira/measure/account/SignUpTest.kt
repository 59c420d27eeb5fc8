/*
 * Checks the sign-up form reached from the project list's drawer header. One test runs a full
 * sign-up through AccountSteps. Another follows the privacy link. A third shows that an empty
 * e-mail or mismatched passwords stop the form before any request goes out. Results are read from
 * the test server's account records and from the flags and values PreferenceHelper stores.
 */
package com.valvira.measure.account

import com.google.android.material.textfield.TextInputLayout
import com.valvira.measure.AppDriver
import com.valvira.measure.utilities.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sign up with e-mail and password from the project list's drawer, and the form's checks. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {


    @Test
    fun signUpMakesAnUnverifiedAccountAndOpensVerification() {
        val driver = AppDriver(log = {})
        val email = Server.newEmail("signup")
        // Runs every step from the app's start to the verification screen; that screen is not
        // needed here.
        AccountSteps.signUpFromStart(driver, email, "Secret-1")

        val record = Server.account(email)!!
        // Right after sign-up the account exists but its e-mail is not confirmed, so the verified
        // flag stays false while the registered flag is set.
        assertFalse(record["emailConfirmed"].asBoolean)
        assertTrue(AccountSteps.flag("pref_key_user_registerd"))
        assertFalse(AccountSteps.flag("pref_key_user_verified"))
        assertEquals(email, PreferenceHelper.getString("pref_key_user_email", ""))
        // The stored user id must equal the id of the server's record.
        assertEquals(record["id"].asString, PreferenceHelper.getString("pref_key_user_id", ""))
    }

    @Test
    fun privacyLinkOpensThePolicy() {
        val driver = AppDriver(log = {})
        Drive.toProjectList(driver)
        AccountSteps.tapProfileHeader(driver)
        // Tapping fourthText only starts the policy screen, which is read from the shadow without
        // being launched.
        Drive.tap(driver, "fourthText")
        val web = shadowOf(driver.current).nextStartedActivity
        assertEquals("WebViewActivity", web.component?.className?.substringAfterLast('.'))
        // The policy address travels in the WEBVIEW_LINK extra.
        assertTrue(web.getStringExtra("WEBVIEW_LINK")!!.contains("PrivacyPolicy"))
    }

    @Test
    fun emptyEmailOrMismatchedPasswordsSendNothing() {
        val driver = AppDriver(log = {})
        Drive.toProjectList(driver)
        AccountSteps.tapProfileHeader(driver)
        // Only calls to /api/ and /connect/ paths are counted, so any other traffic cannot change
        // the comparison at the end.
        val before = Server.requests().count { it.contains("/api/") || it.contains("/connect/") }
        assertEquals(emptyList<String>(), driver.placeholderTexts())

        AccountSteps.fillSignUp(driver, "", "Secret-1", "Secret-1")
        Drive.tap(driver, "thirdButton")
        // An empty e-mail is refused on the spot, and its error is shown on secondLayout.
        assertEquals("Invalid email", (Drive.view(driver.current, "secondLayout") as TextInputLayout).error)

        AccountSteps.fillSignUp(driver, Server.newEmail("mismatch"), "Secret-1", "Secret-2")
        Drive.tap(driver, "thirdButton")
        // The idle time gives the mismatch check a chance to run before its error on firstLayout
        // is read.
        driver.idle(500)
        assertEquals("The passwords do not match", (Drive.view(driver.current, "firstLayout") as TextInputLayout).error)

        assertEquals(emptyList<String>(), Drive.startedScreens(driver))
        // The count must not change and no screen may start, which shows that neither refused form
        // reached the server.
        assertEquals(before, Server.requests().count { it.contains("/api/") || it.contains("/connect/") })
        assertFalse(AccountSteps.flag("pref_key_user_registerd"))
    }
}
