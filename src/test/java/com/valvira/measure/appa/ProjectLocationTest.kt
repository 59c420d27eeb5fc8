/*
 * Robolectric tests of ProjectLocationActivity. The screen is opened with address extras, and
 * going back returns the edited fields; the zip goes in as "zip" and comes back as "zipCode". A
 * typed latitude and longitude is looked up through the KnownPlaces Geocoder shadow, and OK in the
 * dialog of found addresses fills the fields. Other tests check that the point survives a
 * rotation, that location updates stop when leaving, and that empty coordinates give a toast.
 * KnownPlaces keeps its addresses and lookup thread in a companion object shared across tests, so
 * each test using it sets the addresses first.
 */
package com.valvira.measure.appa

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.tasks.Tasks
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectLocationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** The earlier version's project location screen: address fields in and out, a typed point looked up. */
@RunWith(RobolectricTestRunner::class)
class ProjectLocationTest {

    /**
     * The log lambda discards every message.
     */
    private val driver = AppDriver(log = {})

    /** Starts [intent]'s screen and lets its first frames draw (pagers and lists fill then). */
    private fun show(intent: Intent): Activity = driver.start(intent).also { driver.idle(100) }
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each address field gets its own extra, so each one's round trip can be checked.
     */
    private fun open(addressLine: String): ProjectLocationActivity =
        show(Intent(app, ProjectLocationActivity::class.java)
            .putExtra("addressLine", addressLine).putExtra("addressLine1", "Unit 4")
            .putExtra("city", "Tampere").putExtra("state", "Pirkanmaa")
            .putExtra("country", "Finland").putExtra("zip", "33100")) as ProjectLocationActivity

    private fun text(a: Activity, id: Int) = a.findViewById<EditText>(id)!!.text.toString()

    /** The dialog of addresses found for a typed point, once the lookup's worker has posted it (slow on a busy machine). */
    private fun addressDialog(): android.app.Dialog {
        // Polls up to 30 times with 100 ms of idling in between, about 3 s in all, before failing.
        repeat(30) {
            // The return inside repeat's inline lambda leaves addressDialog at once, with the last
            // shown dialog that has an OK button.
            ShadowDialog.getShownDialogs().lastOrNull()?.takeIf { it.findViewById<TextView>(R.id.btn_ok) != null }?.let { return it }
            driver.idle(100)
        }
        error("no address dialog")
    }

    @Test
    fun theGivenAddressIsShownAndReturnedOnBack() {
        val screen = open("Hämeenkatu 1")
        assertEquals("Hämeenkatu 1", text(screen, R.id.addressLine))
        assertEquals("Tampere", text(screen, R.id.city))
        assertEquals("33100", text(screen, R.id.zip))

        // The city is changed before going back, so the result must carry the edited value, not
        // the extra.
        screen.findViewById<EditText>(R.id.city)!!.setText("Nokia")
        screen.onBackPressed()
        val result = shadowOf(screen).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("Hämeenkatu 1", result.getStringExtra("addressLine"))
        assertEquals("Nokia", result.getStringExtra("city"))
        assertEquals("33100", result.getStringExtra("zipCode"))
        assertEquals("Finland", result.getStringExtra("country"))
    }

    @Test
    @Config(shadows = [KnownPlaces::class])
    fun aTypedPointFillsTheFieldsFromTheChosenAddress() {
        val found = Address(Locale.US).apply {
            setAddressLine(0, "12 Main Street, Springfield, IL 62701, USA")
            locality = "Springfield"; adminArea = "IL"; countryName = "USA"; postalCode = "62701"
        }
        // The shadow returns this list for any point, so it is set before the lookup.
        KnownPlaces.addresses = listOf(found)
        val screen = open("Old street")
        screen.findViewById<EditText>(R.id.latitude)!!.setText("39.78")
        screen.findViewById<EditText>(R.id.longitude)!!.setText("-89.65")
        screen.findViewById<android.view.View>(R.id.locateButton)!!.performClick()

        // The addresses found for the point are offered; OK takes the chosen (first) one.
        addressDialog().findViewById<TextView>(R.id.btn_ok)!!.performClick()
        // Only the street part of the found line, its comma kept, lands in the address field.
        assertEquals("12 Main Street,", text(screen, R.id.addressLine))
        assertEquals("Springfield", text(screen, R.id.city))
        assertEquals("IL", text(screen, R.id.state))
        assertEquals("62701", text(screen, R.id.zip))
        assertEquals("USA", text(screen, R.id.country))
    }

