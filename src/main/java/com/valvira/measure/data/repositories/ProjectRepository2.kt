/*
 * Creates, fetches and updates projects through a Retrofit service and reports each outcome to one
 * shared ProjectListener. Every operation calls onLoading first, then checks connectivity on an IO
 * coroutine and switches to the Main dispatcher to enqueue the call. Status codes are turned into
 * small error codes: 401 stays 401, 500 becomes 3, a missing network becomes 4, and other failures
 * become 1. Fetch also reports 3 when the returned data is empty.
 */
package com.valvira.measure.data.repositories

import android.app.Application
import com.google.gson.internal.LinkedTreeMap
import api.model.ObjectResponse
import api.model.ProjectInfo
import app.fragment.FragmentUtils
import com.valvira.measure.interfaces.ProjectApi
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
import java.util.HashMap

/**
 * The application is used only for the connectivity checks. All three operations share one
 * listener, so calls that overlap report to it with nothing to tell their results apart.
 */
class ProjectRepository2(val application: Application, val listener: ProjectListener) {

    /**
     * Built once in init and reused by every operation.
     */
    private val service: ProjectApi

    init {
        val builder = ApiEndpoints.getCloudApiBuilder()
        service = builder.build().create(ProjectApi::class.java)
    }

    /**
     * onLoading is called synchronously on the caller's thread, before any network work starts.
     */
    interface ProjectListener {

        fun onLoading()

        fun onSuccess(projectModel: ProjectInfo)

        fun onError(statusCode: Int)
    }

    /**
     * Posts the model. On 200 the server-assigned id is written into this same instance, which is
     * then passed to onSuccess.
     */
    fun createProject(projectModel: ProjectInfo) {

        listener.onLoading()

        CoroutineScope(Dispatchers.IO).launch {

            if (AppUtilities.isNetworkAvailable(application)) {

                val task = service.createProject(projectModel)

                CoroutineScope(Dispatchers.Main).launch {

                    task.enqueue(object: Callback<Any> {

                        override fun onResponse(call: Call<Any>, response: Response<Any>) {

                            if (response.code() == 200) {
                                // The body is typed Any, so its string form is parsed as a JSON
                                // object. getLong throws if "id" is absent or not numeric, and
                                // this block does not catch that.
                                val jsonObject = JSONObject(response.body().toString())
                                projectModel.id = jsonObject.getLong("id")

                                listener.onSuccess(projectModel)
                            }
                            else {
                                // 401 passes through unchanged, 500 becomes 3, and any other
                                // non-200 status, such as 404, becomes 1.
                                if (response.code() == 401)
                                    listener.onError(401)
                                else
                                    listener.onError(if (response.code() == 500) 3 else 1)
                            }
                        }

                        override fun onFailure(call: Call<Any>, t: Throwable) {

                            // A transport failure with no response at all is reported with the
                            // same code, 1, as an unexpected status.
                            listener.onError(1)
                        }
                    })
                }
            }
            else {

                // The missing-network error is also posted to Main, so the listener is called on
                // the same dispatcher as in the network paths.
                CoroutineScope(Dispatchers.Main).launch {
                    listener.onError(4)
                }
            }
        }
    }

    /**
     * Looks up a project by its number, sent as the projectNo entry of a map. On success the
     * listener gets a new ProjectInfo that carries only the id.
     */
    fun fetchProject(projectNumber: String) {

        listener.onLoading()

        CoroutineScope(Dispatchers.IO).launch {

            if (AppUtilities.isNetworkAvailable(application)) {

                val map = HashMap<String, String>()
                map["projectNo"] = projectNumber

                val task = service.getProjectDetails(map)

                CoroutineScope(Dispatchers.Main).launch {

                    task.enqueue(object: Callback<Any> {

                        override fun onResponse(call: Call<Any>, response: Response<Any>) {

                            if (response.code() == 200) {

                                val converter = JsonConverter()
                                val objectResponse = FragmentUtils.convertResponse(response, JsonConverter(), converter, ObjectResponse::class.java)

                                try {
                                    // Gson stores untyped JSON objects as LinkedTreeMap. If data
                                    // is null or has another shape, the cast throws and the flow
                                    // falls through to error 1 below.
                                    val data = objectResponse.data as LinkedTreeMap<*, *>

                                    if (data.size > 0) {

                                        val projectModel = ProjectInfo()
                                        // Gson reads untyped numbers as Double, hence the round
                                        // trip. For example 42.0 becomes "42.0", then 42.0, then
                                        // 42L.
                                        projectModel.id = data["id"].toString().toDouble().toLong()
                                        listener.onSuccess(projectModel)
                                        // The early returns keep the fallback onError(1) at the
                                        // end from firing a second time.
                                        return
                                    }
                                    else {
                                        // An empty data object is reported as 3, the same code as
                                        // a server 500.
                                        listener.onError(3)
                                        return
                                    }
                                }
                                catch (e: Exception) {
                                    // unparsable data is reported as a generic error below
                                }
                            }
                            else {
                                if (response.code() == 401) {
                                    listener.onError(401)
                                    return
                                }
                                if (response.code() == 500) {
                                    listener.onError(3)
                                    return
                                }
                            }
                            // Reached on a 200 whose data could not be read, and on any status
                            // other than 200, 401 and 500.
                            listener.onError(1)
                        }

                        override fun onFailure(call: Call<Any>, t: Throwable) {

                            listener.onError(1)
                        }
                    })
                }
            }
            else {

                CoroutineScope(Dispatchers.Main).launch {
                    listener.onError(4)
                }
            }
        }
    }

    /**
     * Sends the model's id together with the model. The response body is ignored, and on 200 the
     * same instance is returned unchanged.
     */
    fun updateProject(projectModel: ProjectInfo) {

        listener.onLoading()

        CoroutineScope(Dispatchers.IO).launch {

            if (AppUtilities.isNetworkAvailable(application)) {

                val task = service.updateProject(projectModel.id, projectModel)

                CoroutineScope(Dispatchers.Main).launch {

                    task.enqueue(object: Callback<Any> {

                        override fun onResponse(call: Call<Any>, response: Response<Any>) {

                            if (response.code() == 200) {
                                listener.onSuccess(projectModel)
                            }
                            else {
                                if (response.code() == 401)
                                    listener.onError(401)
                                else
                                    listener.onError(if (response.code() == 500) 3 else 1)
                            }
                        }

                        override fun onFailure(call: Call<Any>, t: Throwable) {

                            listener.onError(1)
                        }
                    })
                }
            }
            else {

                CoroutineScope(Dispatchers.Main).launch {
                    listener.onError(4)
                }
            }
        }
    }
}
