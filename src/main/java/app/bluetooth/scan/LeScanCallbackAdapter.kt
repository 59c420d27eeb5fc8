/*
 * Bridges the legacy BluetoothAdapter.LeScanCallback to a ScanResultSink: each onLeScan call is
 * wrapped in a LegacyScanResult and forwarded to the sink given to the constructor.
 */
package app.bluetooth.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import app.bluetooth.ScanResult2
import app.bluetooth.ScanResultSink

class LeScanCallbackAdapter(scanCallback: ScanResultSink) : BluetoothAdapter.LeScanCallback {
    lateinit var mScanCallback: ScanResultSink

    private fun sendResult(result: ScanResult2) {
        mScanCallback.sendResult(result)
    }

    override fun onLeScan(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray) {
        // The record comes before rssi here, reordering the callback's arguments to match the
        // LegacyScanResult constructor.
        sendResult(LegacyScanResult(device, scanRecord, rssi))
    }

    init {
        mScanCallback = scanCallback
    }
}
