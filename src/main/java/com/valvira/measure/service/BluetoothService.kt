/*
 * Bound service that scans for Bluetooth LE advertisements, collects supported measuring devices
 * and opens either an LE or a classic connection to the device the caller picks, reporting
 * progress through broadcasts. A client binds through LocalBinder and calls startScan with a
 * Context, which is stored and later needed by connectDevice. handleScanResult adds new devices to
 * foundDevices and broadcasts DEVICE_LIST_UPDATED, which is broadcast again when the scan ends. A
 * main-looper handler stops each scan after scanTimeoutMs. connectDevice stops scanning, records
 * selectedDevice and registers the service as observer, so onConnectionStateChanged broadcasts
 * every state change and then closes or reconnects depending on the reported state.
 */
package com.valvira.measure.service

import android.Manifest
import android.app.Activity
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.bluetooth.scan.BleScanner21
import com.bosch.mtprotocol.MtConnection
import com.bosch.mtprotocol.glm100C.connection.MtAsyncConnection
import com.valvira.measure.bluetooth.connection.BluetoothConnectionException
import com.valvira.measure.bluetooth.connection.BluetoothDeviceWrapper
import com.valvira.measure.bluetooth.connection.ClassicBluetoothConnection
import com.valvira.measure.bluetooth.connection.DeviceFilter
import com.valvira.measure.bluetooth.connection.LeBluetoothConnection
import com.valvira.measure.bluetooth.connection.ScanRecordDeviceInfo
import androidx.core.content.ContextCompat
import app.bluetooth.BleScanner
import app.bluetooth.ScanResult2

class BluetoothService : Service(), MtAsyncConnection.MTAsyncConnectionObserver, BleScanner.ScanListener {
    /**
     * Set only by startScan; until then connectDevice records the device but opens nothing, and
     * initScanner hands this value to the scanner.
     */
    private var context: Context? = null
    private val tag = "BluetoothService"
    private val binder = LocalBinder()
    /**
     * Replaced on each successful connectDevice call; disconnect clears it only when it is an LE
     * connection.
     */
    private var connection: MtAsyncConnection? = null
    private var selectedDevice: BluetoothDeviceWrapper? = null

    private lateinit var btAdapter: BluetoothAdapter
    private var scanning = false
    private val scanTimeoutMs: Long = 5000
    private var scanner: BleScanner? = null
    private var scanSettings: ScanSettings? = null
    private var scanFilters: MutableList<ScanFilter>? = null

    /**
     * Devices seen during the current scan; cleared on every scan start, with duplicates detected
     * by Bluetooth address in handleScanResult.
     */
    private val foundDevices = HashSet<BluetoothDeviceWrapper>()
    private val scanHandler = Handler(Looper.getMainLooper())
    /**
     * Posted by setScanning(true) so that a scan ends on its own after scanTimeoutMs.
     */
    private val scanStopRunnable = Runnable { setScanning(false) }

