/*
 * Robolectric tests drive BluetoothService by handing Bluetooth intents straight to its
 * bluetoothReceiver, then checking deviceList, refreshDeviceList, the address saved in
 * DevicePreferences and isConnected. Each test enables the shadow adapter before building the
 * service through create and startCommand, and cancels reconnectTimer in finally so no timer task
 * runs on into later tests. The LE tests switch on a LaserMeter over a RobolectricRadio; the
 * service connects to it, measures through it and broadcasts the distances. Two tests save only an
 * address first and wait for the reconnect task to pair or connect the meter.
 */
package com.valvira.measure.itemb

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import com.valvira.measure.data.servicelogic.laserConnection.BluetoothService
import com.valvira.measure.utilities.wenum.LaserMeasuringDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.content.pm.PackageManager
import android.os.Looper
import com.valvira.measure.bluetooth.RobolectricRadio
import device.LaserMeter
import unnamed.DevicePreferences
import unnamed.LaserMeasurement
import java.util.TimerTask

/**
 * The earlier version's laser service: a Bosch meter found in a Bluetooth scan joins its device
 * list (clients are told), and refreshing the list picks it and remembers its address to connect
 * to; a device that is no laser meter is not picked.
 */
@RunWith(RobolectricTestRunner::class)
class OldLaserServiceTest {

