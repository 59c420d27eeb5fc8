/*
 * Finds laser measuring devices over Bluetooth, connects to one through a classic or a BLE
 * connection object, and owns the active measurement, as an Android service that can be both
 * started and bound. A receiver registered in onStartCommand collects devices during discovery,
 * resumes a connection when a bond with currentDevice completes, and reports disconnects through
 * app broadcasts. Clients bind through LocalBinder, pick a device with refreshDeviceList or
 * connectTo, which save its address in DevicePreferences, and then call startMeasurement and
 * stopMeasurement. A timer runs ConnectTask every 20 seconds to reconnect the saved address while
 * the state reads Disconnected. The shared deviceInfo field decides which connection the state and
 * measurement methods use.
 */
package com.valvira.measure.data.servicelogic.laserConnection;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.valvira.measure.R;
import com.valvira.measure.utilities.wenum.AnalyticsEventName;
import com.valvira.measure.utilities.wenum.LaserMeasuringDevice;
import com.valvira.measure.utilities.wenum.connectionState;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AnalyticsTracker;
import unnamed.BluetoothAdapterHelper;
import unnamed.BluetoothNotSupportedException;
import unnamed.BoschMeasurement;
import unnamed.DevicePreferences;
import unnamed.DistoBleConnection;
import unnamed.DistoMeasurement;
import unnamed.LaserDeviceInfo;
import unnamed.LaserMeasurement;

public class BluetoothService extends Service
{
    /**
     * Created once by startReconnectTimer. Being non-null also tells onDestroy that the receiver
     * was registered.
     */
    public Timer reconnectTimer;
    /**
     * Holds the device that isConnected, getConnectionState, startMeasurement and stopMeasurement
     * use to pick a connection type. Only refreshDeviceList and ConnectTask assign it; connectTo
     * does not.
     */
    LaserDeviceInfo deviceInfo;
    /**
     * The current measurement, or null when none is running. It is replaced only through
     * disposeMeasurement, which releases the old one first.
     */
    public LaserMeasurement measurement;
    /**
     * Created lazily by the bond receiver or ConnectTask, and replaced with a fresh instance in
     * connectTo after the old one is disconnected.
     */
    ClassicLaserConnection classicConnection;
    DistoBleConnection distoConnection;
    /**
     * Created on the first startMeasurement that finds a connection, and kept after that.
     */
    public ReconnectHelper reconnectHelper;

    // Bluetooth 类
    private BluetoothAdapterHelper adapterManager = new BluetoothAdapterHelper();

    /**
     * When true, each ACTION_DISCOVERY_FINISHED starts a new discovery, so scanning runs back to
     * back.
     */
    private boolean scanRequested = false;
    /**
     * The device last chosen in connectTo or ConnectTask. The bond receiver compares incoming
     * devices with it by address to finish a pending pairing.
     */
    private BluetoothDevice currentDevice;

    /**
     * Collects the devices seen in the current discovery round. When discovery finishes it becomes
     * the new deviceList and is then cleared.
     */
    private Set<BluetoothDevice> foundDevices = new HashSet<BluetoothDevice>();

    // 蓝牙设备连接时用来拿到当前BluetoothService
    private final IBinder binder = new LocalBinder();

    /**
     * Cleared when an ACL link comes up.
     */
    private boolean connectionPending;

    // 发现的蓝牙设备列表
    private Set<BluetoothDevice> deviceList = new HashSet<BluetoothDevice>();
    /**
     * Rebuilt by refreshDeviceList from a snapshot of deviceList and sorted by name.
     */
    private List<LaserDeviceInfo> deviceInfoList = new ArrayList<LaserDeviceInfo>();

    // 蓝牙广播接收器
    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            BluetoothDevice device;
            // Each branch matches one action registered in onStartCommand. Each branch except
            // discovery-finished reads the device from EXTRA_DEVICE.
            String action = intent.getAction();

