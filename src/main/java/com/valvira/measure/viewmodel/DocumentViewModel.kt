/*
 * Holds the email document text for one document type, plus a footer image, and exposes both
 * through LiveData. Calling setDocumentType launches loadDocument on the main-thread scope, which
 * reads that type's stored setting, parses its JSON into an EmailDocumentText and publishes it.
 * saveDocument later writes the current document back under the same setting id. importImage
 * stores a picked image at a fixed path and then calls loadScaledImage, which decodes that file
 * into imageLiveData; onCleared cancels any pending load.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.valvira.measure.data.repositories.CopyrightRepository
import com.valvira.measure.interfaces.ProjectItemDao
import com.valvira.measure.utilities.FileHelper
import app.model2.EmailDocumentText
import app.measure.model.SettingValue
import json.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.model.DocumentType
import app.model.StoredFileType
import java.io.File
import java.io.FileNotFoundException

class DocumentViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField var documentLiveData:MutableLiveData<EmailDocumentText> = MutableLiveData()
    @JvmField var imageLiveData:MutableLiveData<Bitmap> = MutableLiveData()

    /**
     * Starts empty so saveDocument always has something to serialise; it is replaced by
     * loadDocument or setDocument.
     */
    private var document = EmailDocumentText()

    private var documentType = DocumentType.MEASUREMENT_SHEET.getId()

    private val repository = CopyrightRepository(application)

    /**
     * The Main dispatcher lets loadDocument set documentLiveData.value directly, and SupervisorJob
     * stops one failed load from cancelling later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var loadJob: Job? = null

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }

    fun getDocumentLiveData() : MutableLiveData<EmailDocumentText>{
        return documentLiveData
    }

    fun getDocument() : EmailDocumentText{
        return document
    }

    fun getImageLiveData() : MutableLiveData<Bitmap>{
        return imageLiveData
    }

    fun getDocumentType() : Int {
        return documentType
    }

    fun setDocumentType(documentType: Int) {
        this.documentType = documentType
        // Cancelling the earlier load lets only the latest chosen type publish, so a slower older
        // load cannot overwrite the newer document.
        loadJob?.cancel()
        loadJob = scope.launch{
            loadDocument()
        }
    }

    @Throws(FileNotFoundException::class)
    fun importImage(imageUri : Uri, requiredWidth : Int, requiredHeight : Int){
        // This is the same path loadScaledImage reads, so the saved file is the one shown.
        val imagePath = FileHelper.getAppDirectory(getApplication<Application>()) + "/" + FileHelper.buildFileName(StoredFileType.QUOTATION_FOOTER, null)
        FileHelper.saveImageFromUri(getApplication<Application>(), imagePath, imageUri, object: FileHelper.ImageSavedListener{
            override fun onImageSaved(bitmapFile: File?) {
                loadScaledImage(requiredWidth, requiredHeight)
            }
        }, requiredWidth, requiredHeight)
    }

    fun loadScaledImage(requiredWidth : Int, requiredHeight : Int){
        // postValue works from any thread, including the save callback; if no image has been saved
        // yet, nothing is posted.
        val imagePath = FileHelper.getAppDirectory(getApplication<Application>()) + "/" + FileHelper.buildFileName(StoredFileType.QUOTATION_FOOTER, null)
        if(File(imagePath).exists()){
            imageLiveData.postValue(FileHelper.loadScaledBitmap(imagePath, requiredWidth, requiredHeight))
        }
    }

    private suspend fun loadDocument(){
        val documentSetting : SettingValue
        // Setting ids are 11 for a measurement sheet, 9 for a quotation and 10 for a request for
        // quote; any other type gets a fresh SettingValue.
        documentSetting = when (documentType) {
            DocumentType.MEASUREMENT_SHEET.getId() -> {
                repository.getItemById(11)
            }
            DocumentType.QUOTATION.getId() -> {
                repository.getItemById(9)
            }
            DocumentType.REQUEST_FOR_QUOTE.getId() -> {
                repository.getItemById(10)
            }
            else -> {
                SettingValue()
            }
        }
        // An empty mode, as with an unknown type, leaves the current document and LiveData
        // unchanged.
        if(documentSetting.getMode().isNotEmpty()){
            document = JsonConverter().fromJsonClass(EmailDocumentText::class.java, documentSetting.getMode())
            documentLiveData.value = document
        }
    }

    /**
     * This serialises the document as it is at call time, so any setDocument edits must come
     * first.
     */
    suspend fun saveDocument(){
        val jsonDocument = JsonConverter().toJson(document)
        val settingValue = SettingValue()
        // These are the ids loadDocument reads, so the next load of the type returns this save;
        // for other types no level is set.
        when (documentType) {
            DocumentType.MEASUREMENT_SHEET.getId() -> {
                settingValue.setLevel(11)
            }
            DocumentType.QUOTATION.getId() -> {
                settingValue.setLevel(9)
            }
            DocumentType.REQUEST_FOR_QUOTE.getId() -> {
                settingValue.setLevel(10)
            }
        }
        settingValue.setMode(jsonDocument)
        repository.insert(settingValue)
    }

    fun setDocument(document: EmailDocumentText) {
        this.document = document
    }

    fun setDocumentLiveData(documentLiveData: MutableLiveData<EmailDocumentText>) {
        // Later loads post to the new instance, and observers of the old one get no further
        // updates.
        this.documentLiveData = documentLiveData
    }

    fun setImageLiveData(imageLiveData: MutableLiveData<Bitmap>) {
        this.imageLiveData = imageLiveData
    }

    companion object{
        const val TAG: String = "DocumentViewModel"
    }
}
