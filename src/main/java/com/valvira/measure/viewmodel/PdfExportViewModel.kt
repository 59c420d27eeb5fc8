package com.valvira.measure.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.fragment.FragmentUtils
import app.measure.model.MeasurementRecord
import app.measure.model.PricingRates
import app.measure.model.SettingValue
import app.measure.model.SheetRecord
import app.model.DocumentType
import app.model.StoredFileType
import app.model2.ContactAddress
import app.model2.EmailDocumentText
import app.overlay.ElementStyle
import app.overlay.LabelConfig
import api.model.AccountInfo
import com.valvira.measure.R
import com.valvira.measure.data.repositories.CopyrightRepository
import com.valvira.measure.data.repositories.ItemRepository
import com.valvira.measure.data.repositories.ProjectRepository
import com.valvira.measure.data.repositories.QuoteRepository
import com.valvira.measure.utilities.DmsPdfGenerator
import com.valvira.measure.utilities.FileHelper
import com.valvira.measure.utilities.PdfQuotationGenerator
import com.valvira.measure.utilities.QuotationPdfGenerator
import com.valvira.measure.utilities.QuotationPdfGenerator3
import com.valvira.measure.utilities.designstyle.DesignStyleCache
import com.valvira.measure.utilities.designstyle.concatThree
import json.JsonConverter
import java.io.File
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope
import com.valvira.measure.utilities.generateMeasurementSheet
import com.valvira.measure.utilities.saveAndGenerateMeasurementSheet
import com.valvira.measure.utilities.generateQuotationFile
import com.valvira.measure.utilities.savePdfFileToStorage
import kotlinx.coroutines.coroutineScope

/**
 * Holds the state for one document of type measurementType in the project whose id is updatedAt.
 * generateSummaryPdfs binds the stored title, subtitle and settings, and generatePdf then builds
 * the file from them.
 */
class PdfExportViewModel(application: Application) : AndroidViewModel(application) {

    private val profileRepository: ProjectRepository = ProjectRepository(getApplication())
    internal val documentRepository: QuoteRepository = QuoteRepository(getApplication())
    private val projectRepository: ItemRepository = ItemRepository(getApplication())
    internal val settingsRepository: CopyrightRepository = CopyrightRepository(getApplication())

    /**
     * Observable indicating whether the document data of the
     * PdfExportViewModel has been loaded.
     */
    var loadingState = MutableLiveData<Boolean>()

    /** Live data to hold the resulting PDF file. */
    var pdfResult = MutableLiveData<File>()

    /**
     * The measurementType indicates if a compact measurement sheet, a
     * measurement sheet, a quotation or a request for quote shall be
     * generated.
     */
    var measurementType: Int = DocumentType.QUOTATION.id

    /**
     * Starts as an empty AccountInfo. It is replaced only when a non-empty user-details setting is
     * loaded, so an empty setting keeps the previous value.
     */
    var userProfile: AccountInfo = AccountInfo()

    /** The data model to be used to generate the measurement sheet. */
    var project: MeasurementRecord = MeasurementRecord()

    /** The settings to be used to generate the measurement sheet. */
    private lateinit var settings: SettingValue

    /** The stored document record holding the title and subtitle. */
    private var projectDocument: SheetRecord? = null

    /** The items to be added to the measurement sheet. */
    private var quotationItems: List<ElementStyle> = ArrayList()

    /** The items to be added to the compact measurement sheet. */
    private var compactItems: List<LabelConfig> = ArrayList()

    /** The path under which the generated PDF file shall be saved. */
    private lateinit var pdfFilePath: String
    /**
     * When this is non-null, every generate function posts it as the result instead of building a
     * new file.
     */
    private var pdfFile: File? = null

    /**
     * Stays null until a measurement sheet, quotation or RFQ reports a file. The compact sheet
     * keeps its file in compactSheetFile instead.
     */
    var generatedPdfFile: File? = null
        private set

    private var compactSheetFile: File? = null

    var projectInfo: EmailDocumentText? = null

    /** The supplier details  */
    lateinit var supplierModel: ContactAddress

    /** The pricing options to be used. */
    private lateinit var settingsPricing: PricingRates

