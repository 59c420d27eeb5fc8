/*
 * Signs a user in against an OAuth token endpoint, either with an external provider token or with
 * email and password, and keeps the returned access and refresh tokens and their expiry times in
 * preferences. Each login or refresh method first checks the network. It then builds a Retrofit
 * call inside an IO coroutine and enqueues it from a Main coroutine. Every callback outcome
 * becomes an integer status handed to AuthenticationListener. storeTokens is the shared write path
 * for full logins, while the refresh path rewrites only the access token and its expiry. The
 * companion's validity checks read those same preference keys.
 */
package com.valvira.measure.data.repositories

import android.app.Application
import api.model.ExternalLoginRequest
import api.model.TokenResponse
import app.fragment.FragmentUtils
import com.valvira.measure.data.WMMRoomDatabase
import com.valvira.measure.data.dao.SettingsDao
import com.valvira.measure.interfaces.OAuthTokenApi
import com.valvira.measure.utilities.ApiEndpoints
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.PreferenceHelper as Preferences
import com.valvira.measure.utilities.interceptor.ResultCallFactories.ResultCallback
import json.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException
import java.util.Date

class AuthenticationRepository(iAuthenticationListener: AuthenticationListener, val application: Application) {

    /**
     * Receives every status code produced here. Success is 0, and failures are 1, 3, 4, 400, 401
     * or 4000, depending on the path.
     */
    private val listener: AuthenticationListener = iAuthenticationListener

    /**
     * Used in this class only when a refresh is refused with a client error and the refresh token
     * is no longer valid, to delete settings rows.
     */
    private var authenticationDao: SettingsDao = WMMRoomDatabase.getDatabase(this.application).noteDao

    /**
     * The Retrofit instance and API proxy are built once per repository, with the base URL taken
     * from OAuthTokenApi.
     */
    private val httpClient: OkHttpClient.Builder = ApiEndpoints.buildClient()
    private val retrofit: Retrofit = ApiEndpoints.getRegistrationBuilder()
        .baseUrl(OAuthTokenApi.baseUrl)
        .client(httpClient.build())
        .build()

    private val authenticationApi: OAuthTokenApi = retrofit.create(OAuthTokenApi::class.java)

    /**
     * Stays null until setSignUpListener is called. Only loginWithCredentials notifies it.
     */
    private var signUpListener: SignUpAuthenticationListener? = null

    private fun parseResponseCode(responseString: String) = JSONObject(responseString).getInt("responseCode")

    /**
     * Each expiry is stored as an absolute epoch-millisecond time, so the companion checks can
     * compare it directly with the current time.
     */
    private fun storeTokens(response: TokenResponse) {
        Preferences.putString("pref_key_authentication_token", response.accessToken)
        Preferences.putString("pref_key_refresh_token", response.refreshToken)


        // expiresIn is in seconds. For example, 3600 adds 3,600,000 ms to the current time.
        Preferences.putLong("pref_key_authentication_token_expiry_time", response.expiresIn * 1000 + Date().time)

        // Note: We are using a 1 year valid refresh token.
        val refreshTokenExpiryTime = 365 * 24 * 60 * 60 * 1000L
        // The constant is 31,536,000,000 ms. The Int product 365*24*60*60 is 31,536,000, which
        // fits in an Int before the multiplication by 1000L widens it to Long.
        Preferences.putLong(
            "pref_key_refresh_token_expiry_time", refreshTokenExpiryTime + Date().time
        )

        // Marks the user as registered and logs a "login" event after every full token store, from
        // both password and provider login.
        Preferences.putBoolean("pref_key_user_registerd", true)
        AnalyticsTracker.logEvent("login")
    }