    @Test
    @Config(shadows = [KnownPlaces::class])
    fun theAddressIsLookedUpOffTheUiThread() {
        KnownPlaces.addresses = listOf(Address(Locale.US).apply { setAddressLine(0, "12 Main Street"); locality = "Springfield" })
        val screen = open("Old street")
        screen.findViewById<EditText>(R.id.latitude)!!.setText("39.78")
        screen.findViewById<EditText>(R.id.longitude)!!.setText("-89.65")
        screen.findViewById<android.view.View>(R.id.locateButton)!!.performClick()

        // The geocoder may block on the network, so it runs on a worker; the found address is still offered.
        val dialog = addressDialog()
        // KnownPlaces recorded the thread that called getFromLocation, which must not be the main
        // thread.
        assertNotEquals(android.os.Looper.getMainLooper().thread, KnownPlaces.lookedUpOn)
        dialog.findViewById<TextView>(R.id.btn_ok)!!.performClick()
        assertEquals("Springfield", text(screen, R.id.city))
    }

    @Test
    @Config(shadows = [KnownPlaces::class])
    fun anAddressChosenFromTypedCoordinatesKeepsItsPointOnRotation() {
        KnownPlaces.addresses = listOf(Address(Locale.US).apply { setAddressLine(0, "12 Main Street"); locality = "Springfield" })
        // An empty addressLine extra: the screen starts with no given address.
        val intent = Intent(app, ProjectLocationActivity::class.java).putExtra("addressLine", "")
        // An ActivityController is used here, so the test can take the screen through pause, stop,
        // state save and destroy.
        val screen = Robolectric.buildActivity(ProjectLocationActivity::class.java, intent).setup()
        screen.get().findViewById<EditText>(R.id.latitude)!!.setText("39.78")
        screen.get().findViewById<EditText>(R.id.longitude)!!.setText("-89.65")
        screen.get().findViewById<android.view.View>(R.id.locateButton)!!.performClick()
        addressDialog().findViewById<TextView>(R.id.btn_ok)!!.performClick()

        // Rotated, the screen shows the chosen point on its map again.
        val state = android.os.Bundle().also { screen.pause().stop().saveInstanceState(it).destroy() }
        // setup(state) recreates the screen from the saved bundle, as a rotation does.
        val rotated = Robolectric.buildActivity(ProjectLocationActivity::class.java, intent).setup(state).get()
        var map: GoogleMap? = null
        // The map arrives through a callback, so idling lets it run before map is read.
        rotated.findViewById<MapView>(R.id.mapView)!!.getMapAsync { map = it }
        driver.idle(100)
        // The camera must sit on the typed longitude, within 1e-9.
        assertEquals(-89.65, map!!.cameraPosition.target.longitude, 1e-9)
    }

    @Test
    fun leavingBeforeTheFirstFixStopsTheLocationUpdates() {
        val screen = Robolectric.buildActivity(ProjectLocationActivity::class.java,
            Intent(app, ProjectLocationActivity::class.java).putExtra("addressLine", "")).setup()
        // Play services' location as on a phone that has it, in place of the screen's clients
        // before the user allows the location it asked for.
        val callbacks = mutableSetOf<LocationCallback>()
        // Reflection replaces the screen's private clients, after setup, with proxies that record
        // location callbacks.
        for ((name, type) in listOf("fusedLocationClient" to FusedLocationProviderClient::class.java, "settingsClient" to SettingsClient::class.java)) {
            ProjectLocationActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.set(screen.get(), fake(type, callbacks))
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The permission result is delivered directly, as after the user allows location.
        screen.get().onRequestPermissionsResult(2, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        driver.idle(100)
        // Exactly one update callback was registered once location was allowed.
        assertEquals(1, callbacks.size)

        screen.get().onBackPressed()
        screen.pause().stop().destroy()
        // An empty set means removeLocationUpdates was called with the same callback that was
        // registered.
        assertEquals(0, callbacks.size)
    }

    /** Completes every call at once; location callbacks are kept from request to removal. */
    private fun <T> fake(type: Class<T>, callbacks: MutableSet<LocationCallback>): T =
        type.cast(java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
            when (m.name) {
                "requestLocationUpdates" -> callbacks += args[1] as LocationCallback
                "removeLocationUpdates" -> callbacks -= args[0] as LocationCallback
            }
            // Every call, recorded or not, returns an already completed Task with a null result.
            Tasks.forResult<Any>(null)
        })

    @Test
    fun locateWithEmptyCoordinatesSaysNoAddressFound() {
        val screen = open("Old street")
        screen.findViewById<android.view.View>(R.id.locateButton)!!.performClick()
        // With both coordinate fields empty, the screen shows the no-address toast.
        assertEquals(screen.getString(R.string.no_address_found), ShadowToast.getTextOfLatestToast())
    }
}

/** A geocoder that knows the addresses a test gives it, for every point. */
@Implements(android.location.Geocoder::class)
class KnownPlaces {
    /**
     * Replaces Geocoder.getFromLocation for tests that list KnownPlaces as a shadow; the point is
     * ignored and the list is capped at maxResults.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
        lookedUpOn = Thread.currentThread()
        return addresses.take(maxResults)
    }

    companion object {
        /**
         * Static state outlives a single test, so each test that relies on it sets it first.
         */
        var addresses: List<Address> = emptyList()
        var lookedUpOn: Thread? = null
    }
}