    /**
     * This included the information about the design-style used to
     * generate the PDF content.
     */
    private val designStyleHelper: DesignStyleCache = DesignStyleCache(getApplication())

    /** The title to be displayed on the PDF file. */
    var projectTitle: String = ""

    /** The subtitle to be displayed on the PDF file. */
    var projectSubtitle: String = ""

    /**
     * A flag which indicates whether the document record has to be saved
     * into the database before the PDF file is generated.
     */
    var saving: Boolean = false

    /** This variable holds the id of the project the document belongs to. */
    var updatedAt: Long = 0L

    /**
     * loadingState starts false and turns true only at the end of bindProjectDocument.
     */
    init {
        this.loadingState.setValue(false)
    }

    // **********************************************************************
    // Private helper functions
    // **********************************************************************

    private fun bindProjectDocument(
        projectDocText: SheetRecord?,
        dbValue: String
    ) {

        // Update the project title and sub-title
        val context = getApplication<Application>()

        this.projectDocument = projectDocText
        this.projectTitle = projectDocText?.sheetName ?: ""
        this.projectSubtitle = projectDocText?.sheetCode ?: ""

        // Initialize the measurement sheet details
        if (dbValue.isNotEmpty()) {
            val settings = SettingValue()
            // The settings key is derived from measurementType, so each document type keeps its
            // own stored settings.
            settings.level = DocumentType.getSettingsKeyById(context, this.measurementType)
            settings.mode = dbValue
            this.settings = settings
            this.projectInfo =
                FragmentUtils.deserialize(
                    EmailDocumentText::class.java,
                    dbValue
                )

            // A stored record's name wins. Only a blank or whitespace-only name falls back to
            // documentHeader from the stored settings.
            if (this.projectTitle.trim().isEmpty()) {
                projectTitle = this.projectInfo?.documentHeader ?: ""
            }

            // Likewise, a blank stored code falls back to documentFooter.
            if (this.projectSubtitle.trim().isEmpty()) {
                projectSubtitle = this.projectInfo?.documentFooter ?: ""
            }
        }
        // This is set even when dbValue is empty. Loaded therefore does not mean that settings or
        // projectInfo exist.
        this.loadingState.setValue(true)
    }

    /**
     * This function generates a new PDF file and stores the generated file
     * afterwards in a specific directory of the internal storage.
     *
     * @param context: Current Application Context
     * @param isLocalRTL:  indicates whether the language is RTL a LTR
     */
    private suspend fun generateMeasurementSheetPdf(context: Context, isLocalRTL: Boolean) {

        // The save runs before the file check, so a pending title or subtitle change is written
        // even when an existing file is reused. saveProjectDocument clears the flag, so it saves
        // once per pending change.
        if (this.saving) {
            this.saveProjectDocument()
        }

        if (pdfFile != null) {
            pdfResult.setValue(pdfFile!!)
        } else {

            // Generate the target file name for the PDF file
            val fileName = FileHelper.getNextPdfFileName(
                context,
                StoredFileType.MEASUREMENT_SHEET_PDF,
                this.project.sheetName
            )
            val footerNote =
                context.resources.getString(R.string.ms_title)
            val projectDir = FileHelper.getProjectDirectory(
                getApplication(),
                project.sheetName
            )
            // Builds the target path as directory, slash and name, e.g. "<projectDir>/<fileName>".
            val targetFile = concatThree(projectDir, "/", fileName)

            val dmsGenerator =
                QuotationPdfGenerator(
                    project, quotationItems, isLocalRTL, footerNote,
                    projectTitle ?: "", projectSubtitle ?: "",
                    targetFile, MeasurementSheetCallback()
                )
            // The measurement and quotation generators get the design-style data. The compact
            // generator below receives none.
            dmsGenerator.designStyleData = this.designStyleHelper
            dmsGenerator.generatePdf(context)
        }
    }

