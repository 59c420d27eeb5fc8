/*
 * Loads a page of products from a cloud API and hands the active ones to a SystemListener.
 * fetchSystems first signals loading, then checks connectivity on the IO dispatcher. It builds the
 * query and enqueues the Retrofit call from the main dispatcher. Each path then ends in a call to
 * onSystemsLoaded or onStatusChanged.
 */
package com.valvira.measure.data.repositories

import android.app.Application
import api.model.ObjectResponse
import api.model.Product
import api.model.ProductPage
import app.fragment.FragmentUtils
import com.valvira.measure.interfaces.SystemApi
import com.valvira.measure.utilities.ApiEndpoints
import com.valvira.measure.utilities.AppUtilities
import json.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SystemRepository(val application: Application, val listener: SystemListener) {

    private val api: SystemApi = ApiEndpoints.getCloudApiBuilder().build().create(
        SystemApi::class.java
    )

    fun fetchSystems(offset: Int, limit: Int, sort: String, columnFilter: String) {
        // Runs on the caller's thread before any work starts, so the listener sees loading even
        // when the network check later fails.
        listener.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            if (AppUtilities.isNetworkAvailable(application)) {
                val query = HashMap<String, String>()
                // All query values are sent as strings; offset 20 and limit 10 become "20" and
                // "10".
                query["offset"] = "" + offset
                query["limit"] = "" + limit
                query["sort"] = sort
                query["columnFilter"] = columnFilter

                val call = api.getSystemList(query)
                CoroutineScope(Dispatchers.Main).launch {
                    call.enqueue(object : Callback<Any> {
                        override fun onResponse(call: Call<Any>, response: Response<Any>) {
                            // Only a 200 response is parsed. A 401 is passed on as 401, a 500 as
                            // 3, and any other code, such as 404, falls through to status 1.
                            if (response.code() == 200) {

                                val converter = JsonConverter()
                                val objectResponse =
                                    FragmentUtils.convertResponse(response, JsonConverter(), converter, ObjectResponse::class.java) as? ObjectResponse

                                val page: ProductPage
                                try {
                                    // The data field is serialised back to JSON and parsed again
                                    // as ProductPage. A null objectResponse makes the !! throw,
                                    // and the catch turns that into status 1.
                                    page = JsonConverter().fromJson(
                                        ProductPage::class.java,
                                        JsonConverter().toJson(objectResponse!!.data)
                                    )
                                    val activeSystems = ArrayList<Product>()

                                    // Keeps only items whose status equals 1 and skips any with a
                                    // null status. An empty page still reaches onSystemsLoaded,
                                    // with an empty list.
                                    if (page.items.isNotEmpty()) {
                                        for (i in page.items.indices) if (page.items[i].status != null && page.items[i].status == 1) activeSystems.add(
                                            page.items[i]
                                        )
                                    }
                                    listener.onSystemsLoaded(activeSystems)

                                    return
                                } catch (e: Exception) {
                                    // A malformed payload is reported as a request error below
                                }
                            } else if (response.code() == 401) {
                                listener.onStatusChanged(401)
                                return
                            } else if (response.code() == 500) {
                                listener.onStatusChanged(3)
                                return
                            }
                            listener.onStatusChanged(1)
                        }

                        override fun onFailure(call: Call<Any>, t: Throwable) {
                            // Transport failures, such as a timeout, get the same status 1 as an
                            // unexpected HTTP code.
                            listener.onStatusChanged(1)
                        }
                    })
                }
            } else {
                // Without connectivity no request is made, and status 4 is reported on the main
                // dispatcher.
                CoroutineScope(Dispatchers.Main).launch { listener.onStatusChanged(4) }
            }
        }
    }

    /**
     * Receives the results of fetchSystems. onStatusChanged carries either the HTTP code 401 or
     * one of the codes 1, 3 and 4 that fetchSystems chooses.
     */
    interface SystemListener {
        fun onLoading()
        fun onStatusChanged(status: Int)
        fun onSystemsLoaded(systemModel: ArrayList<Product>)
    }
}
