package com.valvira.measure.appb

import android.app.Activity
import android.os.Looper
import android.preference.ListPreference
import android.preference.PreferenceFragment
import app.model2.ContactAddress
import com.google.android.material.textfield.TextInputLayout
import com.valvira.measure.R
import com.valvira.measure.data.repositories.CopyrightRepository
import com.valvira.measure.ui.activitiesAndFragments.settings.GlobalSettings
import com.valvira.measure.ui.activitiesAndFragments.settings.MeasurementApproachGlobalSettings
import com.valvira.measure.ui.activitiesAndFragments.settings.MeasurementSettingsFragment
import android.preference.PreferenceManager
import org.junit.Assert.assertTrue
import com.valvira.measure.ui.activitiesAndFragments.settings.SupplierInformationActivity
import com.valvira.measure.ui.views.editText.WEditText
import json.JsonConverter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The earlier version's settings screens: global settings and the supplier's details. */
@RunWith(RobolectricTestRunner::class)
class OldSettingsScreensTest {

    /**
     * Runs every task queued on Robolectric's paused main looper; without it, work posted while a
     * screen finishes or saves would not have run yet when the assertions read its results.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The supplier row the current supplier screen reads (settings level 8), or null. */
    private fun storedSupplier(): ContactAddress? = runBlocking {
        // The repository read runs inside runBlocking, so the test gets the row's mode string
        // before it goes on.
        val mode = CopyrightRepository(RuntimeEnvironment.getApplication()).getItemById(8).mode
        // An empty mode means no supplier has been saved yet and gives null instead of being
        // parsed; any other mode is read as ContactAddress JSON.
        if (mode.isEmpty()) null else JsonConverter().fromJson(ContactAddress::class.java, mode)
    }

    /**
     * The !! makes the test fail at once if the screen has no WEditText with that id.
     */
    private fun Activity.field(id: Int) = findViewById<WEditText>(id)!!

    @Test
    fun globalSettingsShowTheUnitSetting() {
        // setup() takes the activity through create, start and resume, and idle() then commits any
        // posted fragment transactions, so the fragment can be found.
        val screen = Robolectric.buildActivity(GlobalSettings::class.java).setup().get()
        idle()
        // GlobalSettings uses the deprecated framework PreferenceFragment, which is found through
        // the framework fragmentManager rather than the support one.
        @Suppress("DEPRECATION")
        val fragment = screen.fragmentManager.findFragmentById(R.id.contentSettings) as PreferenceFragment
        @Suppress("DEPRECATION")
        val unit = fragment.findPreference("pref_key_measurement_unit") as ListPreference
        assertEquals("Measurement unit", unit.title.toString())
        // With nothing picked yet, the unit list's stored value is expected to be "0".
        assertEquals("0", unit.value)
    }

    @Test
    fun measurementApproachSettingsShowTheApproachesAndUpKeepsTheValues() {
        val driver = Screens.started()
        val screen = Screens.open(driver, MeasurementApproachGlobalSettings::class.java)
        // Unlike GlobalSettings, this screen holds an androidx fragment, so it is looked up
        // through supportFragmentManager.
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.contentSettings) as MeasurementSettingsFragment
        assertNotNull(fragment.findPreference<androidx.preference.Preference>("pref_key_ma_multiple_inputs"))
        // With multiple inputs on (the default), its approaches are listed.
        for (key in listOf("pref_key_ma_diagonal", "pref_key_ma_middle_height_width", "pref_key_ma_sides_height_width", "pref_key_ma_mandate_all_inputs"))
            // The key is passed as the failure message, so a missing preference names itself.
            assertNotNull(key, fragment.findPreference<androidx.preference.Preference>(key))
        // The Up arrow is clicked through the shadow's menu item; leaving this way must finish the
        // screen and write KEY_FIRST_VALUE as "0.0" to the default shared preferences.
        shadowOf(screen).clickMenuItem(android.R.id.home)
        idle()
        assertTrue(screen.isFinishing)
        assertEquals("0.0", PreferenceManager.getDefaultSharedPreferences(screen)
            .getString(MeasurementSettingsFragment.KEY_FIRST_VALUE, null))
    }

    @Test
    fun supplierDetailsAreKeptAsTheCurrentSupplierSettingOnLeaving() {
        val driver = Screens.started()
        val screen = Screens.open(driver, SupplierInformationActivity::class.java)
        screen.field(R.id.etName).setText("Glass & Frames Ltd")
        screen.field(R.id.etCity).setText("Turku")
        screen.field(R.id.etEmail).setText("sales@glass.example")
        // Back is what saves the details; idle() lets the save finish before storedSupplier reads
        // it.
        screen.onBackPressed()
        idle()

        // The !! fails the test if nothing was stored.
        val stored = storedSupplier()!!
        assertEquals("Glass & Frames Ltd", stored.name)
        assertEquals("Turku", stored.city)
        assertEquals("sales@glass.example", stored.email)
        // Opened again, the screen shows the stored supplier.
        val again = Screens.open(driver, SupplierInformationActivity::class.java)
        assertEquals("Glass & Frames Ltd", again.field(R.id.etName).text.toString())
    }

    @Test
    fun anInvalidSupplierEmailIsMarkedAndNothingIsStored() {
        val screen = Screens.open(Screens.started(), SupplierInformationActivity::class.java)
        // This may be null when no supplier was stored before, and the final assertEquals compares
        // null with null in that case.
        val before = storedSupplier()?.name
        screen.field(R.id.etName).setText("Nobody")
        screen.field(R.id.etEmail).setText("not-an-address")
        screen.onBackPressed()
        idle()
        // The error appears on the TextInputLayout that wraps the email field, not on the edit
        // text itself.
        assertNotNull(screen.findViewById<TextInputLayout>(R.id.inputEmail)!!.error)
        // An unchanged stored name shows that the invalid entry, name included, was not saved.
        assertEquals(before, storedSupplier()?.name)
    }
}
