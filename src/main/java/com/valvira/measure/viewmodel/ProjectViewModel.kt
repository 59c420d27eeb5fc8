package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.valvira.measure.data.repositories.CopyrightRepository
import com.valvira.measure.interfaces.ProjectItemDao

class ProjectViewModel(application: Application) : AndroidViewModel(application) {
    private val preferencesRepository: ProjectItemDao = CopyrightRepository(application)

    fun getYear(): String {
        return preferencesRepository.year
    }
}
