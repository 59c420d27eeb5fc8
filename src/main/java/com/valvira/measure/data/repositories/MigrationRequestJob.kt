/*
 * Sends a migration request and turns its outcome into registration statuses or local profile
 * changes. run enqueues the call with the job as its own callback, so the result arrives through
 * the overridden handlers. A success with response code 0, or a 400 whose bound device matches
 * this one, refreshes the profile and sets the migrated preference to false. A device mismatch
 * clears stored user data before the server's device is passed to the listener.
 */
package com.valvira.measure.data.repositories

import api.model.DeviceInfo
import com.valvira.measure.utilities.Preferences
import api.model.GenericResponse
import com.valvira.measure.utilities.interceptor.ResultCallFactories.ResultCall
import com.valvira.measure.utilities.interceptor.ResultCallFactories.ResultCallback
import com.valvira.measure.utilities.json.JsonConverter
import app.fragment.FragmentUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response
import java.io.IOException

private class MigrationRequestJob(private val call: ResultCall<Any>, private val repository: RegistrationRepository, private val device: DeviceInfo) : ResultCallback<Any?> {

    suspend fun run() {
        call.enqueue(this)
    }

    override fun onServerError(response: Response<*>?) {
        repository.registrationListener.setStatus(3)
    }

    override fun onUnauthorized(response: Response<*>?) {
        repository.registrationListener.setStatus(401)
    }

    override fun onError(throwable: Throwable) {
        repository.registrationListener.setStatus(1)
    }

    override fun onIoFailure(e: IOException) {
        repository.registrationListener.setStatus(3)
    }

    override fun onSuccess(response: Response<Any?>) {
        val jsonConverter = JsonConverter()
        val body = FragmentUtils.convertResponse(response, JsonConverter(), jsonConverter, GenericResponse::class.java)
        // On success only response code 0 does anything; other codes report nothing to the
        // listener.
        if (body!!.responseCode == 0) {
            repository.refreshProfile()
            Preferences.putBoolean("pref_key_is_app_migrated", false)
        }
    }

    override fun onClientError(response: Response<*>?) {
        if (response != null && response.errorBody() != null){
            val jsonConverter = JsonConverter()
            // The error body is read once as a string and parsed as a GenericResponse.
            val body = jsonConverter.fromJson(GenericResponse::class.java, response.errorBody()!!.string())
            // Client errors other than 400, and response codes within 400 not listed below, leave
            // the listener untouched.
            if (response.code() == 400){
                when (body.responseCode) {
                    0 -> repository.registrationListener.setStatus(20)
                    2 -> {
                        // The account is bound to a device; compare it with this one
                        val device = JsonConverter().fromJson(DeviceInfo::class.java, JsonConverter().toJson(body.data))
                        // Manufacture, model and device must all be equal for a match.
                        if ((device.manufacture == this.device.manufacture)
                                && (device.model == this.device.model)
                                && (device.device == this.device.device)) {
                            repository.refreshProfile()
                            Preferences.putBoolean("pref_key_is_app_migrated", false)
                        } else {
                            // Deletion and reset run before updateDevice, so the listener hears of
                            // the other device only after local user data is cleared.
                            CoroutineScope(Dispatchers.Main).launch {
                                with (repository.getUserDao()) {
                                    deleteByIds(arrayOf(13, 14, 16))
                                    Preferences.resetUserData()
                                    repository.registrationListener.updateDevice(10, device)
                                }
                            }
                        }
                    }
                    202 -> repository.registrationListener.setStatus(202)
                }
            }
        }
    }
}
