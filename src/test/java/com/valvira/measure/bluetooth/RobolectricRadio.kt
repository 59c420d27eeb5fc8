package com.valvira.measure.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import device.LaserMeter
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric's Bluetooth as the air between stand-in meters and the app: an advertisement becomes
 * a scan result, a GATT connection to the meter's address reaches the meter (which accepts it while
 * on), and the meter's indications and link drops reach the app's GATT callback.
 */
class RobolectricRadio : LaserMeter.Radio {
    private val adapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    private val links = HashMap<LaserMeter, BluetoothGatt>()
    private val main = Handler(Looper.getMainLooper())

    override fun advertise(meter: LaserMeter) {
        val device = adapter.getRemoteDevice(meter.address)
        val record = ScanRecord.parseFromBytes(meter.advertisingData())
        // The host's stack names the device from the advertised local name.
        shadowOf(device).setName(record.deviceName)
        shadowOf(device).setGattConnectionInterceptor { gatt -> main.post { answer(meter, gatt) } }
        // The meter advertises every half second while on; each active scan gets the result.
        // (Robolectric's own stored scan results reach only scans that set filters.)
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        main.post(object : Runnable {
            override fun run() {
                if (!meter.isOn) return
                val result = ScanResult(device, record, -50, SystemClock.elapsedRealtimeNanos())
                scanner.scanCallbacks.toList().forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
                main.postDelayed(this, ADVERTISING_INTERVAL_MS)
            }
        })
    }

    /** The meter answers a connection: it serves its service while on, else the attempt fails. */
    private fun answer(meter: LaserMeter, gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        if (!meter.isOn) {
            // A meter that is off never answers: the stack gives up with GATT_ERROR (133).
            shadow.gattCallback.onConnectionStateChange(gatt, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED)
            return
        }
        shadow.addDiscoverableService(meter.service)
        shadow.allowCharacteristicNotification(meter.characteristic)
        links[meter] = gatt
        shadow.notifyConnection(meter.address)
    }

    override fun indicate(meter: LaserMeter, characteristic: BluetoothGattCharacteristic) {
        val gatt = links[meter] ?: return
        @Suppress("DEPRECATION")
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, characteristic, characteristic.value)
    }

    override fun dropLink(meter: LaserMeter) {
        links.remove(meter)?.let { shadowOf(it).notifyDisconnection(meter.address) }
    }

    private companion object {
        const val ADVERTISING_INTERVAL_MS = 500L
        const val GATT_ERROR = 133
    }
}
