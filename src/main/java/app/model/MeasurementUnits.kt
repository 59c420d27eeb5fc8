package app.model

/** [MeasureUnit] under the name some of its callers use. */
typealias MeasurementUnits = MeasureUnit
