/*
 * Turns platform ScanCallback events into ScanResultSink calls, wrapping each ScanResult in a
 * ScanResultAdapter.
 */
package app.bluetooth.scan

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import app.bluetooth.ScanResult2
import app.bluetooth.ScanResultSink

class ScanCallbackAdapter21(scanCallback: ScanResultSink) : ScanCallback() {
    private val TAG = "BleScanCallback21"
    var scanCallback: ScanResultSink

    private fun sendResult(result: ScanResult2) {
        scanCallback.sendResult(result)
    }

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        sendResult(ScanResultAdapter(result))
    }

    /**
     * Failure codes are not passed on; the sink receives nothing when a scan fails.
     */
    override fun onScanFailed(errorCode: Int) {}
    override fun onBatchScanResults(results: List<ScanResult>) {
        // A batch is delivered one result at a time in list order; an empty list sends nothing.
        for (result in results) {
            sendResult(ScanResultAdapter(result))
        }
    }

    init {
        this.scanCallback = scanCallback
    }
}
