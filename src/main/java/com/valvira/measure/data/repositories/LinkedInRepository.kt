/*
 * Exchanges an OAuth authorization code for a LinkedIn access token, saves it to preferences, then
 * fetches the user's profile and passes it to a listener. Each of the three requests is built
 * inside an IO coroutine and enqueued from a Main coroutine. Results arrive through a
 * ResultCallback whose failure branches only report onLoading(false). A successful token response,
 * from either the code exchange or a refresh, stores "accessToken" and "access_token_expire" and
 * then calls fetchUserProfile. A 401 reaching the profile success branch calls refreshToken, which
 * reads the saved token back from preferences, so the token must be stored before the profile
 * request runs.
 */
package com.valvira.measure.data.repositories

import com.valvira.measure.interfaces.ExternalAuthApi
import com.valvira.measure.utilities.ApiEndpoints
import com.valvira.measure.ui.activitiesAndFragments.account.LinkedInActivity
import com.valvira.measure.utilities.PreferenceHelper as Preferences
import com.valvira.measure.utilities.TlsSocketFactory
import com.valvira.measure.utilities.interceptor.ResultCallFactories
import java.io.IOException
import json.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import api.model.TokenResponse as AccessTokenResponse
import app.model2.AuthResult
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.fragment.FragmentUtils as Extensions

class LinkedInRepository(iLinkedInListener: LinkedInListener) {
    private val listener: LinkedInListener = iLinkedInListener
    private val baseClient = OkHttpClient()
    private var tlsSocketFactory : TlsSocketFactory = TlsSocketFactory()
    /**
     * One OkHttpClient is shared by both Retrofit instances. It is derived from baseClient but
     * uses the custom socket factory together with that factory's own trust manager.
     */
    private val httpClient: OkHttpClient = baseClient.newBuilder()
        .sslSocketFactory(tlsSocketFactory, tlsSocketFactory.trustManager)
        .build()
    /**
     * Token calls go to the OAuth host and profile calls go to the API host. Both instances build
     * the same ExternalAuthApi interface, so the instance a method is called through decides which
     * host receives the request.
     */
    private val authRetrofit: Retrofit = Retrofit.Builder().baseUrl(ApiEndpoints.serverUrl(AUTH_BASE_URL))
        .addCallAdapterFactory(ResultCallFactories.ResultCallAdapterFactory())
        .addConverterFactory(GsonConverterFactory.create()).client(httpClient).build()
    private val apiRetrofit: Retrofit = Retrofit.Builder().baseUrl(ApiEndpoints.serverUrl(API_BASE_URL))
        .addCallAdapterFactory(ResultCallFactories.ResultCallAdapterFactory())
        .addConverterFactory(GsonConverterFactory.create()).client(httpClient).build()
    private val authApi: ExternalAuthApi = authRetrofit.create(ExternalAuthApi::class.java)
    private val profileApi: ExternalAuthApi = apiRetrofit.create(ExternalAuthApi::class.java)

    companion object {
        const val TAG = "LinkedInRepo"
        const val AUTH_BASE_URL = "https://www.linkedin.com/oauth/v2/"
        const val API_BASE_URL = "https://api.linkedin.com/"
    }

    /**
     * Within this class, onLoading is only ever called with false. onResponse is only called with
     * true, and only after a profile body has been parsed.
     */
    interface LinkedInListener {
        fun onLoading(state: Boolean)
        fun onResponse(statusSuccess: Boolean, code: Int, body: AuthResult)
    }

