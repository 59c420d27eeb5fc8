package com.valvira.measure.bluetooth

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import com.valvira.measure.purchase.Session
import com.valvira.measure.utilities.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 7, the Bluetooth laser meter from the program's start: on a new window's item screen the
 * Bluetooth button sends an unpaid user to the purchase screen and scans nothing; once bought, it
 * finds and connects the meter; touching the frame opens the dimensions screen, where each
 * measurement lands in the focused field in the settings' unit and focus moves on; the meter
 * switched off shows the disconnect.
 */
@RunWith(RobolectricTestRunner::class)
class LaserMeterTest {

    private val l = LaserDriving()

    /** From the start to a connected meter on a new window, bought at its button. */
    private fun connectedAfterBuying(): Activity {
        l.phoneWithBluetoothAndMeter()
        l.userWhoWillBuy()
        val item = l.toNewWindow()
        l.tapBluetooth(item)
        val sent = shadowOf(item).peekNextStartedActivity()!!
        assertEquals("PURCHASE_FROM_BLUETOOTH", sent.getStringExtra("INTENT_FOR"))
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).scanCallbacks.isEmpty())
        Session.buy(l.d, l.d.followStarted()!!)
        l.tapBluetooth(item)
        val connected = l.textsOnceShown(item, "Connected to GLM 50-27 C")
        assertTrue(connected.toString(), connected.containsAll(listOf("Connected to GLM 50-27 C", "Bluetooth on")))
        return item
    }

    @Test
    fun twoMeasurementsLandInTheWidthAndHeightInMillimetresAndTheDisconnectIsShown() {
        val item = connectedAfterBuying()
        val dimensions = l.touchTheFrame(item)
        assertTrue(dimensions.intent.getBooleanExtra("DEVICE_CONNECTED", false))
        val width = l.field(dimensions, "dimensionInput27")
        val height = l.field(dimensions, "dimensionInput17")
        assertTrue(width.isFocused)

        assertTrue(l.meter.measure(1.234f))
        l.d.idle(500)
        assertEquals("1234", width.text.toString())
        assertTrue(height.isFocused)
        assertTrue(l.meter.measure(0.8765f))
        l.d.idle(500)
        assertEquals("876.5", height.text.toString())
        assertTrue(l.d.texts(dimensions).containsAll(listOf("1234", "876.5")))

        l.meter.switchOff()
        val gone = l.textsOnceShown(item, "Disconnected from GLM 50-27 C")
        assertTrue(gone.toString(), gone.containsAll(listOf("Disconnected from GLM 50-27 C", "Bluetooth off")))
    }

    @Test
    fun withInchesPickedInTheSettingsAMeasurementLandsAsAnInchFraction() {
        // Inches, as the settings screen stores the unit picked there (SettingsTest).
        PreferenceHelper.putString("pref_key_measurement_unit", "2")
        val dimensions = l.touchTheFrame(connectedAfterBuying())
        assertTrue(l.meter.measure(1.234f))
        l.d.idle(500)
        assertEquals("48 37/64", l.field(dimensions, "dimensionInput27").text.toString())
    }
}
