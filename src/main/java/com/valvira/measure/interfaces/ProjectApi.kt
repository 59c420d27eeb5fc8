/*
 * Retrofit CRUD endpoints for projects, plus a detail query built from a map of query parameters.
 */
package com.valvira.measure.interfaces

import api.model.ProjectInfo
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap
import java.util.HashMap
import retrofit2.http.Body

interface ProjectApi {
    @GET("Project/GetProjectDetails")
    fun getProjectDetails(
        @QueryMap params: HashMap<String, String>
    ): Call<Any>

    /**
     * Update and delete put the project id in the URL path; update also sends the full model as
     * the body.
     */
    @PUT("Project/{projectId}")
    fun updateProject(
        @Path("projectId") projectId: Long,
        @Body projectModel: ProjectInfo
    ): Call<Any>

    @DELETE("Project/{projectId}")
    fun deleteProject(
        @Path("projectId") projectId: Long
    ): Call<Any>


    /**
     * Create sends only the body; no id is placed in the path.
     */
    @POST("Project")
    fun createProject(
        @Body project: ProjectInfo
    ): Call<Any>
}
