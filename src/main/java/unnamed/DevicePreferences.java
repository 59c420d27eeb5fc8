package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Remembers the address of the laser meter last connected, so the service can reconnect to it.
 */
public class DevicePreferences {
    private static final String KEY_DEVICE_ADDRESS = "pref_key_laser_device_address";
    private static final DevicePreferences INSTANCE = new DevicePreferences();

    public static DevicePreferences getInstance() {
        return INSTANCE;
    }

    /** The saved address, or null when none is saved. */
    public String getDeviceAddress(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_DEVICE_ADDRESS, null);
    }

    public void setDeviceAddress(Context context, String address) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_DEVICE_ADDRESS, address).apply();
    }
}
