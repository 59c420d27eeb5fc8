/*
 * Handles Bluetooth device discovery results for an ItemFragment. A selection result updates the
 * fragment's Bluetooth icon. A failed search may show a snackbar whose action disconnects through
 * the host view model.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

import android.view.View
import com.valvira.measure.R
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.viewmodel.BluetoothViewModel

class DeviceListenerImpl(private val fragment: ItemFragment) : BluetoothViewModel.BluetoothDeviceDiscoveryListener {

    override fun onDeviceSelectionResult(isBluetooth: Boolean) {
        fragment.updateBluetoothIcon(isBluetooth)
    }

    /**
     * The snackbar appears only when the service is ready and the view binding still exists, but
     * resumeChecks runs in every case, so checks restart even when no message is shown.
     */
    override fun onNoDeviceFound() {
        if (fragment.hostViewModel.isServiceReady) {
            val rootLayout = fragment.binding?.root
            if (rootLayout != null) {
                val message = fragment.getString(R.string.device_not_found)
                val action = fragment.getString(R.string.device_not_found_action)
                val clickListener = View.OnClickListener { onSnackbarActionClick(fragment, it) }
                AppUtilities.showSnackbar(rootLayout, message, action, clickListener)
            }
        }
        fragment.hostViewModel.resumeChecks(fragment.requireActivity())
    }

    companion object {
        /** The "device not found" snackbar's action, for ItemActionClickListener. */
        @JvmStatic
        fun handleDeviceClick(fragment: ItemFragment, view: View) = onSnackbarActionClick(fragment, view)

        private fun onSnackbarActionClick(fragment: ItemFragment, view: View) {
            // Returns early if the fragment's view is gone or the fragment is detached, since
            // requireActivity throws when the fragment is not added.
            if (fragment.view == null || !fragment.isAdded) return
            fragment.hostViewModel.disconnect(fragment.requireActivity())
        }
    }
}