    /**
     * This function generates a new PDF file and stores the generated file
     * afterwards in a specific directory of the internal storage.
     *
     * @param context: Current Application Context
     * @param isLocalRTL:  indicates whether the language is RTL a LTR
     */
    private suspend fun generateCompactSheetPdf(context: Context, isLocalRTL: Boolean) {

        if (saving) {
            saveProjectDocument()
        }

        if (pdfFile != null) {
            pdfResult.setValue(pdfFile!!)
        } else {

            // Generate the target file name for the PDF file
            val fileName = FileHelper.getNextPdfFileName(
                context,
                StoredFileType.MEASUREMENT_SHEET_COMPACT_PDF, project.sheetName
            )
            val footerNote =
                context.resources.getString(R.string.cms_title)
            val projectDir = FileHelper.getProjectDirectory(
                getApplication(),
                project.sheetName
            )
            val targetFile = concatThree(projectDir, "/", fileName)

            val dmsGenerator =
                DmsPdfGenerator(
                    project, compactItems, isLocalRTL, footerNote,
                    projectTitle ?: "", projectSubtitle ?: "",
                    targetFile, SheetCallback()
                )
            dmsGenerator.generatePdf(context)
        }
    }

    /**
     * This function generates a new PDF file and stores the generated file
     * afterwards in a specific directory of the internal storage.
     *
     * @param context: Current Application Context
     * @param isLocalRTL:  indicates whether the language is RTL a LTR
     */
    private suspend fun generateQuotationPdf(context: Context, isLocalRTL: Boolean) {

        if (saving) {
            saveProjectDocument()
        }

        if (pdfFile != null) {
            pdfResult.setValue(pdfFile!!)
        } else {

            // Generate the target file name for the PDF file
            val fileName = FileHelper.getNextPdfFileName(
                context,
                StoredFileType.QUOTATION_PDF, project.sheetName
            )
            val footerNote =
                context.resources.getString(R.string.quotation_title)
            val fileType = StoredFileType.QUOTATION_FOOTER
            // The footer image and the profile picture are looked up in the app directory, not the
            // project directory. Their file names are built from the file type and the sheet name.
            val footerFile: String = concatThree(
                FileHelper.getAppDirectory(getApplication()), "/",
                FileHelper.buildFileName(fileType, project.sheetName)
            )
            val profilePic: String = concatThree(
                FileHelper.getAppDirectory(getApplication()), "/",
                FileHelper.buildFileName(
                    StoredFileType.USER_PROFILE_PIC, project.sheetName
                )
            )
            // pdfFilePath is lateinit and is set only in prepareQuotation or prepareRfq. Calling
            // this function before one of them throws.
            val targetFile = concatThree(pdfFilePath, "/", fileName)

            val dmsGenerator =
                QuotationPdfGenerator3(
                    project, quotationItems, isLocalRTL, footerNote,
                    userProfile, settingsPricing,
                    projectTitle ?: "", projectSubtitle ?: "", footerFile,
                    profilePic, targetFile, QuotationFileCallback()
                )
            dmsGenerator.designStyleData = this.designStyleHelper
            dmsGenerator.generate(context)
        }
    }


    /**
     * This function generates a new PDF file and stores the generated file
     * afterwards in a specific directory of the internal storage.
     *
     * @param context: Current Application Context
     * @param isLocalRTL:  indicates whether the language is RTL a LTR
     */
    private suspend fun generateRfqPdf(context: Context, isLocalRTL: Boolean) {

        if (saving) {
            saveProjectDocument()
        }

        if (pdfFile != null) {
            pdfResult.setValue(pdfFile!!)
        } else {

            // Generate the target file name for the PDF file
            val fileName = FileHelper.getNextPdfFileName(
                context,
                StoredFileType.RFQ_PDF, project.sheetName
            )
            val footerNote = context.resources.getString(R.string.rfq_title)
            val profilePic: String = concatThree(
                FileHelper.getAppDirectory(getApplication()), "/",
                FileHelper.buildFileName(
                    StoredFileType.USER_PROFILE_PIC, project.sheetName
                )
            )
            // Uses the same pdfFilePath precondition as the quotation path.
            val targetFile = concatThree(pdfFilePath, "/", fileName)

            val dmsGenerator =
                PdfQuotationGenerator(
                    project, quotationItems, isLocalRTL, footerNote,
                    userProfile, supplierModel, projectTitle ?: "",
                    projectSubtitle ?: "", profilePic, targetFile,
                    QuotationExportCallback()
                )
            dmsGenerator.designStyleData = this.designStyleHelper
            dmsGenerator.generate(context)
        }
    }

