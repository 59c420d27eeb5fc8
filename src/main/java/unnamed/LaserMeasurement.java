package unnamed;

import android.content.Context;
import android.content.Intent;

import com.bosch.mtprotocol.MtConnection;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A running measurement session on a connected laser meter: it asks the meter for each new
 * measurement and broadcasts every distance it reads (ACTION_MEASUREMENT, metres in
 * EXTRA_DISTANCE) until released.
 */
public abstract class LaserMeasurement implements MtConnection.DataObserver {
    public static final String ACTION_MEASUREMENT = "LASER_MEASUREMENT";
    public static final String EXTRA_DISTANCE = "distance";

    /** Frame start and the meter's measurement and request commands. */
    static final byte FRAME = (byte) 0xC0;
    static final byte MEASUREMENT = 0x56;
    static final byte REQUEST = 0x55;

    protected final Context context;
    protected final MtConnection channel;

    protected LaserMeasurement(Context context, MtConnection channel) {
        this.context = context;
        this.channel = channel;
        if (channel != null) {
            channel.addDataObserver(this);
            channel.sendData(new byte[]{FRAME, REQUEST, 1, 0});
        }
    }

    @Override
    public void onDataReceived(byte[] data) {
        if (data.length >= 7 && data[0] == FRAME && data[1] == MEASUREMENT) {
            float distance = ByteBuffer.wrap(data, 3, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
            Intent intent = new Intent(ACTION_MEASUREMENT);
            intent.putExtra(EXTRA_DISTANCE, distance);
            context.sendBroadcast(intent);
        }
    }

    /** Stops the meter's measurements and stops listening. */
    public void release() {
        if (channel != null) {
            channel.sendData(new byte[]{FRAME, REQUEST, 0, 0});
            channel.removeDataObserver(this);
        }
    }
}
