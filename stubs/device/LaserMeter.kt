// Stand-in for a Bluetooth LE laser distance meter (a Bosch GLM 50-27 C), a device no registry
// serves: it advertises its name, serves one GATT service whose characteristic takes the app's
// requests and indicates each measurement, and can be switched off.
package device

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/**
 * A laser meter at [address] that advertises as [name]. A measurement frame is
 * [0xC0, 0x56, 0, distance in metres as a little-endian float]; the host asks for each new
 * measurement with the request [0xC0, 0x55, 1, unit] and stops them with [0xC0, 0x55, 0, unit].
 */
class LaserMeter(val address: String, val name: String = "GLM 50-27 C") {

    /** The host's Bluetooth as the meter reaches it over the air. */
    interface Radio {
        /** Sends the meter's advertisement; a host that scans finds the meter by it. */
        fun advertise(meter: LaserMeter)

        /** Indicates the characteristic's value to the connected host. */
        fun indicate(meter: LaserMeter, characteristic: BluetoothGattCharacteristic)

        /** Drops the link to the connected host. */
        fun dropLink(meter: LaserMeter)
    }

    private var radio: Radio? = null

    /** Whether the host's last request asked for each new measurement. */
    private var sending = false

    /** True while the meter is switched on. */
    var isOn = false
        private set

    /** The characteristic the host writes its requests to and gets the measurements from. */
    val characteristic = BluetoothGattCharacteristic(
        DATA,
        BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_INDICATE,
        BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
    ).apply {
        addDescriptor(
            BluetoothGattDescriptor(
                CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE
            )
        )
    }

    /** The meter's one GATT service. */
    val service = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(characteristic)
    }

    /**
     * The advertising data: flags (LE general discoverable, no BR/EDR), the complete local name
     * and the service's 128-bit UUID.
     */
    fun advertisingData(): ByteArray {
        val nameBytes = name.toByteArray(Charsets.UTF_8)
        val uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(SERVICE.leastSignificantBits).putLong(SERVICE.mostSignificantBits).array()
        return byteArrayOf(2, 0x01, 0x06) +
                byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes +
                byteArrayOf(17, 0x07) + uuid
    }

    /** Switches the meter on: it advertises on the given radio. */
    fun switchOn(radio: Radio) {
        this.radio = radio
        isOn = true
        radio.advertise(this)
    }

    /** Switches the meter off: the link to the host drops. */
    fun switchOff() {
        isOn = false
        sending = false
        radio?.dropLink(this)
    }

    /**
     * The measure key: the distance in metres goes to the host when the host subscribed to the
     * characteristic and its last request asked for measurements. Returns whether it went.
     */
    fun measure(metres: Float): Boolean {
        val radio = radio ?: return false
        if (!isOn || !subscribed()) return false
        readRequest()
        if (!sending) return false
        val distance = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(metres).array()
        @Suppress("DEPRECATION")
        characteristic.value = byteArrayOf(FRAME_START, CMD_MEASUREMENT, 0) + distance
        radio.indicate(this, characteristic)
        return true
    }

    /** Takes the host's request, if the characteristic holds one it wrote since the last measurement. */
    @Suppress("DEPRECATION")
    private fun readRequest() {
        val request = characteristic.value ?: return
        if (request.size >= 3 && request[0] == FRAME_START && request[1] == CMD_SYNC) {
            sending = request[2].toInt() == 1
        }
    }

    /** Whether the host wrote the client configuration that turns indications or notifications on. */
    @Suppress("DEPRECATION")
    private fun subscribed(): Boolean {
        val value = characteristic.getDescriptor(CLIENT_CONFIG)?.value ?: return false
        return value.contentEquals(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE) ||
                value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
    }

    companion object {
        /** The meter's service. */
        val SERVICE: UUID = UUID.fromString("02a6c0d0-0451-4000-b000-fb3210111989")

        /** The meter's data characteristic. */
        val DATA: UUID = UUID.fromString("02a6c0d1-0451-4000-b000-fb3210111989")

        /** The standard client characteristic configuration descriptor. */
        val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        private const val FRAME_START: Byte = 0xC0.toByte()
        private const val CMD_SYNC: Byte = 0x55
        private const val CMD_MEASUREMENT: Byte = 0x56
    }
}
