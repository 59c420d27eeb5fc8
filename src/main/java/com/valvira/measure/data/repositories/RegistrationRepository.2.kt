package com.valvira.measure.data.repositories

import api.model.AccountInfo
import api.model.GenericResponse
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.Preferences
import com.valvira.measure.utilities.interceptor.ResultCallFactories
import helpers.ResponseBodies
import java.io.IOException
import json.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * Reports every outcome through the listener as numeric status codes or a profile. Each public
 * call checks isConnected first and reports status 4 on the main dispatcher when it returns false.
 */
class RegistrationRepository(
    private val api: RegistrationApi,
    private val accountManager: AccountManager,
    private val listener: RegistrationListener,
    private val isConnected: () -> Boolean,
) {

    fun loadProfile() {
        if (isConnected()) {
            try {
                val call = api.getProfile()
                // The surrounding try covers only creating the call and launching this coroutine.
                // Anything thrown later inside the coroutine or the callbacks does not reach that
                // catch.
                CoroutineScope(Dispatchers.IO).launch {
                    call.enqueue(object : ResultCallFactories.ResultCallback<Any> {
                        override fun success(response: Response<Any>) {
                            val converter = JsonConverter()
                            val result = ResponseBodies.parse(
                                response,
                                JsonConverter(),
                                converter,
                                GenericResponse::class.java
                            ) as GenericResponse
                            // Only responseCode 0 with non-null data reaches the listener. Any
                            // other code, or null data, ends with no callback at all.
                            if (result.responseCode == 0) {
                                val data = result.data
                                if (data != null) {
                                    // re-map the untyped payload onto the profile model
                                    val profile = JsonConverter().fromJson(
                                        AccountInfo::class.java,
                                        JsonConverter().toJson(data)
                                    ) as AccountInfo
                                    // Only this path switches to the main dispatcher. The error
                                    // callbacks below call the listener directly, on whatever
                                    // thread the callback runs.
                                    CoroutineScope(Dispatchers.Main).launch {
                                        listener.onProfileLoaded(profile)
                                    }
                                }
                            }
                        }

                        override fun networkError(e: IOException) {
                            listener.onProfileLoaded(null)
                        }

                        override fun clientError(response: Response<*>?) {
                            listener.onProfileLoaded(null)
                        }

                        override fun serverError(response: Response<*>?) {
                            listener.onProfileLoaded(null)
                        }

                        override fun unexpectedError(t: Throwable) {
                            listener.onProfileLoaded(null)
                        }

                        override fun unauthenticated(response: Response<*>?) {
                            listener.onProfileLoaded(null)
                        }
                    })
                }
            } catch (e: Exception) {
                CoroutineScope(Dispatchers.Main).launch {
                    listener.onProfileLoaded(null)
                }
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                listener.onStatus(4)
            }
        }
    }

    fun signUp(
        email: String,
        password: String,
    ) {
        if (isConnected()) {
            val call = api.signUp(email, password)
            CoroutineScope(Dispatchers.IO).launch {
                call.enqueue(object : ResultCallFactories.ResultCallback<Any> {
                    override fun success(response: Response<Any>) {
                        val converter = JsonConverter()
                        val result = ResponseBodies.parse(
                            response,
                            JsonConverter(),
                            converter,
                            GenericResponse::class.java
                        ) as GenericResponse
                        // The preferences are written before onStatus(0), so a listener that reads
                        // them sees the new account as registered but unverified.
                        if (result.responseCode == 0) {
                            Preferences.putBoolean("pref_key_user_verified", false)
                            Preferences.putBoolean("pref_key_user_registerd", true)
                            Preferences.putString("pref_key_user_email", email)
                            AnalyticsTracker.logEvent("sign_up")
                            listener.onStatus(0)
                        } else if (result.responseCode == 201) {
                            // account already exists and is verified: sign in directly
                            Preferences.putString("pref_key_user_email", email)
                            Preferences.putBoolean("pref_key_user_registerd", true)
                            Preferences.putBoolean("pref_key_user_verified", true)
                            // Only a signIn result of 0 continues to completeSignIn. For any other
                            // result the flags above stay set and the listener is not called.
                            if (accountManager.signIn(email, password) == 0) {
                                completeSignIn()
                            }
                        }
                    }

                    // Network failures and server errors both report status 3, so the listener
                    // cannot tell them apart.
                    override fun networkError(e: IOException) {
                        listener.onStatus(3)
                    }

                    override fun clientError(response: Response<*>?) {
                        // The outer call falls back to status 1 only when the response or its
                        // error body is null. A non-400 status, or a body code other than 0, 2 or
                        // 6, produces no callback. The error body is read with string(), which
                        // consumes it, so it can be read only once here.
                        response?.errorBody()?.let { errorBody ->
                            val code = parseResponseCode(errorBody.string())
                            if (response.code() == 400) {
                                when (code) {
                                    0 -> listener.onStatus(2)
                                    2 -> listener.onStatus(8)
                                    6 -> listener.onStatus(6)
                                }
                            }
                        } ?: listener.onStatus(1)
                    }

                    override fun serverError(response: Response<*>?) {
                        listener.onStatus(3)
                    }

                    override fun unexpectedError(t: Throwable) {
                        listener.onStatus(1)
                    }

                    override fun unauthenticated(response: Response<*>?) {
                        listener.onStatus(401)
                    }
                })
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                listener.onStatus(4)
            }
        }
    }

    fun resendVerificationEmail() {
        if (isConnected()) {
            try {
                val call = api.resendVerificationEmail()
                CoroutineScope(Dispatchers.IO).launch {
                    call.enqueue(object : ResultCallFactories.ResultCallback<Any> {
                        override fun success(response: Response<Any>) {
                            val converter = JsonConverter()
                            if ((ResponseBodies.parse(
                                    response,
                                    JsonConverter(),
                                    converter,
                                    GenericResponse::class.java
                                ) as GenericResponse).responseCode == 0
                            ) {
                                CoroutineScope(Dispatchers.Main).launch {
                                    listener.onStatus(0)
                                }
                            }
                        }

                        override fun networkError(e: IOException) {
                            listener.onStatus(3)
                        }

                        override fun clientError(response: Response<*>?) {
                            response?.let {
                                when (it.code()) {
                                    400 -> {
                                        val errorBody = it.errorBody()
                                        if (errorBody != null) {
                                            // Only 400 with body code 201 and 404 with body code 0
                                            // report anything. A null response, other statuses or
                                            // other body codes produce no callback.
                                            if (parseResponseCode(errorBody.string()) == 201) {
                                                listener.onStatus(201)
                                            }
                                        }
                                    }
                                    404 -> {
                                        val errorBody = it.errorBody()
                                        if (errorBody != null) {
                                            if (parseResponseCode(errorBody.string()) == 0) {
                                                listener.onStatus(20)
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        override fun serverError(response: Response<*>?) {
                            listener.onStatus(3)
                        }

                        override fun unexpectedError(t: Throwable) {
                            listener.onStatus(1)
                        }

                        override fun unauthenticated(response: Response<*>?) {
                            listener.onStatus(401)
                        }
                    })
                }
            } catch (e: Exception) {
                CoroutineScope(Dispatchers.Main).launch {
                    listener.onStatus(1)
                }
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                listener.onStatus(4)
            }
        }
    }

    /**
     * A completed sign-in is reported through onProfileLoaded, not onStatus. If the device is
     * offline, status 4 is reported instead.
     */
    fun completeSignIn() {
        loadProfile()
    }

    /**
     * The error body is parsed with the same GenericResponse model as a successful body, so only
     * its responseCode field is used.
     */
    private fun parseResponseCode(body: String): Int {
        return (JsonConverter().fromJson(GenericResponse::class.java, body) as GenericResponse).responseCode
    }
}
