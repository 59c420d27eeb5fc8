package com.valvira.measure.data.servicelogic.laserConnection;

/**
 * Reconnect companion of a BluetoothService, made when its first measurement starts.
 */
public class ReconnectHelper {
    private final BluetoothService service;

    public ReconnectHelper(BluetoothService service) {
        this.service = service;
    }

}
