package com.valvira.measure.data.repositories

import api.model.AccountInfo
import api.model.GenericResponse
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.utilities.interceptor.ResultCallFactories
import app.fragment.FragmentUtils
import json.JsonConverter
import app.measure.model.SettingValue
import java.io.IOException
import retrofit2.Response

/**
 * Reports the outcome of sign-in, register and verify calls to the listener as integer states, and
 * passes loaded accounts on through onUserLoaded.
 */
class RegistrationRepository(private val listener: AuthStateListener) {
    interface AuthStateListener {
        fun setState(state: Int)

        fun onUserLoaded(account: AccountInfo?)
    }

    /**
     * Across its branches, IO and server failures give 3, unauthorized gives 401 and other errors
     * give 1.
     */
    class SignInCallback(private val repository: RegistrationRepository) : ResultCallFactories.ResultCallback<Any> {

        override fun onSuccess(response: Response<Any>) {
            response.let{
                val converter = JsonConverter()
                val data = FragmentUtils.convertResponse(response, JsonConverter(), converter, GenericResponse::class.java)
                val result = data as GenericResponse
                result.let {
                    // Only a responseCode of 0 reaches the listener; any other code on a
                    // successful response sends no state.
                    if (data.responseCode == 0) {
                        repository.listener.setState(0)
                    }
                }
            } }

        override fun onIoFailure(e: IOException) {
            repository.listener.setState(3)
        }

        override fun onClientError(response: Response<*>?) {
            // A null response or a null error body sends no state.
            response?.let {
                it.errorBody()?.let { errorBody ->
                    val json = errorBody.string()
                    val code = repository.parseResponseCode(json)
                    // A 400 maps body code 0 to 40 and code 2 to 2; other body codes send nothing.
                    // A 404 sends 20 only for body code 0.
                    when (it.code()) {
                        400 -> when (code) {
                            0 -> repository.listener.setState(40)
                            2 -> repository.listener.setState(2)
                        }
                        404 -> if (code == 0) repository.listener.setState(20)
                        else -> repository.listener.setState(1)
                    }
                } } }

        override fun onServerError(response: Response<*>?) {
            repository.listener.setState(3)
        }

        override fun onError(t: Throwable) {
            repository.listener.setState(1)
        }

        override fun onUnauthorized(response: Response<*>?) {
            repository.listener.setState(401)
        } }

    private fun signInRequest(repository: RegistrationRepository, call: ResultCallFactories.ResultCall<Any>) {
        call.enqueue(RegistrationRepository.SignInCallback(repository))
    }


    private fun notifySignInFailed(repository: RegistrationRepository){
        repository.listener.setState(1)
    }

    private fun notifySignInNetworkError(repository: RegistrationRepository){
        // The helpers report network errors as 4, while the callbacks report IO failures as 3.
        repository.listener.setState(4)
    }


    class RegisterCallback(private val repository: RegistrationRepository) : ResultCallFactories.ResultCallback<Any> {

        override fun onSuccess(response: Response<Any>) {
            response.let{
                val converter = JsonConverter()
                val data = FragmentUtils.convertResponse(response, JsonConverter(), converter, GenericResponse::class.java)
                val result = data as GenericResponse
                result.let {
                    if (data.responseCode == 0) {
                        repository.listener.setState(0)
                    }
                }
            } }

        override fun onIoFailure(e: IOException) {
            repository.listener.setState(3)
        }

        /**
         * Registration ignores the error body and always reports 1.
         */
        override fun onClientError(response: Response<*>?) {
            repository.listener.setState(1)
        }

        override fun onServerError(response: Response<*>?) {
            repository.listener.setState(3)
        }

        override fun onError(t: Throwable) {
            repository.listener.setState(1)
        }

        override fun onUnauthorized(response: Response<*>?) {
            repository.listener.setState(401)
        } }

    private fun registerRequest(repository: RegistrationRepository, call: ResultCallFactories.ResultCall<Any>) {
        call.enqueue(RegistrationRepository.RegisterCallback(repository))
    }

    private fun notifyRegisterFailed(repository: RegistrationRepository){
        repository.listener.setState(1)
    }

    private fun notifyRegisterNetworkError(repository: RegistrationRepository){
        repository.listener.setState(4)
    }


    class VerifyCallback(private val repository: RegistrationRepository) : ResultCallFactories.ResultCallback<Any> {

        override fun onSuccess(response: Response<Any>) {
            response.let{
                val converter = JsonConverter()
                val data = FragmentUtils.convertResponse(response, JsonConverter(), converter, GenericResponse::class.java)
                val result = data as GenericResponse
                result.let {
                    if (data.responseCode == 0) {
                        repository.listener.setState(0)
                    }
                }
            } }

        override fun onIoFailure(e: IOException) {
            repository.listener.setState(3)
        }

        override fun onClientError(response: Response<*>?) {
            response?.let {
                it.errorBody()?.let { errorBody ->
                    val json = errorBody.string()
                    val code = repository.parseResponseCode(json)
                    // Unlike sign-in, statuses other than 400 and 404 send no state. Within a 400,
                    // body code 0 maps to 4000 and 202 to 202.
                    when (it.code()) {
                        400 -> when (code) {
                            0 -> repository.listener.setState(4000)
                            202 -> repository.listener.setState(202)
                        }
                        404 -> if (code == 0) repository.listener.setState(20)
                    }
                } } }

        override fun onServerError(response: Response<*>?) {
            repository.listener.setState(3)
        }

        override fun onError(t: Throwable) {
            repository.listener.setState(1)
        }

        override fun onUnauthorized(response: Response<*>?) {
            repository.listener.setState(401)
        }
    }

    private fun verifyRequest(repository: RegistrationRepository, call: ResultCallFactories.ResultCall<Any>) {
        call.enqueue(RegistrationRepository.VerifyCallback(repository))
    }

    private fun notifyVerifyNetworkError(repository: RegistrationRepository){
        repository.listener.setState(4)
    }

    // Passes the stored user on to the listener, or null when nothing is stored.
    private fun storeUser(repository: RegistrationRepository, settingValue: SettingValue){
        var account: AccountInfo? = null
        // An empty mode means no stored account, so the listener receives null.
        if (settingValue.mode.isNotEmpty())
            account = JsonConverter().fromJson(AccountInfo::class.java, settingValue.mode)
        repository.listener.onUserLoaded(account)
    }


    private suspend fun saveUser(repository: RegistrationRepository, user: AccountInfo, loaded: AccountInfo?){
        // The profile is saved before the preference keys are written.
        repository.saveUserProfile(user)
        // A null id leaves any earlier stored id in place.
        user.id?.let { PreferenceHelper.putString("pref_key_user_id", it) }
        PreferenceHelper.putBoolean("pref_key_user_verified", user.emailConfirmed)
        PreferenceHelper.putInt("pref_key_user_tenant_id", user.tenantID)
        PreferenceHelper.putInt("pref_key_user_organisation_id", user.organisationID)

        // Missing names become empty, so firstName "Ann" with a null lastName stores "Ann ", and
        // both null store a single space.
        PreferenceHelper.putString("pref_key_username", "${user.firstName ?: ""} ${user.lastName ?: ""}")

        // The listener receives the loaded argument, not the user just saved.
        repository.listener.onUserLoaded(loaded)
    }

    // Reads the response code out of an error body.
    private fun parseResponseCode(json: String): Int =
        JsonConverter().fromJson(GenericResponse::class.java, json).responseCode

    private suspend fun saveUserProfile(user: AccountInfo) {
    }


}
