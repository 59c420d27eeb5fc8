/*
 * Ties a screen to a bound Bluetooth service for a laser measuring device. It runs a check chain
 * (location permission, Bluetooth permission, GPS), binds and starts the service, registers one
 * broadcast receiver for device and measurement actions, and auto-connects to the first discovered
 * device. A typical order is: attach runs the checks, and initialize binds the service and
 * registers receivers. After the binding callback sets bluetoothService, resumeChecks starts
 * scanning, startDiscovery connects, and startMeasurements runs a MeasurementHelper on the
 * connection. The public flags record which steps succeeded, results go back through the three
 * listener interfaces, and disconnect tears everything down before reset clears the state.
 */
package com.valvira.measure.viewmodel

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.AndroidViewModel
import app.model.MeasureUnit
import com.valvira.measure.R
import com.valvira.measure.bluetooth.connection.BluetoothConnectionException
import com.valvira.measure.bluetooth.connection.BluetoothDeviceWrapper
import com.valvira.measure.service.BluetoothService
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PermissionHelper
import com.valvira.measure.utilities.PreferenceHelper
import measurement.MeasurementHelper
import java.util.Locale

class BluetoothViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Set by checkPermissions from the location-permission check; resumeChecks and connectToDevice
     * both require it.
     */
    var permissionsGranted = false
    /**
     * Holds the GPS result from checkBluetooth, not the state of a Bluetooth adapter.
     */
    var bluetoothEnabled = false
    /**
     * Holds the Bluetooth-permission result from checkLocation.
     */
    var locationEnabled = false
    /**
     * Becomes true at the end of registerReceivers and guards both unregister paths; only
     * unregisterReceivers and reset set it back to false.
     */
    var receiversRegistered = false
    /**
     * Set right after the bindService call, before onServiceConnected arrives, so bluetoothService
     * can still be null while this is true.
     */
    var serviceBound = false
    /**
     * Set by startDiscovery on the first non-empty device list. It blocks further auto-connects
     * and makes initialize start measurements.
     */
    var discoveryStarted = false
    var measurementStarted = false
    var deviceSelected = false
    /**
     * onServiceConnected forwards to onServiceConnected2 only if this was set before the binding
     * completed.
     */
    var notifyServiceConnected = false
    var dialogHelper: DialogHelper? = null
    var measurementHelper: MeasurementHelper? = null
    var selectedDevice: String = ""
    var viewModelListener: BluetoothViewModelListener? = null
    var actionListener: BluetoothActionEventListener? = null
    var broadcastReceiver: BroadcastReceiver? = null
    /**
     * Filled asynchronously by the binding callback and set to null on service loss or reset;
     * every use is null-checked, so calls made before binding do nothing.
     */
    var bluetoothService: BluetoothService? = null
    /**
     * Copy of the service's found devices, rebuilt on each startDiscovery; connectToDevice always
     * takes index 0.
     */
    private val discoveredDevices: MutableList<BluetoothDeviceWrapper> = mutableListOf()
    /**
     * Kept so disconnect can unbind with the same connection object; reset leaves it in place.
     */
    private var serviceConnection: ServiceConnection? = null

    /**
     * Set when a step of the check chain had to ask for a permission; the activity handles the
     * answer (onRequestPermissionsResult) only while it is set, and clears it.
     */
    private var bluetoothStateChecked = false

    fun isBluetoothStateChecked(): Boolean = bluetoothStateChecked

    fun setBluetoothStateChecked(checked: Boolean) {
        bluetoothStateChecked = checked
    }

    /**
     * Stores the dialog helper and listener before starting the checks, because checkBluetooth and
     * showLocationDialog report back through them.
     */
    fun attach(
        activity: Activity,
        dialogHelper: DialogHelper,
        listener: BluetoothViewModelListener
    ) {
        this.dialogHelper = dialogHelper
        this.viewModelListener = listener
        // Check all Permissions and setting
        checkPermissions(activity)
    }

    /**
     * Binding is asynchronous, so bluetoothService is usually still null right after
     * bindBluetoothService and startMeasurements returns at once. Measurements start here only
     * when discovery has already begun.
     */
    fun initialize(
        activity: Activity,
        discoverDevices: Boolean,
        getMeasurements: Boolean,
        actionListener: BluetoothActionEventListener,
        bindService: Boolean,
        registerReceivers: Boolean
    ) {
        if (bindService)
            bindBluetoothService(activity)
        if (registerReceivers)
            this.registerReceivers(
                activity,
                discoverDevices,
                getMeasurements,
                actionListener
            )
        if (discoveryStarted) {
            // Start Automatic Requests
            startMeasurements(activity)
        }
    }

    /**
     * Reuses the three stored results instead of checking again; if any is false, or the service
     * is not bound yet, nothing happens.
     */
    fun resumeChecks(activity: Activity) {
        // Handle the permission result after it was granted by system
        handlePermissionResult(
            permissionsGranted && locationEnabled && bluetoothEnabled,
            activity
        )
    }

    /**
     * Every filter is registered with the same receiver instance built by createReceiver; the
     * listener is stored first because onReceive reads it.
     */
    private fun registerReceivers(
        activity: Activity,
        deviceEvent: Boolean,
        measurementEvent: Boolean,
        actionListener: BluetoothActionEventListener
    ) {
        this.actionListener = actionListener
        createReceiver()
        if (deviceEvent) {
            var intentFilter = IntentFilter()
            intentFilter.addAction(BluetoothService.getDeviceListUpdatedAction())
            activity.registerReceiver(broadcastReceiver, intentFilter)
            intentFilter = IntentFilter()
            intentFilter.addAction(BluetoothService.getConnectionStatusUpdateAction())
            activity.registerReceiver(broadcastReceiver, intentFilter)
        }
        if (measurementEvent) {
            // One filter carries both measurement actions, received and error.
            val measurementReceivedFilter =
                IntentFilter(MeasurementHelper.measurementActions.measurementReceivedAction)
            measurementReceivedFilter.addAction(MeasurementHelper.measurementActions.measurementErrorAction)
            activity.registerReceiver(broadcastReceiver, measurementReceivedFilter)
        }
        receiversRegistered = true
    }

    /**
     * Calls the service's disconnect; it does nothing while no service is bound.
     */
    private fun stopBluetoothScan() {
        // Disconnect the bluetooth service
        bluetoothService?.disconnect()
    }

    fun unregisterReceivers(activity: Activity) {
        // Unregisters all registered receivers
        if (receiversRegistered) {
            broadcastReceiver?.let { activity.unregisterReceiver(it) }
            receiversRegistered = false
        }
    }

    /**
     * First step of the chain. Each step calls the next only on success; on failure it sets
     * bluetoothStateChecked so the activity's permission-result handling can resume the chain.
     */
    private fun checkPermissions(activity: Activity) {
        permissionsGranted = PermissionHelper.checkLocationPermissions(activity, true)
        if (permissionsGranted)
            checkLocation(activity)
        else
            bluetoothStateChecked = true
    }

    /**
     * Second step of the chain; it can also be rerun on its own by connectToDevice.
     */
    fun checkLocation(activity: Activity) {
        // Check the bluetooth permissions
        locationEnabled = PermissionHelper.checkBluetoothPermissions(activity, true)

        // If granted, continue with the GPS check
        if (locationEnabled)
            checkBluetooth(activity)
        else
            bluetoothStateChecked = true
    }

    /**
     * Last step of the chain. Success is reported through onDialogDismissed; failure opens the
     * enable-GPS dialog, whose answer arrives through onDialogStateClicked.
     */
    fun checkBluetooth(activity: Activity) {
        // Check whether GPS is enabled
        bluetoothEnabled = PermissionHelper.isGpsEnabled(activity)

        // Notify the listener if enabled, otherwise ask to enable location
        if (bluetoothEnabled) {
            viewModelListener?.onDialogDismissed()
        }
        else
            showLocationDialog(activity)
    }

    /**
     * Scan failures are printed and swallowed, so callers get no signal that scanning did not
     * start.
     */
    fun startBluetoothService(activity: Activity) {
        try {
            // Start scanning
            bluetoothService?.startScan(activity)
        } catch (e: BluetoothConnectionException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With a connected service and an existing helper, the helper is destroyed and the method
     * calls itself once; the second pass finds it null and builds a new one. Without a connection,
     * any running helper is stopped.
     */
    fun startMeasurements(activity: Activity) {
        val service = bluetoothService ?: return
        if (service.isConnected) {
            if (measurementHelper != null) {
                stopMeasurements()
                startMeasurements(activity)
            }
            else {
                bluetoothService?.let {
                    measurementHelper = MeasurementHelper(activity)
                    measurementHelper?.start(
                        it.mtConnection,
                        it.getSelectedDevice(),
                        Integer.parseInt(
                            PreferenceHelper.getString(
                                "pref_key_measurement_unit",
                                MeasureUnit.MM.getTypeId().toString()
                            )
                        )
                    )
                }
            }
        }
        else
            stopMeasurements()
    }

    /**
     * Scanning starts only when all three flags are true, the service is bound, and its
     * checkBluetoothEnabled returns true; otherwise nothing happens.
     */
    private fun handlePermissionResult(
        allPermissionsGranted: Boolean,
        activity: Activity
    ) {
        if (allPermissionsGranted) {
            // Start scanning the bluetooth devices
            bluetoothService?.let {
                if (it.checkBluetoothEnabled(activity)) {
                    // Start Service Now
                    startBluetoothService(activity)
                }
            }
        }
    }

    /**
     * No dialog appears while dialogHelper is null, which is the case before attach and after
     * reset.
     */
    fun showLocationDialog(activity: Activity) {
        dialogHelper?.showAlertDialog(
            activity,
            activity.getString(R.string.text_location),
            activity.getString(R.string.enable_gps_settings_msg),
            activity.getString(R.string.button_positive),
            activity.getString(R.string.button_negative),
            null,
            true,
            object : DialogHelper.AlertCallback {
                override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                    viewModelListener?.onDialogStateClicked(stateClicked)
                }
            }
        )
    }

    /**
     * Example: a first call with two found devices sets discoveryStarted and connects to the first
     * one. A later call skips connecting and, unless the state is 1 or 2, calls onNoDeviceFound.
     * An empty list also takes the else branch.
     */
    fun startDiscovery(
        activity: Activity, discoveryListener: BluetoothDeviceDiscoveryListener
    ) {
        if (bluetoothService != null) {
            // Update the Devices List
            discoveredDevices.clear()
            bluetoothService?.let { discoveredDevices.addAll(it.getFoundDevices()) }
            if (discoveredDevices.size > 0 && !discoveryStarted) {
                discoveryStarted = true
                // Start Connection Automatically if discovery hasnt started
                connectToDevice(activity, discoveryListener)
            } else {
                bluetoothService?.let {
                    // Notify only while neither connecting (1) nor connected (2)
                    if (it.getConnectionState() != 1 && it.getConnectionState() != 2) {
                        discoveryListener.onNoDeviceFound()
                    }
                }
            }
        }
    }

    /**
     * Needs discoveryStarted plus all three check flags. Otherwise it reruns the first failing
     * step, in the order permissions, Bluetooth permission, then GPS.
     */
    private fun connectToDevice(
        activity: Activity,
        discoveryListener: BluetoothDeviceDiscoveryListener
    ) {
        if (discoveryStarted && permissionsGranted && locationEnabled && bluetoothEnabled) {
            try {
                // An empty list would throw IndexOutOfBoundsException here, which the
                // BluetoothConnectionException catch does not handle; startDiscovery only calls
                // this with a non-empty list.
                val device = discoveredDevices[0]
                // A null device name ends up as the text null in the event name.
                AnalyticsTracker.logEvent("ITEM_LASER_DEVICE_" + device.name?.uppercase(Locale.getDefault()))
                // Connect the first found device using bluetooth Service
                bluetoothService?.let {
                    // This branch runs only when the state is 2 (connected) and the first device's
                    // address equals the selected device's. connectDevice runs afterwards in every
                    // case.
                    if (it.getConnectionState() == 2 && it.getSelectedDevice().device?.address != null) {
                        val deviceAddress = device.device?.address
                        if (deviceAddress.equals(it.getSelectedDevice().device?.address)) {
                            // Already connected to this device: disconnect and refresh the discovery
                            it.disconnect()
                            // discoveryStarted is still true, so startDiscovery only refreshes the
                            // list and may call onNoDeviceFound; it cannot recurse back into
                            // connecting.
                            startDiscovery(activity, discoveryListener)
                            discoveryStarted = true
                            discoveryListener.onDeviceSelectionResult(true)
                        }
                    }
                    it.connectDevice(device)
                }
            } catch (tx: BluetoothConnectionException) {
                tx.printStackTrace()
            }
        } else if (discoveryStarted && !permissionsGranted) {
            checkPermissions(activity)
        } else if (discoveryStarted && !locationEnabled) {
            checkLocation(activity)
        } else if (discoveryStarted && !bluetoothEnabled) {
            checkBluetooth(activity)
        }
    }

    /**
     * It can be called repeatedly; with no helper it only assigns null.
     */
    fun stopMeasurements() {
        measurementHelper?.destroy()
        measurementHelper = null
    }

    /**
     * Tears down in order: scan, device list, measurements, receiver, service binding, connection,
     * then every field. Any exception silently skips the remaining teardown steps; reset()
     * and onBluetoothStopped still run.
     */
    fun disconnect(activity: Activity) {
        try {
            bluetoothService?.stopScan()
            discoveredDevices.clear()
            stopMeasurements()
            stopBluetoothScan()
            // Unregister all receivers
            if (receiversRegistered)
                broadcastReceiver?.let { activity.unregisterReceiver(it) }

            // Stop service
            if (serviceBound)
                serviceConnection?.let { activity.unbindService(it) }
            if (bluetoothService?.isConnected == true)
                bluetoothService?.disconnect()
        } catch (tx: Exception) {
        }
        reset()
        actionListener?.onBluetoothStopped()
    }

    /**
     * actionListener and serviceConnection are not cleared, which is why disconnect can still call
     * onBluetoothStopped. Checks and binding start over only through attach and initialize.
     */
    private fun reset() {
        permissionsGranted = false
        bluetoothEnabled = false
        locationEnabled = false
        receiversRegistered = false
        serviceBound = false
        discoveryStarted = false
        measurementStarted = false
        deviceSelected = false
        notifyServiceConnected = false
        dialogHelper = null
        measurementHelper = null
        selectedDevice = ""
        viewModelListener = null
        broadcastReceiver = null
        bluetoothService = null
        discoveredDevices.clear()
    }

    /**
     * Calling startService before bindService keeps the service running after unbinding, and
     * BIND_AUTO_CREATE creates it if needed. The binder is cast to the service's LocalBinder.
     */
    private fun bindBluetoothService(activity: Activity) {
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, binder: IBinder) {
                val bluetoothBinder: BluetoothService.LocalBinder = binder as BluetoothService.LocalBinder
                bluetoothService = bluetoothBinder.getService()
                if (notifyServiceConnected)
                    actionListener?.onServiceConnected2()
            }

            override fun onServiceDisconnected(name: ComponentName) {
                // Called when the service is lost unexpectedly. Later calls become no-ops, while
                // serviceBound stays true.
                bluetoothService = null
            }
        }

        // Bind the bluetooth service
        val serviceIntent = Intent(activity, BluetoothService::class.java)
        activity.startService(serviceIntent)
        activity.bindService(serviceIntent, serviceConnection!!, Context.BIND_AUTO_CREATE)
        serviceBound = true
    }

    /**
     * Each call replaces the stored receiver reference. onReceive does nothing without an action
     * listener, ignores null intents and actions with no branch, and hands each matched intent to
     * one listener callback.
     */
    private fun createReceiver() {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                actionListener?.let {
                    if (intent != null) {
                        when (intent.action) {
                            BluetoothService.getConnectionStatusUpdateAction() -> {
                                it.onDeviceFound(intent)
                            }
                            BluetoothService.getDeviceListUpdatedAction() -> {
                                it.onDeviceConnectionLost(intent)
                            }
                            MeasurementHelper.measurementActions.measurementReceivedAction -> {
                                it.onMeasurementReceived(intent)
                            }
                            MeasurementHelper.measurementActions.measurementErrorAction -> {
                                it.onMeasurementError(intent)
                            }
                        }
                    }
                }
            }
        }
    }

    /** Where the connection to the laser device stands. */
    enum class ConnectionState { DISCONNECTED, CONNECTING, CONNECTED }

    /** What the device service last reported. */
    enum class DeviceEvent { PAIRED, CONNECTED, DISCONNECTED, MEASUREMENT }

    /**
     * onDialogDismissed signals that the check chain passed; onDialogStateClicked carries the
     * button chosen in the GPS dialog.
     */
    interface BluetoothViewModelListener {
        fun onDialogStateClicked(stateClicked: DialogHelper.DialogButton)
        fun onDialogDismissed()
    }

    /**
     * The four intent callbacks come from the shared receiver, onServiceConnected2 fires only when
     * notifyServiceConnected is set, and onBluetoothStopped closes disconnect.
     */
    interface BluetoothActionEventListener {
        fun onServiceConnected2()
        fun onDeviceFound(intent: Intent)
        fun onDeviceConnectionLost(intent: Intent)
        fun onMeasurementReceived(intent: Intent)
        fun onMeasurementError(intent: Intent)
        fun onBluetoothStopped()
    }

    /**
     * onDeviceSelectionResult(true) is sent only on the path where the first device is the one
     * already connected.
     */
    interface BluetoothDeviceDiscoveryListener {
        fun onNoDeviceFound()
        fun onDeviceSelectionResult(isBluetoothSelected: Boolean)
    }
}
