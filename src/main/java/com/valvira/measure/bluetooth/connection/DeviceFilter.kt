package com.valvira.measure.bluetooth.connection

import java.util.Locale

/**
 * The laser measuring devices the app supports, by device family, and the tables that turn the
 * bare trade name read from a scan record into the name the device is shown under.
 *
 * Names are compared without case, spaces, dashes, a leading maker name and a trailing
 * " x<model code>", so "Bosch GLM 50 C", "GLM50C" and "GLM 50 C x1A2B" all match "GLM 50 C".
 */
object DeviceFilter {

    /** Bluetooth classic (serial port) devices. */
    private val classicNames = listOf("GLM 100 C")

    /** Older classic devices. */
    private val legacyClassicNames = listOf("GLM 50 C")

    /** Compact classic devices. */
    private val compactClassicNames = listOf("PLR 30 C", "PLR 40 C")

    /** Basic classic devices. */
    private val basicClassicNames = listOf("PLR 50 C")

    /** Bluetooth LE devices. */
    private val leNames = listOf("GLM 50-27 C", "GLM 50-27 CG", "GLM 100-25 C")

    /** Bluetooth LE devices with the extended protocol. */
    private val extendedLeNames = listOf("GLM 120 C", "GLM 150-27 C", "GLM 400 C", "GLM 400 CL")

    private val primary = tableOf(leNames + extendedLeNames)
    private val secondary = tableOf(compactClassicNames + basicClassicNames)
    private val tertiary = tableOf(classicNames + legacyClassicNames)
    private val fallback = mapOf("GLM" to "GLM", "PLR" to "PLR")

    /** Trade names of the LE devices. */
    @JvmStatic
    fun primaryTradeNames(): Map<String, String> = primary

    /** Trade names of the compact and basic classic devices. */
    @JvmStatic
    fun secondaryTradeNames(): Map<String, String> = secondary

    /** Trade names of the classic devices. */
    @JvmStatic
    fun tertiaryTradeNames(): Map<String, String> = tertiary

    /** Bare family names, for records that carry no model. */
    @JvmStatic
    fun fallbackTradeNames(): Map<String, String> = fallback

    /** True when the name belongs to any supported device. */
    @JvmStatic
    fun isSupportedName(name: String?): Boolean {
        val key = normalize(name) ?: return false
        return (classicNames + legacyClassicNames + compactClassicNames + basicClassicNames +
                leNames + extendedLeNames).any { normalize(it) == key }
    }

    @JvmStatic
    fun isClassicDevice(device: BluetoothDeviceWrapper): Boolean = matches(device, classicNames)

    @JvmStatic
    fun isLegacyClassicDevice(device: BluetoothDeviceWrapper): Boolean =
        matches(device, legacyClassicNames)

    @JvmStatic
    fun isCompactClassicDevice(device: BluetoothDeviceWrapper): Boolean =
        matches(device, compactClassicNames)

    @JvmStatic
    fun isBasicClassicDevice(device: BluetoothDeviceWrapper): Boolean =
        matches(device, basicClassicNames)

    @JvmStatic
    fun isLeDevice(device: BluetoothDeviceWrapper): Boolean = matches(device, leNames)

    @JvmStatic
    fun isExtendedLeDevice(device: BluetoothDeviceWrapper): Boolean =
        matches(device, extendedLeNames)

    private fun matches(device: BluetoothDeviceWrapper, names: List<String>): Boolean {
        val key = normalize(device.name) ?: return false
        return names.any { normalize(it) == key }
    }

    private fun tableOf(names: List<String>): Map<String, String> =
        names.associateBy { normalize(it)!! }

    private fun normalize(name: String?): String? {
        if (name == null) return null
        val key = name.trim { it <= ' ' }
            .replace(Regex("\\s+x\\S*$"), "")
            .uppercase(Locale.ROOT)
            .removePrefix("BOSCH")
            .replace(Regex("[\\s-]"), "")
        return key.ifEmpty { null }
    }
}
