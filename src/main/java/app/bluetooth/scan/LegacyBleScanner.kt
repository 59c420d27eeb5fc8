/*
 * Scanner built on the legacy adapter start/stop API that fans results out to registered
 * listeners. startScan registers a LeScanCallbackAdapter that holds this object, so each hit
 * returns through sendResult. sendResult delivers to a snapshot of the handler list unless
 * suspended. Filters and settings are accepted but have no effect here.
 */
package app.bluetooth.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import app.bluetooth.BleScanner
import app.bluetooth.ScanResult2
import app.bluetooth.ScanResultSink

class LegacyBleScanner(btAdapter : BluetoothAdapter) : BleScanner, ScanResultSink {
    private val adapter : BluetoothAdapter
    private var callback : LeScanCallbackAdapter

    override fun startScan() {
        adapter.startLeScan(callback)
    }

    override fun setScanFilters(scanFilters: List<ScanFilter>) {
        // can't add filters with the legacy scan API.
    }

    override fun setScanSettings(scanSettings: ScanSettings) {
        // can't add settings with the legacy scan API.
    }

    override fun stopScan() {
        // The adapter matches the callback to stop by instance, so this must be the same object
        // passed to startLeScan; it is created once in init for that reason.
        adapter.stopLeScan(callback)
    }

    private val handlers: ArrayList<BleScanner.ScanListener> = ArrayList()


    override fun addHandler(handler: BleScanner.ScanListener) {
        if (!handlers.contains(handler)){
            handlers.add(handler)
        }
    }

    override fun removeHandler(handler: BleScanner.ScanListener) {
        handlers.remove(handler)
    }


    /**
     * While true, results are dropped in sendResult but scanning continues.
     */
    private var suspended = false

    override fun sendResult(result: ScanResult2) {
        if (!suspended) {
            // The snapshot lets listeners change the handler list while being notified.
            for (handler in handlers.toList()) {
                handler.onResult(result)
            }
        }
    }

    override fun setSuspended(suspended: Boolean) {
        this.suspended = suspended
    }

    init {
        adapter = btAdapter
        callback = LeScanCallbackAdapter(this)
    }
}