    // **********************************************************************
    // Public helper functions
    // **********************************************************************

    /**
     * This function stores the project title as part of the project
     * specific generation-settings.
     *
     * @param text: The project title to be persisted
     */
    suspend fun saveProjectTitle(text: String) {
        // When no settings were bound, projectInfo is null and the text is not stored.
        // settings.mode holds projectInfo serialized as JSON, so it is re-serialized after every
        // change.
        this.projectInfo?.let {
            it.documentFooter = text
            this.settings.mode = JsonConverter().toJson(it)
            this.settingsRepository.update(this.settings)
        }
    }

    /**
     * This function stores the project subtitle as part of the project
     * specific generation-settings.
     *
     * @param text: The project subtitle to be persisted
     */
    suspend fun saveProjectSubtitle(text: String) {
        // Same rule as saveProjectTitle, but for the other text field.
        this.projectInfo?.let {
            it.documentHeader = text
            this.settings.mode = JsonConverter().toJson(it)
            this.settingsRepository.update(this.settings)
        }
    }

    // **********************************************************************
    // Primary database interface functions
    // **********************************************************************

    /**
     * This executes a database operation to store the details of the
     * current project in the database.
     */
    private suspend fun saveProjectDocument() {

        val document: SheetRecord?

        if (this.projectDocument != null) {
            // An existing record is reused and overwritten with the current title, subtitle, type
            // and project id.
            document = this.projectDocument
            document?.sheetName = this.projectTitle
            document?.sheetCode = this.projectSubtitle
            // createdAt is reset on every save, so it holds the time of the last save rather than
            // the first.
            document?.createdAt = Date().time
            document?.sheetType = this.measurementType
            document?.projectId = this.updatedAt
        } else {

            // Create a new project document data object
            document = SheetRecord()
            // The new record is kept so that later saves in this view model reuse the same object.
            this.projectDocument = document

            // Set the field values
            document.sheetType = this.measurementType
            document.projectId = this.updatedAt
            document.createdAt = Date().time
            document.sheetName = this.projectTitle
            document.sheetCode = this.projectSubtitle
        }

        document?.let { a ->
            if (a.sheetId == 0.toLong()) {
                documentRepository.insert(a)
            } else {
                documentRepository.update(a)
            }
        }

        // Cleared only after the insert or update, so a failing save leaves the flag set for the
        // next attempt.
        this.saving = false
    }

    /**
     * This function generates a PDF document for compact measurement sheets.
     *
     * @param isLocalRTL: Indicates if the target PDF file should be generated
     * in RTL mode or not
     */
    private suspend fun prepareCompactSheet(
        context: Context,
        isLocalRTL: Boolean,
        objProject: MeasurementRecord,
        objCompactMSItems: List<LabelConfig>
    ) {
        this.project = objProject
        this.compactItems = objCompactMSItems

        val projectDir = FileHelper.getProjectDirectory(context, objProject.sheetName)
        this.pdfFilePath = projectDir

        // The subject's project-number token is replaced with the sheet name. For example, "Order
        // <token>" with sheet name "A12" becomes "Order A12". The change is written back into
        // projectInfo, so on later calls the token is already gone and nothing changes. A null
        // sheet name replaces the token with an empty string.
        val emailSubject = this.projectInfo?.emailSubject ?: ""
        val projectText = this.project.sheetName ?: ""
        val noValue = context.resources.getString(R.string.project_no_token)

        this.projectInfo?.let {
            it.emailSubject = emailSubject.replace(noValue, projectText)
        }

        generateCompactSheetPdf(context, isLocalRTL)
    }

    /**
     * This function generates a PDF document for measurement sheets.
     *
     * @param isLocalRTL: Indicates if the target PDF file should be generated
     * in RTL mode or not
     */
    private suspend fun prepareMeasurementSheet(
        context: Context,
        isLocalRTL: Boolean,
        objProject: MeasurementRecord,
        objQuotationItemList: List<ElementStyle>
    ) {
        this.project = objProject
        this.quotationItems = objQuotationItemList

        val projectDir = FileHelper.getProjectDirectory(context, objProject.sheetName)
        this.pdfFilePath = projectDir

        val emailSubject = this.projectInfo?.emailSubject ?: ""
        val projectText = this.project.sheetName ?: ""
        val noValue = context.resources.getString(R.string.project_no_token)

        this.projectInfo?.let {
            it.emailSubject = emailSubject.replace(noValue, projectText)
        }

        generateMeasurementSheetPdf(context, isLocalRTL)
    }

