package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.measure.model.ProjectInfo
import com.valvira.measure.data.repositories.ExtraSettingRepo

/**
 * ExtraSettingsViewModel: holds the extra settings being edited and exposes the
 * repository's pricing extras as LiveData.
 */
class ExtraSettingsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each refresh() call swaps resultLiveData for the repository's object. Observers must attach
     * after refresh, because ones on the replaced object are not moved.
     */
    private val repository: ExtraSettingRepo = ExtraSettingRepo(application)
    /**
     * The object saveExtraSettings writes; callers edit it in place before saving.
     */
    var extraSettings: ProjectInfo = ProjectInfo()
    // Replaced with the repository's LiveData by refresh()
    var resultLiveData: LiveData<List<ProjectInfo?>> = MutableLiveData()

    /**
     * Refresh the data being observed.
     */
    fun refresh() {
        // Take the LiveData currently provided by the repository
        resultLiveData = repository.getPricingExtras() as LiveData<List<ProjectInfo?>>
    }


    suspend fun deleteEntry(id: Long) {
        repository.deleteById(id)
    }

    suspend fun saveExtraSettings() {
        repository.savePricingExtra(this.extraSettings)
    }

    companion object {
        const val TAG = "ExtraSettingsVM"
    }
}
