package app.bluetooth

/**
 * Takes the results that a scan callback adapter forwards.
 */
interface ScanResultSink {
    fun sendResult(result: ScanResult2)
}