    /**
     * This function generates a PDF document for quotations, including
     * the details related to the current application user.
     *
     * @param objQuotationItemList
     * @param userDetails
     * @param pricingDetails
     * @param isLocalRTL: Indicates if the target PDF file should be generated
     * in RTL mode or not
     */
    private suspend fun prepareQuotation(
        context: Context,
        isLocalRTL: Boolean,
        objProject: MeasurementRecord,
        objQuotationItemList: List<ElementStyle>,
        userDetails: SettingValue, pricingDetails: SettingValue
    ) {

        this.project = objProject
        this.quotationItems = objQuotationItemList

        // An empty user-details setting keeps the current userProfile.
        if (userDetails.mode.isNotEmpty()) {
            this.userProfile = JsonConverter().fromJson(
                AccountInfo::class.java,
                userDetails.mode
            )
        }

        // A quotation needs a non-empty pricing setting at least once. Otherwise the lateinit
        // settingsPricing is still unset when generateQuotationPdf reads it.
        if (pricingDetails.mode.isNotEmpty()) {
            this.settingsPricing =
                JsonConverter().fromJson(
                    PricingRates::class.java, pricingDetails.mode
                )
        }

        val projectDir = FileHelper.getProjectDirectory(context, project.sheetName)
        this.pdfFilePath = projectDir

        val emailSubject = this.projectInfo?.emailSubject ?: ""
        val projectText = this.project.sheetName ?: ""
        val noValue = context.resources.getString(R.string.project_no_token)

        this.projectInfo?.let {
            it.emailSubject = emailSubject.replace(noValue, projectText)
        }

        generateQuotationPdf(context, isLocalRTL)
    }

    /**
     * This function generates a PDF document for RFQs.
     *
     * @param objProject
     * @param objQuotationItemList
     * @param supplierDetails
     * @param isLocalRTL: Indicates if the target PDF file should be generated
     * in RTL mode or not
     */
    private suspend fun prepareRfq(
        context: Context,
        isLocalRTL: Boolean,
        objProject: MeasurementRecord,
        objQuotationItemList: List<ElementStyle>,
        userDetails: SettingValue,
        supplierDetails: SettingValue
    ) {

        this.project = objProject
        this.quotationItems = objQuotationItemList

        if (userDetails.mode.isNotEmpty()) {
            this.userProfile = JsonConverter().fromJson(
                AccountInfo::class.java,
                userDetails.mode
            )
        }

        // An RFQ needs a non-empty supplier setting unless supplierModel was assigned from
        // outside. Otherwise the lateinit field is unset when generateRfqPdf reads it.
        if (supplierDetails.mode.isNotEmpty()) {
            this.supplierModel =
                JsonConverter().fromJson(
                    ContactAddress::class.java,
                    supplierDetails.mode
                )
        }

        val projectDir = FileHelper.getProjectDirectory(context, project.sheetName)
        this.pdfFilePath = projectDir

        val emailSubject = this.projectInfo?.emailSubject ?: ""
        val projectText = this.project.sheetName ?: ""
        val noValue = context.resources.getString(R.string.project_no_token)

        this.projectInfo?.let {
            it.emailSubject = emailSubject.replace(noValue, projectText)
        }

        generateRfqPdf(context, isLocalRTL)
    }

