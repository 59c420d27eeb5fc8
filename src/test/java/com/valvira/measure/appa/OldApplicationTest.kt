package com.valvira.measure.appa

import android.app.Activity
import android.content.Intent
import com.valvira.measure.WMMApplication
import com.valvira.measure.ui.activitiesAndFragments.account.MyProfileActivity
import com.valvira.measure.ui.activitiesAndFragments.account.OldSignupActivity
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.utilities.PreferenceKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The earlier version's application class: the running app hands it its context and folder, and its
 * start-screen routing (used by the earlier project list's Register entry) follows the account state.
 */
@RunWith(RobolectricTestRunner::class)
class OldApplicationTest {

    @Test
    fun theStartScreenFollowsTheAccountState() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app, WMMApplication.getContext())
        assertTrue(WMMApplication.storagePath.endsWith("/Sizing Tool/WMM/"))

        val host: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        WMMApplication.routeToStartScreen(host)
        assertEquals(OldSignupActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        // Registered and verified with an incomplete profile: the profile form.
        PreferenceHelper.putBoolean(PreferenceKeys.userRegisteredKey, true)
        PreferenceHelper.putBoolean(PreferenceKeys.userVerifiedKey, true)
        WMMApplication.routeToStartScreen(host)
        assertEquals(MyProfileActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        // Registered but not verified: the verification screen.
        PreferenceHelper.putBoolean(PreferenceKeys.userVerifiedKey, false)
        WMMApplication.routeToStartScreen(host)
        val verify: Intent = shadowOf(host).nextStartedActivity
        assertEquals("com.valvira.measure.ui.activitiesAndFragments.account.VerificationActivity", verify.component!!.className)
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
