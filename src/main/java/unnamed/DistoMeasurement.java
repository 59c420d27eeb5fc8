package unnamed;

import android.content.Context;

import com.bosch.mtprotocol.MtConnection;

/**
 * Measurement session on a Leica DISTO meter over its Bluetooth LE data channel.
 */
public class DistoMeasurement extends LaserMeasurement {
    public DistoMeasurement(Context context, MtConnection dataChannel) {
        super(context, dataChannel);
    }
}
