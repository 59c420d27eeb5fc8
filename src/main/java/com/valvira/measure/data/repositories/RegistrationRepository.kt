/*
 * Wraps the account web service: sign-up and sign-in, profile fetch and update, password change
 * and reset, verification email and device registration, with results sent to an AuthStateListener
 * as an integer status, a profile or a device result. Many methods follow one path: on an IO
 * coroutine they check the network, then the token held by AuthenticationRepository, refreshing it
 * and rerunning the method when the refresh returns 0. They then create the call on IO and await
 * it in a Main coroutine, where the responseCode field of the reply is parsed and reported. The
 * other methods enqueue calls with ResultCallback objects that map HTTP outcomes and body codes
 * onto statuses. The profile is kept in PreferenceHelper and also as Gson JSON in a Room row
 * written with level 13 and read with getById(13).
 */
package com.valvira.measure.data.repositories

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.provider.Settings
import com.google.gson.Gson
import com.valvira.measure.data.WMMRoomDatabase
import com.valvira.measure.interfaces.AccountApi
import com.valvira.measure.utilities.ApiEndpoints
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.PreferenceHelper
import app.measure.model.SettingValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import api.model.AccountInfo
import api.model.GenericResponse
import app.fragment.FragmentUtils
import com.valvira.measure.utilities.interceptor.ResultCallFactories
import json.JsonConverter
import java.io.IOException
import retrofit2.Response
import api.model.ChangePasswordRequest
import api.model.DeviceInfo
import api.model.LoginRequest
import org.json.JSONObject

/**
 * Each request runs on a new CoroutineScope, and none of these scopes is cancelled in this class,
 * so results keep reaching the listener given here. Implementing AuthenticationListener lets the
 * AuthenticationRepository created below report back to this object.
 */
