/*
 * Retrofit CRUD endpoints for project items, plus a detail lookup that takes its filters as query
 * parameters.
 */
package com.valvira.measure.interfaces

import api.model.ProjectItem
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap
import java.util.HashMap
import retrofit2.http.Body

interface ItemApi {
    @POST("Item")
    fun createItem(
        @Body itemModel: ProjectItem
    ): Call<Any>

    /**
     * The id goes into the URL path, and the full item model is sent as the body.
     */
    @PUT("Item/{itemId}")
    fun updateItem(
        @Path("itemId") itemId: Long,
        @Body itemModel: ProjectItem
    ): Call<Any>

    @DELETE("Item/{itemId}")
    fun deleteItem(
        @Path("itemId") itemId: Long
    ): Call<Any>

    /**
     * Each map entry becomes one query parameter.
     */
    @GET("Item/GetItemDetails")
    fun getItemDetails(
        @QueryMap params: HashMap<String, String>
    ): Call<Any>
}
