/*
 * Logs a user out by deleting the locally stored profile picture and then asking
 * RegistrationRepository to fetch the user. The status that the repository reports is posted to
 * result.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import api.model.AccountInfo
import api.model.DeviceInfo
import com.valvira.measure.data.repositories.RegistrationRepository
import com.valvira.measure.utilities.FileHelper

class LogoutViewModel(application: Application) :
    AndroidViewModel(application), RegistrationRepository.AuthStateListener {
    private val repository = RegistrationRepository(application, this)
    private val application: Application
    val result = MutableLiveData<Int>()

    override fun onStatusChanged(status: Int) {
        result.postValue(status)
    }

    override fun onProfileLoaded(responseUserModel: AccountInfo?) {}
    override fun onDeviceRegistered(responseCode: Int, deviceModel: DeviceInfo?) {}

    fun logout(userId: String) {
        // The picture is removed before the request is sent, so it is gone even if the request
        // fails.
        FileHelper.deleteProfilePicture(application)
        repository.fetchUser(userId)
    }

    init {
        this.application = application
    }
}
