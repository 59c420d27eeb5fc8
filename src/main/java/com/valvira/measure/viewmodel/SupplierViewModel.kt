/*
 * Keeps the supplier's contact details and handles catalog upload and download for a screen that
 * registers itself as view. The details start from string resources. On creation they are replaced
 * by the JSON stored in setting 8 when that setting is non-empty, and are then published through
 * supplierLiveData; saveSupplier writes a supplier back as JSON with level 8. Catalog work goes to
 * CatalogRepository, which reports back through the Listener overrides here, and each override
 * forwards to the ApiCallback view if one is set. Downloaded files are written to an ECatalog
 * folder in the app directory, and success or failure is reported to the same view.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import api.model.CatalogHeader
import app.measure.model.SettingValue
import app.model2.ContactAddress as Supplier
import com.valvira.measure.R
import com.valvira.measure.data.repositories.CatalogRepository
import com.valvira.measure.data.repositories.CopyrightRepository
import com.valvira.measure.interfaces.ApiCallback
import com.valvira.measure.utilities.FileHelper
import json.JsonConverter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SupplierViewModel(application: Application) : AndroidViewModel(application), CatalogRepository.Listener {
    private val repository = CatalogRepository(application, this)
    var supplierLiveData = MutableLiveData<Supplier>()
    var catalogItems = ArrayList<CatalogHeader>()
    var catalogNames = ArrayList<String?>()
    /**
     * Set by the screen; while it is null, every repository result and error below is dropped
     * without notice.
     */
    var view: ApiCallback? = null
    var loading: Boolean = false

    private val companyName: String = application.resources.getString(R.string.supplier_company_name)
    private var addressLine1: String = application.resources.getString(R.string.supplier_address_line1)
    private var addressLine2: String = application.resources.getString(R.string.supplier_address_line2)
    private var townCity: String = application.resources.getString(R.string.supplier_town_city)
    private var state: String = application.resources.getString(R.string.supplier_state)
    private var zip: String = application.resources.getString(R.string.supplier_zip)
    private var country: String = application.resources.getString(R.string.supplier_country)
    private var telephone: String = application.resources.getString(R.string.supplier_telephone)
    private var telephoneOther: String = application.resources.getString(R.string.supplier_telephone_other)
    private var email: String = application.resources.getString(R.string.supplier_email)

    /**
     * Resource-based default; loadSupplierSettings replaces it only when the stored setting has
     * content.
     */
    var supplier: Supplier = Supplier(
        companyName, addressLine1, addressLine2, townCity, state,
        zip, country, telephone, telephoneOther, email
    )

    private val apiRepository = CopyrightRepository(application)

    init {
        // Runs on the main dispatcher because loadSupplierSettings assigns LiveData.value, which
        // must happen on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            loadSupplierSettings()
        }
    }

    private suspend fun fetchSettings(): SettingValue {
        val setting = apiRepository.getItemById(8)
        return setting
    }

    private suspend fun loadSupplierSettings() {
        val setting = fetchSettings()
        // An empty mode keeps the resource-based default, and supplierLiveData is published in
        // both cases.
        if (setting.mode.isNotEmpty()) {
            val converter = JsonConverter()
            supplier = converter.fromJson(
                Supplier::class.java,
                setting.mode
            )
        }
        supplierLiveData.value = supplier
    }

    /**
     * Stores the supplier passed in, not the supplier field, and leaves supplierLiveData
     * unchanged.
     */
    suspend fun saveSupplier(supplier: Supplier) {
        val settingsEntity = SettingValue();
        settingsEntity.level = 8
        val converter = JsonConverter()
        val settingsJson = converter.toJson(supplier)
        settingsEntity.mode = settingsJson
        apiRepository.insert(settingsEntity)
    }

    fun uploadFile(catalogFile: File) {
        repository.uploadCatalog(catalogFile)
    }

    fun cancel() {
        repository.loadCatalog()
    }

    fun loadCatalogPage() {
        repository.fetchPage(0, 100)
    }

    override fun onError(status: Int) {
        view?.onAPIFailure(status)
    }

    /**
     * Posting to the main looper moves the file write, and the view callbacks it triggers, onto
     * the main thread, whatever thread the repository called from.
     */
    override fun onFileLoaded(byteArray: ByteArray, fileName: String) {
        // Write the file on the main thread after a short delay
        Handler(Looper.getMainLooper()).postDelayed({ writeFileToCatalog(fileName, byteArray) }, 10)
    }

    private fun writeFileToCatalog(fileName: String, byteArray: ByteArray): Unit {
        // Get the context from the ViewModel
        val context: Application = this.getApplication()
        // Specify the directory where you want to store the file permanently
        val directoryPath: String = FileHelper.getAppDirectory(context) + "/ECatalog"


        val directory: File = File(directoryPath)
        if (!directory.exists()) {
            // mkdir creates only the last folder, so the app directory itself must already exist.
            directory.mkdir()
        }
        val file: File = File("$directoryPath/$fileName")
        // A name that resolves outside ECatalog ends the write with no callback to the view: with
        // base /x/ECatalog, the name ../y resolves to /x/y and is rejected.
        if (!isInsideDirectory(directory, file)) {
            return
        }
        // An existing file with the same name is replaced, not appended to.
        if (file.exists()) {
            file.delete()
        }
        try {
            file.createNewFile()
            val outputStream: FileOutputStream = FileOutputStream(file)
            outputStream.use {
                it.write(byteArray)
                it.flush()
            }
        } catch (e: IOException) {
            // On an IO failure the view gets code 1, and the early return keeps the success call
            // from also firing.
            view?.onAPIFailure(1)
            return
        }
        // On success the view receives code 0 and the written File.
        view?.onAPISuccess(0, file)
    }

    private fun isInsideDirectory(directory: File, file: File): Boolean {
        val basePath = directory.canonicalPath
        val filePath = file.canonicalPath
        // Adding the separator to the base stops a sibling such as /x/ECatalogOld/f from matching
        // the base /x/ECatalog; canonical paths resolve any .. segments before the comparison.
        return filePath.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)
    }

    override fun onCatalogLoaded(catalogItems: ArrayList<CatalogHeader>) {
        // The list is copied, so later changes to the caller's list don't alter catalogItems; the
        // view still receives the caller's list.
        if (catalogItems == null) {
            this.catalogItems = ArrayList<CatalogHeader>()
        } else {
            this.catalogItems = ArrayList(catalogItems)
        }
        view?.onAPISuccess(0, catalogItems)
    }

    override fun onStart() {
        view?.onAPIStart()
    }

    override fun onSuccess(successMessage: String) {
        view?.onAPISuccess(0, successMessage)
    }


    companion object {
        const val TAG = "SupplierViewModel"
    }
}
