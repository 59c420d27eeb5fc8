/*
 * Runs the request through HeaderInterceptor unchanged; HeaderInterceptor itself reads the same
 * stored token and sends it as a Bearer Authorization header.
 */
package com.valvira.measure.utilities.interceptor

import com.valvira.measure.utilities.PreferenceHelper
import okhttp3.Interceptor
import okhttp3.Response

class AuthorizationInterceptor : HeaderInterceptor() {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // this builder is never sent; the request goes on through HeaderInterceptor
        val newRequest = request.newBuilder()
        val authentication = PreferenceHelper.getString("pref_key_authentication_token", "")
        if (authentication.isNotEmpty()) {
            newRequest.addHeader("Authorization", authentication)
        }

        // The original chain goes to the parent, so all headers and timeout handling come from
        // HeaderInterceptor.
        return super.intercept(chain)
    }
}
