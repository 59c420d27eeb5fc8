package measurement

import android.content.Context
import android.content.Intent
import com.bosch.mtprotocol.MtConnection
import com.valvira.measure.bluetooth.connection.BluetoothDeviceWrapper
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Reads the measurements a connected laser device sends and broadcasts each one: the action
 * measurementActions.measurementReceivedAction with the distance in metres as a float extra
 * under measurementExtraKey(), or measurementActions.measurementErrorAction with the device's
 * error code.
 *
 * Frames: the request sent on start is [FRAME_START, CMD_SYNC, 1, unit] (0 instead of 1 on
 * destroy); a measurement frame is [FRAME_START, CMD_MEASUREMENT, status, distance in metres as a
 * little-endian float], status 0 meaning a valid reading.
 */
class MeasurementHelper(private val context: Context) : MtConnection.DataObserver {
    private var connection: MtConnection? = null
    private var device: BluetoothDeviceWrapper? = null
    private var unit: Int = 0

    /** Asks the device to send every new measurement and starts listening for them. */
    fun start(connection: MtConnection, device: BluetoothDeviceWrapper, unit: Int) {
        destroy()
        this.connection = connection
        this.device = device
        this.unit = unit
        connection.addDataObserver(this)
        connection.sendData(byteArrayOf(FRAME_START, CMD_SYNC, 1, unit.toByte()))
    }

    /** Stops listening and tells the device to stop sending measurements. */
    fun destroy() {
        connection?.let {
            it.removeDataObserver(this)
            it.sendData(byteArrayOf(FRAME_START, CMD_SYNC, 0, unit.toByte()))
        }
        connection = null
        device = null
    }

    override fun onDataReceived(data: ByteArray) {
        if (data.size < 3 || data[0] != FRAME_START || data[1] != CMD_MEASUREMENT) return
        val status = data[2].toInt()
        if (status != 0 || data.size < 7) {
            val intent = Intent(measurementActions.measurementErrorAction)
            intent.putExtra(ERROR_EXTRA, status)
            intent.putExtra(DEVICE_EXTRA, device?.name)
            context.sendBroadcast(intent)
            return
        }
        val metres = ByteBuffer.wrap(data, 3, 4).order(ByteOrder.LITTLE_ENDIAN).float
        val intent = Intent(measurementActions.measurementReceivedAction)
        intent.putExtra(MEASUREMENT_EXTRA, metres)
        intent.putExtra(DEVICE_EXTRA, device?.name)
        context.sendBroadcast(intent)
    }

    /** The broadcast actions. */
    object MeasurementActions {
        const val measurementReceivedAction = "MEASUREMENT_RECEIVED"
        const val measurementErrorAction = "MEASUREMENT_ERROR"
    }

    companion object {
        private const val FRAME_START: Byte = 0xC0.toByte()
        private const val CMD_SYNC: Byte = 0x55
        private const val CMD_MEASUREMENT: Byte = 0x56
        private const val MEASUREMENT_EXTRA = "MEASUREMENT_VALUE"
        private const val ERROR_EXTRA = "MEASUREMENT_ERROR_CODE"
        private const val DEVICE_EXTRA = "MEASUREMENT_DEVICE"

        @JvmField
        val measurementActions = MeasurementActions

        /** The action of a measurement broadcast. */
        @JvmStatic
        fun getMeasurementAction(): String = MeasurementActions.measurementReceivedAction

        /** The float extra holding the distance in metres. */
        @JvmStatic
        fun getMeasurementValueKey(): String = MEASUREMENT_EXTRA

        /** Same key as getMeasurementValueKey(). */
        @JvmStatic
        fun measurementExtraKey(): String = MEASUREMENT_EXTRA
    }
}
