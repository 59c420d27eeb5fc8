package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.measure.model.SettingValue
import com.valvira.measure.data.repositories.CopyrightRepository
import com.valvira.measure.data.repositories.ProjectRepository

class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: CopyrightRepository = CopyrightRepository(application)
    private var projectRepository: ProjectRepository = ProjectRepository(application)

    suspend fun loadSettings() {
        // Despite its name, this removes the rows with ids 13, 14 and 16 and loads nothing.
        repository.deleteItemsByIds(
            arrayOf(
                13, 14, 16
            )
        )
    }

    suspend fun getSetting(id: Int): SettingValue {
        return repository.getItemById(id)
    }

    suspend fun getSettingValue(key: Int): String {
        // A missing entry reads as an empty string rather than null.
        return repository.getItemNameByKey(key) ?: ""
    }

    suspend fun saveSetting(keySettingsId: Int, value: String) {
        val copyrightItem = SettingValue()
        copyrightItem.level = keySettingsId
        copyrightItem.mode = value
        repository.insert(copyrightItem)
    }

    suspend fun isProjectValid(projectNumber: String): Boolean {
        // Valid means that insertProjectNo returned a non-null result.
        return projectRepository.insertProjectNo(projectNumber) != null
    }

    /**
     * Uses the same mapping as saveSetting but updates through the repository instead of
     * inserting.
     */
    suspend fun updateSetting(keySettingsId: Int, value: String) {
        val copyrightItem = SettingValue()
        copyrightItem.level = keySettingsId
        copyrightItem.mode = value
        repository.update(copyrightItem)
    }
}
