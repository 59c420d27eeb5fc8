package com.valvira.measure.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvira.measure.data.repositories.ProfileRepository
import com.valvira.measure.data.repositories.ProjectRepository
import com.valvira.measure.data.repositories.SettingsRepository
import com.valvira.measure.utilities.PdfQuotationGenerator
import com.valvira.measure.utilities.QuotationPdfGenerator
import com.valvira.measure.utilities.QuotationPdfGenerator3
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.overlay.ElementStyle
import app.measure.model.MeasurementRecord
import app.measure.model.SettingValue
import com.valvira.measure.data.repositories.DocumentRepository
import com.valvira.measure.utilities.DmsPdfGenerator
import kotlinx.coroutines.coroutineScope
import app.overlay.LabelConfig

class PdfExportViewModel(
    private val projectRepository: ProjectRepository, private val settingsRepository: SettingsRepository, private val profileRepository: ProfileRepository, val updatedAt: Long
) : ViewModel() {

    /**
     * Holds the file from whichever generator callback fired last; every new generation overwrites
     * it.
     */
    private var pdfFile: File? = null
    val pdfResult = MutableLiveData<File?>()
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
            QuotationPdfGenerator.generateMeasurementSheet(context, measurement, items, object : QuotationPdfGenerator.OnSheetGeneratedListener { override fun onSheetGenerated(measurementSheet: File) {
                pdfFile = measurementSheet
                pdfResult.setValue(pdfFile)
            } })

        } else {
            QuotationPdfGenerator.saveAndGenerateMeasurementSheet(context, measurement, items, object : QuotationPdfGenerator.OnSheetGeneratedListener { override fun onSheetGenerated(measurementSheet: File) {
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
    // Fields of the PdfExportViewModel.kt piece that these functions use (PdfExportViewModel.kt
    // now holds the current class; SheetCallback and CompactSheetCallback stand there).
    private val documentRepository = DocumentRepository.getInstance()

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
            val sheetA = async { documentRepository.getItemById(13) }
            val sheetB = async { documentRepository.getItemById(7) }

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
