/*
 * Checks Android runtime permissions and, in most methods, asks the system for the missing ones
 * under a fixed request code. When a permission is missing, a method returns false at once; the
 * user's answer arrives later in the activity's onRequestPermissionsResult with the matching code.
 * allPermissionsGranted and shouldShowPermissionRationale help read that answer, and isGpsEnabled
 * reports the GPS provider state.
 */
package com.valvira.measure.utilities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionHelper {

    /**
     * The activity's result callback tells requests apart only by these codes.
     * checkCoarseLocationPermission and checkLocationPermissions both use locationRequestCode, so
     * their results cannot be told apart by code.
     */
    const val locationRequestCode = 2
    const val recordAudioRequestCode = 11
    const val storageRequestCode = 12

    const val genericRequestCode = 1
    const val callPhoneRequestCode = 911

    const val bluetoothRequestCode = 4

    /**
     * Below API 31 (S) this returns true without checking, because the three Bluetooth runtime
     * permissions only exist from that level. From API 31, all three must be granted, and a
     * request asks for all three together even when only one is missing.
     */
    fun checkBluetoothPermissions(
        activity: Activity, requestForPermission: Boolean
    ): Boolean {
        var permissionStatus = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionStatus = ((ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.BLUETOOTH_ADVERTISE
            ) == PackageManager.PERMISSION_GRANTED)
                    && ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED)

            if (permissionStatus.not() && requestForPermission) {
                ActivityCompat.requestPermissions(
                    activity, arrayOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ), bluetoothRequestCode
                )
            }
        }
        return permissionStatus
    }

    /**
     * Method to check call phone permission
     */
    fun checkCallPhonePermission(activity: Activity): Boolean {
        // There is no flag here: a missing permission is always requested, so false means "not
        // granted yet", not "denied".
        return if (ContextCompat.checkSelfPermission(
                activity, android.Manifest.permission.CALL_PHONE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            true
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CALL_PHONE),
                callPhoneRequestCode
            )
            false
        }
    }

    fun checkCoarseLocationPermission(
    activity: Activity,
    requestForPermission: Boolean
): Boolean {
    // This is the same check and request as checkLocationPermissions, but for coarse location
    // only. It asks only when requestForPermission is true.
    return if (ContextCompat.checkSelfPermission(
            activity, android.Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    ) {
        true
    } else {
        if (requestForPermission) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                locationRequestCode
            )
        }
        false
    }
}
    /**
     * Method to check gps enabled or not
     */
    fun isGpsEnabled(context: Context): Boolean {

        // This reads the provider setting only. It does not look at location permission, so it can
        // return true for an app that may not read location.
        val locationManager = context.getSystemService(
            Context.LOCATION_SERVICE
        ) as LocationManager
        return locationManager.isProviderEnabled(
            LocationManager.GPS_PROVIDER
        )
    }

    /**
     * Method to check location permission and request if permission not granted
     */
    fun checkLocationPermissions(
        activity: Activity, requestForPermission: Boolean
    ): Boolean {
        // Both fine and coarse location must be granted. If either is missing, both are requested
        // together under locationRequestCode.
        return if (ContextCompat.checkSelfPermission(
                activity, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                activity, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            true
        } else {
            if (requestForPermission) {
                ActivityCompat.requestPermissions(
                    activity, arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ), locationRequestCode
                )
            }
            false
        }
    }

    fun checkStoragePermissions(
        activity: Activity
    ): Boolean {
        var permissionStatus = false
        // Picks the permission set by API level. API 33 (TIRAMISU) and up uses READ_MEDIA_IMAGES.
        // Below 30 (R), both read and write external storage are needed. For 30 to 32 only read is
        // used. For example, API 31 checks READ_EXTERNAL_STORAGE alone.
        val permissions: Array<String> = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            Build.VERSION.SDK_INT < Build.VERSION_CODES.R -> arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
            else -> arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }

        if (permissions.all {
                ContextCompat.checkSelfPermission(activity, it) ==
                        PackageManager.PERMISSION_GRANTED
            }) {
            permissionStatus = true
        } else {
            // The whole set is always requested when any entry is missing; no caller flag
            // suppresses the request here.
            ActivityCompat.requestPermissions(activity, permissions, storageRequestCode)
        }

        return permissionStatus
    }

    /**
     * Method to check all permissions are granted
     */
    fun allPermissionsGranted(grantResults: IntArray): Boolean {
        // Stops at the first entry that is not PERMISSION_GRANTED. An empty array leaves result
        // true.
        var result = true
        for (i in grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                result = false
                break
            }
        }
        return result
    }


    /**
     * Method to check should show request permission rationale
     */
    fun shouldShowPermissionRationale(activity: Activity, permissions: Array<String>): Boolean {
        // Returns true as soon as any permission reports false from
        // shouldShowRequestPermissionRationale. It returns false when every permission reports
        // true, when the array is empty, or below API 23 (M). For example, two permissions giving
        // true and false yield true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (permission in permissions) {
                if (activity.shouldShowRequestPermissionRationale(
                        permission
                    ).not()
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Method to check record audio permission and request if permission not granted
     */
    fun checkRecordAudioPermission(
        activity: Activity
    ): Boolean {
        // The same pattern as checkCallPhonePermission: a missing permission is always requested
        // under recordAudioRequestCode, and false is returned right away.
        return if (ContextCompat.checkSelfPermission(
                activity, android.Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            true
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                recordAudioRequestCode
            )
            false
        }
    }
}
