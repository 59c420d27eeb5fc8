package com.valvira.measure.utilities

import aa.b_2
import com.valvira.measure.utilities.designstyle.concatTwo
import com.valvira.measure.utilities.interceptor.CloudAPIInterceptor
import com.valvira.measure.utilities.interceptor.RequestInterceptor
import com.valvira.measure.utilities.interceptor.ResultCallFactories
import q9.b0_2
import q9.c0_2
import r9.c_2
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiEndpoints {
    const val API_V4_PATH = "api/v4/"

    private const val API_V1_PATH = "api/v1/"

    /**
     * Chosen once when the object is first used; later changes to the account type do not move the
     * cloud URL.
     */
    private val cloudBaseUrl = if (AppUtilities.isGeneralAccount()) "https://cloud-api.example/"
    else "https://cloud-api-staging.example/"

    // Cloud API
    private val cloudApiUrl = concatTwo(cloudBaseUrl, API_V1_PATH)

    // Registration API
    private val registrationBuilder =
        Retrofit.Builder()
            .baseUrl(getRegistrationApiUrl())
            .client(c0_2(buildClient()))
            .addCallAdapterFactory(ResultCallFactories.ResultCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())

    /**
     * This builder and cloudApiRetrofit each get their own client from a separate buildCloudClient
     * call.
     */
    private val cloudApiBuilder =
        Retrofit.Builder()
            .baseUrl(cloudApiUrl)
            .client(c0_2(buildCloudClient()))
            .addCallAdapterFactory(ResultCallFactories.ResultCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())

    private val cloudApiRetrofit: Retrofit =
        Retrofit.Builder()
            .baseUrl(cloudApiUrl)
            .client(c0_2(buildCloudClient()))
            .addCallAdapterFactory(ResultCallFactories.ResultCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    private fun buildCloudClient(): b0_2 {
        val httpClient = b0_2()
        httpClient.w = c_2.c(TimeUnit.MINUTES)
        httpClient.x = c_2.c(TimeUnit.MINUTES)
        httpClient.y = c_2.c(TimeUnit.MINUTES)
        httpClient.v = c_2.c(TimeUnit.MINUTES)

        httpClient.a(CloudAPIInterceptor())

        return httpClient
    }

    fun buildClient(): b0_2 {
        val httpClient = b0_2()
        httpClient.w = c_2.c(TimeUnit.MINUTES)
        httpClient.x = c_2.c(TimeUnit.MINUTES)
        httpClient.y = c_2.c(TimeUnit.MINUTES)
        httpClient.v = c_2.c(TimeUnit.MINUTES)

        // The logging interceptor is added before RequestInterceptor; RequestInterceptor is
        // present in both branches.
        if (AppUtilities.isNotSupported()) {
            val loggingInterceptor =
                b_2()
            loggingInterceptor.c = 4

            httpClient.a(loggingInterceptor)

            httpClient.a(RequestInterceptor())
        } else {
            httpClient.a(RequestInterceptor())
        }

        return httpClient
    }

    /**
     * Unlike cloudBaseUrl, this is re-evaluated on every call, but registrationBuilder keeps the
     * URL chosen at initialisation.
     */
    fun getRegistrationApiUrl() =
        if (AppUtilities.isGeneralAccount()) "https://registration-api.example/"
        else "https://registration-api-staging.example/"

    fun getCloudApiUrl() = cloudApiUrl

    fun getCloudApiRetrofit() = cloudApiRetrofit

    fun getRegistrationBaseUrl() =
        if (AppUtilities.isGeneralAccount()) "https://registration-api.example/"
        else "https://registration-api-staging.example/"

    /**
     * Retrofit.Builder is mutable, so changes made by one caller are seen by every later caller.
     */
    fun getRegistrationBuilder() = registrationBuilder

    fun getCloudApiBuilder() = cloudApiBuilder
}
