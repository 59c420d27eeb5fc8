/*
 * Signs an account up through the app's registration code, then signs in with its password and
 * refreshes the token through AuthenticationRepository. It checks the listener statuses, the
 * stored preferences and the server's own record of issued tokens. Network answers land on the
 * main looper, so every step waits with waitFor, which idles the looper until a condition holds.
 * The server's /_records endpoint, at the URL in the measure.server system property, shows which
 * subject each access token belongs to and which requests it answered.
 */
package com.valvira.measure.server

import android.app.Application
import android.os.Looper
import api.model.AccountInfo
import api.model.DeviceInfo
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valvira.measure.data.repositories.AuthenticationRepository
import com.valvira.measure.data.repositories.RegistrationRepository
import com.valvira.measure.utilities.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/**
 * The app's own account client against the stand-in server: a sign-up, the password token and its
 * refresh go out through RegistrationRepository and AuthenticationRepository and come back into
 * the stored session.
 */
@RunWith(RobolectricTestRunner::class)
class AuthenticationServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Every status the authentication listener reports, in order; tests read it to see that
     * exactly one answer came.
     */
    private val statuses = mutableListOf<Int>()
    private val auth = AuthenticationRepository(object : AuthenticationRepository.AuthenticationListener {
        override fun onAuthenticationStatus(status: Int) {
            statuses += status
        }
    }, app)


    @Test
    fun signUpThenPasswordTokenAndRefreshReachTheServerAndComeBack() {
        val email = "refresh-${System.nanoTime()}@users.example"
        signUp(email, "Secret-1")

        auth.loginWithPassword(email, "Secret-1")
        waitFor { statuses.isNotEmpty() }
        // A correct password must report status 0 exactly once.
        assertEquals(listOf(0), statuses)
        val firstToken = PreferenceHelper.getString("pref_key_authentication_token", "")
        // The token stored on the phone must be one the server issued for this email, not just any
        // string.
        assertEquals(email, serverSubjectOf(firstToken))
        assertTrue(PreferenceHelper.getBoolean("pref_key_user_registerd", false))

        auth.refreshAuthenticationToken()
        // The refresh is checked through the stored token changing, not through statuses.
        waitFor { PreferenceHelper.getString("pref_key_authentication_token", "") != firstToken }
        val refreshed = PreferenceHelper.getString("pref_key_authentication_token", "")
        assertNotEquals(firstToken, refreshed)
        assertEquals(email, serverSubjectOf(refreshed))
    }

    @Test
    fun wrongPasswordIsRefusedAndStoresNoToken() {
        val email = "wrong-${System.nanoTime()}@users.example"
        signUp(email, "Secret-1")

        auth.loginWithPassword(email, "not-the-password")
        waitFor { statuses.isNotEmpty() }
        // A refused password reports 4000 and leaves the token preference empty; the server's
        // request log must show the password grant answered with 400.
        assertEquals(listOf(4000), statuses)
        assertEquals("", PreferenceHelper.getString("pref_key_authentication_token", ""))
        assertTrue(records()["requests"].asJsonArray.any {
            it.asString.startsWith("POST /connect/token grant_type=password -> 400")
        })
    }

    /** Registers the account through the app's RegistrationRepository, as the sign-up screen does. */
    private fun signUp(email: String, password: String) {
        val registered = mutableListOf<Int>()
        RegistrationRepository(app, object : RegistrationRepository.AuthStateListener {
            override fun onProfileLoaded(responseUserModel: AccountInfo?) {}
            override fun onStatusChanged(status: Int) {
                registered += status
            }
            override fun onDeviceRegistered(responseCode: Int, deviceModel: DeviceInfo?) {}
        }).login(email, password)
        waitFor { registered.isNotEmpty() }
        assertEquals(listOf(0), registered)
    }

    /** Whose access token the server holds [token] to be, or null. */
    private fun serverSubjectOf(token: String): String? = records()["accessTokens"].asJsonArray
        .map { it.asJsonObject }.firstOrNull { it["accessToken"].asString == token }?.get("subject")?.asString

    private fun records(): JsonObject =
        JsonParser.parseString(URL(System.getProperty("measure.server") + "_records").readText()).asJsonObject

    /** Runs the main looper while the network answers, until [done] or 10 s. */
    private fun waitFor(done: () -> Boolean) {
        // Gives up after 10 s without failing; the assertions after the wait then report what was
        // missing.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One last idle runs callbacks posted by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
