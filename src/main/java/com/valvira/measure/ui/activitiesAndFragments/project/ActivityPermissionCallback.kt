package com.valvira.measure.ui.activitiesAndFragments.project

import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import com.valvira.measure.utilities.DialogHelper

/**
 * Answers the location-permission dialog of [AddressActivity]: allowing opens this app's details
 * page in system settings (its outcome comes back through the activity's settings launcher);
 * declining closes the screen.
 */
class ActivityPermissionCallback(private val activity: AddressActivity) : DialogHelper.PermissionCallback {

    override fun onPermissionGranted() {
        val settingsIntent = Intent().setAction(ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", activity.packageName, null))
        activity.settingsLauncher?.launch(settingsIntent)
    }

    override fun onPermissionDenied() {
        activity.finish()
    }
}