    /**
     * Builds the shadow remote device with the given name and reports it as found; returns it so
     * tests can compare it with deviceList entries.
     */
    private fun found(service: BluetoothService, address: String, name: String): BluetoothDevice {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        shadowOf(device).setName(name)
        // Calling onReceive directly runs the receiver synchronously, so deviceList is updated
        // before the next line without idling the main looper.
        service.bluetoothReceiver.onReceive(service, Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        return device
    }

    @Test
    fun aFoundBoschMeterIsListedPickedAndRemembered() {
        // Set before the service is built so its start sees an enabled adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val controller = Robolectric.buildService(BluetoothService::class.java).create().startCommand(0, 1)
        val service = controller.get()
        try {
            val app = RuntimeEnvironment.getApplication()
            // Cleared so the broadcast check below sees only what the found device caused, not
            // broadcasts sent while the service started.
            shadowOf(app).clearBroadcastIntents()
            val meter = found(service, "00:11:22:33:44:66", "Bosch GLM 100 C")
            assertTrue(service.deviceList.contains(meter))
            assertTrue(shadowOf(app).broadcastIntents.any { it.action == "DEVICE_LIST_UPDATED" })

            // A true result means a device was picked; the pick shows up as the meter's address
            // saved in DevicePreferences.
            assertTrue(service.refreshDeviceList())
            assertEquals("00:11:22:33:44:66", DevicePreferences.getInstance().getDeviceAddress(service))
            // getDeviceType classifies by the info's name alone, here the found meter's name,
            // which must map to the BOSCH ordinal.
            assertEquals(LaserMeasuringDevice.BOSCH.ordinal, BluetoothService.getDeviceType(unnamed.LaserDeviceInfo().apply { name = meter.name }))
            // Not yet bonded: the service asked for pairing rather than connecting.
            assertFalse(service.isConnected)
        } finally {
            // Timer.cancel discards the scheduled reconnect tasks and ends the timer thread.
            service.reconnectTimer.cancel()
        }
    }

    @Test
    fun aStoppedServiceNoLongerListensOrReconnects() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val controller = Robolectric.buildService(BluetoothService::class.java).create().startCommand(0, 1)
        val service = controller.get()
        try {
            // Destroyed first, so the broadcast below can only reach the service through a
            // receiver still registered.
            controller.destroy()
            val meter = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:CC")
            shadowOf(meter).setName("Bosch GLM 100 C")
            // Unlike found(), this goes through the application's broadcast dispatch and needs the
            // looper idled to be delivered; an empty deviceList shows the service's receiver is
            // gone.
            RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, meter))
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(service.deviceList.isEmpty())
            // A cancelled timer takes no more tasks.
            assertThrows(IllegalStateException::class.java) { service.reconnectTimer.schedule(object : TimerTask() { override fun run() {} }, 0) }
        } finally {
            // A second cancel on the same Timer is allowed and does nothing.
            service.reconnectTimer.cancel()
        }
    }

    @Test
    fun aDeviceThatIsNoLaserMeterIsNotPicked() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val service = Robolectric.buildService(BluetoothService::class.java).create().startCommand(0, 1).get()
        try {
            // The name lacks the brand prefix the service connects to.
            found(service, "00:11:22:33:44:77", "GLM 100 C")
            // Listed (a classic meter name), but not a "Bosch GLM" the service connects to.
            assertFalse(service.refreshDeviceList())
            // Null means refreshDeviceList saved no address.
            assertEquals(null, DevicePreferences.getInstance().getDeviceAddress(service))
        } finally {
            service.reconnectTimer.cancel()
        }
    }

    @Test
    fun aNamelessFoundDeviceDoesNotBreakTheListRefresh() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // LE support reported so the service may accept LE devices like the nameless one below.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val service = Robolectric.buildService(BluetoothService::class.java).create().startCommand(0, 1).get()
        try {
            found(service, "00:11:22:33:44:77", "GLM 100 C")
            val nameless = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:BB")
            // Marked LE but given no name, so its name reads null when the list is refreshed.
            shadowOf(nameless).setType(BluetoothDevice.DEVICE_TYPE_LE)
            service.bluetoothReceiver.onReceive(service, Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, nameless))
            // Both devices are listed, so the list takes a found device whatever its name.
            assertEquals(2, service.deviceList.size)
            // The refresh completes and returns false: neither the unprefixed meter nor the
            // nameless device qualifies.
            assertFalse(service.refreshDeviceList())
        } finally {
            service.reconnectTimer.cancel()
        }
    }

    @Test
    fun aDistoMeterMeasuresThroughTheService() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        // A meter at this address with this name; switchOn lets it answer the service's connection
        // over the radio.
        val meter = LaserMeter("00:11:22:33:44:88", "DISTO D2")
        meter.switchOn(RobolectricRadio())
        val service = Robolectric.buildService(BluetoothService::class.java).create().startCommand(0, 1).get()
        try {
            val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(meter.address)
            shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE)
            service.bluetoothReceiver.onReceive(service, Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
            assertTrue(service.refreshDeviceList())
            // Idling lets the connection callbacks posted to the main looper finish before
            // isConnected is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(service.isConnected)

            service.startMeasurement(0)
            shadowOf(Looper.getMainLooper()).idle()
            // Cleared after startMeasurement so only broadcasts from the reading below are
            // counted.
            shadowOf(app).clearBroadcastIntents()
            // measure returns whether the meter delivered the 2.5 reading to a listening client.
            assertTrue(meter.measure(2.5f))
            shadowOf(Looper.getMainLooper()).idle()
            val measured = shadowOf(app).broadcastIntents.filter { it.action == LaserMeasurement.ACTION_MEASUREMENT }
            // Exactly one measurement broadcast carrying 2.5; the 0f default would show a missing
            // extra.
            assertEquals(listOf(2.5f), measured.map { it.getFloatExtra(LaserMeasurement.EXTRA_DISTANCE, 0f) })

            // Releasing the measurement stops the meter's measurements.
            service.disposeMeasurement()
            shadowOf(Looper.getMainLooper()).idle()
            // After disposeMeasurement the meter no longer delivers readings, so measure returns
            // false.
            assertFalse(meter.measure(1f))
        } finally {
            // Switched off in finally so the meter does not stay on the radio for later tests.
            meter.switchOff()
            service.reconnectTimer.cancel()
        }
    }

    @Test
    fun aSavedDistoMeterThatPairsAfterARestartIsConnected() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val meter = LaserMeter("00:11:22:33:44:99", "DISTO D2")
        meter.switchOn(RobolectricRadio())
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(meter.address)
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE)
        // The shadow's createBond will succeed, so the bond state can move to bonded.
        shadowOf(device).setCreatedBond(true)
        // The address is saved before the service starts; the device is never reported as found.
        DevicePreferences.getInstance().setDeviceAddress(app, meter.address)
        // Started again with only the saved address: the reconnect task pairs the meter.
        val service = Robolectric.buildService(BluetoothService::class.java).create().startCommand(0, 1).get()
        try {
            // The reconnect task runs on the timer's own thread, so the test idles the main looper
            // and sleeps until the device is bonded or five seconds pass.
            val until = System.currentTimeMillis() + 5000
            while (device.bondState != BluetoothDevice.BOND_BONDED && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            // The bond change is handed straight to the receiver, which then connects the newly
            // bonded device.
            service.bluetoothReceiver.onReceive(service, Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
            shadowOf(Looper.getMainLooper()).idle()
            // One GATT connection shows the device was connected once after pairing.
            assertEquals(1, shadowOf(device).bluetoothGatts.size)
        } finally {
            meter.switchOff()
            service.reconnectTimer.cancel()
        }
    }

    @Test
    fun aSavedBondedDistoMeterIsReconnectedAfterARestart() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val meter = LaserMeter("00:11:22:33:44:AA", "DISTO D2")
        meter.switchOn(RobolectricRadio())
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(meter.address)
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE)
        // Already bonded, so reconnecting needs no pairing step.
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        DevicePreferences.getInstance().setDeviceAddress(app, meter.address)
        // Started again with only the saved address: the reconnect task connects the meter.
        val service = Robolectric.buildService(BluetoothService::class.java).create().startCommand(0, 1).get()
        try {
            val until = System.currentTimeMillis() + 5000
            // Same polling as the pairing test, ending when the service reports a connection or
            // after five seconds.
            while (!service.isConnected && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertTrue(service.isConnected)
            // A single GATT shows the reconnect task opened one connection, not one per attempt.
            assertEquals(1, shadowOf(device).bluetoothGatts.size)
        } finally {
            meter.switchOff()
            service.reconnectTimer.cancel()
        }
    }
}
