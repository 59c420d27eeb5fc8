/*
 * Adds a JSON content type, an API key and the user's organisation and tenant ids as headers to
 * each request passing through this OkHttp interceptor. The key is picked from whether the account
 * is a general one, and the ids are read from preferences on every call. A socket timeout while
 * proceeding is caught and answered with a synthetic 408 response carrying a small JSON message,
 * so callers get an HTTP error instead of an exception.
 */
package com.valvira.measure.utilities.interceptor

import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.PreferenceHelper
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.net.HttpURLConnection
import java.net.SocketTimeoutException

open class ApiKeyInterceptor : Interceptor {

    val API_KEY_PRODUCTION = "YOUR_PRODUCTION_API_KEY"
    val API_KEY_DEV = "YOUR_DEV_API_KEY"

    /**
     * This is evaluated once per instance, when it is constructed, so a later change of account
     * type is only seen if this var is reassigned.
     */
    var apiKey = if (AppUtilities.isGeneralAccount()) API_KEY_PRODUCTION else API_KEY_DEV

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        try {

            val newRequest = request.newBuilder()
            newRequest.addHeader("Content-Type", "application/json;charset=utf-8")
            newRequest.addHeader("ApiKey", apiKey)
            // A missing preference falls back to 0, so the header is sent as "0" rather than left
            // out.
            newRequest.addHeader("OrganisationId", PreferenceHelper.getInt("pref_key_user_organisation_id", 0).toString())
            newRequest.addHeader("TenantId", PreferenceHelper.getInt("pref_key_user_tenant_id", 0).toString())
           return chain.proceed(newRequest.build())

        } catch (e: SocketTimeoutException) {
            val potentialResponseBody = "{\"message\":\"Socket Timeout\"}".toResponseBody("application/json".toMediaType())
            return Response.Builder()
                .protocol(Protocol.HTTP_1_0)
                .request(request)
                .code(HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                .message("Socket Timeout")
                .body(potentialResponseBody)
                .build()
        }

    }

}
