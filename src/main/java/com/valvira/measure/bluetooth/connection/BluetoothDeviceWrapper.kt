package com.valvira.measure.bluetooth.connection

import android.bluetooth.BluetoothDevice

/**
 * A found measuring device with the name it is shown and filtered under (the advertised name, or
 * the trade name read from its scan record).
 */
class BluetoothDeviceWrapper(val device: BluetoothDevice?, val name: String?) {
    override fun toString(): String = name ?: (device?.address ?: "")
}
