/*
 * Sets up base URLs and Retrofit builders for a cloud API and a registration API. Each base URL is
 * serverRoot() when the measure.server system property is set, else one of two fixed hosts picked
 * by AppUtilities.isGeneralAccount(). The cloud URL, both builders and the cloud Retrofit are
 * computed once, when the object is first touched, so the property must be set before then. Later
 * changes only reach getRegistrationApiUrl, getRegistrationBaseUrl and serverUrl, which read it on
 * every call. Cloud clients carry ApiKeyInterceptor and registration clients HeaderInterceptor,
 * and all use the result call adapter and Gson.
 */
package com.valvira.measure.utilities

import com.valvira.measure.utilities.designstyle.concatTwo
import com.valvira.measure.utilities.interceptor.ApiKeyInterceptor
import com.valvira.measure.utilities.interceptor.HeaderInterceptor
import com.valvira.measure.utilities.interceptor.ResultCallFactories
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiEndpoints {
    const val API_V4_PATH = "api/v4/"

    private const val API_V1_PATH = "api/v1/"

    private val cloudBaseUrl = serverRoot() ?: if (AppUtilities.isGeneralAccount()) "https://cloud-api.example/"
    else "https://cloud-api-staging.example/"

    // Cloud API
    private val cloudApiUrl = concatTwo(cloudBaseUrl, API_V1_PATH)

    // Registration API
    private val registrationBuilder =
        Retrofit.Builder()
            .baseUrl(getRegistrationApiUrl())
            .client(buildClient().build())
            .addCallAdapterFactory(ResultCallFactories.ResultCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())

    /**
     * cloudApiBuilder and cloudApiRetrofit each call buildCloudClient, so each ends up with a
     * separate OkHttpClient.
     */
    private val cloudApiBuilder =
        Retrofit.Builder()
            .baseUrl(cloudApiUrl)
            .client(buildCloudClient().build())
            .addCallAdapterFactory(ResultCallFactories.ResultCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())

    private val cloudApiRetrofit: Retrofit =
        Retrofit.Builder()
            .baseUrl(cloudApiUrl)
            .client(buildCloudClient().build())
            .addCallAdapterFactory(ResultCallFactories.ResultCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    private fun buildCloudClient(): OkHttpClient.Builder {
        val httpClient = OkHttpClient.Builder()
        httpClient.connectTimeout(1, TimeUnit.MINUTES)
        httpClient.readTimeout(1, TimeUnit.MINUTES)
        httpClient.writeTimeout(1, TimeUnit.MINUTES)
        // callTimeout bounds the whole call at one minute, on top of the per-phase connect, read
        // and write limits.
        httpClient.callTimeout(1, TimeUnit.MINUTES)

        httpClient.addInterceptor(ApiKeyInterceptor())

        return httpClient
    }

    fun buildClient(): OkHttpClient.Builder {
        val httpClient = OkHttpClient.Builder()
        httpClient.connectTimeout(1, TimeUnit.MINUTES)
        httpClient.readTimeout(1, TimeUnit.MINUTES)
        httpClient.writeTimeout(1, TimeUnit.MINUTES)
        httpClient.callTimeout(1, TimeUnit.MINUTES)

        // When isNotSupported() is true, full request and response bodies are logged ahead of
        // HeaderInterceptor. Otherwise only HeaderInterceptor is added.
        if (AppUtilities.isNotSupported()) {
            val loggingInterceptor =
                HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

            httpClient.addInterceptor(loggingInterceptor)

            httpClient.addInterceptor(HeaderInterceptor())
        } else {
            httpClient.addInterceptor(HeaderInterceptor())
        }

        return httpClient
    }

    fun getRegistrationApiUrl() = serverRoot() ?:
        if (AppUtilities.isGeneralAccount()) "https://registration-api.example/"
        else "https://registration-api-staging.example/"

    fun getCloudApiUrl() = cloudApiUrl

    fun getCloudApiRetrofit() = cloudApiRetrofit

    /**
     * Returns the same value as getRegistrationApiUrl.
     */
    fun getRegistrationBaseUrl() = serverRoot() ?:
        if (AppUtilities.isGeneralAccount()) "https://registration-api.example/"
        else "https://registration-api-staging.example/"

    fun getRegistrationBuilder() = registrationBuilder

    fun getCloudApiBuilder() = cloudApiBuilder

    /**
     * The address of the server the app talks to instead of the ones named here, from the system
     * property measure.server (e.g. http://127.0.0.1:8089/), ending in one slash; null when unset.
     */
    fun serverRoot(): String? =
        System.getProperty("measure.server")?.takeIf { it.isNotBlank() }?.trimEnd('/')?.plus("/")

    /**
     * [url] with its scheme, host and port taken from [serverRoot] when that is set (its path
     * stays, so the server tells the APIs apart); [url] itself otherwise.
     */
    fun serverUrl(url: String): String =
        serverRoot()?.let { it + url.replaceFirst(Regex("^[A-Za-z]+://[^/]*/?"), "") } ?: url
}
