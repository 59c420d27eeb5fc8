/*
 * Sends item lookup, create and update requests to a cloud item API and reports each outcome
 * through an ItemListener. Each public method calls showLoading, checks network availability on an
 * IO coroutine, then enqueues the Retrofit call from a Main coroutine. Outcomes reach the listener
 * as codes: 401 passes through, HTTP 500 and an empty lookup result give 3, no network gives 4,
 * and other failures give 1. On success, the ProjectItem the caller passed in is handed to
 * onSuccess; lookup and save first set its id from the response.
 */
package com.valvira.measure.data.repositories

import android.app.Application
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.valvira.measure.interfaces.ItemApi
import com.valvira.measure.utilities.ApiEndpoints
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.designstyle.DesignStyleCache
import app.fragment.FragmentUtils
import json.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import api.model.ObjectResponse
import api.model.ProjectItem
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The listener receives every outcome of every request. The application is used here only for the
 * network check.
 */
class PriceRepository(
        val application: Application,
        val designStyleData: DesignStyleCache,
        val listener: ItemListener
) {

    private val itemApi: ItemApi

    init {
        // The API proxy is built once per repository instance and shared by all three request
        // methods.
        itemApi = ApiEndpoints.getCloudApiBuilder().build().create(ItemApi::class.java)
    }

    fun lookupItem(
            itemNo: String,
            projectNo: String,
            itemModel: ProjectItem
    ) {

        // An empty itemNo starts no request and shows no loading state.
        if(itemNo.isNotEmpty()) {

            // Loading is signalled before the network check, so a later onError(4) also follows a
            // showLoading call.
            listener.showLoading()

            var newItemNo = itemNo

            // Pad short item numbers with leading zeros to four digits
            if (itemNo.length == 1) {
                // For example, "7" becomes "0007", "42" becomes "0042" and "123" becomes "0123".
                // Values of four or more characters are sent unchanged.
                newItemNo = "000$itemNo"
            } else if (itemNo.length == 2) {
                newItemNo = "00$itemNo"
            } else if (itemNo.length == 3) {
                newItemNo = "0$itemNo"
            }

            CoroutineScope(Dispatchers.IO).launch {
                // The network check runs on the IO dispatcher. The request itself is only sent
                // later, by enqueue.
                if (AppUtilities.isNetworkAvailable(application)) {

                    val params = HashMap<String, String>()
                    params["itemNo"] = newItemNo
                    params["projectNo"] = projectNo

                    val cmsCall = itemApi.getItemDetails(params)

                    // enqueue sends the request asynchronously, so this coroutine returns at once
                    // and the result arrives through the Callback.
                    CoroutineScope(Dispatchers.Main).launch {
                        cmsCall.enqueue(object : Callback<Any> {
                            override fun onFailure(call: Call<Any>, t: Throwable) {
                                listener.onError(1)
                            }

                            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                                if (response.code() == 200) {
                                    val serviceData =
                                            FragmentUtils.convertResponse(
                                                    response, JsonConverter(), JsonConverter(), ObjectResponse::class.java
                                            )
                                    try {
                                        // If data is not a map, the cast throws
                                        // ClassCastException. The catch below reports that as
                                        // error 1.
                                        val jsonMap = serviceData.data as LinkedTreeMap<*, *>

                                        if (jsonMap.size > 0) {
                                            val newId = jsonMap.get("id").toString().toDouble().toLong()
                                            itemModel.id = newId
                                            listener.onSuccess(itemModel)
                                        } else {
                                            // A 200 response with an empty data map is reported
                                            // with the same code 3 used for HTTP 500.
                                            listener.onError(3)
                                        }

                                    } catch (ignore: Exception) {
                                        listener.onError(1)
                                    }
                                } else if (response.code() == 401) {
                                    listener.onError(401)
                                } else if (response.code() == 500) {
                                    listener.onError(3)
                                } else {
                                    listener.onError(1)
                                }
                            }
                        })
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        // With no network, no request is created, and error 4 is delivered on the
                        // Main dispatcher.
                        listener.onError(4)
                    }
                }
            }
        }
    }

    /**
     * Unlike lookupItem, saveItem has no guard on its input, so it always shows loading and
     * attempts the request.
     */
    fun saveItem(itemModel: ProjectItem) {

        listener.showLoading()

        CoroutineScope(Dispatchers.IO).launch {
            if (AppUtilities.isNetworkAvailable(application)) {

                val call = itemApi.createItem(itemModel)

                CoroutineScope(Dispatchers.Main).launch {
                    call.enqueue(object : Callback<Any> {
                        override fun onFailure(call: Call<Any>, t: Throwable) {
                            listener.onError(1)
                        }

                        override fun onResponse(call: Call<Any>, response: Response<Any>) {
                            if (response.code() == 200) {
                                val serviceData =
                                    FragmentUtils.convertResponse(
                                        response,
                                        JsonConverter(),
                                        JsonConverter(),
                                        ObjectResponse::class.java
                                    )
                                try {
                                    // The data is serialized back to JSON with Gson and parsed
                                    // into a JSONObject so that salesLineID can be read as a
                                    // number. For example, 5678.0 becomes 5678. A missing key
                                    // makes getDouble throw JSONException, which is reported as
                                    // error 1.
                                    val jsonObject = JSONObject(Gson().toJson(serviceData.data))
                                    val id = jsonObject.getDouble("salesLineID").toLong()
                                    itemModel.id = id

                                    listener.onSuccess(itemModel)
                                } catch (ignore: Exception) {
                                    listener.onError(1)
                                }
                            } else if (response.code() == 401) {
                                listener.onError(401)
                            } else if (response.code() == 500) {
                                listener.onError(3)
                            } else {
                                listener.onError(1)
                            }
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

    /**
     * The server response body is not read, so a 200 returns the same itemModel unchanged, with
     * its id untouched.
     */
    fun updateItem(itemId: Long, itemModel: ProjectItem) {

        listener.showLoading()

        CoroutineScope(Dispatchers.IO).launch {
            if (AppUtilities.isNetworkAvailable(application)) {

                val call = itemApi.updateItem(itemId, itemModel)

                CoroutineScope(Dispatchers.Main).launch {
                    call.enqueue(object : Callback<Any> {
                        override fun onFailure(call: Call<Any>, t: Throwable) {
                            listener.onError(1)
                        }

                        override fun onResponse(call: Call<Any>, response: Response<Any>) {
                            if (response.code() == 200) {

                                listener.onSuccess(itemModel)
                            } else if (response.code() == 401) {
                                listener.onError(401)
                            } else if (response.code() == 500) {
                                listener.onError(3)
                            } else {
                                listener.onError(1)
                            }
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

    /**
     * Callers must handle the error codes 1, 3, 4 and 401 produced above. onSuccess and onError
     * end a request started with showLoading.
     */
    interface ItemListener {

        fun showLoading()
        fun onSuccess(itemModel: ProjectItem)
        fun onError(errorCode: Int)
    }

}
