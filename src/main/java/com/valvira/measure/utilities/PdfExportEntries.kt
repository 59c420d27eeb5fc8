package com.valvira.measure.utilities

import android.content.Context
import app.measure.model.MeasurementRecord
import app.measure.model.PricingRates
import app.measure.model.SettingValue
import app.model.StoredFileType
import app.model2.ContactAddress
import app.overlay.ElementStyle
import api.model.AccountInfo
import com.valvira.measure.R
import com.valvira.measure.utilities.designstyle.DesignStyleCache
import json.JsonConverter
import java.io.File

/**
 * One-call entries into the PDF generators, as the export view model's other version calls them.
 * A "generate" entry writes the file into the app's cache folder (a file to send, not kept with
 * the project); a "save" entry writes it into the project's folder under the next free name.
 */
internal object PdfExportTargets {

    /** The path of the next document of [type] for the project, in its folder or, when not [save], in the cache. */
    fun target(context: Context, type: StoredFileType, projectNumber: String, save: Boolean): String {
        val name = FileHelper.getNextPdfFileName(context, type, projectNumber)
        val folder = if (save) FileHelper.getProjectDirectory(context, projectNumber) else context.cacheDir.absolutePath
        return "$folder/$name"
    }

    /** The user's details stored in [setting] (an empty one gives empty details). */
    fun account(setting: SettingValue): AccountInfo =
        if (setting.mode.isNotEmpty()) JsonConverter().fromJson(AccountInfo::class.java, setting.mode) else AccountInfo()

    /** The object of type [type] stored as JSON in [setting]. */
    fun <T> parse(type: Class<T>, setting: SettingValue): T = JsonConverter().fromJson(type, setting.mode.ifEmpty { "{}" })

    /** The path of a stored image of [type] in the app's folder. */
    fun image(context: Context, type: StoredFileType, projectNumber: String): String =
        FileHelper.getAppDirectory(context) + "/" + FileHelper.buildFileName(type, projectNumber)
}

private fun measurementSheet(context: Context, measurement: MeasurementRecord, items: List<ElementStyle>,
                             listener: QuotationPdfGenerator.OnSheetGeneratedListener, save: Boolean) {
    val target = PdfExportTargets.target(context, StoredFileType.MEASUREMENT_SHEET_PDF, measurement.sheetName, save)
    val generator = QuotationPdfGenerator(measurement, items, false, context.getString(R.string.ms_title), "", "", target, listener)
    generator.designStyleData = DesignStyleCache(context)
    generator.generatePdf(context)
}

/** Makes the measurement sheet of [measurement] and its [items] in the cache folder. */
fun QuotationPdfGenerator.Companion.generateMeasurementSheet(context: Context, measurement: MeasurementRecord,
    items: List<ElementStyle>, listener: QuotationPdfGenerator.OnSheetGeneratedListener) =
    measurementSheet(context, measurement, items, listener, false)

/** Makes the measurement sheet of [measurement] and its [items] in the project's folder. */
fun QuotationPdfGenerator.Companion.saveAndGenerateMeasurementSheet(context: Context, measurement: MeasurementRecord,
    items: List<ElementStyle>, listener: QuotationPdfGenerator.OnSheetGeneratedListener) =
    measurementSheet(context, measurement, items, listener, true)

/** Makes the request for quote (user details [userDetails], supplier [supplierDetails]) in the cache folder. */
fun PdfQuotationGenerator.Companion.generateQuotationFile(context: Context, measurement: MeasurementRecord,
    items: List<ElementStyle>, userDetails: SettingValue, supplierDetails: SettingValue,
    listener: PdfQuotationGenerator.QuotationFileListener) {
    val target = PdfExportTargets.target(context, StoredFileType.RFQ_PDF, measurement.sheetName, false)
    val generator = PdfQuotationGenerator(measurement, items, false, context.getString(R.string.rfq_title),
        PdfExportTargets.account(userDetails), PdfExportTargets.parse(ContactAddress::class.java, supplierDetails), "", "",
        PdfExportTargets.image(context, StoredFileType.USER_PROFILE_PIC, measurement.sheetName), target, listener)
    generator.designStyleData = DesignStyleCache(context)
    generator.generate(context)
}

/** Makes the quotation (user details [userDetails], prices [pricingDetails], right to left when [isRtl]) in the project's folder. */
fun QuotationPdfGenerator3.Companion.savePdfFileToStorage(context: Context, measurement: MeasurementRecord,
    items: List<ElementStyle>, userDetails: SettingValue, pricingDetails: SettingValue,
    listener: QuotationPdfGenerator3.QuotationListener, isRtl: Boolean = false) {
    val target = PdfExportTargets.target(context, StoredFileType.QUOTATION_PDF, measurement.sheetName, true)
    val generator = QuotationPdfGenerator3(measurement, items, isRtl, context.getString(R.string.quotation_title),
        PdfExportTargets.account(userDetails), PdfExportTargets.parse(PricingRates::class.java, pricingDetails), "", "",
        PdfExportTargets.image(context, StoredFileType.QUOTATION_FOOTER, measurement.sheetName),
        PdfExportTargets.image(context, StoredFileType.USER_PROFILE_PIC, measurement.sheetName), target,
        object : QuotationPdfGenerator3.QuotationCallback {
            override fun onQuotationGenerated(quotationFile: File) = listener.onQuotationGenerated(quotationFile)
        })
    generator.designStyleData = DesignStyleCache(context)
    generator.generate(context)
}
