/*
 * Drives creation and editing of a measurement project, keeping a local MeasurementRecord in
 * ProjectRepository and a cloud ProjectInfo in ProjectRepository2 in step. startSync takes the
 * next project number, inserts the record and creates the cloud copy. loadProject reads an
 * existing record and fetches its cloud copy, and saveDraft writes both. Cloud results return
 * through the listener callbacks, which keep the returned project id and forward to ApiCallback.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import api.model.ProjectInfo
import app.measure.model.MeasurementRecord
import com.valvira.measure.data.repositories.ProjectRepository
import com.valvira.measure.data.repositories.ProjectRepository2
import com.valvira.measure.interfaces.ApiCallback
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.FileHelper
import com.valvira.measure.utilities.PreferenceHelper
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProjectEditViewModel(application: Application) : AndroidViewModel(application), ProjectRepository2.ProjectListener {

    var dirty: Boolean = false
    private var repository: ProjectRepository = ProjectRepository(application)
    /** The project's cloud copy: created with the project, updated with each saved draft. */
    private val cloudRepository = ProjectRepository2(application, this)
    var projectForm: MeasurementRecord = MeasurementRecord()
    var listener: ApiCallback? = null
    var project: ProjectInfo = ProjectInfo()
    /**
     * loadProject does anything only when this equals "existingProject".
     */
    var mode: String? = null
    /**
     * Set by onSuccess and copied into the cloud model's id by buildProjectModel.
     */
    var projectId: Long = 0

    var messages: MutableLiveData<MeasurementRecord> = MutableLiveData()
    /**
     * On first use no number is stored, so the project gets "0001".
     */
    private suspend fun initProjectNo() {
        projectForm.sheetName = PreferenceHelper.getString("pref_key_next_project_no", "0001")
        saveNextProjectNo()
    }

    /**
     * The stored number is advanced before the insert, so the number is used up even if the insert
     * or the cloud call then fails.
     */
    private suspend fun saveNextProjectNo() {
        PreferenceHelper.putString("pref_key_next_project_no", AppUtilities.incrementCode(projectForm.sheetName))
        val form = projectForm
        form.recordId = repository.insert(form)
        cloudRepository.createProject(buildProjectModel())
    }




    /**
     * Replaces project with a new instance on each call. Null form fields become empty strings,
     * and header and footer text are always empty.
     */
    private fun buildProjectModel(): ProjectInfo {
        project = ProjectInfo()
        project.id = projectId
        project.projectNo = projectForm.sheetName
        project.name = projectForm.siteName?:""
        project.addressLine1 = projectForm.clientName?:""
        project.addressLine2 = projectForm.address?:""
        project.city = projectForm.city?:""
        project.state = projectForm.roomName?:""
        project.country = projectForm.unitName?:""
        project.zipCode = projectForm.label?:""
        project.telephone = projectForm.reference?:""
        project.otherTelephone = projectForm.code?:""
        project.email = projectForm.description?:""
        project.customerReference = projectForm.comment?:""
        project.comment = projectForm.location?:""

        project.headerText = ""
        project.footerText = ""
        project.statusID = projectForm.syncStatus
        project.isDemo = projectForm.isCompleted

        return project
    }




    /**
     * Deletes the local record matching the sheet number only while the form is not completed.
     */
    suspend fun uploadIfPending() {
        if (!projectForm.isCompleted) {
            repository.deleteProjectByNo(projectForm.sheetName)
        }
    }

    /**
     * Overwrites createdAt with the current time on each save. The cloud copy is updated only once
     * project.id is positive, that is after onSuccess has stored an id.
     */
    suspend fun saveDraft() {
        if (!projectForm.isCompleted) {
            projectForm.createdAt = Date().time
            repository.update(projectForm)
            if (project.id > 0) {
                cloudRepository.updateProject(buildProjectModel())
            }
        }
    }




    /**
     * postValue allows calls from a background thread. Observers get this same record instance.
     */
    fun postForm() {
        messages.postValue(projectForm)
    }

    suspend fun shareProject() {
        repository.delete(projectForm)
        FileHelper.deleteProjectDirectory(getApplication(), projectForm.sheetName)
    }

    suspend fun loadProject() {
        if (mode == "existingProject") {
            projectForm = repository.getById(projectForm.recordId)
            postForm()
            // A demo project is never changed, so only others fetch their cloud copy's id, which
            // saveDraft needs to update it.
            if (!projectForm.isCompleted) {
                cloudRepository.fetchProject(projectForm.sheetName)
            }
        }
    }


    /**
     * The number is assigned on a new Main-dispatcher scope, so that work is not cancelled when
     * the ViewModel is cleared.
     */
    fun startSync() {
        projectForm.isCompleted = false

        CoroutineScope(Dispatchers.Main).launch {
            initProjectNo()
        }
    }


    override fun onLoading() {
        listener?.onAPIStart()
    }

    /**
     * Keeps the returned project and its id for later saveDraft calls. The listener always
     * receives result code 0.
     */
    override fun onSuccess(project: ProjectInfo) {
        if (project != null) {
           this.project = project
            projectId = project.id
            listener?.onAPISuccess(0,   project)
        }
        else {
            listener?.onAPISuccess(0)
        }
    }




    override fun onError(status: Int) {
        listener?.onAPIFailure(status)
    }


}
