package com.valvira.measure.interfaces

import api.model.ProductDimensions
import retrofit2.Call
import retrofit2.http.POST

interface ProductBasePricingApi {
    /**
     * The price lookup is a POST carrying the dimensions model, not a GET.
     */
    @POST("ProductBasePricing/Price")
    fun getProductBasePrice(
        @va.a_2 productBasePrice: ProductDimensions
    ): Call<Any>
}