    companion object {
        private const val CONNECTION_STATUS_UPDATE_ACTION = "CONNECTION_STATUS_UPDATE"
        private const val DEVICE_LIST_UPDATED_ACTION = "DEVICE_LIST_UPDATED"
        private const val DEVICE_DISCONNECTED_ACTION = "DEVICE_DISCONNECTED"
        private const val CONNECTION_STATUS_EXTRA = "CONNECTION_STATUS"
        private const val MEASUREMENT_ACTION = "MEASUREMENT"
        private const val SYNC_CONTAINER_RECEIVED_ACTION = "SYNC_CONTAINER_RECEIVED"
        private const val DEVICE_EXTRA = "DEVICE"
        /**
         * Request code passed with the enable-Bluetooth prompt; the calling activity receives the
         * result under it.
         */
        const val REQUEST_CODE_ENABLE_BT = 3

        fun getMeasurementAction(): String {
            return MEASUREMENT_ACTION
        }

        fun getConnectionStatusAction(): String {
            return CONNECTION_STATUS_EXTRA
        }

        fun getDeviceExtra(): String {
            return DEVICE_EXTRA
        }

        fun getConnectionStatusUpdateAction(): String {
            return CONNECTION_STATUS_UPDATE_ACTION
        }

        fun getDeviceListUpdatedAction(): String {
            return DEVICE_LIST_UPDATED_ACTION
        }

        fun getDisconnectedAction(): String {
            return DEVICE_DISCONNECTED_ACTION
        }

        fun getSyncContainerReceivedAction(): String {
            return SYNC_CONTAINER_RECEIVED_ACTION
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    /**
     * Broadcasts the state and the selected device's name on every change, then acts on two
     * states: 0 detaches and closes the current connection, 3 connects to selectedDevice again.
     */
    override fun onConnectionStateChanged(connection: MtAsyncConnection?) {
        val intent = Intent(CONNECTION_STATUS_UPDATE_ACTION)
        intent.putExtra(CONNECTION_STATUS_EXTRA, connection?.state)
        intent.putExtra(DEVICE_EXTRA, selectedDevice?.name)
        sendBroadcast(intent)
        if (connection != null && connection.state == 0) {
            this.connection?.removeObserver(this)
            this.connection?.closeConnection()
        }
        // Reconnect to the selected device
        if (connection != null && connection.state == 3) {
            val device = selectedDevice
            if (device != null) {
                try {
                    // Goes through connectDevice, which stops scanning and builds a new connection
                    // object for the same device.
                    connectDevice(device)
                } catch (e: BluetoothConnectionException) {
                    e.printStackTrace()
                }
            }
        }
    }

    inner class LocalBinder : Binder() {
        fun getService(): BluetoothService {
            return this@BluetoothService
        }
    }

    /**
     * Also stores the adapter in btAdapter. Returns true only when an adapter exists and is
     * enabled; otherwise it prompts through activity and returns false, so the caller should check
     * again after the REQUEST_CODE_ENABLE_BT result.
     */
    fun checkBluetoothEnabled(activity: Activity): Boolean {
        try {
            btAdapter = getBluetoothAdapter()
        } catch (e: BluetoothConnectionException) {
            return false
        }
        if (!btAdapter.isEnabled) {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT,
            )
            activity.startActivityForResult(
                enableBtIntent,
                REQUEST_CODE_ENABLE_BT,
            )
            return false
        }
        return true
    }

    /**
     * Throws if no connection has been created yet, so call it only after connectDevice has opened
     * one.
     */
    val mtConnection: MtConnection
        get() = connection!!

    /**
     * The adapter constants and connection states share this one return value: STATE_OFF when
     * Bluetooth is off or missing, the connection's own state when a connection exists, otherwise
     * STATE_ON.
     */
    fun getConnectionState(): Int {
        return if (!isBluetoothEnabled) {
            BluetoothAdapter.STATE_OFF
        } else {
            connection?.state ?: BluetoothAdapter.STATE_ON
        }
    }

    /**
     * Throws when no device is selected, as before connectDevice or after disconnect.
     */
    fun getSelectedDevice(): BluetoothDeviceWrapper = selectedDevice!!
    /**
     * Returns the live set, not a copy, so its contents change as results arrive and when a new
     * scan starts.
     */
    fun getFoundDevices(): MutableSet<BluetoothDeviceWrapper> = foundDevices

    val isConnected: Boolean
        get() = connection?.state == 2

    val isBluetoothEnabled: Boolean
        get() = try {
            getBluetoothAdapter().isEnabled
        } catch (e: BluetoothConnectionException) {
            false
        }

    /**
     * Throws when there is no adapter. The scanner is built on the first call; a call during a
     * running scan returns without restarting it or extending its timeout.
     */
    @Throws(BluetoothConnectionException::class)
    fun startScan(context: Context) {
        this.context = context
        btAdapter = getBluetoothAdapter()
        if (scanner == null) {
            initScanner()
        }
        if (scanning) {
            return
        }
        scanSettings?.let { scanner?.setScanSettings(it) }
        scanFilters?.let { scanner?.setScanFilters(it) }
        setScanning(true)
    }

    /**
     * Does nothing while the adapter is not on; with no adapter the exception is only logged and
     * the stop, with its list broadcast, still runs.
     */
    fun stopScan() {
        try {
            if (getBluetoothAdapter().state != BluetoothAdapter.STATE_ON) return
        } catch (e: BluetoothConnectionException) {
            e.printStackTrace()
        }
        setScanning(false)
    }

    /**
     * Returns false only when the existing connection reports state 1, and true even if nothing
     * was opened, such as before startScan has set context or when a classic device has no
     * BluetoothDevice. An open connection is closed first through disconnect, which clears
     * selectedDevice before it is set again here.
     */
    fun connectDevice(mtDevice: BluetoothDeviceWrapper): Boolean {
        connection?.let {
            if (it.isOpen) {
                disconnect()
            }
            if (it.state == 1) {
                return false
            }
        }
        stopScan()
        selectedDevice = mtDevice
        context?.let { ctx ->
            connection = if (DeviceFilter.isLeDevice(mtDevice) || DeviceFilter.isExtendedLeDevice(mtDevice)) {
                LeBluetoothConnection(mtDevice, this.context)
            } else {
                val device = mtDevice.device ?: return true
                ClassicBluetoothConnection(ctx, device)
            }
            // The observer is added before opening so that the first state change reaches
            // onConnectionStateChanged.
            connection?.addObserver(this)
            connection?.openConnection()
        }
        return true
    }

    /**
     * A classic connection object stays in the field after closing, so getConnectionState keeps
     * reading its state.
     */
    fun disconnect() {
        connection?.let {
            it.closeConnection()
            synchronized(this) { connection?.removeObserver(this) }
            if (connection is LeBluetoothConnection) {
                connection = null
            }
            selectedDevice = null
        }
    }

    @Throws(BluetoothConnectionException::class)
    private fun getBluetoothAdapter(): BluetoothAdapter {
        BluetoothAdapter.getDefaultAdapter()?.let { return it }
        throw BluetoothConnectionException()
    }

    /**
     * Uses low-latency scanning with an empty filter list; device selection is done in
     * handleScanResult.
     */
    private fun initScanner() {
        scanner = BleScanner21(this.btAdapter, this.context)
        scanSettings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        scanFilters = ArrayList()
        scanner?.addHandler(this)
        scanner?.setSuspended(false)
    }

    /**
     * Starting clears the list and arms the stop timer; stopping cancels the timer and broadcasts
     * once more so listeners can read the final list.
     */
    private fun setScanning(shouldScan: Boolean) {
        if (shouldScan) {
            // Each start replaces any pending stop with one scanTimeoutMs (5000 ms) later.
            scanHandler.removeCallbacks(scanStopRunnable)
            scanHandler.postDelayed(scanStopRunnable, scanTimeoutMs)
            foundDevices.clear()
            scanner?.startScan()
            scanning = true
        } else {
            scanHandler.removeCallbacks(scanStopRunnable)
            scanner?.stopScan()
            scanning = false
            sendBroadcast(Intent(DEVICE_LIST_UPDATED_ACTION))
        }
    }

    override fun onResult(result: ScanResult2) {
        // Results that carry no device are dropped.
        handleScanResult(result.getDevice() ?: return, result.getRawScanRecord())
    }

    /**
     * Ignored while the connection state is 1. A device is kept only when its system name, or the
     * name parsed from the scan record of an LE and BR/EDR capable device, passes isSupportedName,
     * and one DeviceFilter type check then accepts it.
     */
    private fun handleScanResult(device: BluetoothDevice, scanRecord: ByteArray?) {
        if (getConnectionState() == 1) return

        ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)

        val deviceInfo = ScanRecordDeviceInfo("NULL", scanRecord)
        val device2 =
            if (deviceInfo.isLeBrEdrCapable() && DeviceFilter.isSupportedName(deviceInfo.getName())) {
                BluetoothDeviceWrapper(device, deviceInfo.getName())
            } else null

        // The advertised device name takes precedence over the name from the scan record
        val name = device.name
        val wrapper = if (name != null && DeviceFilter.isSupportedName(name)) {
            BluetoothDeviceWrapper(device, name)
        } else device2 ?: return

        if (DeviceFilter.isClassicDevice(wrapper) ||
            DeviceFilter.isLegacyClassicDevice(wrapper) ||
            DeviceFilter.isCompactClassicDevice(wrapper) ||
            DeviceFilter.isBasicClassicDevice(wrapper) ||
            DeviceFilter.isLeDevice(wrapper) ||
            DeviceFilter.isExtendedLeDevice(wrapper)) {

            // Compares Bluetooth addresses rather than relying on set membership, so repeated
            // advertisements of one device add it and broadcast only once per scan.
            var alreadyFound = false
            for (foundDevice in foundDevices) {
                if (foundDevice.device?.address == wrapper.device?.address) {
                    alreadyFound = true
                }
            }

            if (!alreadyFound) {
                foundDevices.add(wrapper)
                sendBroadcast(Intent(DEVICE_LIST_UPDATED_ACTION))
            }
        }
    }
}
