package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.valvira.measure.data.servicelogic.laserConnection.ClassicLaserConnection;

/**
 * Measurement session on a Bosch meter over its classic connection. isStartPoint tells whether the
 * meter measures from its front (1) or rear edge.
 */
public class BoschMeasurement extends LaserMeasurement {
    private final BluetoothDevice device;
    private final int startPoint;

    public BoschMeasurement(Context context, ClassicLaserConnection connection, BluetoothDevice device, int isStartPoint) {
        super(context, connection.getChannel());
        this.device = device;
        this.startPoint = isStartPoint;
    }
}
