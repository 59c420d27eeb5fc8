/*
 * Mutable result of one measurement; every number starts at zero, strings empty, and valid false
 * until set.
 */
package app.measure.model

class MeasurementResult {
    var resultId: Long = 0

    var timestamp: Long = 0

    var roomName: String = ""

    var label: String = ""

    var note: String? = ""

    var reportName: String? = ""

    var count = 0

    var columns = 0

    var rows = 0

    var volume = 0.0

    var area = 0.0

    var length = 0f

    var height = 0f

    var valid = false
}