    /**
     * Arguments are forwarded in this order to authApi.requestAccessToken. A parsed token leads
     * straight into the profile request, with no separate callback for the token step.
     */
    fun requestAccessToken(code: String, grandType: String, apiKey: String, redirectUrl: String, secretKey: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val call = authApi.requestAccessToken(code, grandType, apiKey, redirectUrl, secretKey)
            // The call object is created on the IO dispatcher, but enqueue runs in a coroutine on
            // Main. Callbacks therefore arrive through the call adapter rather than in this
            // coroutine.
            CoroutineScope(Dispatchers.Main).launch {
                call.enqueue(object : ResultCallFactories.ResultCallback<Any> {
                    override fun onIoFailure(e: IOException) {
                        listener.onLoading(false)
                    }

                    override fun onSuccess(response: Response<Any>) {
                        val gson = JsonConverter()
                        // The converted body is cast to a nullable type. If conversion yields
                        // null, nothing is stored and the listener receives no call at all.
                        val data = Extensions.convertResponse(response, JsonConverter(), gson, AccessTokenResponse::class.java) as AccessTokenResponse?
                        if (data != null) {
                            // toString() is applied to the token and the expiry, so a null field
                            // is saved as the text "null" instead of being skipped.
                            Preferences.putString("accessToken", data.accessToken.toString())
                            Preferences.putString("access_token_expire", data.expiresIn.toString())
                            fetchUserProfile(data.accessToken, secretKey, apiKey)
                        }
                    }

                    override fun onClientError(response: Response<*>?) {
                        listener.onLoading(false)
                    }

                    override fun onServerError(response: Response<*>?) {
                        listener.onLoading(false)
                    }

                    override fun onError(t: Throwable) {
                        listener.onLoading(false)
                    }
                    override fun onUnauthorized(response: Response<*>?) {
                        listener.onLoading(false)
                    }
                })

            }
        }
    }

    /**
     * The refresh reuses the saved "accessToken" value as its bearer argument, rather than a
     * separately stored refresh token. It is sent with LinkedInActivity.refreshTokenGrant.
     */
    private fun refreshToken(secretKey: String, apiKey: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // The token is read with a default of "", so with nothing saved the stored part of the
            // header is empty.
            val accessToken = Extensions.concat("Bearer ", Preferences.getString("accessToken",""))
            val call = authApi.refreshAccessToken(LinkedInActivity.refreshTokenGrant, accessToken, apiKey, secretKey)
            CoroutineScope(Dispatchers.Main).launch {
                call.enqueue(object : ResultCallFactories.ResultCallback<Any> {
                    override fun onIoFailure(e: IOException) {
                        listener.onLoading(false)
                    }

                    override fun onSuccess(response: Response<Any>) {
                        val gson = JsonConverter()
                        // Success handling mirrors requestAccessToken. The new token overwrites
                        // both preference keys before the profile is requested again.
                        val data = Extensions.convertResponse(response, JsonConverter(), gson, AccessTokenResponse::class.java) as AccessTokenResponse?
                        if (data != null) {
                            Preferences.putString("accessToken", data.accessToken.toString())
                            Preferences.putString("access_token_expire", data.expiresIn.toString())
                            fetchUserProfile(data.accessToken, secretKey, apiKey)
                        }
                    }

                    override fun onClientError(response: Response<*>?) {
                        listener.onLoading(false)
                    }

                    override fun onServerError(response: Response<*>?) {
                        listener.onLoading(false)
                    }

                    override fun onError(t: Throwable) {
                        listener.onLoading(false)
                    }
                    override fun onUnauthorized(response: Response<*>?) {
                        listener.onLoading(false)
                    }
                })

            }
        }
    }

    private fun fetchUserProfile(accessToken: String?, secretKey : String, apiKey : String) {
        CoroutineScope(Dispatchers.IO).launch {
            // accessToken is nullable. toString() turns a null token into "null", so a header is
            // still built and the request is still sent.
            val token = Extensions.concat("Bearer ", accessToken.toString())
            val call = profileApi.getProfile(token)
            CoroutineScope(Dispatchers.Main).launch {
                call.enqueue(object : ResultCallFactories.ResultCallback<Any> {
                    override fun onIoFailure(e: IOException) {
                        listener.onLoading(false)
                    }
                    override fun onSuccess(response: Response<Any>) {
                        // Expired token: refresh it, then request the profile again
                        if(response.code() == 401) {
                            refreshToken(secretKey, apiKey)

                        } else {
                            val gson = JsonConverter()
                            // Only non-401 responses reach this point. The body is parsed as
                            // AuthResult, and a null result ends the flow without any listener
                            // call.
                            val data = Extensions.convertResponse(response, JsonConverter(), gson, AuthResult::class.java) as AuthResult?
                            if (data != null) {
                                // Delivery to the listener is launched as a separate coroutine on
                                // the Main dispatcher. It passes the HTTP status code along with
                                // the parsed data.
                                CoroutineScope(Dispatchers.Main).launch {
                                    listener.onResponse(true, response.code(), data)
                                }

                            }
                        }
                    }
                    // Client, server, unauthorized and IO failures on the profile request all end
                    // the same way, with onLoading(false). No response details are passed on to
                    // the listener.
                    override fun onClientError(response: Response<*>?) {
                        listener.onLoading(false)
                    }
                    override fun onServerError(response: Response<*>?) {
                        listener.onLoading(false)
                    }
                    override fun onError(t: Throwable) {
                        listener.onLoading(false)
                    }
                    override fun onUnauthorized(response: Response<*>?) {
                        listener.onLoading(false)
                    }
                })
            }
        }
    }


}
