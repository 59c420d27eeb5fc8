/*
 * A single Retrofit call that lists systems, with the filters passed as query parameters.
 */
package com.valvira.measure.interfaces

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap
import java.util.HashMap

interface SystemApi {
    @GET("System/get-list")
    fun getSystemList(
        @QueryMap params: HashMap<String, String>
    ): Call<Any>
}
