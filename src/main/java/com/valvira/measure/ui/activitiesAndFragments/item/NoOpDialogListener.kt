package com.valvira.measure.ui.activitiesAndFragments.item

import com.valvira.measure.utilities.DialogHelper

/**
 * No-op [DialogHelper.AlertCallback] for a dialog whose buttons need no handling.
 */
class NoOpDialogListener : DialogHelper.AlertCallback {
    override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {}
}
