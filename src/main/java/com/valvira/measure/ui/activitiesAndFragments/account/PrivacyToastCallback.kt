package com.valvira.measure.ui.activitiesAndFragments.account

import com.valvira.measure.utilities.DialogHelper

/**
 * Closes the sign-up warning that the privacy policy must be accepted first; any button only
 * dismisses it, so the user stays on the form.
 */
class PrivacyToastCallback : DialogHelper.AlertCallback {
    override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {}
}