    /**
     * A null email leaves any previously stored email unchanged. The grant type is built from the
     * provider name, so provider "x" is sent as "x_auth".
     */
    fun loginWithProvider(provider: String, externalToken: String, email: String ?) {
        if(email != null) {
            Preferences.putString("pref_key_user_email", email)
        }

        CoroutineScope(Dispatchers.IO).launch {
            // Offline, the request is skipped and the listener gets 4 on the Main dispatcher.
            if (AppUtilities.isNetworkAvailable(application)) {
                val externalLoginRequest = ExternalLoginRequest().apply {
                    this.provider = provider
                    this.externalToken = externalToken
                }
                var call = authenticationApi.requestIdTokenToken("${provider}_auth",externalToken,"wmm", "YOUR_CLIENT_SECRET", "wmm_registration_api wmm_inapp_api offline_access")
                CoroutineScope(Dispatchers.Main).launch {
                    call.enqueue(object : ResultCallback<Any> {
                        override fun onSuccess(response: Response<Any>) {
                            // Only a non-null converted TokenResponse stores tokens, sets the
                            // provider flag and reports 0. If conversion yields null, this
                            // callback reports nothing.
                            FragmentUtils.convertResponse(
                                response as retrofit2.Response<*>,
                                JsonConverter(),
                                JsonConverter(),
                                TokenResponse::class.java
                            ).let { tokenResponse ->
                                tokenResponse?.also {
                                    storeTokens(it)
                                    Preferences.putBoolean("pref_key_provider", true)
                                    listener.onAuthenticationStatus(0)
                                }
                            }

                        }

                        // IO failures, server errors and other throwables all map to 3 on this
                        // path. Client errors map to 4000 and unauthorized responses to 401.
                        override fun onIoFailure(e: IOException) {
                            listener.onAuthenticationStatus(3)
                        }

                        override fun onClientError(response: Response<*>?) {
                            listener.onAuthenticationStatus(4000)
                        }

                        override fun onServerError(response: Response<*>?) {
                            listener.onAuthenticationStatus(3)
                        }

                        override fun onError(t: Throwable) {
                            listener.onAuthenticationStatus(3)
                        }

                        override fun onUnauthorized(response: Response<*>?) {
                            listener.onAuthenticationStatus(401)
                        }
                    })
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {

                    listener.onAuthenticationStatus(4)
                }
            }
        }

    }

    /**
     * The email is stored before any network check, so it is kept even when login fails. Each
     * callback writes its code into loginStatus and then tells the listener.
     */
    fun loginWithPassword(email: String, password: String): Int {
        var loginStatus = -1
        Preferences.putString("pref_key_user_email", email)

        CoroutineScope(Dispatchers.IO).launch {
            if (AppUtilities.isNetworkAvailable(application)) {
                var call = authenticationApi.requestPasswordToken("password",email,password,"wmm", "YOUR_CLIENT_SECRET", "wmm_registration_api wmm_inapp_api offline_access")
                CoroutineScope(Dispatchers.Main).launch {
                    call.enqueue(object : ResultCallback<Any> {
                        override fun onSuccess(response: Response<Any>) {
                            FragmentUtils.convertResponse(
                                response as retrofit2.Response<*>,
                                JsonConverter(),
                                JsonConverter(),
                                TokenResponse::class.java
                            ).let { tokenResponse ->
                                tokenResponse?.also {
                                    // loginStatus is set before storeTokens, so the variable
                                    // already holds 0 while the tokens are being written.
                                    loginStatus = 0
                                    storeTokens(it)

                                    listener.onAuthenticationStatus(0)
                                }
                            }

                        }

                        override fun onIoFailure(e: IOException) {
                            loginStatus = 3
                            listener.onAuthenticationStatus(3)
                        }

                        override fun onClientError(response: Response<*>?) {
                            loginStatus = 4000
                            listener.onAuthenticationStatus(4000)
                        }

                        override fun onServerError(response: Response<*>?) {
                            loginStatus = 3
                            listener.onAuthenticationStatus(3)
                        }

                        // Unlike provider login, which reports 3 here, a generic error on this
                        // path reports 1.
                        override fun onError(t: Throwable) {
                            loginStatus = 1
                            listener.onAuthenticationStatus(1)
                        }

                        override fun onUnauthorized(response: Response<*>?) {
                            loginStatus = 401
                            listener.onAuthenticationStatus(401)
                        }
                    })
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    // Offline inside this method, the listener gets 4 from a Main coroutine.
                    loginStatus = 4
                    listener.onAuthenticationStatus(4)
                }
            }
        }
        return loginStatus
    }

    /**
     * The network is checked here and again inside loginWithPassword. Offline, both the main
     * listener and the sign-up listener receive 4.
     */
    fun loginWithCredentials(email: String, password: String) {
        if (AppUtilities.isNetworkAvailable(application)) {


            CoroutineScope(Dispatchers.IO).launch {
                var deffered = async {
                    loginWithPassword(email, password)
                }

                CoroutineScope(Dispatchers.Main).launch {
                    // The deferred value is computed once. A pending -1 is not passed on; the
                    // listener gets the outcome from loginWithPassword's callbacks.
                    val status = deffered.await()
                    if (status != -1) {
                        listener.onAuthenticationStatus(status)
                        signUpListener?.onSignUpStatus(status)
                    }
                }

            }

        } else {
            CoroutineScope(Dispatchers.Main).launch {
                listener.onAuthenticationStatus(4)
                signUpListener?.onSignUpStatus(4)
            }
        }
    }

    /**
     * The refresh call sends the stored refresh token, which is read on the IO coroutine. An empty
     * string is sent if none is stored.
     */
    fun refreshAuthenticationToken(): Int {
        var responseStatus = 3

        if (AppUtilities.isNetworkAvailable(application)) {


            CoroutineScope(Dispatchers.IO).launch {
                val refreshToken =
                    Preferences.getString("pref_key_refresh_token", "")
                var call = authenticationApi.refreshToken("refresh_token",refreshToken,"wmm", "YOUR_CLIENT_SECRET")
                CoroutineScope(Dispatchers.Main).launch {
                    call.enqueue(object : ResultCallback<Any> {
                        override fun onSuccess(response: Response<Any>) {
                            // A success callback whose code is not exactly 200 leaves the stored
                            // tokens and responseStatus unchanged.
                            if(response.code() == 200){
                                FragmentUtils.convertResponse(
                                response as retrofit2.Response<*>,
                                    JsonConverter(),
                                    JsonConverter(),
                                    TokenResponse::class.java
                                ).let { tokenResponse ->
                                    tokenResponse?.also {
                                        // Only the access token and its expiry are rewritten. The
                                        // refresh token and its one-year expiry stay as
                                        // storeTokens left them.
                                        Preferences.putString("pref_key_authentication_token", it.accessToken)
                                        Preferences.putLong("pref_key_authentication_token_expiry_time", it.expiresIn * 1000 + Date().time)
                                        responseStatus = 0
                                        // The caller hears of the fresh token (its return value
                                        // was given before this answer came).
                                        listener.onAuthenticationStatus(0)



                                    }
                                }
                            }
                        }
                        // IO failures, server errors and generic errors only set responseStatus to
                        // 3, without notifying the listener.
                        override fun onIoFailure(e: IOException) {
                            responseStatus = 3
                        }

                        override fun onClientError(response: Response<*>?) {

                            CoroutineScope(Dispatchers.Main).launch {
                                // Stored user data is cleared only when the refresh token is
                                // missing or past its expiry. A 400 received while the token is
                                // still within its time keeps the data, but still reports 400.
                                if (!isRefreshTokenValid()) {
                                    // Note: Delete all old data related to user.
                                    authenticationDao.deleteByIds(arrayOf(
                                        13,
                                        14,
                                        16
                                    ))
                                    Preferences.resetUserData()
                                }
                                responseStatus = 400
                                // The refused session goes to the caller, which may ask the user to sign in.
                                listener.onAuthenticationStatus(400)
                            }
                        }

                        override fun onServerError(response: Response<*>?) {
                            responseStatus = 3
                        }

                        override fun onError(t: Throwable) {
                            responseStatus = 3
                        }

                        override fun onUnauthorized(response: Response<*>?) {
                            responseStatus = 401
                            listener.onAuthenticationStatus(401)
                        }
                    })
                }

            }
        } else {
            // Offline, 4 is assigned before the method returns, so the caller gets it both as the
            // return value and through the listener.
            responseStatus = 4
            CoroutineScope(Dispatchers.Main).launch {
                listener.onAuthenticationStatus(4)
            }
        }

        return responseStatus
    }

    /**
     * Replaces any sign-up listener set earlier. Only one sign-up listener is kept.
     */
    fun setSignUpListener(iAuthenticationListenerForSignUp: SignUpAuthenticationListener) {
        this.signUpListener = iAuthenticationListenerForSignUp
    }

    interface AuthenticationListener {
        fun onAuthenticationStatus(status: Int)
    }

    interface SignUpAuthenticationListener {
        fun onSignUpStatus(status: Int)
    }

    companion object {

        const val TAG = "AuthenticationRepo"

        /** Signed in: the stored refresh token is still valid. */
        fun isUserSignedIn(): Boolean = isRefreshTokenValid()

        /** [isUserSignedIn] under the name the purchase screen calls. */
        fun isUserLoggedIn(): Boolean = isRefreshTokenValid()
        /**
         * A missing token, or an expiry of 0 or less, clears user data and returns false. A token
         * past its expiry also returns false, but it does not clear anything.
         */
        fun isRefreshTokenValid(): Boolean {
            val refreshToken =
                Preferences.getString("pref_key_refresh_token", "")

            val refreshTokenExpiryTime =
                Preferences.getLong("pref_key_refresh_token_expiry_time", 0L)

            if (refreshToken.isNotEmpty() && refreshTokenExpiryTime > 0L) {
                // The comparison is inclusive, so a check run exactly at the stored millisecond
                // still counts as valid.
                if ((Date().time <= refreshTokenExpiryTime)) {
                    return true
                }
            } else {
                Preferences.resetUserData()
                return false
            }
            return false
        }

        /**
         * Unlike the refresh-token check, a missing or expired access token never clears user data
         * here. The method only answers false. For example, a token stored with expiresIn 3600
         * counts as valid for 3,600,000 ms after it was stored.
         */
        fun isAuthenticationTokenValid(): Boolean {
            val authToken =
                Preferences.getString("pref_key_authentication_token", "")

            val anthenticationTokenExpiryTime =
                Preferences.getLong("pref_key_authentication_token_expiry_time", 0L)

            return if (authToken.isNotEmpty() && anthenticationTokenExpiryTime > 0L) (Date().time <= anthenticationTokenExpiryTime)
            else false
        }
    }
}
