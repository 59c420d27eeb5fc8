package com.valvira.measure.bluetooth.connection

/**
 * Thrown when Bluetooth can't be used: no adapter on the device, or a connection that can't be
 * made.
 */
class BluetoothConnectionException(message: String? = null, cause: Throwable? = null) :
    Exception(message, cause)
