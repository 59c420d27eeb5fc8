package com.valvira.measure.project

import android.widget.EditText
import com.google.android.material.button.MaterialButton
import com.valvira.measure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 4: the site address of a project. */
@RunWith(RobolectricTestRunner::class)
class AddressTest {


    /**
     * Project address opens the address screen for the project; the address typed there comes
     * back to the form and stays in the Project row after the form is left.
     */
    @Test
    fun typedSiteAddressIsKeptOnTheProject() {
        val flow = ProjectFlow()
        val list = flow.start()
        flow.tapListMenu(R.id.menuAddProject)
        val detail = flow.follow(list)
        flow.field(detail.get(), "Name").setText("Kitchen renovation")
        flow.driver.find(detail.get().window.decorView, MaterialButton::class.java)!!.performClick()
        flow.driver.idle()
        val address = flow.follow(detail.get())
        assertEquals("0001", flow.lastIntent!!.getStringExtra("PROJECT_NUMBER"))
        val lines = listOf("12 High Street", "Flat 3", "Leeds", "West Yorkshire", "United Kingdom", "LS1 4AP")
        val fields = listOf(R.id.fieldOne, R.id.fieldTwo, R.id.fieldThree, R.id.fieldFour, R.id.fieldFive, R.id.fieldSix)
        for (i in lines.indices) address.get().findViewById<EditText>(fields[i])!!.setText(lines[i])
        flow.driver.idle()
        flow.back(address, detail.get(), flow.lastIntent)

        assertTrue(flow.driver.texts(detail.get()).contains(lines.joinToString("\n")))
        flow.back(detail)
        val row = flow.projectRows().single { it["ProjectNo"] == "0001" }
        assertEquals(listOf("Kitchen renovation", "12 High Street", "Flat 3", "Leeds", "West Yorkshire", "LS1 4AP", "United Kingdom"),
            listOf(row["Name"], row["AddressLine1"], row["AddressLine2"], row["City"], row["State"], row["ZipCode"], row["Country"]))
    }

    /**
     * The map and "my location" rest on Google Play services. Where they are not usable (as under
     * Robolectric: no Google-signed Play services package, so GoogleApiAvailability answers
     * SERVICE_INVALID), the screen shows Play services' own error dialog once the location is
     * allowed, and the map is left unarmed: no my-location, no taps taken as the site.
     */
    @Test
    fun withoutPlayServicesTheMapStaysOff() {
        val flow = ProjectFlow()
        val list = flow.start()
        flow.tapListMenu(R.id.menuAddProject)
        val detail = flow.follow(list)
        flow.driver.find(detail.get().window.decorView, MaterialButton::class.java)!!.performClick()
        flow.driver.idle()
        val address = flow.follow(detail.get()).get()
        flow.allowRequestedPermissions(address)
        flow.driver.idle(1000)
        assertEquals(com.google.android.gms.common.ConnectionResult.SERVICE_INVALID,
            com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(address))
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
        val map = address.findViewById<com.google.android.gms.maps.MapView>(R.id.mapView)!!
        flow.driver.layOut(address.window.decorView)
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10f, 10f, 0))
        flow.driver.idle()
        assertEquals(listOf("", "", ""), listOf(R.id.fieldOne, R.id.fieldThree, R.id.fieldSix).map { address.findViewById<EditText>(it)!!.text.toString() })
    }
}
