/*
 * Retrofit calls to an external OAuth provider: exchanging an authorization code for an access
 * token, refreshing that token, and reading the user's profile. The token calls are form-encoded
 * posts.
 */
package com.valvira.measure.interfaces

import com.valvira.measure.utilities.interceptor.ResultCallFactories.ResultCall
import retrofit2.http.Field
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.FormUrlEncoded

interface ExternalAuthApi {
    /**
     * Both token calls post to the same "accessToken" path; only the grant_type and the other
     * fields sent tell them apart.
     */
    @FormUrlEncoded
    @POST("accessToken")
    fun refreshAccessToken(
        @Field("grant_type") grandType: String,
        @Field("refresh_token") code: String,
        @Field("client_id") apiKey: String,
        @Field("client_secret") secretKey: String,
    ): ResultCall<Any>

    @FormUrlEncoded
    @POST("accessToken")
    fun requestAccessToken(
        @Field("code") code: String,
        @Field("grant_type") grandType: String,
        @Field("client_id") apiKey: String,
        @Field("redirect_uri") redirectUrl: String,
        @Field("client_secret") secretKey: String,
    ): ResultCall<Any>

    /**
     * The authorization value is sent as the header exactly as given, so the caller must add any
     * scheme prefix.
     */
    @GET("v2/me")
    fun getProfile(@Header("Authorization") authorization: String): ResultCall<Any>
}
