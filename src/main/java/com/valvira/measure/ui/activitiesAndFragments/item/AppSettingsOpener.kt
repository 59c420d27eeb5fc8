/*
 * Answers a permission dialog: a grant opens this app's system details settings, and a denial is
 * ignored.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.valvira.measure.utilities.DialogHelper

class AppSettingsOpener(private val fragment: ItemFragment): DialogHelper.PermissionCallback {

    override fun onPermissionGranted() {
        // requireActivity throws if the fragment is detached, so call this only while it is
        // attached.
        fragment.startActivity(Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", fragment.requireActivity().packageName, null)))
    }

    override fun onPermissionDenied() {

    }

}