    /**
     * This function loads the data of the current document type and
     * starts the generation of the matching PDF file.
     *
     * @param isLocalRTL: Indicated if the target PDF file should be generated with
     * textstyle RTL instead of LTR.
     */
    suspend fun generatePdf(context: Context, isLocalRTL: Boolean) {

        // Start PDF generation for Compact Measuring Sheet
        if (this.measurementType == DocumentType.COMPACT_MEASUREMENT_SHEET.id) {

            // Each branch checks measurementType on its own. Only the branch matching the type
            // runs, and a type matching none does nothing.
            withContext(Dispatchers.IO) {

                // Asynchronously load all data for the current Measurement Report
                val result = async {
                    // The loads are started together on the IO dispatcher and run concurrently.
                    profileRepository.getById(updatedAt)
                }

                val resultA = async {
                    projectRepository.getItemReferences(updatedAt)
                }

                // Generation is launched in a separate Main scope that is not a child of
                // withContext. withContext waits only for the async loads, so generatePdf returns
                // before the file is built. The file is reported later through the generator's
                // callback.
                CoroutineScope(Dispatchers.Main).launch {
                    // Generate the document once all data is loaded
                    prepareCompactSheet(
                        context, isLocalRTL,
                        result.await(), resultA.await()
                    )
                }
            }
        }

        // Start PDF generation for Quotation
        if (this.measurementType == DocumentType.QUOTATION.id) {

            withContext(Dispatchers.IO) {

                // Asynchronously load all data for the current Measurement Report
                val result = async {
                    profileRepository.getById(updatedAt)
                }

                val resultA = async {
                    projectRepository.getItemsByProject(updatedAt)
                }

                val resultB = async {
                    settingsRepository.getItemById(13)
                }

                val resultC = async {
                    settingsRepository.getItemById(7)
                }

                CoroutineScope(Dispatchers.Main).launch {
                    // Generate the document once all data is loaded
                    prepareQuotation(
                        context, isLocalRTL,
                        result.await(), resultA.await(),
                        resultB.await(), resultC.await()
                    )
                }
            }
        }

        // Start PDF generation for RFQ
        if (this.measurementType == DocumentType.REQUEST_FOR_QUOTE.id) {

            withContext(Dispatchers.IO) {

                // Asynchronously load all data for the current Measurement Report
                val result = async {
                    profileRepository.getById(updatedAt)
                }

                val resultA = async {
                    projectRepository.getItemsByProject(updatedAt)
                }

                val resultB = async {
                    settingsRepository.getItemById(13)
                }

                val resultC = async {
                    settingsRepository.getItemById(8)
                }

                CoroutineScope(Dispatchers.Main).launch {
                    // Generate the document once all data is loaded
                    prepareRfq(
                        context, isLocalRTL,
                        result.await(), resultA.await(),
                        resultB.await(), resultC.await()
                    )
                }
            }
        }

        // Start PDF generation for Measurement Sheet
        if (this.measurementType == DocumentType.MEASUREMENT_SHEET.id) {

            withContext(Dispatchers.IO) {

                // Asynchronously load all data for the current Measurement Report
                val result = async {
                    profileRepository.getById(updatedAt)
                }

                val resultA = async {
                    projectRepository.getItemsByProject(updatedAt)
                }

                CoroutineScope(Dispatchers.Main).launch {
                    // Generate the document once all data is loaded
                    prepareMeasurementSheet(
                        context, isLocalRTL,
                        result.await(), resultA.await()
                    )
                }
            }
        }
    }

    /**
     * Loads the stored document record and the generation settings of the
     * current document type and binds them to this view model.
     */
    suspend fun generateSummaryPdfs() {

        withContext(Dispatchers.IO) {

            // Asynchronously load all data for the current Measurement Report
            val result = async {
                // The record is looked up by project id and document type, one record per type for
                // each project.
                documentRepository.getDocumentByType(updatedAt, measurementType)
            }

            val resultA = async {
                settingsRepository.getItemNameByKey(
                    DocumentType.getSettingsKeyById(
                        getApplication<Application>(), measurementType
                    )
                ) ?: ""
            }

            // Binding runs on Main once both loads finish. loadingState turns true there, not when
            // this function returns.
            CoroutineScope(Dispatchers.Main).launch {
                // Apply the loaded document details and settings
                bindProjectDocument(result.await(), resultA.await())
            }
        }
    }

    /** Binds the loaded document record and layout settings (the summary load's last step). */
    internal fun applyProjectDocument(projectDocText: SheetRecord?, dbValue: String) =
        bindProjectDocument(projectDocText, dbValue)

