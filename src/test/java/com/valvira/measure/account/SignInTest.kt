/*
 * Drives the sign-in screen end to end against the test server. Each test reaches sign-in from the
 * project list, fills its fields or picks a provider, and then checks three things: whether the
 * screen finished, the flags and tokens PreferenceHelper holds, and the server's records. The
 * password test also restarts the application twice within one run, stopping Koin and calling
 * onCreate again, so the startup refresh runs on whatever refresh token is stored. Results that
 * the verification and LinkedIn screens set are handed back to sign-in by hand with receiveResult,
 * because Robolectric does not pass them from one activity to another on its own.
 */
package com.valvira.measure.account

import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.webkit.WebView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.valvira.measure.AppDriver
import com.valvira.measure.utilities.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Sign in with a password, with Google and with LinkedIn; the session is refreshed at the next start,
 * and a refresh token the server refuses opens sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {


    /** From the start: the drawer's header opens sign-up, whose "Sign in" link opens sign-in. */
    private fun openSignIn(driver: AppDriver): Activity {
        Drive.toProjectList(driver)
        AccountSteps.tapProfileHeader(driver)
        Drive.tap(driver, "firstText")
        // followStarted may give null, so the name is read through safe calls and a missing screen
        // fails the assertion below with a readable message.
        val signIn = driver.followStarted()
        assertEquals("SignInActivity", signIn?.javaClass?.simpleName)
        // The assertion above has already failed if the screen was null, so this !! cannot throw.
        return signIn!!
    }

    @Test
    fun passwordSignInAfterAWrongPasswordAndTheSessionIsRefreshedAtTheNextStart() {
        val email = Server.newEmail("signin")
        // The server holds the account before the app starts, with the password the second attempt
        // uses.
        Server.existingAccount(email, "Secret-1")
        val driver = AppDriver(log = {})
        val signIn = openSignIn(driver)

        Drive.type(driver, "nameEdit", email)
        Drive.type(driver, "valueEdit", "Wrong-1")
        Drive.tap(driver, "deleteButton")
        driver.idle(1000)
        // A wrong password must bring up a dialog with some text. Its owner activity is read when
        // set, and the sign-in screen is used otherwise.
        assertTrue(driver.texts(ShadowDialog.getLatestDialog().ownerActivity ?: signIn).isNotEmpty())
        // No authentication token may be stored after a refused attempt.
        assertEquals("", PreferenceHelper.getString("pref_key_authentication_token", ""))
        // The dialog is closed before the retry on the same, still open sign-in screen.
        ShadowDialog.getLatestDialog().dismiss()

        // Only the password is typed again; the e-mail field keeps its earlier text.
        Drive.type(driver, "valueEdit", "Secret-1")
        Drive.tap(driver, "deleteButton")
        Drive.settle(driver)
        assertTrue(signIn.isFinishing)
        assertTrue(AccountSteps.flag("pref_key_user_verified"))
        val token = PreferenceHelper.getString("pref_key_authentication_token", "")
        // The stored token must be one the server issued, and its subject is compared with the
        // lowercased address, so a mixed-case address still matches.
        assertEquals(email.lowercase(), Server.records()["accessTokens"].asJsonArray
            .first { it.asJsonObject["accessToken"].asString == token }.asJsonObject["subject"].asString)

        // The next start of the program refreshes the token with the stored refresh token.
        stopKoin()
        // stopKoin above clears the global Koin context, so onCreate can run the application's
        // startup again on the same process, as at a new launch.
        RuntimeEnvironment.getApplication().onCreate()
        // The 1.5 s of idle time lets the refresh request get its answer before the token is read.
        driver.idle(1500)
        val refreshed = PreferenceHelper.getString("pref_key_authentication_token", "")
        assertNotEquals(token, refreshed)
        // The refreshed token must differ from the old one and must be known to the server.
        assertTrue(Server.records()["accessTokens"].asJsonArray.any { it.asJsonObject["accessToken"].asString == refreshed })

        // A refresh token the server refuses: the next start asks the user to sign in again.
        PreferenceHelper.putString("pref_key_refresh_token", "revoked")
        // The result is dropped. The call only runs before the next restart, so that the list read
        // at the end holds what that restart opens.
        Drive.startedScreens(driver)
        stopKoin()
        RuntimeEnvironment.getApplication().onCreate()
        driver.idle(1500)
        // With the refused refresh token, the restart must open exactly one screen: sign-in.
        assertEquals(listOf("SignInActivity"), Drive.startedScreens(driver))
    }

    @Test
    fun unverifiedUserSignsInThroughVerification() {
        val email = Server.newEmail("unverified")
        // verified = false makes the server treat the correct password as a sign-in that still
        // needs e-mail verification.
        Server.existingAccount(email, "Secret-1", verified = false)
        val driver = AppDriver(log = {})
        val signIn = openSignIn(driver)
        Drive.type(driver, "nameEdit", email)
        Drive.type(driver, "valueEdit", "Secret-1")
        Drive.tap(driver, "deleteButton")
        Drive.settle(driver)
        // Sign-in waits for the verification screen's answer.
        assertFalse(signIn.isFinishing)
        val verification = driver.followStarted()!!
        assertEquals("VerificationActivity", verification.javaClass.simpleName)

        AccountSteps.verify(driver, email)
        assertTrue(verification.isFinishing)
        // The result code verification set is delivered with an empty data intent, and the request
        // intent is taken from the verification screen itself.
        shadowOf(signIn).receiveResult(verification.intent, shadowOf(verification).resultCode, Intent())
        driver.idle()
        assertTrue(signIn.isFinishing)
        // Sign-in finishes only after this delivery, and it passes RESULT_OK on to whatever opened
        // it.
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).resultCode)
    }

    /** A Google ID token (a JWT) as Google's sign-in hands it back, naming [email]. */
    private fun googleIdToken(email: String): String {
        // Each JWT part is JSON encoded as URL-safe Base64 without padding or line wrapping.
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        // The header names alg none and the third part is a fixed text, so the token can be
        // decoded but not verified. The subject comes from the address's hashCode, so the same
        // address always yields the same subject.
        return part("{\"alg\":\"none\"}") + "." +
            part("{\"sub\":\"g-${email.hashCode()}\",\"email\":\"$email\",\"email_verified\":\"true\",\"given_name\":\"Gail\",\"family_name\":\"Google\"}") +
            ".sig"
    }

    @Test
    fun googleSignInMakesAVerifiedAccount() {
        val email = Server.newEmail("google")
        val driver = AppDriver(log = {})
        val signIn = openSignIn(driver)
        // Tapping saveButton starts Google's sign-in for a result. That intent is read back below
        // and reused as the request the answer belongs to.
        Drive.tap(driver, "saveButton")
        val google = shadowOf(signIn).nextStartedActivityForResult
        // Google's sign-in screen answers with the chosen account.
        val account = GoogleSignInAccount.zaa("g-1", googleIdToken(email), email, "Gail Google", "Gail", "Google",
            null, 0L, "g-1", emptySet<com.google.android.gms.common.api.Scope>())
        // The data intent carries the account and RESULT_SUCCESS under the extras a Google sign-in
        // result is returned in.
        val data = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        shadowOf(signIn).receiveResult(google.intent, Activity.RESULT_OK, data)
        Drive.settle(driver)

        assertTrue(signIn.isFinishing)
        // The account is made on the server during this test, and it records Google as the way it
        // registered.
        assertEquals("Google", Server.account(email)!!["registeredUsing"].asString)
        assertTrue(AccountSteps.flag("pref_key_provider"))
        assertTrue(AccountSteps.flag("pref_key_user_verified"))
        assertEquals(email, PreferenceHelper.getString("pref_key_user_email", ""))
    }

    @Test
    fun linkedInSignInMakesAVerifiedAccount() {
        val email = Server.newEmail("linkedin")
        val driver = AppDriver(log = {})
        val signIn = openSignIn(driver)
        // Tapping cancelButton opens the LinkedIn screen, whose WebView loads the authorisation
        // page.
        Drive.tap(driver, "cancelButton")
        val linkedIn = driver.followStarted()!!
        assertEquals("LinkedInActivity", linkedIn.javaClass.simpleName)
        val webView = Drive.view(linkedIn, "webView") as WebView
        // The member fills LinkedIn's page and allows the app; the page sends the browser back.
        val back = Server.linkedInAllow(shadowOf(webView).lastLoadedUrl, "Lin Kedin", email)
        // Calling the WebView client's shouldOverrideUrlLoading with the redirect URL is how the
        // screen sees the browser come back; no page is actually loaded.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, back)
        Drive.settle(driver)
        assertTrue(linkedIn.isFinishing)
        // The LinkedIn screen's result goes back to sign-in, which signs the member in.
        shadowOf(signIn).receiveResult(linkedIn.intent, shadowOf(linkedIn).resultCode, shadowOf(linkedIn).resultIntent)
        Drive.settle(driver)

        assertTrue(signIn.isFinishing)
        assertTrue(Server.records()["linkedInMembers"].asJsonArray.any { it.asJsonObject["email"].asString == email })
        // This token is read under the plain key accessToken, not the
        // pref_key_authentication_token key the password test reads.
        assertFalse(PreferenceHelper.getString("accessToken", "").isEmpty())
        assertEquals("LinkedIn", Server.account(email)!!["registeredUsing"].asString)
        // The first name comes from the member name given to the server's LinkedIn step.
        assertEquals("Lin", Server.account(email)!!["firstName"].asString)
        assertTrue(AccountSteps.flag("pref_key_provider"))
        assertTrue(AccountSteps.flag("pref_key_user_verified"))
        assertEquals(email, PreferenceHelper.getString("pref_key_user_email", ""))
    }
}
