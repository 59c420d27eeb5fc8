package app.bluetooth

import android.bluetooth.BluetoothDevice

/**
 * One scan result, whichever scan API delivered it: the device, its raw advertisement record and
 * the signal strength.
 */
interface ScanResult2 {
    fun getDevice(): BluetoothDevice?

    fun getRawScanRecord(): ByteArray?

    fun getRssi(): Int
}
