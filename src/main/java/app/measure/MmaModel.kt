package app.measure

/** [MMAModel] under the name some of its callers use. */
typealias MmaModel = MMAModel
