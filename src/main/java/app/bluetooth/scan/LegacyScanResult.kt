/*
 * Holds one legacy scan hit as a ScanResult2: the constructor stores its three arguments and each
 * getter returns the stored value. The getters have nullable return types, but the backing fields
 * are non-null, so they never return null.
 */
package app.bluetooth.scan

import android.bluetooth.BluetoothDevice
import app.bluetooth.ScanResult2

class LegacyScanResult(device: BluetoothDevice, rawScanRecord: ByteArray, rssi: Int) : ScanResult2 {
    var mDevice : BluetoothDevice
    var mRawScanRecord :  ByteArray
    private var rssi  : Int


    override fun getDevice(): BluetoothDevice? {
        return mDevice
    }

    /**
     * Returns the stored array reference itself, so changes by a caller are seen by every other
     * holder.
     */
    override fun getRawScanRecord(): ByteArray? {
        return mRawScanRecord
    }

    override fun getRssi(): Int {
        return rssi
    }

    init {
        this.mDevice = device
        this.mRawScanRecord = rawScanRecord
        this.rssi =rssi
    }
}
