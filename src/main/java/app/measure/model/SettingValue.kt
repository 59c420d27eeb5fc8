package app.measure.model

/**
 * A new instance has level zero and an empty mode, never null.
 */
class SettingValue {
    var level = 0
    var mode = ""
}
