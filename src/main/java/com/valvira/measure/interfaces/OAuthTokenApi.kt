/*
 * Form-encoded Retrofit calls to the token endpoint under "connect/" for three grants: username
 * and password, an id token, and a refresh token. The companion constants serve as the form field
 * names, and TOKEN is also the request path, so renaming one changes the wire format.
 */
package com.valvira.measure.interfaces

import com.valvira.measure.utilities.ApiEndpoints
import com.valvira.measure.utilities.designstyle.concatTwo
import com.valvira.measure.utilities.interceptor.ResultCallFactories.ResultCall
import retrofit2.http.Field
import retrofit2.http.POST
import retrofit2.http.FormUrlEncoded

interface OAuthTokenApi {
    companion object {
        const val GRANT_TYPE = "grant_type"
        const val USERNAME = "username"
        const val PASSWORD = "password"
        const val CLIENT_ID = "client_id"
        const val CLIENT_SECRET = "client_secret"
        const val SCOPE = "scope"
        const val REFRESH_TOKEN = "refresh_token"
        const val ID_TOKEN = "id_token"
        /**
         * Used as the relative path for every call below, not as a field name.
         */
        const val TOKEN = "token"
        /**
         * Built from the registration base URL, so these calls go to the same host as the account
         * API.
         */
        val baseUrl: String = concatTwo(ApiEndpoints.getRegistrationBaseUrl(), "connect/")
    }

    /**
     * The grant type is given by the caller; the username, password, client credentials and scope
     * are sent as form fields.
     */
    @FormUrlEncoded
    @POST(TOKEN)
    fun requestPasswordToken(
        @Field(GRANT_TYPE) grantType: String,
        @Field(USERNAME) username: String,
        @Field(PASSWORD) password: String,
        @Field(CLIENT_ID) client_id: String,
        @Field(CLIENT_SECRET) client_secret: String,
        @Field(SCOPE) scope: String
    ): ResultCall<Any>

    /**
     * Sends an id_token where the password grant sends the username and password, and keeps the
     * scope field.
     */
    @FormUrlEncoded
    @POST(TOKEN)
    fun requestIdTokenToken(
        @Field(GRANT_TYPE) grantType: String,
        @Field(ID_TOKEN) idToken: String,
        @Field(CLIENT_ID) client_id: String,
        @Field(CLIENT_SECRET) client_secret: String,
        @Field(SCOPE) scope: String
    ): ResultCall<Any>

    /**
     * Sends no scope field, unlike the two other grants.
     */
    @FormUrlEncoded
    @POST(TOKEN)
    fun refreshToken(
        @Field(GRANT_TYPE) grantType: String,
        @Field(REFRESH_TOKEN) refreshToken: String,
        @Field(CLIENT_ID) client_id: String,
        @Field(CLIENT_SECRET) client_secret: String
    ): ResultCall<Any>
}
