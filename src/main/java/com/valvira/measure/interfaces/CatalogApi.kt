/*
 * Retrofit endpoints for catalogs: a header list filtered by a query map, a multipart file upload
 * and a download. Listing and upload return a plain Call<Any>, while download returns
 * ResultCall<Any>.
 */
package com.valvira.measure.interfaces

import com.valvira.measure.utilities.interceptor.ResultCallFactories.ResultCall
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Part
import retrofit2.http.POST
import retrofit2.http.QueryMap
import java.util.HashMap
import okhttp3.MultipartBody
import retrofit2.http.Multipart

/**
 * Retrofit interface for catalog operations.
 */
interface CatalogApi {
    @GET("CatalogHeader/get-list")
    fun getCatalogList(
        @QueryMap params: HashMap<String, String>
    ): Call<Any>

    @POST("ECatalogs/Upload")
    @Multipart
    fun uploadCatalog(
        @Part filePart: MultipartBody.Part
    ): Call<Any>

    @GET("ECatalogs/Download")
    fun downloadCatalog(): ResultCall<Any>
}
