/*
 * Reads the stored user profile from setting 13 at creation and keeps it in userProfile. If
 * nothing is stored, an empty AccountInfo is used instead.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import api.model.AccountInfo
import com.valvira.measure.data.repositories.CopyrightRepository
import com.valvira.measure.interfaces.ProjectItemDao
import json.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserProfileViewModel2(application: Application) : AndroidViewModel(application) {

    private val repository = CopyrightRepository(application)
    /**
     * Assigned only when loadUserProfile finishes; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userProfile: AccountInfo

    init {
        viewModelScope.launch(Dispatchers.Main) {
            loadUserProfile()
        }
    }

    private suspend fun loadUserProfile(){
        // setting id 13 holds the stored user profile as JSON
        val setting = repository.getItemById(13)
        val userProfileJson = setting.mode
        // Both branches assign a value, so once loading ends the property is always initialized.
        userProfile = if (userProfileJson.isNotEmpty()) {
            JsonConverter().fromJson(AccountInfo::class.java, userProfileJson)
        } else {
            AccountInfo()
        }
    }

}
