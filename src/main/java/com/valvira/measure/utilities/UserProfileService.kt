/*
 * Handles each intent on the IntentService worker thread by building a fresh
 * RegistrationRepository, with this service as its listener, and asking it to refresh the profile.
 * All three listener callbacks are empty, so results reported through them are dropped here.
 */
package com.valvira.measure.utilities

import android.app.IntentService
import android.content.Intent
import api.model.AccountInfo
import api.model.DeviceInfo
import com.valvira.measure.data.repositories.RegistrationRepository

class UserProfileService : IntentService("UserProfile"), RegistrationRepository.AuthStateListener {

    override fun onHandleIntent(intent: Intent?) {
        val application = application
        val repo = RegistrationRepository(application, this)
        repo.refreshProfile()
    }

    override fun onDeviceRegistered(responseCode: Int, deviceInfo: DeviceInfo?) {
    }

    override fun onProfileLoaded(accountInfo: AccountInfo?) {
    }

    override fun onStatusChanged(status: Int) {
    }

}
