package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.valvira.measure.bluetooth.connection.BluetoothDeviceWrapper;
import com.valvira.measure.bluetooth.connection.DeviceFilter;

/**
 * The device's Bluetooth adapter, and which kind of link a laser meter takes, told from its name
 * by the current DeviceFilter: classic meters (GLM 100 C, GLM 50 C) pair first; compact and basic
 * classic meters (PLR) connect without a bond; the rest are Bluetooth LE meters.
 */
public class BluetoothAdapterHelper {

    /** The default adapter; throws when the device has none. */
    public BluetoothAdapter getAdapter() throws BluetoothNotSupportedException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            throw new BluetoothNotSupportedException();
        }
        return adapter;
    }

    public boolean isAvailable() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isEnabled() throws BluetoothNotSupportedException {
        return getAdapter().isEnabled();
    }

    private static BluetoothDeviceWrapper wrap(BluetoothDevice device) {
        return new BluetoothDeviceWrapper(device, device.getName());
    }

    public static boolean isClassicDevice(BluetoothDevice device) {
        return DeviceFilter.isClassicDevice(wrap(device)) || DeviceFilter.isLegacyClassicDevice(wrap(device));
    }

    public static boolean isBondFreeDevice(BluetoothDevice device) {
        return DeviceFilter.isCompactClassicDevice(wrap(device)) || DeviceFilter.isBasicClassicDevice(wrap(device));
    }

    public static boolean isBleDevice(BluetoothDevice device) {
        return device.getType() == BluetoothDevice.DEVICE_TYPE_LE
                || DeviceFilter.isLeDevice(wrap(device)) || DeviceFilter.isExtendedLeDevice(wrap(device));
    }
}
