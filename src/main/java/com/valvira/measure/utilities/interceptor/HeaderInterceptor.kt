/*
 * Decorates each outgoing OkHttp request with a JSON content type, a Bearer token when one is
 * stored, a fresh random DeviceId, a fixed client and OS user agent, and the default locale as
 * Accept-Language. A socket timeout while proceeding is turned into a 408 response with a JSON
 * message body instead of being thrown, so callers see it as an HTTP error. The class is open, so
 * subclasses can override intercept and call super.
 */
package com.valvira.measure.utilities.interceptor

import android.os.Build
import com.valvira.measure.utilities.PreferenceHelper
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.Locale
import java.util.UUID

open class HeaderInterceptor : Interceptor {

    companion object {
        const val TAG = "RequestInterceptor"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        try {
            val builder = request.newBuilder()
            builder.addHeader("Content-Type", "application/json")

            val authenticationToken = PreferenceHelper.getString("pref_key_authentication_token", "")

            // An empty stored token means no Authorization header at all, not an empty Bearer
            // value.
            if (authenticationToken.isNotEmpty()) {
                builder.addHeader("Authorization", "Bearer $authenticationToken")
            }

            //a new random id for each request
            val deviceId = UUID.randomUUID().toString()

            // A UUID string is never empty, so this check always passes.
            if (deviceId.isNotEmpty()) {
                builder.addHeader("DeviceId", deviceId)
            }

            //Client and OS:
            val userAgent = "4.6.0,91,Android," + Build.VERSION.RELEASE

            builder.addHeader("User-agent", userAgent)

            //device language
            val currentLocale = Locale.getDefault().toLanguageTag()
            builder.addHeader("Accept-Language", currentLocale)

            return chain.proceed(builder.build())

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
