/*
 * Wraps a catalog web service for listing, downloading and uploading catalogs, and reports each
 * outcome to a Listener. Every public operation calls onStart on the caller's thread, checks
 * connectivity inside an IO coroutine, builds a Retrofit Call there and enqueues it from a Main
 * coroutine. Results come back as one success callback or as onError with an integer status. Two
 * CatalogApi instances are kept: one serves listing and upload, the other serves download only.
 */
package com.valvira.measure.data.repositories

import android.app.Application
import android.util.Base64

import com.valvira.measure.interfaces.CatalogApi
import com.valvira.measure.utilities.ApiEndpoints
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.interceptor.ResultCallFactories

import api.model.CatalogHeader
import api.model.ObjectResponse
import api.model.PagedResult

import json.JsonConverter

import com.google.gson.internal.LinkedTreeMap

import app.fragment.FragmentUtils

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no per-request state, so overlapping calls are allowed and each one reports to the same
 * listener on its own.
 */
class CatalogRepository(
    val application: Application,
    val listener: Listener
) {

    /**
     * Used by fetchPage and uploadCatalog.
     */
    private val cloudApi: CatalogApi =
        ApiEndpoints.getCloudApiBuilder()
            .build()
            .create(CatalogApi::class.java)



    /**
     * Used only by loadCatalog, whose call is enqueued with a ResultCallback instead of a plain
     * Retrofit Callback.
     */
    private val cloudApiDownload: CatalogApi =
        ApiEndpoints.getCloudApiRetrofit().create(CatalogApi::class.java)

    /**
     * onStart comes first, and on every path in this class exactly one other callback follows it.
     */
    interface Listener {
        fun onCatalogLoaded(catalogItems: ArrayList<CatalogHeader>)
        fun onFileLoaded(byteArray: ByteArray, fileName: String)
        fun onSuccess(successMessage: String)
        // Statuses used here: 4 for no network, 401, 400 and 500 for HTTP classes, 1 for generic
        // failure, 1001 for an empty body and 8 for a body that is not a JSON object.
        fun onError(status: Int)
        fun onStart()
    }


    fun loadCatalog() {
        listener.onStart()

        // The connectivity check runs off the main thread, and each listener call is posted back
        // to Main.
        CoroutineScope(Dispatchers.IO).launch {
            if (!AppUtilities.isNetworkAvailable(application)) {
                CoroutineScope(Dispatchers.Main).launch {
                    // no network connection
                    listener.onError(4)
                }
                // Leaves only the IO coroutine, because onError(4) has already been scheduled on
                // Main.
                return@launch
            }

            val call = cloudApiDownload.downloadCatalog()

            CoroutineScope(Dispatchers.Main).launch {
                // The ResultCallback sorts the outcome into success, 401, other 4xx, 5xx, thrown
                // error or IO failure, and each branch maps to one listener status.
                call.enqueue(object : ResultCallFactories.ResultCallback<Any> {
                    override fun onSuccess(response: Response<Any>) {
                        val body = response.body() ?: run {
                            // empty response body
                            listener.onError(1001)
                            return
                        }

                        // The body is requested as Any, so Gson returns a JSON object as a
                        // LinkedTreeMap that holds eventMessageId and a base64 data string.
                        when (body) {
                            is LinkedTreeMap<*, *> -> {
                                try {
                                    // A missing or non-string value makes the cast throw, and so
                                    // does bad base64 in decode; the catch turns all of these into
                                    // onError(1).
                                    val eventMessageId = body["eventMessageId"] as String
                                    val dataString = body["data"] as String

                                    // Decode the base64 string into a byte array
                                    val byteData: ByteArray = Base64.decode(dataString, Base64.DEFAULT)

                                    // Pass the raw byte array to the listener
                                    listener.onFileLoaded(byteData, eventMessageId)
                                } catch (e: Exception) {
                                    // If decoding fails or map parsing fails
                                    listener.onError(1)
                                }
                            }

                            // unexpected body type
                            else -> listener.onError(8)
                        }
                    }

                    override fun onUnauthorized(response: Response<*>?) = listener.onError(401)
                    override fun onClientError(response: Response<*>?) = listener.onError(400)
                    override fun onServerError(response: Response<*>?) = listener.onError(500)
                    override fun onError(t: Throwable) = listener.onError(1)
                    // IO failures share status 500 with server errors, so the listener cannot tell
                    // the two apart.
                    override fun onIoFailure(e: IOException) = listener.onError(500)
                })
            }
        }
    }
    /**
     * Sort defaults to an empty string that is still sent, and columnFilter defaults to the fixed
     * filter string, which is passed on unchanged.
     */
    fun fetchPage(
        offset: Int,
        limit: Int,
        sort: String = "",
        columnFilter: String = "version,=,1,and,catalogType,=,113"
    ) {
        listener.onStart()

        CoroutineScope(Dispatchers.IO).launch {
            if (!AppUtilities.isNetworkAvailable(application)) {
                CoroutineScope(Dispatchers.Main).launch {
                    // no network connection
                    listener.onError(4)
                }
                return@launch
            }

            // Every value goes in as a string, for example offset 20 and limit 10 become "20" and
            // "10".
            val params: HashMap<String, String> = HashMap()
            params["offset"] = offset.toString()
            params["limit"] = limit.toString()
            params["sort"] = sort
            params["columnFilter"] = columnFilter


            val call = cloudApi.getCatalogList(params)

            CoroutineScope(Dispatchers.Main).launch {
                call.enqueue(object : Callback<Any?> {
                    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                        // Only an exact 200 is parsed, so a 201 or 204 ends at the generic
                        // onError(1) below.
                        if (response.code() == 200) {
                            val gson = JsonConverter()
                            // Converts the raw response to ObjectResponse, whose data field is
                            // still generic.
                            val objectResponse: ObjectResponse =
                                FragmentUtils.convertResponse(
                                    response, JsonConverter(), gson,
                                    ObjectResponse::class.java
                                )
                            try {
                                val jsonConverter = JsonConverter()
                                // Serializes data back to JSON so it can be parsed again as a
                                // typed PagedResult.
                                val gson = JsonConverter().toJson(objectResponse.data)

                                val pagedResult = jsonConverter.fromJson(
                                    PagedResult::class.java,
                                    gson
                                ) as PagedResult
                                // The return stops the generic error at the end from firing as
                                // well.
                                listener.onCatalogLoaded(pagedResult.items)
                                return
                            } catch (e: Exception) {
                                // falls through to the generic error below
                            }
                        }else  if (response.code() == 401) {
                            listener.onError(401)
                            return
                        }else  if (response.code() == 500) {
                            listener.onError(500)
                            return
                        }


                        // Reached for any other status, such as 403 or 404, and when parsing a 200
                        // fails.
                        listener.onError(1)
                    }

                    // Transport failures report 1 here, while loadCatalog reports 500 for IO
                    // failures.
                    override fun onFailure(call: Call<Any?>, t: Throwable) {
                        listener.onError(1)
                    }
                })
            }
        }
    }



    fun uploadCatalog(catalogFile: File) {
        listener.onStart()

        CoroutineScope(Dispatchers.IO).launch {
            if (!AppUtilities.isNetworkAvailable(application)) {
                CoroutineScope(Dispatchers.Main).launch {
                    // no network connection
                    listener.onError(4)
                }
                return@launch
            }

            // The file is streamed as the part body with this media type and is never read into
            // memory here.
            val mediaType = "multipart/form-data".toMediaTypeOrNull()
            val requestFile: RequestBody = catalogFile.asRequestBody(mediaType)

            // Build the Content-Disposition header of the form-data part
            val fileName: String? = catalogFile.name
            // Produces a part with Content-Disposition form-data, name "File" and the file's own
            // name as the filename.
            val imageMultipart: MultipartBody.Part = MultipartBody.Part.createFormData("File", fileName, requestFile)
            val call = cloudApi.uploadCatalog(imageMultipart)

            CoroutineScope(Dispatchers.Main).launch {
                call.enqueue(object : Callback<Any?> {
                    override fun onFailure(call: Call<Any?>, t: Throwable) {
                        listener.onError(1)
                    }

                    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                        // Any 2xx counts as success, and every non-2xx status, 401 included,
                        // reports 1.
                        if (response.isSuccessful) {
                            val body = response.body() ?: run {
                                // empty response body
                                listener.onError(1001)
                                return
                            }
                            when (body) {
                                is LinkedTreeMap<*, *> -> {
                                    // The safe cast turns a missing or non-string eventMessageId
                                    // into onError(1) and never throws.
                                    val message = body["eventMessageId"] as? String ?: run {
                                        listener.onError(1)
                                        return
                                    }
                                    // The server's eventMessageId is passed on as the success
                                    // message.
                                    listener.onSuccess(message)

                                }
                                // unexpected body type
                                else -> listener.onError(8)
                            }
                        }else listener.onError(1)
                    }
                })
            }
        }
    }
}
