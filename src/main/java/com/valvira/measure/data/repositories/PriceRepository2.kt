/*
 * Fetches a product's total price from a remote pricing API and reports progress, the price or an
 * error code through the PriceListener it is given. A call to fetchProductPrice signals loading,
 * checks connectivity on an IO coroutine, then enqueues the Retrofit call from a Main coroutine so
 * its callback can read the status and pick a listener method.
 */
package com.valvira.measure.data.repositories

import android.app.Application
import api.model.ObjectResponse
import api.model.ProductDimensions
import app.fragment.FragmentUtils
import com.valvira.measure.interfaces.ProductBasePricingApi
import com.valvira.measure.utilities.ApiEndpoints
import com.valvira.measure.utilities.AppUtilities
import json.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PriceRepository2(
    val application: Application,
    val listener: PriceListener
) {

    /**
     * Callbacks for one price request: onLoading comes first, then exactly one of onPriceReceived
     * or onError for each completed attempt.
     */
    interface PriceListener {
        fun onPriceReceived(price: Double, liteId: Int)
        fun onError(errorCode: Int)
        fun onLoading()
    }

    private val apiService: ProductBasePricingApi =
        ApiEndpoints.getCloudApiBuilder().build().create(ProductBasePricingApi::class.java)


    /**
     * A null productDimensions makes this a no-op with no listener call; frameWidth is not read
     * here.
     */
    fun fetchProductPrice(productDimensions: ProductDimensions?, productId: Int, frameWidth: Float) {

        productDimensions?.let { priceData ->


            listener.onLoading()

            CoroutineScope(Dispatchers.IO).launch {


                // When offline the request is never built and the listener gets error code 4
                // instead.
                if (AppUtilities.isNetworkAvailable(application)) {

                    val call: Call<Any?> =  apiService.getProductBasePrice(priceData)

                    // Retrofit's enqueue runs the request off the main thread itself; launching it
                    // from Main keeps this flow on the main dispatcher.
                    CoroutineScope(Dispatchers.Main).launch {

                        call.enqueue(object : Callback<Any?> {
                            override fun onResponse(call: Call<Any?>, response: Response<Any?>) {

                                // Only status 200 is parsed; the response is converted to
                                // ObjectResponse and its data is read back as a JSON object.
                                if (response.code() == 200) {

                                    val gson = JsonConverter()
                                    val converter = JsonConverter()
                                    val converted = FragmentUtils.convertResponse( response, converter, gson, ObjectResponse::class.java)
                                    val priceData = converted as ObjectResponse

                                    val data = JSONObject(priceData.data.toString())

                                    // Requires a numeric totalPrice in the data object, and it is
                                    // passed on with the productId as the liteId.
                                    val totalPrice = data.getDouble("totalPrice")

                                    listener.onPriceReceived(totalPrice, productId)

                                } else if (response.code() == 401) {

                                    listener.onError(401)

                                } else {
                                    // Server errors map to 3 and any other non-success status to
                                    // 1, so a 500 gives 3 and a 404 gives 1.
                                    val errorType = when (response.code()) {
                                        500 -> 3
                                        else -> 1
                                    }
                                    listener.onError(errorType)
                                }
                            }




                            override fun onFailure(call: Call<Any?>, t: Throwable) {
                                // A transport failure reports the same code 1 as a generic HTTP
                                // error.
                                listener.onError(1)
                            }
                        })
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        listener.onError(4)
                    }
                }

            }

        }


    }

}
