/*
 * Holds a setting as a level and a mode; keySettingsId, value and the JVM-named functions all read
 * or write those same two fields.
 */
package app.measure.model

class SettingValue {
    var level = 0
    var mode = ""

    /** [level] and [mode] under the names the settings code uses. */
    var keySettingsId: Int
        @JvmName("keySettingsIdOf") get() = level
        @JvmName("keySettingsIdTo") set(value) {
            level = value
        }

    var value: String
        @JvmName("valueOf") get() = mode
        @JvmName("valueTo") set(value) {
            mode = value
        }

    /**
     * Renamed on the JVM because the level property's own setter already has the signature
     * setLevel(int).
     */
    @JvmName("levelTo")
    fun setLevel(level: Int) {
        this.level = level
    }

    @JvmName("modeOf")
    fun getMode(): String = mode

    @JvmName("modeTo")
    fun setMode(mode: String) {
        this.mode = mode
    }
}
