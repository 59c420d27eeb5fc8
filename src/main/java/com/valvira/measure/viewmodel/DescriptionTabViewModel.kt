/*
 * Holds the state behind an item's description tab: three repositories built from the application
 * supply pricing extras and materials, and the item's audio file is checked or deleted on disk.
 * Each load method replaces its LiveData field with the repository's LiveData and returns it, so
 * observers must attach to the returned object, not to the field read before the call. Audio
 * checks build the file path from the project number and the validated item number, and report
 * presence through fileExists. result and fileExists are set with setValue, so callers must be on
 * the main thread.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.measure.model.SyncRecord
import app.model.StoredFileType
import com.valvira.measure.data.repositories.ExtraSettingRepo
import com.valvira.measure.data.repositories.ItemExtraSettingRepo
import com.valvira.measure.data.repositories.ProductSettingRepository
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.FileHelper
import java.io.File

/**
 * Description tab View Model
 */
class DescriptionTabViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG: String = "DescriptionTabVM"
    }

    private val itemRepository = ItemExtraSettingRepo(application)
    private val materialRepository = ProductSettingRepository(application)
    private val designRepository = ExtraSettingRepo(application)

    var materials: LiveData<Any?> = MutableLiveData()
    var pricing: LiveData<Any?> = MutableLiveData()
    var itemData: LiveData<Any?> = MutableLiveData()

    var result: MutableLiveData<String> = MutableLiveData()
    var fileExists: MutableLiveData<Boolean> = MutableLiveData()

    var description: String? = null
    var notes: String? = null

    /**
     * Post Result
     *
     * @param result
     */
    fun postResult(result: String) {
        // setValue notifies observers at once and must be called on the main thread.
        this.result.setValue(result)
    }

    /**
     * Save item pricing extras
     *
     * @param itemPricingExtraList
     */
    suspend fun savePricingExtras(itemPricingExtraList: List<SyncRecord>) {
        // Suspends until the repository insert returns; no dispatcher is chosen here, so the
        // caller's coroutine context decides the thread.
        itemRepository.insertPricingExtras(itemPricingExtraList)
    }

    /**
     * Builds the same path as deleteAudio, so both methods must keep the same arguments to refer
     * to the same file.
     */
    fun checkAudioExists(projectNumber: String, itemNumber: Int) {
        val sideFilePath = FileHelper.buildFilePath(
            this.getApplication(),
            StoredFileType.AUDIO,
            projectNumber,
            AppUtilities.validateItemNumber(itemNumber.toString())
        )
        val file = File(sideFilePath)
        fileExists.setValue(file.exists())
    }

    fun deleteAudio(projectNumber: String, itemNumber: Int) {
        val sideFilePath = FileHelper.buildFilePath(
            this.getApplication(),
            StoredFileType.AUDIO,
            projectNumber,
            AppUtilities.validateItemNumber(itemNumber.toString())
        )
        val file = File(sideFilePath)
        // When the file is absent nothing is set, and fileExists keeps whatever value it held
        // before.
        if (file.exists()) {
            file.delete()
            fileExists.setValue(false)
        }
    }

    /**
     * Delete item extras
     *
     * @param itemId
     */
    suspend fun deleteItem(itemId: Long) {
        itemRepository.deletePricingExtras(itemId)
    }

    /**
     * Loads pricing extras
     *
     * @param itemId
     */
    suspend fun loadItemData(itemId: Long): LiveData<Any?> {
        // Replaces the field, so anything still observing the previous itemData object gets no
        // further updates from it; the cast is unchecked.
        itemData = itemRepository.getPricingExtras(itemId) as LiveData<Any?>
        return itemData
    }

    fun loadPricing(): LiveData<Any?> {
        // Each call swaps in a fresh repository LiveData, as loadItemData does.
        pricing = designRepository.getPricingExtras() as LiveData<Any?>
        return pricing
    }

    fun loadMaterials(materialId: Int): LiveData<Any?> {
        // The result depends on materialId, and repeated calls with different ids leave older
        // LiveData objects detached from this field.
        materials = materialRepository.observeByMaterialId(materialId) as LiveData<Any?>
        return materials
    }

}
