package com.valvira.measure.viewmodel

import android.content.Context
import com.valvira.measure.data.repositories.DocumentRepository
import com.valvira.measure.data.repositories.ProfileRepository
import com.valvira.measure.data.repositories.ProjectRepository
import com.valvira.measure.utilities.DmsPdfGenerator
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.measure.model.MeasurementRecord
import app.measure.model.SettingValue
import app.overlay.ElementStyle
import app.overlay.LabelConfig

// ══════════════════════════════════════════════════════════
// PdfExportViewModel
//
// Fetches the measurement and its items from the repositories
// and delegates PDF generation to DmsPdfGenerator.
//
// PDF 1: measurement, items and two setting documents
// PDF 2: Compact Measurement Sheet
// ══════════════════════════════════════════════════════════

class PdfExportViewModel {

    // ── START: State ─────────────────────────────────────
    var updatedAt: Long = 0L

    /**
     * Stays null until PDF 1 reports a file. The compact sheet never sets this.
     */
    var generatedPdfFile: File? = null
        private set

    private var compactSheetFile: File? = null

    /**
     * A shared instance, so both exports report to one holder.
     */
    val pdfResult = PdfResult.getInstance()
    // ── END: State ───────────────────────────────────────

    // ── START: Dependencies ─────────────────────────────
    private val projectRepository = ProjectRepository.getInstance()
    private val profileRepository = ProfileRepository.getInstance()
    private val documentRepository = DocumentRepository.getInstance()
    // ── END: Dependencies ──────────────────────────────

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

    /**
     * This callback and CompactSheetCallback both write to the same pdfResult, so whichever export
     * reports last replaces the other's file there.
     */
    inner class SheetCallback : DmsPdfGenerator.GenerateDmsListener {
        override fun onPdfGenerated(file: File) {
            generatedPdfFile = file
            pdfResult.setFile(file)
        }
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

    inner class CompactSheetCallback : DmsPdfGenerator.GenerateDmsListener {
        /**
         * Keeps the compact sheet apart from generatedPdfFile.
         */
        override fun onPdfGenerated(compactMeasurementSheet: File) {
            compactSheetFile = compactMeasurementSheet
            pdfResult.setFile(compactSheetFile)
        }
    }

    // ── END: PDF 2 ───────────────────────────────────────
}
