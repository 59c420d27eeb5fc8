/*
 * Drives login by chaining callbacks from two repositories and reports outcome codes through
 * errorStatus and loginStatus. A credential login first calls RegistrationRepository.login. When
 * onStatusChanged reports 0 or 202, the saved email and password go to
 * AuthenticationRepository.loginWithCredentials, and a status of 0 there triggers refreshProfile.
 * onProfileLoaded then posts 0 when a profile arrives and 3 when none does. Any other status along
 * the way is posted unchanged; every post uses postValue, so the callbacks may arrive on any
 * thread. Provider sign-in calls the authentication repository directly.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import api.model.AccountInfo
import api.model.DeviceInfo
import com.valvira.measure.data.repositories.AuthenticationRepository
import com.valvira.measure.data.repositories.RegistrationRepository

/**
 * Login View Model
 */
class LoginViewModel(application: Application) :
    AndroidViewModel(application),
    RegistrationRepository.AuthStateListener,
    AuthenticationRepository.AuthenticationListener,
    AuthenticationRepository.SignUpAuthenticationListener {

    val errorStatus = MutableLiveData<Int>()
    val loginStatus = MutableLiveData<Int>()

    private val authRepository: AuthenticationRepository
    private val sessionRepository: RegistrationRepository

    /**
     * Starts as an empty DeviceInfo and is replaced only when onDeviceRegistered receives code 10.
     */
    var device: DeviceInfo?
    private var email = ""
    /**
     * Kept because onStatusChanged needs the credentials for the second login step; both are empty
     * until login is called.
     */
    private var password = ""

    private var loggedIn = false

    init {
        // Initialize the repo classes
        authRepository = AuthenticationRepository(this, application)
        // Both repositories receive this instance as their listener, so every result comes back
        // through the overrides below.
        sessionRepository = RegistrationRepository(application, this)

        device = DeviceInfo()
        authRepository.setSignUpListener(this)
    }


    override fun onSignUpStatus(status: Int) {
        // Sign-up statuses go to errorStatus, not loginStatus.
        errorStatus.postValue(status)
    }

    override fun onProfileLoaded(responseUserModel: AccountInfo?) {
        if (responseUserModel != null) {
            loginStatus.postValue(0)
        } else {
            loginStatus.postValue(3)
        }
    }

    override fun onStatusChanged(status: Int) {
        // 0 and 202 both count as success of the first step; anything else stops the chain and is
        // reported as an error.
        if (status == 0 ||
            status == 202
        ) {
            authRepository.loginWithCredentials(email, password)
        } else {
            errorStatus.postValue(status)
        }
    }

    override fun onAuthenticationStatus(status: Int) {
        // Only status 0 continues to the profile refresh; any other code is posted to loginStatus
        // as-is.
        if (status == 0) {
            sessionRepository.refreshProfile()
        } else {
            loginStatus.postValue(status)
        }
    }

    /**
     * Sign in with an external provider account
     * @param provider
     * @param idToken
     * @param email
     */
    fun signInWithProvider(provider: String, idToken: String, email: String?) {
        authRepository.loginWithProvider(provider, idToken, email)
    }

    /**
     * Login user credentials
     * @param email
     * @param password
     */
    fun login(email: String, password: String) {
        // The credentials must be stored before the session call, because its callback reads them.
        this.email = email
        this.password = password
        sessionRepository.login(email, password)
    }

    override fun onDeviceRegistered(responseCode: Int, deviceModel: DeviceInfo?) {
        // Other response codes are ignored, leaving device and loginStatus unchanged.
        if (responseCode == 10) {
            device = deviceModel
            loginStatus.postValue(responseCode)
        }
    }

}
