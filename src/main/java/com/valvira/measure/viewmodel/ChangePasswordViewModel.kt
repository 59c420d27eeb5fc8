/*
 * Changes the account password through RegistrationRepository and posts every status the
 * repository reports to result for the screen to observe. Profile and device callbacks are
 * ignored.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import api.model.AccountInfo
import api.model.DeviceInfo
import com.valvira.measure.data.repositories.RegistrationRepository

class ChangePasswordViewModel(application: Application) :
    AndroidViewModel(application), RegistrationRepository.AuthStateListener {
    private val repository = RegistrationRepository(application, this)
    val result = MutableLiveData<Int>()

    override fun onStatusChanged(status: Int) {
        result.postValue(status)
    }

    override fun onProfileLoaded(responseUserModel: AccountInfo?) {}
    override fun onDeviceRegistered(responseCode: Int, deviceModel: DeviceInfo?) {}

    /**
     * The outcome arrives later through onStatusChanged, not as a return value.
     */
    fun changePassword(oldPassword: String, newPassword: String) {
        repository.changePassword(oldPassword, newPassword)
    }
}
