package com.valvira.measure.bluetooth.connection

import java.util.UUID

/**
 * What a Bluetooth LE measuring device tells about itself in its advertisement (scan record).
 */
interface BleDeviceInfo {
    fun getDevName(): String

    /** The display name: the trade name with its model code, or the scan name without a record. */
    fun getName(): String

    fun getAddress(): String

    fun getUuid(): UUID?

    fun getCompleteName(): String

    fun getModelCode(): String

    fun getTypeCode(): Int

    fun isLeBrEdrCapable(): Boolean

    fun isBrEdrUnsupported(): Boolean

    fun isGeneralDiscoverable(): Boolean

    fun isLimitedDiscoverable(): Boolean
}
