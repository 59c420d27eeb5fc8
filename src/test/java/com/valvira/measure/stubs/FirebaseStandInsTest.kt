package com.valvira.measure.stubs

import android.os.Bundle
import android.os.Looper
import android.util.Base64
import org.robolectric.RuntimeEnvironment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Checks the Firebase stand-ins in stubs/ behave as the app expects. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FirebaseStandInsTest {

    private fun jwt(payload: String): String {
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        return Base64.encodeToString("{\"alg\":\"none\"}".toByteArray(), flags) + "." +
            Base64.encodeToString(payload.toByteArray(), flags) + ".sig"
    }

    @Test
    fun remoteConfigAnswersFromDefaultsAfterFetch() {
        val config = FirebaseRemoteConfig.getInstance()
        config.setDefaultsAsync(mapOf("copyright_year" to "2024", "key_document_counter" to "5"))
        val task = config.fetchAndActivate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(task.isSuccessful)
        assertEquals("2024", config.getString("copyright_year"))
        assertEquals(5L, config.getLong("key_document_counter"))
        assertEquals("", config.getString("missing"))
    }

    @Test
    fun analyticsKeepsEvents() {
        val analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())
        analytics.logEvent("ADD_ITEM", Bundle().apply { putString("type", "window") })
        assertEquals("ADD_ITEM", analytics.loggedEvents.last())
        assertEquals("window", analytics.loggedParameters.last()?.getString("type"))
    }

    @Test
    fun authSignsInFromGoogleIdToken() {
        val auth = FirebaseAuth.getInstance()
        auth.signOut()
        val task = auth.signInWithCredential(
            GoogleAuthProvider.getCredential(jwt("{\"sub\":\"1234\",\"email\":\"a@example.com\"}"), null)
        )
        assertTrue(task.isSuccessful)
        assertEquals("1234", auth.currentUser?.uid)
        assertEquals("a@example.com", auth.currentUser?.email)

        auth.signOut()
        val bad = auth.signInWithCredential(GoogleAuthProvider.getCredential("not-a-token", null))
        assertFalse(bad.isSuccessful)
        assertNull(auth.currentUser)
    }
}
