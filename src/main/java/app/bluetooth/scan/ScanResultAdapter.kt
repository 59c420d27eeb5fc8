/*
 * Copies the device, raw advertising bytes and rssi out of a platform ScanResult at construction
 * and serves them as a ScanResult2.
 */
package app.bluetooth.scan

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import app.bluetooth.ScanResult2

class ScanResultAdapter(result: ScanResult) : ScanResult2 {
    lateinit var mDevice : BluetoothDevice
    lateinit var mRawScanRecord : ByteArray
    var mRssi : Int

    override fun getDevice(): BluetoothDevice? {
        return mDevice
    }

    override fun getRawScanRecord(): ByteArray? {
        return mRawScanRecord
    }

    override fun getRssi(): Int {
        return mRssi
    }

    init {
        mDevice = result.device
        // Defaults to a zero-length array, so a result without a scan record still yields a
        // non-null getRawScanRecord, for example an empty array instead of null.
        var rawScanRecord = ByteArray(0)
        if (result.scanRecord != null) {
            rawScanRecord = result.scanRecord!!.bytes
        }
        mRawScanRecord = rawScanRecord
        mRssi = result.rssi
    }
}
