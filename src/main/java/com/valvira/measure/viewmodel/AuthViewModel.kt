/*
 * Drives sign-in for the UI: login, login with a provider token and a token request are forwarded
 * to three repositories, whose callbacks land back here and are turned into LiveData values. A
 * successful authentication status (0) does not finish the flow by itself. It triggers a profile
 * refresh, and only the profile callback posts the final status, so observers of statusResult see
 * one combined status stream from several repositories.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import api.model.AccountInfo
import api.model.DeviceInfo
import app.model2.AuthResult
import com.valvira.measure.data.repositories.AuthenticationRepository
import com.valvira.measure.data.repositories.LinkedInRepository
import com.valvira.measure.data.repositories.RegistrationRepository
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException

class AuthViewModel @Throws(
    KeyManagementException::class,
    KeyStoreException::class,
    NoSuchAlgorithmException::class
) constructor(application: Application) :
    AndroidViewModel(application), AuthenticationRepository.AuthenticationListener,
    RegistrationRepository.AuthStateListener, LinkedInRepository.LinkedInListener {
    private val authRepository = AuthenticationRepository(this, application)
    private val deviceRepository = LinkedInRepository(this)
    private val userRepository = RegistrationRepository(application, this)
    /**
     * Shared status channel for all the repositories; postValue lets callbacks from any thread
     * reach main-thread observers.
     */
    val statusResult = MutableLiveData<Int>()
    val userResult = MutableLiveData<AuthResult?>()
    var deviceModel: DeviceInfo? = DeviceInfo()
    override fun onLoading(state: Boolean) {}

    override fun onStatusChanged(status: Int) {
        statusResult.postValue(status)
    }

    override fun onAuthenticationStatus(status: Int) {
        // Example: status 0 posts nothing yet and asks for the profile, while status 5 is posted
        // as is.
        if (status == 0) userRepository.refreshProfile() else statusResult.postValue(
            status
        )
    }

    override fun onProfileLoaded(responseUserModel: AccountInfo?) {
        // A missing profile is reported as 3, a loaded one as 0.
        statusResult.postValue(if (responseUserModel == null) 3 else 0)
    }

    override fun onResponse(statusSuccess: Boolean, code: Int, body: AuthResult) {
        userResult.postValue(body)
    }

    override fun onDeviceRegistered(responseCode: Int, deviceInfo: DeviceInfo?) {
        // Other response codes are dropped, leaving deviceModel and statusResult untouched.
        if (responseCode == 10) {
            deviceModel = deviceInfo
            statusResult.postValue(responseCode)
        }
    }

    fun loginWithSocial(provider: String, idToken: String, email: String?) {
        authRepository.loginWithProvider(provider, idToken, email)
    }

    fun requestToken(
        code: String,
        grandType: String,
        apiKey: String,
        redirectUrl: String,
        secretKey: String
    ) {
        deviceRepository.requestAccessToken(code, grandType, apiKey, redirectUrl, secretKey)
    }

    fun login(email: String, password: String) {
        authRepository.loginWithCredentials(email, password)
    }
}
