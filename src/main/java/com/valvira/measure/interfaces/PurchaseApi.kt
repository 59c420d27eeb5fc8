/*
 * Retrofit endpoints for purchases under the "api/v4/" path: listing a user's purchases, listing
 * products for a package, and posting a purchase to the server.
 */
package com.valvira.measure.interfaces

import purchases.SyncWithWebRequest
import com.valvira.measure.utilities.ApiEndpoints
import com.valvira.measure.utilities.designstyle.concatTwo
import com.valvira.measure.utilities.interceptor.ResultCallFactories.ResultCall
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Body

interface PurchaseApi {
    companion object {
        const val PACKAGE_NAME = "packageName"
        const val USER_ID = "userId"
        const val PURCHASES = "Purchases"
        const val PRODUCTS = "Products"
        const val PURCHASES_LIST = "Purchases/List"

        /**
         * Uses getRegistrationApiUrl, while the account and token APIs use getRegistrationBaseUrl.
         */
        val baseUrl: String = concatTwo(ApiEndpoints.getRegistrationApiUrl(), "api/v4/")
    }

    /**
     * The relative path "Purchases/List" resolves under "api/v4/", and the user id is sent as a
     * query parameter.
     */
    @GET(PURCHASES_LIST)
    fun getPurchases(@Query(USER_ID) userId: String): ResultCall<Any>

    @GET(PRODUCTS)
    fun getProducts(@Query(PACKAGE_NAME) packageName: String): ResultCall<Any>

    /**
     * Posts the purchase as the request body.
     */
    @POST(PURCHASES)
    fun createPurchase(@Body unverifiedPurchase: SyncWithWebRequest): ResultCall<Any>
}
