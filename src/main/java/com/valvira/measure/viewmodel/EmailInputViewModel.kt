/*
 * Sends an email address to the registration repository to request a password reset, and passes
 * the repository's status callbacks on to observers through statusLiveData. Profile and device
 * callbacks are ignored.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import api.model.AccountInfo
import api.model.DeviceInfo
import com.valvira.measure.data.repositories.RegistrationRepository

class EmailInputViewModel(application: Application) : AndroidViewModel(application), RegistrationRepository.AuthStateListener{

    /**
     * Passing this view model as the listener makes the repository's callbacks arrive in the
     * overrides below.
     */
    private val repository = RegistrationRepository(application, this)
    val statusLiveData = MutableLiveData<Int>()
    override fun onProfileLoaded(responseUserModel: AccountInfo?) {

    }

    override fun onStatusChanged(status: Int) {
        statusLiveData.postValue(status)
    }

    override fun onDeviceRegistered(responseCode: Int, deviceModel: DeviceInfo?) {
    }

    fun submitEmail(email: String) {
        repository.requestPasswordReset(email)
    }

}