    /**
     * This callback and CompactSheetCallback both write to the same pdfResult, so whichever export
     * reports last replaces the other's file there.
     */
    inner class SheetCallback : DmsPdfGenerator.GenerateDmsListener {
        override fun onPdfGenerated(file: File) {
            generatedPdfFile = file
            pdfResult.setValue(file)
        }
    }

    inner class CompactSheetCallback : DmsPdfGenerator.GenerateDmsListener {
        /**
         * Keeps the compact sheet apart from generatedPdfFile.
         */
        override fun onPdfGenerated(compactMeasurementSheet: File) {
            compactSheetFile = compactMeasurementSheet
            pdfResult.setValue(compactSheetFile)
        }
    }

    /** Receives the measurement sheet; a null file (nothing written) is not posted. */
    inner class MeasurementSheetCallback : QuotationPdfGenerator.OnSheetGeneratedListener {
        override fun onSheetGenerated(measurementSheet: File?) {
            if (measurementSheet == null) return
            generatedPdfFile = measurementSheet
            pdfResult.setValue(measurementSheet)
        }
    }

    /** Receives the quotation. */
    inner class QuotationFileCallback : QuotationPdfGenerator3.QuotationCallback {
        override fun onQuotationGenerated(quotationFile: File) {
            generatedPdfFile = quotationFile
            pdfResult.setValue(quotationFile)
        }
    }

    /** Receives the request for quote. */
    inner class QuotationExportCallback : PdfQuotationGenerator.QuotationFileListener {
        override fun onPdfGenerated(quotationFile: File) {
            generatedPdfFile = quotationFile
            pdfResult.setValue(quotationFile)
        }
    }

    fun prepareMeasurement(context: Context, generateOnly: Boolean) {
        viewModelScope.launch {
            // Both lookups start before either is awaited, so they run concurrently. The sheet is
            // built only after both return, and clearing the ViewModel cancels them. updatedAt is
            // the key for the profile and the project items alike.
            val measurementsDeferred = async {profileRepository.getById(updatedAt)}
            val itemsDeferred = async {projectRepository.getItemsByProject(updatedAt)}
            val measurement = measurementsDeferred.await()
            val items = itemsDeferred.await()
            generateMeasurementSheet(context, generateOnly, measurement, items)
        }

    }

    private suspend fun generateMeasurementSheet(context: Context, generateOnly: Boolean, measurement: MeasurementRecord, items: List<ElementStyle>) {
        // When generateOnly is true the sheet is only generated; when false the save-and-generate
        // variant runs. Both branches handle the returned file the same way.
        if (generateOnly) {
            QuotationPdfGenerator.generateMeasurementSheet(context, measurement, items, object : QuotationPdfGenerator.OnSheetGeneratedListener { override fun onSheetGenerated(measurementSheet: File?) {
                pdfFile = measurementSheet
                pdfResult.setValue(pdfFile)
            } })

        } else {
            QuotationPdfGenerator.saveAndGenerateMeasurementSheet(context, measurement, items, object : QuotationPdfGenerator.OnSheetGeneratedListener { override fun onSheetGenerated(measurementSheet: File?) {
                pdfFile = measurementSheet
                pdfResult.setValue(pdfFile)
            } })

        }
    }

    fun prepareRfq(context: Context, generateOnly: Boolean) {
        viewModelScope.launch {
            val measurementDeferred = async { profileRepository.getById(updatedAt) }
            val quotationsDeferred = async { projectRepository.getItemsByProject(updatedAt) }
            // The two settings rows are fetched by fixed ids. Their await order matches the item
            // and secondItem parameters of generateRfq.
            val itemDeferred = async { settingsRepository.getItemById(13) }
            val secondItemDeferred = async { settingsRepository.getItemById(8) }
            val measurement = measurementDeferred.await()
            val quotations = quotationsDeferred.await()
            val item = itemDeferred.await()
            val secondItem = secondItemDeferred.await()
            generateRfq(context, generateOnly, measurement, quotations, item, secondItem)
        }

    }