            // When discovery finds a connectionDevice
            if (BluetoothDevice.ACTION_FOUND.equals(action))
            {
                // Get the BluetoothDevice object from the Intent
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // From here on, classic or bond-free devices are always listed. Other devices are
                // listed only when they are BLE and the phone has the BLE feature; a BLE device
                // without that feature only gets a toast, and any other device is dropped.
                Log.d("BluetoothService", "Device found: " + device.getName());

                // check if device can be paired and show only, if new
                if (!BluetoothAdapterHelper.isBondFreeDevice(device) && !BluetoothAdapterHelper.isClassicDevice(device))
                {
                    if (BluetoothAdapterHelper.isBleDevice(device))
                    {
                        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
                        {
                            // Adding to both sets shows the device right away. foundDevices keeps
                            // it through the round so it survives the list swap when discovery
                            // finishes.
                            deviceList.add(device);
                            foundDevices.add(device);

                            sendBroadcast(new Intent("DEVICE_LIST_UPDATED"));
                        } else
                        {
                            // The localized message is formatted with the device name, so a BLE
                            // device seen on a phone without BLE support is named to the user.
                            String message = String.format(getApplicationContext().getResources().getString(R.string.message_ble_unsupport),
                                    device.getName());

                            Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else
                {
                    deviceList.add(device);
                    foundDevices.add(device);

                    sendBroadcast(new Intent("DEVICE_LIST_UPDATED"));
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action))
            {
                // This continues a connection that connectToDevice or ConnectTask left waiting on
                // pairing. Only a device with currentDevice's address that has just reached
                // BOND_BONDED goes on to connect.
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                Log.d("BluetoothService", "Bond state changed: device=" + device.getName() + " state=" + device.getBondState());

                if (currentDevice != null && currentDevice.getAddress().equals(device.getAddress())
                        && device.getBondState() == BluetoothDevice.BOND_BONDED)
                {
                    // Takes the device object from the broadcast, which carries the bonded state.
                    currentDevice = device;

                    if (BluetoothAdapterHelper.isBondFreeDevice(device) || BluetoothAdapterHelper.isClassicDevice(device))
                    {
                        // Discovery is cancelled before each connect attempt here, in connectTo
                        // and in ConnectTask.
                        stopScan();
                        if (classicConnection == null)
                        {
                            // A connection object is created only if none exists yet, so one made
                            // earlier by connectTo is kept.
                            classicConnection = new ClassicLaserConnection(BluetoothService.this, device);
                        }
                        connectToDevice(device);
                    } else if (BluetoothAdapterHelper.isBleDevice(device))
                    {
                        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
                        {
                            stopScan();
                            if (distoConnection == null)
                            {
                                distoConnection = new DistoBleConnection(BluetoothService.this);
                            }
                            distoConnection.connect(device);
                        }
                    }
                }

                // Sent for every bond change, matching or not, so list screens can redraw bond
                // status.
                sendBroadcast(new Intent("DEVICE_LIST_UPDATED"));

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
            {
                Log.d("BluetoothService", "Discovery finished");

                // Replacing the set drops devices that were not seen again in this round. For
                // example, if A and B were listed before and only B answered now, deviceList
                // becomes just B.
                deviceList = new HashSet<BluetoothDevice>(foundDevices);
                foundDevices.clear();

                sendBroadcast(new Intent("DEVICE_LIST_UPDATED"));

                if (scanRequested)
                {
                    startScan();
                }
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action))
            {
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                Log.d("BluetoothService", "Connected to device=" + device.getName() + " macAddress: " + device.getAddress());

                // An ACL link to any device clears the flag, not only to currentDevice.
                connectionPending = false;
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action))
            {
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                Log.d("BluetoothService", "Disconnect request from device=" + device.getName());

                // Only the device whose address is saved in DevicePreferences causes a classic
                // disconnect. Links to other devices are ignored here.
                String deviceAddress = DevicePreferences.getInstance().getDeviceAddress(BluetoothService.this);
                if (deviceAddress != null && deviceAddress.equals(device.getAddress()))
                {
                    if (BluetoothAdapterHelper.isClassicDevice(device) || BluetoothAdapterHelper.isBondFreeDevice(device))
                    {
                        if (classicConnection != null)
                        {
                            classicConnection.disconnect();
                        }
                    } else
                    {
                        BluetoothAdapterHelper.isBleDevice(device);
                    }

                }

            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action))
            {
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                Log.d("BluetoothService", "Disconnected device=" + device.getName() + " macAddress: " + device.getAddress());

                // Same address check as for the disconnect request. Classic and bond-free devices
                // tear down classicConnection.
                String deviceAddress = DevicePreferences.getInstance().getDeviceAddress(BluetoothService.this);

                if (deviceAddress != null && deviceAddress.equals(device.getAddress()))
                {
                    if (BluetoothAdapterHelper.isClassicDevice(device) || BluetoothAdapterHelper.isBondFreeDevice(device))
                    {
                        if (classicConnection != null)
                        {
                            classicConnection.disconnect();
                        }
                    } else
                    {
                        BluetoothAdapterHelper.isBleDevice(device);
                    }
                }

                // Sent for every ACL disconnect, whether or not the device is the saved one.
                Intent deviceDisconnectedIntent = new Intent("DEVICE_DISCONNECTED");
                sendBroadcast(deviceDisconnectedIntent);

            }
        }
    };

    public Set<BluetoothDevice> getDeviceList()
    {
        // Returns the live set, not a copy, so callers see later changes made by the receiver.
        return deviceList;
    }

    public boolean isBluetoothEnabled() throws BluetoothNotSupportedException
    {
        return adapterManager.isEnabled();
    }

    public boolean isConnected()
    {
        // Stays false when no device is selected, when its name matches neither type, or when the
        // matching connection object has not been created yet.
        boolean connected = false;
        if (deviceInfo != null)
        {
            if (isBoschDevice(deviceInfo))
            {
                if (classicConnection != null)
                {
                    connected = classicConnection.isConnected();
                }
            } else if (isDistoDevice(deviceInfo))
            {
                if (distoConnection != null)
                {
                    connected = distoConnection.isConnected();
                }
            }
        }

        return connected;
    }

    public boolean startScan()
    {
        try
        {
            // A discovery that is already running is cancelled first, so the call below starts a
            // fresh round.
            if (adapterManager.isAvailable() && adapterManager.isEnabled() && adapterManager.getAdapter().isDiscovering())
            {
                adapterManager.getAdapter().cancelDiscovery();
            }

            boolean result = false;
            Log.d("BluetoothService", "Bluetooth scan started...");
            // Runs whether or not the adapter reported itself enabled. The result is whatever
            // startDiscovery reports.
            result = adapterManager.getAdapter().startDiscovery();
            return result;
        } catch (BluetoothNotSupportedException ex)
        {
            Log.e("BluetoothService", "Bluetooth cancel discovery exception", ex);
            return false;
        }
    }

    public boolean stopScan()
    {
        try
        {
            // Returns false without calling the adapter when it is unavailable or disabled, and
            // also when getAdapter throws.
            if (adapterManager.isAvailable() && adapterManager.isEnabled())
            {
                boolean result = false;
                Log.d("BluetoothService", "Bluetooth scan stopped...");
                result = adapterManager.getAdapter().cancelDiscovery();
                return result;
            }
        } catch (BluetoothNotSupportedException ex)
        {
            Log.e("BluetoothService", "Bluetooth cancel discovery exception", ex);
            return false;
        }

        return false;
    }


    public IBinder onBind(Intent intent)
    {
        Log.d("BluetoothService", "Starting bluetooth service onBind...");
        // Every binding client gets the same LocalBinder, which hands out this service instance.
        return binder;
    }

    public void onDestroy()
    {
        // The timer exists only once onStartCommand has also registered the receiver.
        if (reconnectTimer != null)
        {
            reconnectTimer.cancel();
            unregisterReceiver(bluetoothReceiver);
        }
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d("BluetoothService", "Starting bluetooth service...");
        // The same receiver is registered once per action, each with a one-action filter.
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED));
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        try
        {
            BluetoothAdapterHelper btInfo = adapterManager;

            // Fetching the adapter only checks for Bluetooth support. When there is none, the
            // exception is logged and start-up goes on.
            btInfo.getAdapter();
        } catch (BluetoothNotSupportedException ex)
        {
            Log.e("BluetoothService", "BluetoothNotSupportedException", ex);
        }

        // Called on the main thread, so the Handler inside the timer posts ConnectTask launches
        // back to this thread.
        startReconnectTimer();

        // START_STICKY asks the system to recreate the service after it is killed, so reconnecting
        // resumes.
        return Service.START_STICKY;
    }

    /**
     * Bond-free and bonded devices connect at once. An unbonded device only starts pairing here,
     * and the connection follows from the bond-state broadcast. A device in the BONDING state gets
     * no action. Relies on classicConnection having been created in connectTo or the bond receiver.
     */
    void connectToDevice(final BluetoothDevice device)
    {
        try
        {
            // A bond-free device skips the bond check. For any other device, the bond state alone
            // decides between connecting and pairing.
            if (BluetoothAdapterHelper.isBondFreeDevice(device))
            {
                classicConnection.connect(device);
            } else if (device.getBondState() == BluetoothDevice.BOND_BONDED)
            {
                classicConnection.connect(device);
            } else if (device.getBondState() == BluetoothDevice.BOND_NONE)
            {
                Log.d("BluetoothService", "Trying pairing to unbonded device " + deviceInfo.getName());
                // Pairing runs asynchronously. When it succeeds, the bond receiver calls this
                // method again, and the device then takes the BOND_BONDED branch.
                pairDevice(device);
            }
        } catch (BluetoothNotSupportedException ex)
        {
            Log.d("exception", " " + ex);
        }

    }

    public int getConnectionState()
    {
        // Returns 0 when the selected device matches neither type or when its connection object
        // does not exist.
        int connectionState = 0;

        if (isBoschDevice(deviceInfo))
        {
            if (classicConnection != null)
            {
                connectionState = classicConnection.getConnectionState();
            }
        } else if (isDistoDevice(deviceInfo))
        {
            if (distoConnection != null)
            {
                connectionState = distoConnection.getConnectionState();
            }
        }

        return connectionState;
    }

    public BluetoothDevice getCurrentDevice2()
    {
        // Resolves the saved address to a device through the adapter. Returns null when no address
        // is saved or the adapter cannot be obtained.
        if (DevicePreferences.getInstance().getDeviceAddress(this) != null)
        {
            try
            {
                return adapterManager.getAdapter().getRemoteDevice(DevicePreferences.getInstance().getDeviceAddress(this));
            } catch (BluetoothNotSupportedException ex)
            {
                Log.e("BluetoothService", "Bluetooth getCurrentDevice() failed", ex);
                return null;
            }
        } else
        {
            return null;
        }
    }

    public LaserMeasurement getMeasurement()
    {
        return measurement;
    }

    // 判断设备类型
    public static boolean isDistoDevice(LaserDeviceInfo deviceInfo)
    {
        // The match is case-sensitive, so a name holding "disto" in lower case does not count.
        return deviceInfo != null && deviceInfo.getName() != null &&
                deviceInfo.getName().contains("DISTO");
    }

    public static boolean isBoschDevice(LaserDeviceInfo deviceInfo)
    {
        // The name is lower-cased and must contain all three substrings, where the last one is
        // either of the two model numbers. Matching is by substring, so the digits may appear
        // anywhere in the name.
        if (deviceInfo != null &&
                deviceInfo.getName() != null &&
                deviceInfo.getName().toLowerCase(Locale.getDefault()).contains("bosch") &&
                deviceInfo.getName().toLowerCase(Locale.getDefault()).contains("glm") &&
                deviceInfo.getName().toLowerCase(Locale.getDefault()).contains("100"))
        {
            return true;
        } else if (deviceInfo != null &&
                deviceInfo.getName() != null &&
                deviceInfo.getName().toLowerCase(Locale.getDefault()).contains("bosch") &&
                deviceInfo.getName().toLowerCase(Locale.getDefault()).contains("glm") &&
                deviceInfo.getName().toLowerCase(Locale.getDefault()).contains("50"))
        {
            return true;
        }

        return false;
    }

    public BluetoothDevice getBluetoothDevice2(String deviceAddress)
    {
        try
        {
            // Turns an address string into a device object through the adapter. Returns null only
            // when the adapter cannot be obtained.
            return adapterManager.getAdapter().getRemoteDevice(deviceAddress);
        } catch (BluetoothNotSupportedException ex)
        {
            Log.e("BluetoothService", "Bluetooth getBluetoothDevice() failed", ex);
            return null;
        }
    }

    public boolean pairDevice(BluetoothDevice device)
    {
        Boolean result = null;

        try
        {
            Log.d("BluetoothService", "Start Pairing...");
            // createBond is called reflectively. It only starts bonding; completion arrives later
            // as ACTION_BOND_STATE_CHANGED.
            Method m = device.getClass().getMethod("createBond");
            result = (Boolean) m.invoke(device);
            Log.d("BluetoothService", "Pairing finished.");
        } catch (Exception e)
        {
            Log.e("BluetoothService", e.getMessage());
        }

        // True only when createBond returned TRUE. Any exception from lookup or invocation leaves
        // result null, and then false is returned.
        return result != null ? result : false;
    }


    public static boolean isSupportedDevice(LaserDeviceInfo deviceInfo)
    {
        // Because isBoschDevice is tested first, a name matching both rules takes that path here
        // and in getDeviceType.
        return isBoschDevice(deviceInfo) || isDistoDevice(deviceInfo);
    }

    private void unpairDevice(BluetoothDevice device)
    {
        try
        {
            // Removes the bond reflectively. The result is ignored and failures are only logged.
            Method m = device.getClass().getMethod("removeBond");
            m.invoke(device);
        } catch (Exception e)
        {
            Log.e("BluetoothService", e.getMessage());
        }
    }

    public static int getDeviceType(LaserDeviceInfo deviceInfo)
    {
        // Returns an ordinal of LaserMeasuringDevice, which callers compare against the BOSCH and
        // DISTO ordinals.
        if (isBoschDevice(deviceInfo))
        {
            return LaserMeasuringDevice.BOSCH.ordinal();
        } else if (isDistoDevice(deviceInfo))
        {
            return LaserMeasuringDevice.DISTO.ordinal();
        } else
        {
            return LaserMeasuringDevice.Default.ordinal();
        }
    }

    public void startMeasurement(int isStartPoint)
    {
        // Without a connection, any old measurement is released and nothing new is started.
        if (isConnected())
        {
            if (reconnectHelper == null)
            {
                reconnectHelper = new ReconnectHelper(this);
            }

            if (measurement == null)
            {
                // A device type of Default creates no measurement, so measurement stays null. Only
                // BoschMeasurement receives isStartPoint.
                if (getDeviceType(deviceInfo) == LaserMeasuringDevice.BOSCH.ordinal())
                {
                    measurement = new BoschMeasurement(this, classicConnection, getCurrentDevice2(), isStartPoint);
                } else if (getDeviceType(deviceInfo) == LaserMeasuringDevice.DISTO.ordinal())
                {
                    measurement = new DistoMeasurement(this, distoConnection.getDataChannel());
                }
            } else
            {
                // An existing measurement is released and the method calls itself once. On that
                // second call measurement is null, so it builds a fresh one.
                disposeMeasurement();
                startMeasurement(isStartPoint);
            }
        } else
        {
            disposeMeasurement();
        }
    }

    public void stopMeasurement()
    {
        if (deviceInfo != null)
        {
            // The connection matching the type is disconnected, then the device is unpaired, so
            // the next connect to it has to pair again.
            if (getDeviceType(deviceInfo) == LaserMeasuringDevice.BOSCH.ordinal())
            {
                classicConnection.disconnect();
            } else if (getDeviceType(deviceInfo) == LaserMeasuringDevice.DISTO.ordinal())
            {
                distoConnection.disconnect();
            }

            unpairDevice(currentDevice);
            disposeMeasurement();
        }
    }

    public void disposeMeasurement()
    {
        // Releases and clears the measurement, so calling this again does nothing.
        if (measurement != null)
        {
            measurement.release();
            measurement = null;
        }
    }

    public void connectTo(LaserDeviceInfo deviceInfo)
    {
        // Only devices already in deviceList can be chosen. An unknown address does nothing and
        // leaves the saved address unchanged.
        for (BluetoothDevice device : getDeviceList())
        {
            if (device.getAddress().equals(deviceInfo.getAddress()))
            {
                // The saved address is what ConnectTask reconnects to and what the disconnect
                // branches of the receiver compare against.
                DevicePreferences.getInstance().setDeviceAddress(this, device.getAddress());
                currentDevice = device;

                if (BluetoothAdapterHelper.isBondFreeDevice(device) || BluetoothAdapterHelper.isClassicDevice(device))
                {
                    Log.d("BluetoothService", "Start connection to " + device.getName() + "; MAC = " + device.getAddress());

                    stopScan();
                    if (classicConnection != null)
                    {
                        // Any earlier classic link is torn down and a new connection object is
                        // bound to this device before connectToDevice runs.
                        classicConnection.disconnect();
                    }
                    classicConnection = new ClassicLaserConnection(this, device);
                    Log.d("FirebaseAnalytics", "Laser Device Connected");
                    AnalyticsTracker.instance.logEvent(AnalyticsEventName.LASER_DEVICE_.toString() + device.getName());
                    connectToDevice(device);
                    break;
                } else if (BluetoothAdapterHelper.isBleDevice(device))
                {
                    // Without the BLE feature there is no break, but the set holds each address
                    // once, so the loop simply ends.
                    if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
                    {
                        if (distoConnection != null)
                        {
                            distoConnection.disconnect();
                        }
                        distoConnection = new DistoBleConnection(this);
                        Log.d("BluetoothService", "Start connection to " + device.getName() + "; MAC = " + device.getAddress());
                        stopScan();
                        Log.d("FirebaseAnalytics", "Laser Device Connected");
                        AnalyticsTracker.instance.logEvent(AnalyticsEventName.LASER_DEVICE_.toString() + device.getName());
                        distoConnection.connect(device);
                        break;
                    }
                }
            }
        }
    }

    private class ConnectTask extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                // Acts only while Bluetooth is on and the state equals the Disconnected ordinal.
                // Any exception, including missing Bluetooth support, ends in the outer catch.
                if (isBluetoothEnabled() && getConnectionState() ==
                        connectionState.Disconnected.ordinal())
                {
                    Log.d("BluetoothService", "doInBackground");
                    String deviceAddress = DevicePreferences.getInstance().getDeviceAddress(BluetoothService.this);

                    if (deviceAddress != null)
                    {
                        BluetoothDevice bluetoothDevice = getBluetoothDevice2(deviceAddress);
                        if (bluetoothDevice != null)
                        {
                            boolean pairing = false;
                            // Pairing starts only for an unbonded device. The returned flag
                            // decides below whether the BLE path connects now.
                            if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE)
                            {
                                pairing = pairDevice(bluetoothDevice);
                            }

                            currentDevice = bluetoothDevice;
                            // Rebuilding deviceInfo from the device sets the type that isConnected
                            // and getConnectionState use on the next tick.
                            deviceInfo = new LaserDeviceInfo();
                            deviceInfo.setName(bluetoothDevice.getName());
                            deviceInfo.setAddress(bluetoothDevice.getAddress());

                            if (BluetoothAdapterHelper.isBondFreeDevice(bluetoothDevice) || BluetoothAdapterHelper.isClassicDevice(bluetoothDevice))
                            {
                                if (classicConnection == null)
                                {
                                    classicConnection = new ClassicLaserConnection(BluetoothService.this, bluetoothDevice);
                                }
                                try
                                {
                                    adapterManager.getAdapter().cancelDiscovery();

                                    // An unbonded classic device does not connect here. The bond
                                    // receiver connects it once pairing completes.
                                    if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED)
                                    {
                                        classicConnection.connect(bluetoothDevice);
                                    }
                                } catch (BluetoothNotSupportedException ex)
                                {
                                    Log.e("Exception", " " + ex);
                                }
                            } else if (BluetoothAdapterHelper.isBleDevice(bluetoothDevice))
                            {
                                if (distoConnection == null)
                                {
                                    distoConnection = new DistoBleConnection(BluetoothService.this);
                                }
                                // A device that was just sent to pairing connects from the bond-state broadcast.
                                if (!pairing && getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
                                {
                                    stopScan();
                                    distoConnection.connect(bluetoothDevice);
                                }
                            }
                        } else
                        {
                            Log.d("BluetoothService", "doInBackground bluetoothDevice null");
                        }

                    } else
                    {
                        Log.d("BluetoothService", "doInBackground deviceAddress null");
                    }

                }
            } catch (Exception e)
            {
                Log.e("BluetoothService", "Bluetooth re-connect failed", e);
            }
            return null;
        }
    }

    private void startReconnectTimer()
    {
        if (reconnectTimer == null)
        {
            // The guard keeps a single timer, even if onStartCommand runs more than once.
            reconnectTimer = new Timer();

            final Handler handler = new Handler();
            Timer timer = reconnectTimer;
            TimerTask timerTask = new TimerTask()
            {

                @Override
                public void run()
                {
                    // TimerTask runs on the timer's own thread, so the launch is posted to the
                    // handler's thread before the AsyncTask is executed.
                    handler.post(new ReconnectRunnable());
                }

                class ReconnectRunnable implements Runnable
                {

                    @Override
                    public void run()
                    {
                        try
                        {
                            ConnectTask connectTask = new ConnectTask();
                            connectTask.execute();
                        } catch (Exception e)
                        {
                            Log.e("BluetoothService", "Bluetooth re-connect failed", e);
                        }
                    }
                }
            };
            // The first run starts immediately, then one runs every 20,000 ms.
            timer.schedule(timerTask, 0, 20000);
        }
    }

    public synchronized boolean refreshDeviceList()
    {
        boolean deviceAvailable = false;
        // The list is cleared and rebuilt on every call. Synchronization keeps two callers from
        // filling it at once.
        deviceInfoList.clear();

        Log.d("MultipleMeasurementInput", "refreshDeviceList");

        // Iterating a copy keeps the loop stable while the receiver swaps or adds to deviceList.
        Set<BluetoothDevice> localDeviceList = new HashSet<>();

        localDeviceList.addAll(getDeviceList());

        for (BluetoothDevice bluetoothDevice : localDeviceList)
        {
            // Each pass overwrites the shared deviceInfo field, so after the loop it holds the
            // last device examined, which is the connected one when a supported device was found.
            deviceInfo = new LaserDeviceInfo();

            deviceInfo.setName(bluetoothDevice.getName());
            deviceInfo.setAddress(bluetoothDevice.getAddress());

            deviceInfoList.add(deviceInfo);

            // if supported - connect
            if (isSupportedDevice(deviceInfo))
            {
                deviceAvailable = true;
                // Connects to the first supported device in set iteration order, which HashSet
                // does not define, and stops examining the rest. Devices after it are then missing
                // from deviceInfoList.
                connectTo(deviceInfo);
                break;
            }
        }

        Collections.sort(deviceInfoList, new Comparator<LaserDeviceInfo>()
        {
            @Override
            public int compare(LaserDeviceInfo obj1, LaserDeviceInfo obj2)
            {
                // A null name sorts as an empty string, so unnamed devices come first. The
                // comparison ignores case.
                return (obj1.getName() == null ? "" : obj1.getName()).compareToIgnoreCase(obj2.getName() == null ? "" : obj2.getName());
            }
        });

        return deviceAvailable;
    }

    public class LocalBinder extends Binder
    {
        public BluetoothService getService()
        {
            Log.d("BluetoothService", "LocalBinder");
            // Hands in-process clients the running service instance so they can call its methods
            // directly.
            return BluetoothService.this;
        }
    }
}
