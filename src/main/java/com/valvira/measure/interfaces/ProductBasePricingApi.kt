/*
 * A single Retrofit call that posts product dimensions and gets a base price back.
 */
package com.valvira.measure.interfaces

import api.model.ProductDimensions
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Body

/**
 * The body type is Any?, so the response body may be null.
 */
interface ProductBasePricingApi {
    @POST("ProductBasePricing/Price")
    fun getProductBasePrice(
        @Body productBasePrice: ProductDimensions
    ): Call<Any?>
}
