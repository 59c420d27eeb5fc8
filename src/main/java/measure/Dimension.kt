package measure

import java.io.Serializable

/**
 * One measured side (width or height): its measurement type (MeasurementType id) and number of
 * measurements (MeasureSize id), the entered and raw values, the measuring points, and whether it
 * was measured and confirmed. A new one is empty.
 */
class Dimension(var dimensionType: Int, var measurementCount: Int) : Serializable {
    var value = 0f
    var rawValue = 0f
    var points: Points? = Points()
    var isMeasured = false
    var isConfirmed = false

    /** Readings at the top, middle and bottom of the opening and the result taken from them. */
    class Points : Serializable {
        var top = 0f
        var middle = 0f
        var bottom = 0f
        var result = 0f
    }
}