    private suspend fun generateRfq(context: Context, generateOnly: Boolean, measurement: MeasurementRecord, quotations: List<ElementStyle>, item: SettingValue, secondItem: SettingValue) {
        // The generate-only path uses PdfQuotationGenerator and the saving path uses
        // QuotationPdfGenerator3. Each stores its file in pdfFile before passing it on.
        if (generateOnly) {
            PdfQuotationGenerator.generateQuotationFile(context, measurement, quotations, item, secondItem, object : PdfQuotationGenerator.QuotationFileListener { override fun onPdfGenerated(quotationFile: File) {
                pdfFile = quotationFile
                pdfResult.setValue(pdfFile)
            } })

        } else {
            QuotationPdfGenerator3.savePdfFileToStorage(context, measurement, quotations, item, secondItem, object : QuotationPdfGenerator3.QuotationListener { override fun onQuotationGenerated(quotationFile: File) {
                pdfFile = quotationFile
                pdfResult.setValue(pdfFile)
            } })

        }
    }

    // ══════════════════════════════════════════════════════════
    // PdfExportViewModel
    //
    // Fetches the measurement and its items from the repositories
    // and delegates PDF generation to DmsPdfGenerator.
    //
    // PDF 1: measurement, items and two setting documents
    // PDF 2: Compact Measurement Sheet
    // ══════════════════════════════════════════════════════════

    // ── START: PDF 1 ─────────────────────────────────────

    suspend fun ExportAllCoroutine(
        context: Context,
        isRtl: Boolean
    ) {
        // coroutineScope returns only after the launched generation step finishes. If any fetch
        // throws, the other children are cancelled and the exception is rethrown to the caller.
        coroutineScope {
            // The four fetches start at once, so the wait is the slowest fetch, not the sum.
            // updatedAt is the key for both the measurement and its items.
            val measurement = async { profileRepository.getById(updatedAt) }
            val items = async { projectRepository.getItemsByProject(updatedAt) }
            val sheetA = async { settingsRepository.getItemById(13) }
            val sheetB = async { settingsRepository.getItemById(7) }

            // Awaiting in sequence costs nothing extra because all fetches are already running.
            launch {
                val measurementResult = measurement.await()
                val itemsResult = items.await()
                val sheetAResult = sheetA.await()
                val sheetBResult = sheetB.await()

                generatePdfCoroutine(
                    context = context,
                    isRtl = isRtl,
                    measurementResult = measurementResult,
                    items = itemsResult,
                    sheetA = sheetAResult,
                    sheetB = sheetBResult
                )
            }
        }
    }

    private suspend fun generatePdfCoroutine(
        context: Context,
        isRtl: Boolean,
        measurementResult: MeasurementRecord,
        items: List<ElementStyle>,
        sheetA: SettingValue,
        sheetB: SettingValue
    ) {
        // Each export builds its own generator and listener.
        val generator = DmsPdfGenerator(context)
        // generatedPdfFile and pdfResult change only through this listener, so it is attached
        // before the generator is started.
        generator.setGenerateDmsListener(SheetCallback())

        generator.invokePrepareQuotation(
            QuotationPrepareParams(
                isRtl = isRtl,
                measurement = measurementResult,
                items = items,
                sheetA = sheetA,
                sheetB = sheetB
            )
        )
    }

    // ── END: PDF 1 ───────────────────────────────────────

    // ── START: PDF 2 — Compact Measurement Sheet ─────────

    suspend fun ExportCompactSheetCoroutine(
        context: Context,
        isRtl: Boolean
    ) {
        coroutineScope {
            val measurement = async { profileRepository.getById(updatedAt) }
            val items = async { projectRepository.getItemReferences(updatedAt) }

            launch {
                val measurementResult = measurement.await()
                val elementRefs = items.await()

                generateCompactSheetCoroutine(
                    context = context,
                    isRtl = isRtl,
                    measurementResult = measurementResult,
                    elementRefs = elementRefs
                )
            }
        }
    }

    private suspend fun generateCompactSheetCoroutine(
        context: Context,
        isRtl: Boolean,
        measurementResult: MeasurementRecord,
        elementRefs: List<LabelConfig>
    ) {
        val generator = DmsPdfGenerator(context)
        generator.setGenerateDmsListener(CompactSheetCallback())

        generator.invokePrepareCompactSheet(
            CompactSheetPrepareParams(
                isRtl = isRtl,
                measurement = measurementResult,
                elementRefs = elementRefs
            )
        )
    }

    // ── END: PDF 2 ───────────────────────────────────────
}
