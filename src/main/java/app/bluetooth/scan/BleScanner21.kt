/*
 * Runs a Bluetooth LE scan through the adapter's scanner and forwards each result handed to
 * sendResult to every registered listener. Filters and settings are stored by their setters and
 * used on the next startScan; settings default to low-latency mode. A null context makes start and
 * stop do nothing. Suspension drops results without unregistering listeners.
 */
package app.bluetooth.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import app.bluetooth.BleScanner
import app.bluetooth.ScanResult2
import app.bluetooth.ScanResultSink
import androidx.core.content.ContextCompat

class BleScanner21(btAdapter : BluetoothAdapter, private var context: Context?) : BleScanner, ScanResultSink {
    private val TAG = "bluetooth.impl.BleDeviceScanner21"
    private var adapter : BluetoothAdapter
    var scanner: BluetoothLeScanner?
    private  var settings: ScanSettings
    var callback: ScanCallbackAdapter21
    private var filters: List<ScanFilter>? = null
    /**
     * Insertion order is kept, and addHandler skips a listener already present, so each gets a
     * result once.
     */
    private val handlers: ArrayList<BleScanner.ScanListener> = ArrayList()

    override fun startScan() {
        context?.let {
            ContextCompat.checkSelfPermission(it, android.Manifest.permission.BLUETOOTH_SCAN)
            scanner = adapter.bluetoothLeScanner
            scanner?.startScan(filters, settings, callback)
        }

    }

    override fun setScanFilters(scanFilters: List<ScanFilter>) {
        filters = scanFilters
    }


    override fun setScanSettings(scanSettings: ScanSettings) {
        settings = scanSettings
    }

    override fun stopScan() {
        // With Bluetooth not on, stopping is skipped entirely.
        if (adapter.state == BluetoothAdapter.STATE_ON) {
            context?.let {
                ContextCompat.checkSelfPermission(it, android.Manifest.permission.BLUETOOTH_SCAN)
                // The same callback object passed to startScan identifies which scan to stop.
                scanner?.stopScan(callback)
            }

        }

    }

    override fun addHandler(handler: BleScanner.ScanListener) {
        if (!handlers.contains(handler)){
            handlers.add(handler)
        }
    }

    override fun removeHandler(handler: BleScanner.ScanListener) {
        handlers.remove(handler)
    }


    /**
     * While true, results are discarded, not queued for later delivery.
     */
    private var suspended = false
    override fun sendResult(result: ScanResult2) {
        if (!suspended) {
            // A copy is iterated so a listener adding or removing handlers inside onResult cannot
            // cause a ConcurrentModificationException.
            for (handler in ArrayList(handlers)) {
                handler.onResult(result)
            }
        }
    }

    override fun setSuspended(suspended: Boolean) {
        this.suspended = suspended
    }

    init {
        adapter = btAdapter
        // The LE scanner is read here and again on every start; it is null while Bluetooth is off.
        scanner = btAdapter.bluetoothLeScanner
        settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        // The callback receives this object as its result sink.
        callback = ScanCallbackAdapter21(this)
    }
}
