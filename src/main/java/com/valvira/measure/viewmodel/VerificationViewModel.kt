/*
 * Drives email verification with three parts: a 30-second countdown published as whole seconds, a
 * profile refresh whose emailConfirmed flag feeds verifiedLiveData, and an unregister call for
 * resending. The view model is the repository's listener, so results come back through the
 * override callbacks. The countdown starts at creation and is cancelled in onCleared.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.model.AccountInfo
import api.model.DeviceInfo
import com.valvira.measure.data.repositories.RegistrationRepository

class VerificationViewModel(application: Application) : AndroidViewModel(application), RegistrationRepository.AuthStateListener {

    companion object{
        const val TAG = "VerificationViewModel"
    }

    var resendAvailable: Boolean = false
    private val repository = RegistrationRepository(application, this)
    val deviceStatusLiveData = MutableLiveData<Int>()
    private var timerLiveData = MutableLiveData<Long>()
    private var countdown: CountDownTimer? = null
    val timer: LiveData<Long>
        get() = timerLiveData
    var emailConfirmedLiveData = MutableLiveData<Boolean>()
    val emailConfirmed: LiveData<Boolean>
        get() = emailConfirmedLiveData
    var resendLiveData = MutableLiveData<Boolean>()
    val resend: LiveData<Boolean>
        get() = resendLiveData
    val statusLiveData = MutableLiveData<Int>()
    var deviceModel: DeviceInfo? = DeviceInfo()
    val verifiedLiveData = MutableLiveData<Boolean>()

    init{
        startCountdown()
    }

    fun startCountdown() {
        // Cancelling any running timer first stops a restart from leaving two timers posting to
        // the same LiveData.
        countdown?.cancel()
        countdown = object : CountDownTimer(30_000, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 29_400 ms remaining posts 29.
                timerLiveData.postValue(millisUntilFinished / 1000)
            }

            override fun onFinish() {
                timerLiveData.postValue(0)
            }
        }.start()
    }

    fun sendVerification(){
        repository.refreshProfile()
    }

    override fun onProfileLoaded(responseUserModel: AccountInfo?) {
        // A null profile is treated as unverified.
        responseUserModel?.let {
            verifiedLiveData.value = it.emailConfirmed
        } ?: run {
            verifiedLiveData.value = false
        }
    }

    override fun onStatusChanged(status: Int) {
        statusLiveData.value = status
    }

    override fun onDeviceRegistered(responseCode: Int, deviceModel: DeviceInfo?) {
        // Only response code 10 is acted on; any other code leaves deviceModel and
        // deviceStatusLiveData untouched.
        if(responseCode == 10){
            deviceStatusLiveData.postValue(responseCode)
            this.deviceModel = deviceModel
        }
    }

    fun resendVerification() {
        repository.unregisterUser()
    }

    override fun onCleared() {
        // Stopping the timer keeps it from posting ticks after the view model is cleared.
        countdown?.cancel()
        countdown = null
        super.onCleared()
    }
}