class RegistrationRepository(
    val application: Application,
    private val listener: AuthStateListener
) : AuthenticationRepository.AuthenticationListener {

    /**
     * Receives the results of the registration and account requests.
     */
    interface AuthStateListener {
        /**
         * Receives null from the loadProfile failure paths and from storeUser when nothing is
         * cached, while loadCachedProfile skips the call instead of passing null.
         */
        fun onProfileLoaded(responseUserModel: AccountInfo?)
        /**
         * Receives each request's parsed responseCode as well as the fixed codes this class posts
         * for no network, failed token refresh and transport failures.
         */
        fun onStatusChanged(status: Int)
        /**
         * Called only from registerDevice, with the parsed responseCode and the same DeviceInfo
         * that was sent.
         */
        fun onDeviceRegistered(responseCode: Int, deviceModel: DeviceInfo?)
    }

    /**
     * Room DAO holding the profile row that saveUserProfile writes and loadCachedProfile reads.
     */
    private val userDao = WMMRoomDatabase.getDatabase(application).noteDao
    /**
     * Client builder from ApiEndpoints; build() is called on it once below to supply Retrofit's
     * HTTP client.
     */
    private val sessionStore = ApiEndpoints.buildClient()
    /**
     * Built once per repository, so every apiService request goes to AccountApi.baseUrl through
     * the same client.
     */
    private val retrofit = ApiEndpoints.getRegistrationBuilder()
        .baseUrl(AccountApi.baseUrl)
        .client(sessionStore.build())
        .build()
    /**
     * Retrofit proxy for AccountApi; its calls are either awaited inside coroutines or enqueued
     * with a ResultCallback, depending on the method.
     */
    private val apiService = retrofit.create(AccountApi::class.java)

    companion object {
        const val TAG = "RegistrationRepository"
        // JSON key that parseResponseCode reads from both success bodies and error bodies.
        const val RESPONSE_CODE = "responseCode"

        // Computed on each access rather than stored; the value goes with every verification-email
        // request from unregisterUser and resendVerificationEmail.
        val environmentName: String
            get() = "Debug"
    }

    /**
     * Created after apiService, with this repository as its listener, so its pushed status lands
     * in onAuthenticationStatus. The methods below act on the integer returned by
     * refreshAuthenticationToken instead, retrying only on 0.
     */
    private val localRepository = AuthenticationRepository(this, application)

    /**
     * Parses the response code from a JSON response string.
     *
     * @param responseString The JSON response string from which the response code is extracted.
     * @return The response code as an integer.
     */
    private fun parseResponseCode(responseString: String): Int {
        // org.json throws JSONException if the text is not a JSON object, and getInt throws if the
        // key is missing or not numeric; that exception reaches the caller's coroutine or
        // callback. For the text {"responseCode":2} the result is 2.
        val jsonObject = JSONObject(responseString)
        return jsonObject.getInt(RESPONSE_CODE)
    }

    /**
     * Left empty, so status pushed by localRepository is not forwarded to the listener.
     */
    override fun onAuthenticationStatus(status: Int) {
    }

    /**
     * Saves user profile information to shared preferences and stores the user model in the database.
     *
     * @param responseUserModel The user model containing the user's profile information.
     */
    private suspend fun saveUserProfile(responseUserModel: AccountInfo) {
        // The display name is first and last name joined by one space, with a null part written as
        // nothing; firstName "X" with lastName null stores "X " with a trailing space.
        PreferenceHelper.putString(
            "pref_key_username",
            "${responseUserModel.firstName ?: ""} ${responseUserModel.lastName ?: ""}"
        )
        // The whole AccountInfo is stored as Gson JSON in the mode field, and level is set to 13,
        // the same number loadCachedProfile passes to getById.
        val userModel = SettingValue().apply {
            this.level = 13
            this.mode = Gson().toJson(responseUserModel)
        }
        // Runs inside the caller's coroutine; updateProfile and saveUser reach it from
        // Main-dispatched blocks.
        userDao.insert(userModel)
    }

    /**
     * Sends a change password request with the provided old and new passwords.
     * If the user is not authenticated, it attempts to refresh the token and retry the request.
     *
     * @param oldPassword The old password to be changed.
     * @param newPassword The new password to be set.
     */
    fun changePassword(oldPassword: String, newPassword: String) {
        // The network and token checks and the creation of the call happen on IO. A separate Main
        // coroutine then awaits the reply, so the listener is called on the main thread, and the
        // IO coroutine ends without waiting for it.
        CoroutineScope(Dispatchers.IO).launch {
            // When isNetworkAvailable returns false, no request is made and status 4 is posted on
            // Main.
            if (AppUtilities.isNetworkAvailable(application)) {
                if (AuthenticationRepository.isAuthenticationTokenValid()) {

                    val resetPasswordRequest = ChangePasswordRequest()
                    resetPasswordRequest.oldPassword = oldPassword
                    resetPasswordRequest.newPassword = newPassword
                    val responseCall = apiService.changePassword(resetPasswordRequest)
                    CoroutineScope(Dispatchers.Main).launch {
                        val response = responseCall.await()
                        // The awaited reply's toString() is parsed as JSON for its responseCode; a
                        // reply text of {"responseCode":0} posts status 0.
                        listener.onStatusChanged(parseResponseCode(response.toString()))
                    }
                } else {
                    // A refresh result of 0 reruns changePassword from the start with the same
                    // arguments, launching a new coroutine that checks the network and the token
                    // again. Any other result posts status 1.
                    if (localRepository.refreshAuthenticationToken() == 0) {
                        changePassword(oldPassword, newPassword)
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            listener.onStatusChanged(1)
                        }
                    }
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    listener.onStatusChanged(4)
                }
            }
        }
    }

    /**
     * Sends the account request for the given user id to the server.
     * If the user is not authenticated, it attempts to refresh the token and retry the request.
     *
     * @param userId The id of the user.
     */
    fun fetchUser(userId: String) {
        // Same network, token and refresh-retry flow as changePassword, but userId is sent through
        // apiService.deleteAccount and the retry reruns fetchUser.
        CoroutineScope(Dispatchers.IO).launch {
            if (AppUtilities.isNetworkAvailable(application)) {
                if (AuthenticationRepository.isAuthenticationTokenValid()) {

                    val responseCall = apiService.deleteAccount(userId)
                    CoroutineScope(Dispatchers.Main).launch {
                        val response = responseCall.await()
                        listener.onStatusChanged(parseResponseCode(response.toString()))
                    }
                } else {
                    if (localRepository.refreshAuthenticationToken() == 0) {
                        fetchUser(userId)
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            listener.onStatusChanged(1)
                        }
                    }
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    listener.onStatusChanged(4)
                }
            }
        }
    }

    /**
     * This function sends a forgot password request to the server with the user's email address as a parameter.
     *
     * @param email The email address of the user.
     */
    fun requestPasswordReset(email: String) {
        // No token check is made, so the reset request goes out whenever the network check passes,
        // with the email as its only argument.
        CoroutineScope(Dispatchers.IO).launch {
            if (AppUtilities.isNetworkAvailable(application)) {
                val responseCall = apiService.forgotPassword(email)
                CoroutineScope(Dispatchers.Main).launch {
                    val response = responseCall.await()
                    listener.onStatusChanged(parseResponseCode(response.toString()))
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    listener.onStatusChanged(4)
                }
            }
        }
    }

    /**
     * This function retrieves the user model from the database and notifies the AuthStateListener with the retrieved model.
     * It uses Coroutines to perform the database retrieval asynchronously.
     */
    fun loadCachedProfile() {
        CoroutineScope(Dispatchers.IO).launch {
            // When no row matches 13, an empty SettingValue stands in, so the Gson step below
            // decides whether the listener is called at all.
            val responseUserModel = userDao.getById(13) ?: SettingValue()
            CoroutineScope(Dispatchers.Main).launch {
                // When Gson yields null for the stored text, return@launch ends the coroutine with
                // no listener call; storeUser handles the same case by reporting null instead.
                val profile = Gson().fromJson(responseUserModel.mode, AccountInfo::class.java) ?: return@launch
                listener.onProfileLoaded(profile)
            }
        }
    }


    /**
     * Refreshes the user profile by requesting the details of the stored email address.
     * If the user is not authenticated, it attempts to refresh the token and retry the operation.
     * Uses Coroutines for asynchronous execution.
     */
    fun refreshProfile() {
        CoroutineScope(Dispatchers.IO).launch {
            if (AppUtilities.isNetworkAvailable(application)) {
                // Reads the email that login and signUp store. The emptiness check below only runs
                // after a valid token, so an empty email with a valid token ends with no listener
                // call, while an invalid token is still refreshed first.
                val emailAddress = PreferenceHelper.getString("pref_key_user_email", "")
                if (AuthenticationRepository.isAuthenticationTokenValid()) {

                    if (emailAddress.isNotEmpty()) {
                        val responseCall = apiService.getUserDetails(emailAddress)
                        CoroutineScope(Dispatchers.Main).launch {
                            // An unreachable server keeps the stored profile.
                            val response = try {
                                responseCall.await()
                            } catch (e: IOException) {
                                return@launch
                            }
                            // The reply's toString() is taken as the AccountInfo JSON itself,
                            // unlike loadProfile, which unwraps the data field of a
                            // GenericResponse.
                            val profile = Gson().fromJson(response.toString(), AccountInfo::class.java)
                            if (profile != null) {
                                // saveUser stores the profile before passing the same object to
                                // onProfileLoaded, so the listener sees it only once it is saved.
                                saveUser(this@RegistrationRepository, profile, profile)
                            }
                        }
                    }
                } else {
                    // A successful refresh reruns refreshProfile, which reads the stored email
                    // again.
                    if (localRepository.refreshAuthenticationToken() == 0) {
                        refreshProfile()
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            listener.onStatusChanged(1)
                        }
                    }
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    listener.onStatusChanged(4)
                }
            }
        }
    }

    /**
     * Sends a login request with the given credentials when the network is available.
     * Uses Coroutines for asynchronous execution.
     *
     * @param email The email address of the user.
     * @param password The password of the user.
     */
    fun login(email: String, password: String) {
        CoroutineScope(Dispatchers.IO).launch {
            if (AppUtilities.isNetworkAvailable(application)) {

                val loginRequest = LoginRequest()
                loginRequest.email = email
                loginRequest.password = password
                // The credentials go through apiService.register. Only a responseCode of 0 stores
                // the email that refreshProfile, loadProfile, unregisterUser and
                // resendVerificationEmail later read.
                val responseCall = apiService.register(loginRequest)
                CoroutineScope(Dispatchers.Main).launch {
                    val response = responseCall.await()
                    val responseCode = parseResponseCode(response.toString())
                    if (responseCode == 0) {
                        // Stored before the listener is told, so code reacting to status 0 can
                        // already read the email.
                        PreferenceHelper.putString("pref_key_user_email", email)
                    }
                    listener.onStatusChanged(responseCode)
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    listener.onStatusChanged(4)
                }
            }
        }
    }

    /**
     * This function is responsible for unregistering a user. It checks for network availability
     * and the authentication status before making an API call to resend the verification email.
     * It handles different scenarios based on whether the user is authenticated and if the network is available.
     */
    fun unregisterUser() {
        val preferences = PreferenceHelper
        // Read on the caller's thread before launching; a retry after a refresh calls
        // unregisterUser again and so reads the preference anew.
        val emailAddress = preferences.getString(
            "pref_key_user_email", "")

        CoroutineScope(Dispatchers.IO).launch {
            if (AppUtilities.isNetworkAvailable(application)) {
                if (AuthenticationRepository.isAuthenticationTokenValid()) {

                    // Sends the stored email and environmentName through
                    // apiService.resendVerificationEmail and reports the reply's responseCode.
                    val responseCall = apiService.resendVerificationEmail(emailAddress, environmentName)
                    CoroutineScope(Dispatchers.Main).launch {
                        val response = responseCall.await()
                        listener.onStatusChanged(parseResponseCode(response.toString()))
                    }
                } else {
                    if (localRepository.refreshAuthenticationToken() == 0) {
                        unregisterUser()
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            listener.onStatusChanged(1)
                        }
                    }
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    listener.onStatusChanged(4)
                }
            }
        }
    }

    /**
     * This function updates the user's profile by sending a request to the server. It checks for network
     * availability and handles authentication before making the update request.
     * The function uses Coroutines to perform the operation asynchronously.
     *
     * @param userProfileModel The [AccountInfo] object containing the updated user profile information.
     */
    fun updateProfile(userProfileModel: AccountInfo) {
        CoroutineScope(Dispatchers.IO).launch {
            if (AppUtilities.isNetworkAvailable(application)) {
                if (AuthenticationRepository.isAuthenticationTokenValid()) {

                    // The given profile is sent as is. Only a responseCode of 0 makes
                    // saveUserProfile store the same object locally, and that happens before
                    // onStatusChanged, so the cached copy is current when the listener runs.
                    val responseCall = apiService.updateProfile(userProfileModel)
                    CoroutineScope(Dispatchers.Main).launch {
                        val response = responseCall.await()
                        val responseCode = parseResponseCode(response.toString())
                        if (responseCode == 0) {
                            saveUserProfile(userProfileModel)
                        }
                        listener.onStatusChanged(responseCode)
                    }
                } else {
                    if (localRepository.refreshAuthenticationToken() == 0) {
                        // A successful refresh reruns the update with the same profile object.
                        updateProfile(userProfileModel)
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            listener.onStatusChanged(1)
                        }
                    }
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    listener.onStatusChanged(4)
                }
            }
        }
    }

    /**
     * This function registers the device with its build information and Android id.
     * It checks for network availability before making an API call.
     * Uses Coroutines for asynchronous execution.
     */
    @SuppressLint("HardwareIds")
    fun registerDevice() {
        // Device fields are gathered on the caller's thread from android.os.Build and the
        // ANDROID_ID secure setting, which the HardwareIds suppression above covers.
        val deviceModel = DeviceInfo().apply {
            manufacture = Build.MANUFACTURER
            brand = Build.BRAND
            model = Build.MODEL
            sdkInt = Build.VERSION.SDK_INT
            versionRelease = Build.VERSION.RELEASE
            device = Build.DEVICE
            product = Build.PRODUCT
            deviceId = Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
        }

        CoroutineScope(Dispatchers.IO).launch {
            if (AppUtilities.isNetworkAvailable(application)) {
                val responseCall = apiService.verifyDevice(deviceModel)
                CoroutineScope(Dispatchers.Main).launch {
                    val response = responseCall.await()
                    // The result goes to onDeviceRegistered, but the no-network case below is
                    // reported through onStatusChanged(4), so a listener has to watch both
                    // methods.
                    listener.onDeviceRegistered(parseResponseCode(response.toString()), deviceModel)
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    listener.onStatusChanged(4)
                }
            }
        }
    }

    /**
     * Maps an enqueued sign-in call to statuses. Success posts 0 only when the converted
     * GenericResponse has responseCode 0 and posts nothing otherwise; I/O and server failures post
     * 3, unauthorized posts 401 and onError posts 1.
     */
    class SignInCallback(private val repository: RegistrationRepository) : ResultCallFactories.ResultCallback<Any> {

        override fun onSuccess(response: Response<Any>) {
            response.let{
                val converter = JsonConverter()
                val data = FragmentUtils.convertResponse(response, JsonConverter(), converter, GenericResponse::class.java)
                val result = data as GenericResponse
                result.let {
                    if (data.responseCode == 0) {
                        repository.listener.onStatusChanged(0)
                    }
                }
            } }

        override fun onIoFailure(e: IOException) {
            repository.listener.onStatusChanged(3)
        }

        override fun onClientError(response: Response<*>?) {
            response?.let {
                // string() reads the error body and consumes it, so the body is read just once and
                // the parsed code is used for every branch below.
                it.errorBody()?.let { errorBody ->
                    val json = errorBody.string()
                    // HTTP 400 with body code 0 posts 40, and 400 with 2 posts 2; 404 with 0 posts
                    // 20; any HTTP code other than 400 or 404 posts 1. Every other pair posts
                    // nothing, as does a null response or error body.
                    val code = repository.parseResponseCode(json)
                    when (it.code()) {
                        400 -> when (code) {
                            0 -> repository.listener.onStatusChanged(40)
                            2 -> repository.listener.onStatusChanged(2)
                        }
                        404 -> if (code == 0) repository.listener.onStatusChanged(20)
                        else -> repository.listener.onStatusChanged(1)
                    }
                } } }

        override fun onServerError(response: Response<*>?) {
            repository.listener.onStatusChanged(3)
        }

        override fun onError(t: Throwable) {
            repository.listener.onStatusChanged(1)
        }

        override fun onUnauthorized(response: Response<*>?) {
            repository.listener.onStatusChanged(401)
        } }

    /**
     * Enqueues a prepared sign-in call with a SignInCallback; the statuses arrive on whatever
     * thread the ResultCall delivers its callbacks on.
     */
    private fun signInRequest(repository: RegistrationRepository, call: ResultCallFactories.ResultCall<Any>) {
        call.enqueue(RegistrationRepository.SignInCallback(repository))
    }


    /**
     * Posts the same status as SignInCallback.onError.
     */
    private fun notifySignInFailed(repository: RegistrationRepository){
        repository.listener.onStatusChanged(1)
    }

    /**
     * Posts the same status the coroutine methods use when isNetworkAvailable is false.
     */
    private fun notifySignInNetworkError(repository: RegistrationRepository){
        repository.listener.onStatusChanged(4)
    }


    /**
     * Same as SignInCallback except that every client error posts 1 without the error body being
     * read.
     */
    class RegisterCallback(private val repository: RegistrationRepository) : ResultCallFactories.ResultCallback<Any> {

        override fun onSuccess(response: Response<Any>) {
            response.let{
                val converter = JsonConverter()
                val data = FragmentUtils.convertResponse(response, JsonConverter(), converter, GenericResponse::class.java)
                val result = data as GenericResponse
                result.let {
                    if (data.responseCode == 0) {
                        repository.listener.onStatusChanged(0)
                    }
                }
            } }

        override fun onIoFailure(e: IOException) {
            repository.listener.onStatusChanged(3)
        }

        override fun onClientError(response: Response<*>?) {
            repository.listener.onStatusChanged(1)
        }

        override fun onServerError(response: Response<*>?) {
            repository.listener.onStatusChanged(3)
        }

        override fun onError(t: Throwable) {
            repository.listener.onStatusChanged(1)
        }

        override fun onUnauthorized(response: Response<*>?) {
            repository.listener.onStatusChanged(401)
        } }

    /**
     * Enqueues a prepared registration call with a RegisterCallback bound to the given repository.
     */
    private fun registerRequest(repository: RegistrationRepository, call: ResultCallFactories.ResultCall<Any>) {
        call.enqueue(RegistrationRepository.RegisterCallback(repository))
    }

    /**
     * Posts the same status as RegisterCallback.onError.
     */
    private fun notifyRegisterFailed(repository: RegistrationRepository){
        repository.listener.onStatusChanged(1)
    }

    /**
     * Posts the same status as the no-network branches.
     */
    private fun notifyRegisterNetworkError(repository: RegistrationRepository){
        repository.listener.onStatusChanged(4)
    }


    /**
     * Handles success and failures the same way as SignInCallback; only its client-error mapping
     * differs.
     */
    class VerifyCallback(private val repository: RegistrationRepository) : ResultCallFactories.ResultCallback<Any> {

        override fun onSuccess(response: Response<Any>) {
            response.let{
                val converter = JsonConverter()
                val data = FragmentUtils.convertResponse(response, JsonConverter(), converter, GenericResponse::class.java)
                val result = data as GenericResponse
                result.let {
                    if (data.responseCode == 0) {
                        repository.listener.onStatusChanged(0)
                    }
                }
            } }

        override fun onIoFailure(e: IOException) {
            repository.listener.onStatusChanged(3)
        }

        override fun onClientError(response: Response<*>?) {
            response?.let {
                it.errorBody()?.let { errorBody ->
                    val json = errorBody.string()
                    val code = repository.parseResponseCode(json)
                    // HTTP 400 with body code 0 posts 4000, 400 with 202 posts 202 and 404 with 0
                    // posts 20. Unlike SignInCallback there is no fallback branch, so any other
                    // HTTP code posts nothing.
                    when (it.code()) {
                        400 -> when (code) {
                            0 -> repository.listener.onStatusChanged(4000)
                            202 -> repository.listener.onStatusChanged(202)
                        }
                        404 -> if (code == 0) repository.listener.onStatusChanged(20)
                    }
                } } }

        override fun onServerError(response: Response<*>?) {
            repository.listener.onStatusChanged(3)
        }

        override fun onError(t: Throwable) {
            repository.listener.onStatusChanged(1)
        }

        override fun onUnauthorized(response: Response<*>?) {
            repository.listener.onStatusChanged(401)
        }
    }

    /**
     * Enqueues a prepared verification call with a VerifyCallback bound to the given repository.
     */
    private fun verifyRequest(repository: RegistrationRepository, call: ResultCallFactories.ResultCall<Any>) {
        call.enqueue(RegistrationRepository.VerifyCallback(repository))
    }

    /**
     * Posts the same status as the no-network branches.
     */
    private fun notifyVerifyNetworkError(repository: RegistrationRepository){
        repository.listener.onStatusChanged(4)
    }

    // Passes the stored user on to the listener, or null when nothing is stored.
    private fun storeUser(repository: RegistrationRepository, settingValue: SettingValue){
        var account: AccountInfo? = null
        if (settingValue.mode.isNotEmpty())
            // Uses the JsonConverter with the class first and the text second, rather than the
            // Gson calls used elsewhere in this class.
            account = JsonConverter().fromJson(AccountInfo::class.java, settingValue.mode)
        repository.listener.onProfileLoaded(account)
    }


    /**
     * Takes the repository explicitly; refreshProfile passes this@RegistrationRepository and the
     * same profile for both user and loaded.
     */
    private suspend fun saveUser(repository: RegistrationRepository, user: AccountInfo, loaded: AccountInfo?){
        // Writes the display name and the database row first; the lines below add the id, the
        // verification flag and the tenant and organisation ids to preferences.
        repository.saveUserProfile(user)
        // A null id skips the write, leaving any id stored earlier in place.
        user.id?.let { PreferenceHelper.putString("pref_key_user_id", it) }
        PreferenceHelper.putBoolean("pref_key_user_verified", user.emailConfirmed)
        PreferenceHelper.putInt("pref_key_user_tenant_id", user.tenantID)
        PreferenceHelper.putInt("pref_key_user_organisation_id", user.organisationID)

        // Rewrites the display name saveUserProfile just stored, in the same first-plus-last
        // format.
        PreferenceHelper.putString("pref_key_username", "${user.firstName ?: ""} ${user.lastName ?: ""}")

        // The listener gets loaded, which may differ from the saved user, and it is called only
        // after every write above.
        repository.listener.onProfileLoaded(loaded)
    }

    /**
     * Unlike the coroutine methods, the network check and the creation of the call run on the
     * caller's thread. The try covers only creating the call and launching, so code inside the
     * callbacks runs outside it.
     */
    fun loadProfile() {
        if (AppUtilities.isNetworkAvailable(application)) {
            try {
                val call = apiService.getUserDetails(PreferenceHelper.getString("pref_key_user_email", ""))
                CoroutineScope(Dispatchers.IO).launch {
                    call.enqueue(object : ResultCallFactories.ResultCallback<Any> {
                        override fun onSuccess(response: Response<Any>) {
                            val converter = JsonConverter()
                            val result = FragmentUtils.convertResponse(
                                response,
                                JsonConverter(),
                                converter,
                                GenericResponse::class.java
                            ) as GenericResponse
                            // A responseCode other than 0, or a null data field, ends here with no
                            // listener call, while each failure callback below reports null.
                            if (result.responseCode == 0) {
                                val data = result.data
                                if (data != null) {
                                    // re-map the untyped payload onto the profile model
                                    val profile = JsonConverter().fromJson(
                                        AccountInfo::class.java,
                                        JsonConverter().toJson(data)
                                    ) as AccountInfo
                                    // Only this path switches to Main; the failure callbacks below
                                    // call the listener directly on the callback thread.
                                    CoroutineScope(Dispatchers.Main).launch {
                                        listener.onProfileLoaded(profile)
                                    }
                                }
                            }
                        }

                        // I/O failures, client and server errors, unauthorized replies and other
                        // errors all become onProfileLoaded(null), not the status codes the
                        // sign-in callbacks post.
                        override fun onIoFailure(e: IOException) {
                            listener.onProfileLoaded(null)
                        }

                        override fun onClientError(response: Response<*>?) {
                            listener.onProfileLoaded(null)
                        }

                        override fun onServerError(response: Response<*>?) {
                            listener.onProfileLoaded(null)
                        }

                        override fun onError(t: Throwable) {
                            listener.onProfileLoaded(null)
                        }

                        override fun onUnauthorized(response: Response<*>?) {
                            listener.onProfileLoaded(null)
                        }
                    })
                }
            } catch (e: Exception) {
                // An exception while creating the call or launching is reported as a null profile
                // on Main.
                CoroutineScope(Dispatchers.Main).launch {
                    listener.onProfileLoaded(null)
                }
            }
        } else {
            // No network is reported as status 4 through onStatusChanged, not as a null profile.
            CoroutineScope(Dispatchers.Main).launch {
                listener.onStatusChanged(4)
            }
        }
    }

    /**
     * Sends the credentials through apiService.register like login does, but handles the reply
     * with a ResultCallback instead of awaiting it.
     */
    fun signUp(
        email: String,
        password: String,
    ) {
        if (AppUtilities.isNetworkAvailable(application)) {
            val call = apiService.register(LoginRequest().apply {
                this.email = email
                this.password = password
            })
            CoroutineScope(Dispatchers.IO).launch {
                call.enqueue(object : ResultCallFactories.ResultCallback<Any> {
                    override fun onSuccess(response: Response<Any>) {
                        val converter = JsonConverter()
                        val result = FragmentUtils.convertResponse(
                            response,
                            JsonConverter(),
                            converter,
                            GenericResponse::class.java
                        ) as GenericResponse
                        // A new account stores the unverified flag, the registered flag and the
                        // email, logs the sign_up event and then posts 0; response codes other
                        // than 0 and 201 post nothing.
                        if (result.responseCode == 0) {
                            PreferenceHelper.putBoolean("pref_key_user_verified", false)
                            PreferenceHelper.putBoolean("pref_key_user_registerd", true)
                            PreferenceHelper.putString("pref_key_user_email", email)
                            AnalyticsTracker.logEvent("sign_up")
                            listener.onStatusChanged(0)
                        } else if (result.responseCode == 201) {
                            // account already exists and is verified: sign in directly
                            PreferenceHelper.putString("pref_key_user_email", email)
                            PreferenceHelper.putBoolean("pref_key_user_registerd", true)
                            PreferenceHelper.putBoolean("pref_key_user_verified", true)
                            // Signs in with the same credentials. Only a result of 0 goes on to
                            // completeSignIn, so the listener then hears through onProfileLoaded
                            // rather than onStatusChanged; any other result posts nothing.
                            if (localRepository.loginWithPassword(email, password) == 0) {
                                completeSignIn()
                            }
                        }
                    }

                    override fun onIoFailure(e: IOException) {
                        listener.onStatusChanged(3)
                    }

                    override fun onClientError(response: Response<*>?) {
                        // For HTTP 400 the body's responseCode maps 0 to 2, 2 to 8 and 6 to 6, and
                        // other codes post nothing. Status 1 is posted only for a null response or
                        // error body, because the let block ends in an if statement and so yields
                        // Unit, not null.
                        response?.errorBody()?.let { errorBody ->
                            val code = parseResponseCode(errorBody.string())
                            if (response.code() == 400) {
                                when (code) {
                                    0 -> listener.onStatusChanged(2)
                                    2 -> listener.onStatusChanged(8)
                                    6 -> listener.onStatusChanged(6)
                                }
                            }
                        } ?: listener.onStatusChanged(1)
                    }

                    override fun onServerError(response: Response<*>?) {
                        listener.onStatusChanged(3)
                    }

                    override fun onError(t: Throwable) {
                        listener.onStatusChanged(1)
                    }

                    override fun onUnauthorized(response: Response<*>?) {
                        listener.onStatusChanged(401)
                    }
                })
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                listener.onStatusChanged(4)
            }
        }
    }

    /**
     * Callback form of the verification-email request that unregisterUser awaits; the call is
     * created on the caller's thread from the stored email and environmentName.
     */
    fun resendVerificationEmail() {
        if (AppUtilities.isNetworkAvailable(application)) {
            try {
                val call = apiService.resendVerificationEmail(PreferenceHelper.getString("pref_key_user_email", ""), environmentName)
                CoroutineScope(Dispatchers.IO).launch {
                    call.enqueue(object : ResultCallFactories.ResultCallback<Any> {
                        override fun onSuccess(response: Response<Any>) {
                            val converter = JsonConverter()
                            // Only a responseCode of 0 is reported, on Main; other success codes
                            // post nothing.
                            if ((FragmentUtils.convertResponse(
                                    response,
                                    JsonConverter(),
                                    converter,
                                    GenericResponse::class.java
                                ) as GenericResponse).responseCode == 0
                            ) {
                                CoroutineScope(Dispatchers.Main).launch {
                                    listener.onStatusChanged(0)
                                }
                            }
                        }

                        override fun onIoFailure(e: IOException) {
                            listener.onStatusChanged(3)
                        }

                        override fun onClientError(response: Response<*>?) {
                            response?.let {
                                // HTTP 400 with body code 201 posts 201, and 404 with body code 0
                                // posts 20; any other HTTP code or body code posts nothing.
                                when (it.code()) {
                                    400 -> {
                                        val errorBody = it.errorBody()
                                        if (errorBody != null) {
                                            if (parseResponseCode(errorBody.string()) == 201) {
                                                listener.onStatusChanged(201)
                                            }
                                        }
                                    }
                                    404 -> {
                                        val errorBody = it.errorBody()
                                        if (errorBody != null) {
                                            if (parseResponseCode(errorBody.string()) == 0) {
                                                listener.onStatusChanged(20)
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        override fun onServerError(response: Response<*>?) {
                            listener.onStatusChanged(3)
                        }

                        override fun onError(t: Throwable) {
                            listener.onStatusChanged(1)
                        }

                        override fun onUnauthorized(response: Response<*>?) {
                            listener.onStatusChanged(401)
                        }
                    })
                }
            } catch (e: Exception) {
                // A failure while creating the call is posted as status 1, not as the no-network
                // status.
                CoroutineScope(Dispatchers.Main).launch {
                    listener.onStatusChanged(1)
                }
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                listener.onStatusChanged(4)
            }
        }
    }

    /**
     * Finishes sign-in by fetching the profile from the server; the result comes through
     * onProfileLoaded, or as status 4 when there is no network.
     */
    fun completeSignIn() {
        loadProfile()
    }

    /** The listener the results go to, under the name the status jobs (SetStatusOneJob, SetStatusFourJob...) use. */
    internal val registrationListener: AuthStateListener
        get() = listener
}
