/*
 * Declares the Retrofit endpoints for account upkeep under the accounts base URL: resending
 * verification mail, deleting an account, updating a profile, password reset and change,
 * registration, device verification and fetching user details. Each method returns
 * ResultCall<Any>, so the Retrofit instance that builds it needs the matching call adapter
 * factory, and the body comes back untyped.
 */
package com.valvira.measure.interfaces

import com.valvira.measure.utilities.ApiEndpoints
import com.valvira.measure.utilities.designstyle.concatTwo
import com.valvira.measure.utilities.interceptor.ResultCallFactories.ResultCall
import api.model.AccountInfo
import api.model.ChangePasswordRequest
import api.model.DeviceInfo
import api.model.LoginRequest
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Body

interface AccountApi {
    companion object {
        const val USER_EMAIL = "userEmail"
        const val ID = "id"
        const val EMAIL = "Email"
        const val MODE = "mode"
        /**
         * Each relative path below, such as "Register", is resolved against this value, so it must
         * end with a slash.
         */
        val baseUrl: String = concatTwo(ApiEndpoints.getRegistrationBaseUrl(), "api/v4/Accounts/")
    }

    @GET("ResendVerificationEmail")
    fun resendVerificationEmail(
        @Query(USER_EMAIL) email: String,
        @Query(MODE) mode: String
    ): ResultCall<Any>

    /**
     * Deletion is sent as a PUT, and the user id travels as the "id" query parameter, not in the
     * path.
     */
    @PUT("DeleteAccount")
    fun deleteAccount(
        @Query(ID) userId: String
    ): ResultCall<Any>

    @POST("Update")
    fun updateProfile(
        @Body userProfileModel: AccountInfo
    ): ResultCall<Any>

    /**
     * The query key here is "Email", unlike the "userEmail" key used by the resend and user
     * details calls.
     */
    @POST("ForgotPassword")
    fun forgotPassword(
        @Query(EMAIL) email: String
    ): ResultCall<Any>

    @POST("register")
    fun register(
        @Body request: LoginRequest
    ): ResultCall<Any>

    @POST("ChangePassword")
    fun changePassword(
        @Body request: ChangePasswordRequest
    ): ResultCall<Any>

    @POST("VerifyDevice")
    fun verifyDevice(
        @Body deviceModel: DeviceInfo
    ): ResultCall<Any>

    @GET("GetUserDetails")
    fun getUserDetails(
        @Query(USER_EMAIL) email: String
    ): ResultCall<Any>
}
