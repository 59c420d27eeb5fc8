/*
 * Sends a username request for an account and reports the outcome as a status on the repository's
 * registration listener. run enqueues the call with the job as its own callback. On response code
 * 0 the account's profile is saved and its display name stored before status 0 is set. Client
 * errors are mapped from the HTTP code together with the response code parsed from the error body.
 */
package com.valvira.measure.data.repositories

import api.model.AccountInfo
import com.valvira.measure.utilities.interceptor.ResultCallFactories.ResultCall
import com.valvira.measure.utilities.interceptor.ResultCallFactories.ResultCallback
import api.model.GenericResponse
import app.fragment.FragmentUtils
import com.valvira.measure.utilities.Preferences
import com.valvira.measure.utilities.json.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response
import java.io.IOException

private class UsernameRequestJob(private val call: ResultCall<Any>, private val repository: RegistrationRepository, private val account: AccountInfo) : ResultCallback<Any?> {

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
        if (body == null) {
            repository.registrationListener.setStatus(1)
            return
        }
        if (body.responseCode == 0) {
            // Saving the profile, storing the name and setting status 0 run in this order on the
            // main dispatcher, so status 0 follows the save; non-zero codes report nothing.
            CoroutineScope(Dispatchers.Main).launch {
                repository.saveUserProfileFor(account)
                // First and last name are joined by one space, so "A" and "B" give "A B".
                Preferences.putString("pref_key_username", "${account.firstName} ${account.lastName}")
                repository.registrationListener.setStatus(0)
            }
        }
    }

    override fun onClientError(response: Response<*>?) {
        if (response != null && response.errorBody() != null){
            // A null response or a missing error body reports nothing.
            val responseCode = repository.parseResponseCodeOf(response.errorBody()!!.string())
            when (response.code()) {
                400 -> when (responseCode) {
                    2 -> {
                        repository.registrationListener.setStatus(2)
                    }
                    202 -> {
                        repository.registrationListener.setStatus(202)
                    }
                    else -> repository.registrationListener.setStatus(1)
                }
                404 -> {
                    // On 404, any response code other than 0 reports nothing.
                    if (responseCode == 0) repository.registrationListener.setStatus(20)
                }
                else -> repository.registrationListener.setStatus(1)
            }
        }
    }
}
