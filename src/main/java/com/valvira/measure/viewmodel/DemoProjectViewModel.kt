package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.valvira.measure.utilities.AppUtilities

/**
 * Keeps no state; the result comes straight from AppUtilities.applyDemoProject for the given flag.
 */
class DemoProjectViewModel(application: Application) : AndroidViewModel(application) {

    // This function executes the shared logic when called by the View
    fun isDemoEnabled(isDemoProject: Boolean): Boolean {
        // The ViewModel receives the flag and calls the Object's method to return the final status
        return AppUtilities.applyDemoProject(isDemoProject)
    }
}
