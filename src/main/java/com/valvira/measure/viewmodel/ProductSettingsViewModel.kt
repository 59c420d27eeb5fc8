/*
 * Backs a product-settings screen. Its suspend methods pass the editable form, code lookups and
 * deletions to ProductSettingRepository. reloadResults swaps in the repository's list LiveData.
 * loadMaterials builds the material label list from FrameMaterial, narrowed by a saved preference
 * set.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.measure.model.ExportRecord
import app.model.FrameMaterial
import com.valvira.measure.data.repositories.ProductSettingRepository
import com.valvira.measure.utilities.PreferenceHelper

class ProductSettingsViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        const val TAG = "ProductSettingsVM"
    }

    var form: ExportRecord = ExportRecord()
    private val repository: ProductSettingRepository = ProductSettingRepository(application)
    var resultLiveData: LiveData<List<ExportRecord>> = MutableLiveData()
    var materials = ArrayList<String>()

    suspend fun lookupCode(code: String): Int {
        return repository.getIdByCode(code)
    }

    suspend fun deleteProject(projectId: Long) {
        repository.deleteById(projectId)
    }

    /**
     * This assigns a new LiveData instead of updating the old one, so callers must read
     * resultLiveData again after this call.
     */
    fun reloadResults() {
        resultLiveData = repository.getProductSettings()
    }

    suspend fun saveForm() {
        repository.saveProductSetting(form)
    }

    fun loadMaterials(context: Context) {
        materials = FrameMaterial.getLabels(context) as ArrayList<String>
        // If the set exists, the list is rebuilt: first the label for type id 0, then one label
        // per stored id. A non-integer entry makes toInt throw.
        val selectedMaterials = PreferenceHelper.getStringSet("pref_key_materials_List", null)?.toList()
        if (selectedMaterials != null) {
            materials = ArrayList()
            materials.add(FrameMaterial.getLabelForTypeId(context, 0))
            selectedMaterials.forEach{ m ->
                materials.add(FrameMaterial.getLabelForTypeId(context, m.toInt()))
            }
    }
    }
}
