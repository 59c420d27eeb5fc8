/*
 * Robolectric tests of the laser-meter code, run under a plain Application. They check
 * DeviceFilter's name rules and ScanRecordDeviceInfo's handling of missing records.
 * BluetoothViewModel is checked for disconnecting after its receiver is gone and for passing
 * errors on. MeasurementHelper is driven through FakeConnection, which records sent frames and
 * delivers received ones to its observers, so frames can be checked against the broadcasts they
 * cause. BluetoothService is checked on scans: a device reported repeatedly is listed once, and a
 * scan asked for with Bluetooth off starts only once.
 */
package com.valvira.measure.bluetooth

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.bosch.mtprotocol.MtConnection
import com.valvira.measure.bluetooth.connection.BluetoothDeviceWrapper
import com.valvira.measure.bluetooth.connection.DeviceFilter
import com.valvira.measure.bluetooth.connection.ScanRecordDeviceInfo
import com.valvira.measure.service.BluetoothService
import com.valvira.measure.viewmodel.BluetoothViewModel
import measurement.MeasurementHelper
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowBluetoothDevice
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/** The laser-meter pieces: device names, scan records and the measurement broadcasts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BluetoothPartsTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    /** A connection that keeps what is sent and lets the test deliver frames. */
    private class FakeConnection : MtConnection {
        // Frames in the order they were sent; the metres test reads index 0 on start and index 1
        // on destroy.
        val sent = ArrayList<ByteArray>()
        val observers = ArrayList<MtConnection.DataObserver>()
        // The connection always reports itself connected and open.
        override val state: Int = MtConnection.STATE_CONNECTED
        override val isOpen: Boolean = true
        override fun openConnection() {}
        override fun closeConnection() {}
        override fun sendData(data: ByteArray) {
            sent.add(data)
        }
        override fun addDataObserver(observer: MtConnection.DataObserver) {
            observers.add(observer)
        }
        override fun removeDataObserver(observer: MtConnection.DataObserver) {
            observers.remove(observer)
        }
        // Delivery walks a copy of the observers, so an observer that removes itself during
        // delivery cannot break the loop.
        fun receive(frame: ByteArray) = observers.toList().forEach { it.onDataReceived(frame) }
    }

    @Test
    fun deviceNamesAreMatchedWithoutMakerSpacesOrModelCode() {
        // Names match with or without the maker's prefix, with or without spaces, and with a
        // trailing model code; null matches nothing.
        assertTrue(DeviceFilter.isSupportedName("Bosch GLM 50 C"))
        assertTrue(DeviceFilter.isSupportedName("GLM50C"))
        assertTrue(DeviceFilter.isSupportedName("GLM 120 C x1A2B"))
        assertFalse(DeviceFilter.isSupportedName("Headphones"))
        assertFalse(DeviceFilter.isSupportedName(null))
        // "GLM 50 C" counts as a legacy classic device but not as a classic one.
        assertTrue(DeviceFilter.isLeDevice(BluetoothDeviceWrapper(null, "GLM 50-27 C")))
        assertTrue(DeviceFilter.isExtendedLeDevice(BluetoothDeviceWrapper(null, "GLM 400 C")))
        assertTrue(DeviceFilter.isLegacyClassicDevice(BluetoothDeviceWrapper(null, "GLM 50 C")))
        assertFalse(DeviceFilter.isClassicDevice(BluetoothDeviceWrapper(null, "GLM 50 C")))
    }

    @Test
    fun aRecordlessScanUsesTheScanName() {
        // With no record, the name comes from the scan, and the device still reports LE/BR-EDR
        // support.
        val info = ScanRecordDeviceInfo("GLM 100 C", null)
        assertEquals("GLM 100 C", info.getName())
        assertTrue(info.isLeBrEdrCapable())
    }

    @Test
    fun aMissingOrShortScanRecordGivesNoAddressInsteadOfCrashing() {
        // null and 12 zero bytes both give empty strings and a null UUID instead of an exception.
        for (record in listOf(null, ByteArray(12))) {
            val info = ScanRecordDeviceInfo("GLM 100 C", record)
            assertEquals("", info.getAddress())
            assertEquals("", info.getCompleteName())
            assertEquals("", info.getModelCode())
            assertNull(info.getUuid())
        }
    }

    @Test
    fun disconnectAfterUnregisteringTheReceiversStillUnbindsAndReportsStopped() {
        val app = context as Application
        val service = Robolectric.setupService(BluetoothService::class.java)
        // bindService for the service's intent connects to this service's binder, so the view
        // model's binding succeeds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, BluetoothService::class.java), ComponentName(app, BluetoothService::class.java), service.onBind(null)
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var stopped = 0
        val listener = object : BluetoothViewModel.BluetoothActionEventListener {
            override fun onServiceConnected2() {}
            override fun onDeviceFound(intent: Intent) {}
            override fun onDeviceConnectionLost(intent: Intent) {}
            override fun onMeasurementReceived(intent: Intent) {}
            override fun onMeasurementError(intent: Intent) {}
            override fun onBluetoothStopped() { stopped++ }
        }
        val model = BluetoothViewModel(app)
        model.initialize(activity, true, true, listener, true, true)
        model.unregisterReceivers(activity)
        // Receivers already unregistered: disconnect must still report one stop and unbind exactly
        // one connection.
        model.disconnect(activity)
        assertEquals(1, stopped)
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
    }

    /** Counts the stops and measurement errors the view model reports. */
    private class CountingListener : BluetoothViewModel.BluetoothActionEventListener {
        var stopped = 0
        var errors = 0
        override fun onServiceConnected2() {}
        override fun onDeviceFound(intent: Intent) {}
        override fun onDeviceConnectionLost(intent: Intent) {}
        override fun onMeasurementReceived(intent: Intent) {}
        override fun onMeasurementError(intent: Intent) { errors++ }
        override fun onBluetoothStopped() { stopped++ }
    }

    @Test
    fun disconnectAfterTheSystemDroppedTheReceiverStillResetsAndReportsStopped() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val listener = CountingListener()
        val model = BluetoothViewModel(context as Application)
        model.initialize(activity, true, true, listener, true, true)
        // As when the activity it was registered on is destroyed (a rotation): the model outlives it.
        activity.unregisterReceiver(model.broadcastReceiver)
        model.disconnect(activity)
        assertEquals(1, listener.stopped)
        // serviceBound is reset even though the receiver was already gone.
        assertFalse(model.serviceBound)
    }

    @Test
    fun aMeasurementErrorFromTheMeterReachesTheListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val listener = CountingListener()
        BluetoothViewModel(context as Application).initialize(activity, true, true, listener, false, true)
        val connection = FakeConnection()
        MeasurementHelper(context).start(connection, BluetoothDeviceWrapper(null, "GLM 50 C"), 2)
        // A frame with the measurement type byte, third byte 7 and no value, which the metres test
        // shows is broadcast as an error.
        connection.receive(byteArrayOf(0xC0.toByte(), 0x56, 7))
        // Broadcasts are delivered on the main looper, so it is run before counting.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, listener.errors)
    }

    @Test
    fun measurementFramesAreBroadcastInMetres() {
        val received = ArrayList<Intent>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context?, intent: Intent) {
                received.add(intent)
            }
        }
        val filter = IntentFilter(MeasurementHelper.getMeasurementAction())
        // One receiver listens for both measurement and error broadcasts.
        filter.addAction(MeasurementHelper.measurementActions.measurementErrorAction)
        context.registerReceiver(receiver, filter)

        val connection = FakeConnection()
        val helper = MeasurementHelper(context)
        helper.start(connection, BluetoothDeviceWrapper(null, "GLM 50 C"), 2)
        assertEquals(1, connection.observers.size)
        // start registers one observer and sends a first frame whose third byte is 1.
        assertArrayEquals(byteArrayOf(0xC0.toByte(), 0x55, 1, 2), connection.sent[0])

        // 1.234f as four little-endian bytes, appended after the three header bytes.
        val metres = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(1.234f).array()
        connection.receive(byteArrayOf(0xC0.toByte(), 0x56, 0) + metres)
        connection.receive(byteArrayOf(0xC0.toByte(), 0x56, 7))
        shadowOf(Looper.getMainLooper()).idle()

        // One broadcast per received frame, in order: the measurement, then the error.
        assertEquals(2, received.size)
        assertEquals(MeasurementHelper.getMeasurementAction(), received[0].action)
        assertEquals(1.234f, received[0].getFloatExtra(MeasurementHelper.measurementExtraKey(), 0f), 0.0001f)
        assertEquals(MeasurementHelper.measurementActions.measurementErrorAction, received[1].action)

        helper.destroy()
        assertEquals(0, connection.observers.size)
        // destroy removes the observer and sends the start frame again with its third byte set to
        // 0.
        assertArrayEquals(byteArrayOf(0xC0.toByte(), 0x55, 0, 2), connection.sent[1])
        context.unregisterReceiver(receiver)
    }

    @Test
    fun aScanListsEachSupportedDeviceOnce() {
        shadowOf(context as Application).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
        )
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        var listUpdates = 0
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context?, intent: Intent) {
                listUpdates++
            }
        }
        context.registerReceiver(receiver, IntentFilter(BluetoothService.getDeviceListUpdatedAction()))

        val service = Robolectric.setupService(BluetoothService::class.java)
        service.startScan(context)
        // single() also asserts that startScan registered exactly one scan callback.
        val callback = shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()

        val meter = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        shadowOf(meter).setName("GLM 50 C")
        val headset = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB")
        shadowOf(headset).setName("Headphones")
        callback.onScanResult(1, ScanResult(meter, null, -50, 0))
        callback.onScanResult(1, ScanResult(headset, null, -60, 0))
        // The meter is reported twice with different signal strengths, the headset once.
        callback.onScanResult(1, ScanResult(meter, null, -40, 0))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, service.getFoundDevices().size)
        assertEquals("GLM 50 C", service.getFoundDevices().first().name)
        // One listed device and one update broadcast: the repeat adds nothing, and the unsupported
        // name is dropped.
        assertEquals(1, listUpdates)
        context.unregisterReceiver(receiver)
    }

    @Test
    fun aScanAskedForWithBluetoothOffStartsOnceBluetoothIsOn() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // With BLE scanning not always available and the adapter off, a scan cannot start at once.
        shadowOf(adapter).setBleScanAlwaysAvailable(false)
        shadowOf(adapter).setEnabled(false)
        val service = Robolectric.setupService(BluetoothService::class.java)
        service.startScan(context)
        shadowOf(adapter).setEnabled(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        service.startScan(context)
        // Starting the scan asked for while Bluetooth was off, plus the later call, leaves one
        // scan callback, not two.
        assertEquals(1, shadowOf(adapter.bluetoothLeScanner).scanCallbacks.size)
    }
}
