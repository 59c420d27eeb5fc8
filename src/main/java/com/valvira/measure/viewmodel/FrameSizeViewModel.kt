/*
 * Loads the stored frame clearance at creation by parsing JSON from setting 6 into a FrameConfig,
 * then publishes it through clearanceLiveData; a new value can be written back through the
 * repository. The load runs on the main dispatcher, so frameClearance holds a default FrameConfig
 * until it completes.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.measure.model.SettingValue
import app.model2.FrameConfig
import com.valvira.measure.data.repositories.CopyrightRepository
import com.valvira.measure.interfaces.ProjectItemDao
import json.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FrameSizeViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = CopyrightRepository(application)
    var frameClearance = FrameConfig()
    var clearanceLiveData = MutableLiveData<FrameConfig>()

    init {
        CoroutineScope(Dispatchers.Main).launch {
            loadFrameClearance()
        }
    }

    // setting id 6 holds the frame clearance as JSON
    private suspend fun fetchClearanceSettings(): SettingValue =
        repository.getItemById(6)


    private suspend fun loadFrameClearance() {
        val setting = fetchClearanceSettings()
        // An empty mode keeps the default FrameConfig, and that default is still published on the
        // next line.
        if (setting.mode.isNotEmpty())
            frameClearance = JsonConverter().fromJson(FrameConfig::class.java, setting.mode)
        clearanceLiveData.value = frameClearance
    }


    /**
     * Stores the given string as the mode of a level-6 setting. frameClearance and the LiveData
     * stay unchanged here.
     */
    suspend fun saveFrameClearance(supplier: String) {
        val setting = SettingValue()
        setting.level = 6
        setting.mode = supplier
        repository.insert(setting)
    }

    companion object{
        const val TAG = "FrameSizeViewModel"
    }

    /**
     * Publishes the current frameClearance again, for example after a caller has changed the
     * public field directly.
     */
    fun postClearance() {
        clearanceLiveData.value = frameClearance
    }
}
