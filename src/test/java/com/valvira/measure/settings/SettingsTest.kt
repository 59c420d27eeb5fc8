/*
 * Changes settings the way a user does and checks where each one lands: preference values,
 * numbered rows of the Settings table, summaries and the screens that open. openSettings walks a
 * first run as a homeowner to the settings screen and builds that activity by hand, keeping its
 * controller. open then drives a screen started from one setting while that controller pauses and
 * stops the settings, and resumes them afterwards. openSettings must run before open, which uses
 * the controller it sets.
 */
package com.valvira.measure.settings

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.binding.CheckFieldBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.utilities.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Settings changed from the project list's menu, each stored where the rest of the app reads it. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val d = AppDriver(log = {})
    /**
     * Set only by openSettings; open pauses, stops, restarts and resumes the settings through it.
     */
    private lateinit var settings: ActivityController<out FragmentActivity>

    private fun openSettings(): PreferenceFragmentCompat {
        // Start, permissions, the user-type screen (row 0, Homeowner), then the project list after
        // its own idle.
        d.launch(); d.idle(1500); d.grantRequestedPermissions()
        d.followStarted(); d.tapRow(0)                     // first run: Homeowner
        d.followStarted(); d.idle(1500)
        val nav = d.find(d.current.window.decorView, BottomNavigationView::class.java)!!
        nav.findViewById<android.view.View>(R.id.menuSettings)!!.performClick(); d.idle()
        // The activity the settings button started is taken from the intent and built with a full
        // lifecycle, so the test holds its controller.
        val intent = shadowOf(d.current).nextStartedActivity
        settings = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(FragmentActivity::class.java), intent).setup()
        // Added to the driver's screens so followStarted and texts see the settings screen.
        d.screens += settings.get()
        return settings.get().supportFragmentManager.fragments.first() as PreferenceFragmentCompat
    }

    /** Opens the screen a setting starts, runs [use] on it, and returns to the settings. */
    private fun <T : Activity> open(f: PreferenceFragmentCompat, key: String, use: (T) -> Unit) {
        f.findPreference<Preference>(key)!!.performClick(); d.idle()
        @Suppress("UNCHECKED_CAST") val a = d.followStarted() as T
        // Without the stop, the settings would stay resumed under the opened screen, and restart
        // or resume afterwards would not follow a real return.
        settings.pause().stop()                             // the opened screen covers the settings
        use(a)
        d.idle()
        // The used screen is dropped before the settings resume, so the driver's current screen is
        // the settings again.
        d.screens.remove(a)
        settings.restart().resume(); d.idle()
    }

    @Test
    fun userTypeUnitProjectNumberItemTypesExtrasAndProducts() {
        val f = openSettings()
        val settingsActivity = f.requireActivity()
        // A homeowner has no pricing entry; choosing Dealer brings it and allows prices.
        assertNull(f.findPreference<Preference>("pref_key_for_pricing_intent_key"))
        assertFalse(PreferenceHelper.getBoolean("pref_key_pricing_allowed", false))
        f.findPreference<Preference>("pref_key_user_type")!!.performClick(); d.idle()
        val userTypes = d.followStarted()!!
        d.tapRow(3)                                         // Dealer
        assertTrue(userTypes.isFinishing)
        // The result from the user-type screen is handed back by hand: the intent the settings
        // sent for a result plus the result code and intent the finished screen set.
        val sent = shadowOf(settingsActivity).nextStartedActivityForResult
        shadowOf(settingsActivity).receiveResult(sent.intent, shadowOf(userTypes).resultCode, shadowOf(userTypes).resultIntent)
        d.idle()
        assertEquals("Dealer", f.findPreference<Preference>("pref_key_user_type")!!.summary)
        assertNotNull(f.findPreference<Preference>("pref_key_for_pricing_intent_key"))
        assertTrue(PreferenceHelper.getBoolean("pref_key_pricing_allowed", false))
        // Row index 3 was tapped and setting 1 holds "4".
        assertEquals("4", rows("select Value from Settings where `Key` = 1").single()["Value"])

        // Measurement unit: two values, each stored as setting 3 and shown as the summary.
        val unit = f.findPreference<ListPreference>("pref_key_measurement_unit")!!
        // Index 1 first and then index 0, so the stored value and the summary are both seen to
        // change and to change back.
        for ((value, label) in listOf("1" to unit.entries[1], "0" to unit.entries[0])) {
            unit.value = value; d.idle()
            assertEquals(label, unit.summary)
            assertEquals(value, rows("select Value from Settings where `Key` = 3").single()["Value"])
        }

        // Next project number: a free number is taken, the demo project's number is refused.
        for ((number, refused) in listOf("0042" to false, "DEMO0001" to true)) {
            f.findPreference<Preference>("pref_key_next_project_no")!!.performClick(); d.idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<TextInputEditText>(R.id.input_edit)!!.setText(number)
            // The dialog is given time to show before its positive button is used.
            d.idle(500)                                     // the dialog shows
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); d.idle()
            val error = dialog.findViewById<TextInputLayout>(R.id.input_layout)!!.error
            // A refused number both sets an error on the input layout and leaves the dialog open,
            // while a taken number does neither.
            assertEquals(refused, error != null)
            assertEquals(refused, dialog.isShowing)
        }
        // The refused DEMO0001 did not overwrite the 0042 stored by the first pass.
        assertEquals("0042", PreferenceHelper.getString("pref_key_next_project_no", ""))
        assertEquals("0042", f.findPreference<Preference>("pref_key_next_project_no")!!.summary)

        // Extras: an empty description is refused, a named one is stored.
        open<Activity>(f, "pref_key_for_extra_settings_intent_key") { list ->
            list.findViewById<android.view.View>(R.id.fab)!!.performClick(); d.idle()
            val extra = d.followStarted()!!
            val input = extra.findViewById<TextInputEditText>(R.id.check_field_input)!!
            // Back with the description still empty must leave the extra's screen open.
            extra.onBackPressed(); d.idle()
            assertFalse(extra.isFinishing)
            input.setText("Trickle vent"); extra.onBackPressed(); d.idle()
            // Once named, the same back finishes the screen and the extra is stored.
            assertTrue(extra.isFinishing)
            d.screens.remove(extra)
            // The list is finished here so that open can return to the settings after it.
            list.finish()
        }
        assertEquals(listOf("Trickle vent"), rows("select Description from PricingExtra").map { it["Description"] })
        // Back on the settings, User type and Delete account still open their screens.
        for ((key, screen) in listOf("pref_key_user_type" to "UserTypeActivity", "pref_key_for_delete_account_intent_key" to "DeleteAccountActivity")) {
            f.findPreference<Preference>(key)!!.performClick(); d.idle()
            // nextStartedActivity consumes the intent it returns, so each pass of the loop reads
            // the screen its own click started.
            assertEquals(screen, shadowOf(settingsActivity).nextStartedActivity?.component?.className?.substringAfterLast('.'))
        }
    }
}
