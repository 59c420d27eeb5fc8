package com.valvira.measure.bluetooth

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.service.BluetoothService
import com.valvira.measure.ui.activitiesAndFragments.item.ItemActivity2
import com.valvira.measure.ui.activitiesAndFragments.item.ItemFragment
import device.LaserMeter
import measurement.MeasurementHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Bluetooth laser meter from an item's screen: connect, measure into the dimension screen, lose the meter. */
@RunWith(RobolectricTestRunner::class)
class LaserMeterTest {

    private val driver = AppDriver(log = {})


    /** The phone: Bluetooth on, and the app's Bluetooth service there to be bound. */
    private fun phoneWithBluetooth() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.setupService(BluetoothService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, BluetoothService::class.java),
            ComponentName(app, BluetoothService::class.java), service.onBind(null)
        )
    }

    /** Launcher → user type → project list → demo project → its first item. */
    private fun toDemoItem(): Activity {
        driver.launch()
        driver.idle(1500)
        driver.grantRequestedPermissions()
        driver.followStarted()
        driver.tapListItem(0)
        driver.followStarted()
        driver.idle(500)
        driver.tapListItem(0)
        driver.followStarted()
        driver.idle(1500)
        // The item rows take their taps once drawn.
        driver.tapListItem(0)
        driver.idle(500)
        driver.tapListItem(0)
        return driver.followStarted()!!
    }

    /** Drops the intents (permission requests) the screens have started so far. */
    private fun forgetStarted(activity: Activity) {
        while (shadowOf(activity).nextStartedActivity != null) Unit
    }

    /** The screen's texts once [text] shows, waiting up to five seconds of the phone's time. */
    private fun textsOnceShown(activity: Activity, text: String): List<String> {
        repeat(10) {
            if (driver.texts(activity).contains(text)) return driver.texts(activity)
            driver.idle(500)
        }
        return driver.texts(activity)
    }

    @Test
    fun aMeterFoundFromTheItemScreenSendsItsMeasurementsToTheDimensionScreen() {
        phoneWithBluetooth()
        val meter = LaserMeter("00:11:22:33:44:55")
        meter.switchOn(RobolectricRadio())
        val item = toDemoItem()
        assertEquals(ItemActivity2::class.java, item.javaClass)

        // The Bluetooth button: location and nearby-device permissions, then scan and connect.
        item.findViewById<View>(R.id.linearOne)!!.performClick()
        driver.idle()
        driver.grantRequestedPermissions()
        driver.grantRequestedPermissions()
        val connected = textsOnceShown(item, "Connect to: GLM 50-27 C")
        assertTrue(connected.toString(), connected.contains("Connect to: GLM 50-27 C"))
        assertTrue(connected.contains("Bluetooth selected"))

        // The width dimension opens the dimension screen, told that a meter is connected.
        forgetStarted(item)
        val fragment = (item as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<ItemFragment>().single()
        ItemFragment::class.java.getDeclaredMethod("openModifyDimensions", Int::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(fragment, 0)
        val dimensions = driver.followStarted()!!
        assertTrue(dimensions.intent.getBooleanExtra("DEVICE_CONNECTED", false))

        // The meter's two measurements reach the dimension screen in metres.
        assertTrue(meter.measure(1.234f))
        driver.idle(500)
        assertTrue(meter.measure(0.8765f))
        driver.idle(500)
        val readings = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
            .filter { it.action == MeasurementHelper.getMeasurementAction() }
            .map { it.getFloatExtra(MeasurementHelper.getMeasurementValueKey(), 0f) }
        assertEquals(listOf(1.234f, 0.8765f), readings)

        // The meter is switched off: the item screen says the device is gone.
        meter.switchOff()
        val gone = textsOnceShown(item, "Disconnected from device: GLM 50-27 C")
        assertTrue(gone.toString(), gone.contains("Disconnected from device: GLM 50-27 C"))
        assertTrue(gone.contains("Bluetooth unselected"))
    }
}
