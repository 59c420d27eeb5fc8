package app.bluetooth

import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings

/**
 * A Bluetooth LE scanner: starts and stops a scan and hands each result to the registered
 * listeners unless it is suspended.
 */
interface BleScanner {

    /** Receives the results of a scan. */
    fun interface ScanListener {
        fun onResult(result: ScanResult2)
    }

    fun startScan()

    fun stopScan()

    fun setScanFilters(scanFilters: List<ScanFilter>)

    fun setScanSettings(scanSettings: ScanSettings)

    fun addHandler(handler: ScanListener)

    fun removeHandler(handler: ScanListener)

    /** While suspended, results are dropped. */
    fun setSuspended(suspended: Boolean)
}
