package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.bosch.mtprotocol.MtConnection;
import com.valvira.measure.bluetooth.connection.BluetoothDeviceWrapper;
import com.valvira.measure.bluetooth.connection.LeBluetoothConnection;
import com.valvira.measure.utilities.wenum.connectionState;

/**
 * Bluetooth LE link to a DISTO meter, made by the current LeBluetoothConnection.
 */
public class DistoBleConnection {
    private final Context context;
    private LeBluetoothConnection connection;

    public DistoBleConnection(Context context) {
        this.context = context;
    }

    /** Opens a new link to the device, closing any earlier one. */
    public void connect(BluetoothDevice device) {
        disconnect();
        connection = new LeBluetoothConnection(new BluetoothDeviceWrapper(device, device.getName()), context);
        connection.openConnection();
    }

    public void disconnect() {
        if (connection != null) {
            connection.closeConnection();
        }
    }

    public boolean isConnected() {
        return connection != null && connection.getState() == MtConnection.STATE_CONNECTED;
    }

    /** The connectionState ordinal of the link. */
    public int getConnectionState() {
        return toConnectionState(connection == null ? MtConnection.STATE_NONE : connection.getState());
    }

    /** The link frames are read from and sent on. */
    public MtConnection getDataChannel() {
        return connection;
    }

    /** Maps an MtConnection state to a connectionState ordinal. */
    public static int toConnectionState(int state) {
        if (state == MtConnection.STATE_CONNECTED) {
            return connectionState.Connected.ordinal();
        } else if (state == MtConnection.STATE_CONNECTING) {
            return connectionState.Connecting.ordinal();
        }
        return connectionState.Disconnected.ordinal();
    }
}
