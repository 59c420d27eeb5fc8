package com.valvira.measure.data.servicelogic.laserConnection;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.bosch.mtprotocol.MtConnection;
import com.valvira.measure.bluetooth.connection.ClassicBluetoothConnection;

import unnamed.BluetoothNotSupportedException;
import unnamed.DistoBleConnection;

/**
 * Classic (serial port) link to a Bosch meter, made by the current ClassicBluetoothConnection.
 */
public class ClassicLaserConnection {
    private final Context context;
    private ClassicBluetoothConnection connection;
    private BluetoothDevice device;

    public ClassicLaserConnection(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
        this.connection = new ClassicBluetoothConnection(context, device);
    }

    /** Opens the link to the device (a new one when the device changed). */
    public void connect(BluetoothDevice device) throws BluetoothNotSupportedException {
        if (connection.isOpen() && device.equals(this.device)) {
            return;
        }
        connection.closeConnection();
        this.device = device;
        connection = new ClassicBluetoothConnection(context, device);
        connection.openConnection();
    }

    public void disconnect() {
        connection.closeConnection();
    }

    public boolean isConnected() {
        return connection.getState() == MtConnection.STATE_CONNECTED;
    }

    /** The connectionState ordinal of the link. */
    public int getConnectionState() {
        return DistoBleConnection.toConnectionState(connection.getState());
    }

    /** The link frames are read from and sent on. */
    public MtConnection getChannel() {
        return connection;
    }
}
