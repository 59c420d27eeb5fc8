/*
 * Connects over GATT. openConnection posts a ConnectionTask to the main thread, and connect()
 * there calls connectGatt with callback. When the link comes up, the callback discovers services
 * and picks the first notifying and the first writable characteristic across all services. It
 * enables notifications through the client configuration descriptor, then posts a second task in
 * which runSecondaryTask reports CONNECTED, but only if gatt is still set. gatt and
 * writeCharacteristic are shared by callers, the main thread and the GATT callback thread, so a
 * close can cut an attempt short at any step.
 */
package com.valvira.measure.bluetooth.connection

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.util.Log
import com.bosch.mtprotocol.MtConnection
import java.util.UUID

/**
 * A Bluetooth LE (GATT) connection to a measuring device: frames arrive as notifications of the
 * device's first notifying characteristic and are written to its first writable one.
 */
class LeBluetoothConnection(
    private val device: BluetoothDeviceWrapper,
    private val context: Context?
) : BaseBluetoothConnection() {
    private var gatt: BluetoothGatt? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null

    override fun openConnection() {
        // Calls made while connecting or connected are ignored, so only one connectGatt runs per
        // attempt.
        if (state == MtConnection.STATE_CONNECTING || state == MtConnection.STATE_CONNECTED) return
        changeState(MtConnection.STATE_CONNECTING)
        // connectGatt is called from the main thread.
        mainHandler.post(ConnectionTask(this, 0))
    }

    override fun closeConnection() {
        val open = gatt
        // gatt is cleared before disconnecting, so the callback's identity check fails for this
        // link. The state stays NONE and is not turned into CONNECTION_LOST.
        gatt = null
        writeCharacteristic = null
        try {
            open?.disconnect()
            open?.close()
        } catch (e: SecurityException) {
            Log.w(TAG, "no Bluetooth permission", e)
        }
        changeState(MtConnection.STATE_NONE)
    }

    @Suppress("DEPRECATION")
    override fun sendData(data: ByteArray) {
        // Until service discovery has found a writable characteristic, or when there is none,
        // sends are silently dropped.
        val characteristic = writeCharacteristic ?: return
        if (!isOpen) return
        try {
            // The deprecated API stores the bytes on the characteristic object itself, and
            // writeCharacteristic then sends that stored value.
            characteristic.value = data
            gatt?.writeCharacteristic(characteristic)
        } catch (e: SecurityException) {
            Log.w(TAG, "no Bluetooth permission", e)
        }
    }

    private fun connect() {
        val ctx = context
        val remote = device.device
        // Without a context or a device the attempt ends in NONE at once, and no GATT call is
        // made.
        if (ctx == null || remote == null) {
            changeState(MtConnection.STATE_NONE)
            return
        }
        gatt = try {
            // autoConnect is false, so this is a direct connection attempt rather than a
            // background wait for the device.
            remote.connectGatt(ctx, false, callback)
        } catch (e: SecurityException) {
            Log.w(TAG, "no Bluetooth permission", e)
            null
        }
        // connectGatt can return null or be refused for lack of permission; either way the attempt
        // ends in NONE.
        if (gatt == null) changeState(MtConnection.STATE_NONE)
    }

    private val callback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            try {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Being connected is not reported yet; the state stays CONNECTING until
                    // services are found and the second task runs.
                    gatt.discoverServices()
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // isOpen is read before anything changes, so a drop of a link that was fully
                    // open gives CONNECTION_LOST. A failure during connecting or discovery gives
                    // NONE.
                    val wasOpen = isOpen
                    gatt.close()
                    // Callbacks for a gatt that closeConnection already dropped close it but leave
                    // the state alone.
                    if (this@LeBluetoothConnection.gatt === gatt) {
                        this@LeBluetoothConnection.gatt = null
                        changeState(
                            if (wasOpen) MtConnection.STATE_CONNECTION_LOST else MtConnection.STATE_NONE
                        )
                    }
                }
            } catch (e: SecurityException) {
                Log.w(TAG, "no Bluetooth permission", e)
            }
        }

        @Suppress("DEPRECATION")
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // A failed discovery closes the connection, which ends in NONE.
                closeConnection()
                return
            }
            // Characteristics are searched in the order the services are reported. One
            // characteristic that both notifies and accepts writes is used for both roles.
            val characteristics = gatt.services.flatMap { it.characteristics }
            val notifying = characteristics.firstOrNull {
                it.properties and (BluetoothGattCharacteristic.PROPERTY_NOTIFY or
                        BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
            }
            writeCharacteristic = characteristics.firstOrNull {
                it.properties and (BluetoothGattCharacteristic.PROPERTY_WRITE or
                        BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
            }
            try {
                if (notifying != null) {
                    gatt.setCharacteristicNotification(notifying, true)
                    notifying.getDescriptor(CLIENT_CONFIG)?.let {
                        // Indication wins when it is supported, so a characteristic with both
                        // INDICATE and NOTIFY gets ENABLE_INDICATION_VALUE. If the descriptor is
                        // missing, only the local notification switch is set.
                        it.value = if (notifying.properties and
                            BluetoothGattCharacteristic.PROPERTY_INDICATE != 0
                        ) BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                        else BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        gatt.writeDescriptor(it)
                    }
                }
            } catch (e: SecurityException) {
                Log.w(TAG, "no Bluetooth permission", e)
            }
            // The state change is reported from the main thread.
            mainHandler.post(ConnectionTask(this@LeBluetoothConnection, 1))
        }

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            // A null value is skipped. deliver copies the bytes, so later changes to the
            // characteristic's value cannot alter a frame that is already queued.
            characteristic.value?.let { deliver(it) }
        }
    }

    companion object {
        private const val TAG = "LeBtConnection"

        /** The standard client characteristic configuration descriptor. */
        private val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /** Opens the GATT connection (run on the main thread). */
        @JvmStatic
        fun runPrimaryTask(owner: LeBluetoothConnection) {
            owner.connect()
        }

        /** Marks the connection open once the device's services are known. */
        @JvmStatic
        fun runSecondaryTask(owner: LeBluetoothConnection) {
            // If closeConnection ran between discovery and this task, gatt is null and the state
            // stays NONE.
            if (owner.gatt != null) owner.changeState(MtConnection.STATE_CONNECTED)
        }
    }
}
