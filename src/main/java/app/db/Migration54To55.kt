/*
 * Converts a version-54 SQLite database in place to the version-55 layout. Projects, items and
 * their attributes are copied into Temp_ tables. Preference-held settings are rewritten as JSON
 * rows of a Settings table. Stored images, audio notes and PDFs become files on disk. Finally the
 * old tables are dropped and the temp tables renamed. runMigration is the only public entry and
 * fixes the order of all steps. Items whose lite design styles or heights fail the checks in
 * migrateItem are collected in items, and runProjectExports prints them per project before
 * finalizeMigration removes the old tables those reading steps depend on.
 */
package app.db

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Environment
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Base64
import androidx.core.text.HtmlCompat
import com.valvira.measure.R
import com.valvira.measure.data.migrations.DemoDataSeeder
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.FileHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.utilities.QuotationPdfGenerator2
import com.valvira.measure.utilities.designstyle.DesignStyleCache
import app.measure.model.MeasurementItem
import app.measure.model.PricingRates
import json.JsonConverter
import app.measure.BrickCountOld
import app.measure.Clearance
import app.measure.Graphics
import app.measure.HaFFLValues
import app.measure.MeasuredValuesOld
import app.measure.MmaModel
import app.measure.Size
import app.model.ClearanceOption
import app.model.DesignType
import app.model.DocumentType
import app.model.FrameMaterial
import app.model.MeasureAccuracy
import app.model.MeasureUnit
import app.model.ProductType
import app.model.RoughOpeningType
import app.model.RoundingMode2
import app.model.RoundingStep
import app.model.StoredFileType
import app.model.ViewSide
import org.json.JSONObject
import app.overlay.ElementStyle
import app.model2.ContactAddress
import app.model2.EmailDocumentText
import app.model2.FrameConfig
import app.model2.FrameSizeOther
import app.model2.FrameSizeValues
import app.units.UnitConvert
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

/**
 * Holds the open database and a Context used for resources, file paths and PDF generation. The
 * tables created here use plain CREATE TABLE without IF NOT EXISTS (except Settings), so SQLite
 * rejects a second runMigration on the same database at the first existing table.
 */
class Migration54To55(val database: SQLiteDatabase, val context: Context) {

    /**
     * Last measureAccuracy value read. Being a field, it keeps its value from one migrateItem call
     * to the next, but each call assigns it from the current row before reading it.
     */
    private var lastMeasurementMode = 0
    /**
     * Migration-log entries, one per item that fails the design-style checks in migrateItem.
     * runProjectExports prints them, matching each entry's heading, which holds the project
     * number, against the old Project table.
     */
    var items: ArrayList<ElementStyle> = ArrayList()
    var pendingItems: ArrayList<ElementStyle> = ArrayList()
    /**
     * Design style lookup used by migrateItem for a style's min and max height and its
     * description. It is also handed to the PDF generator, so log entries and the printed log
     * resolve styles from the same cache.
     */
    val designStyleManager = DesignStyleCache(context)

    /**
     * Turns stored HTML-like text into plain text; null gives an empty string because the let
     * block is skipped. Text matching none of AppUtilities.htmlTags only loses its "<br/>"
     * markers. Text with a tag and no "<br/>" goes through fromHtml once. Otherwise it is split on
     * "<br/>", and each piece is converted, trimmed and followed by "\n". So "<b>A</b><br/>B",
     * when a tag matches, yields "A\nB\n" with a trailing newline. Any exception is swallowed, and
     * whatever out held so far is returned.
     */
    private fun stripHtml(htmlText: String?): String {
        val htmlTags = AppUtilities.htmlTags
        var hasHtmlTags = false

        // The scan only records whether any pattern occurs and stops at the first hit; which
        // pattern matched is not used afterwards.
        for (pattern in htmlTags) {
            if (htmlText?.contains(pattern) == true) {
                hasHtmlTags = true
                break
            }
        }

        var out = ""
        htmlText?.let { text ->
            try {
                if (!TextUtils.isEmpty(text)) {
                    if (!hasHtmlTags) {
                        // Plain text with linebreak
                        out = text.replace("<br/>", "")
                    } else {
                        // Covert html text into plain text

                        if (!text.contains("<br/>")) {
                            // On API 24 and later HtmlCompat with FROM_HTML_MODE_LEGACY is used,
                            // and below that the deprecated one-argument Html.fromHtml. Legacy
                            // mode separates block elements with blank lines, so paragraph tags
                            // can leave extra newlines in out.
                            val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
                            } else {
                                @Suppress("DEPRECATION")
                                Html.fromHtml(text)
                            }
                            out = spanned.toString()
                        } else {

                            // Each piece between "<br/>" markers becomes one output line. Trimming
                            // with it <= ' ' strips spaces and control characters left by
                            // fromHtml. Empty pieces still add a "\n", so "A<br/><br/>B" gives
                            // "A\n\nB\n".
                            val htmlTextLineByLine: Array<out String> = text.split("<br/>").toTypedArray()
                            for (newLineText in htmlTextLineByLine) {
                                val formated = newLineText.replace("<br/>", "")
                                out += (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    (HtmlCompat.fromHtml(formated, HtmlCompat.FROM_HTML_MODE_LEGACY)).toString()
                                } else {
                                    @Suppress("DEPRECATION")
                                    Html.fromHtml(formated).toString()
                                }).trim { it <= ' ' } + "\n"
                            }
                        }

                    }
                }
            }catch (_: Exception) {
            }
        }

        return out
    }

    /**
     * Prints the migration log, one PDF per old project that owns at least one entry, and does
     * nothing when no item was logged. The title combines two localized strings with the project
     * number. The file gets the next free MIGRATION_LOG name inside that project's directory. The
     * whole items list is passed to the generator, with the project number as a separate argument.
     * It reads the old Project table, so it has to run before finalizeMigration drops it.
     */
    @SuppressLint("Recycle")
    private fun runProjectExports() {

        if (items.size > 0) {
            // Project_id > 0 matches the filter migrateItems applies to items, so every project
            // that can own a log entry is visited.
            val projectCursor = database.rawQuery("SELECT ProjectNo FROM Project WHERE Project_id >0 ", null)
            if (projectCursor.count > 0) {
                if (projectCursor.moveToFirst()) {
                    do {
                        val projectNo = projectCursor.getString(projectCursor.getColumnIndexOrThrow(
                                "ProjectNo"))


                        // Projects whose items all passed the checks get no log file.
                        if (items.any { it.heading == projectNo }) {

                            val projectNoText = projectNo

                            val fileName = FileHelper.getNextPdfFileName(context,
                                    StoredFileType.MIGRATION_LOG, projectNoText)

                            val headerText = (context.resources.getString(R.string.migration_log_title) + " - "
                            + context.resources.getString(R.string.project_label)
                            + " " + projectNoText)

                            val quoteCallBack = QuotationFileCallback()
                            val quotationPdfGenerator = QuotationPdfGenerator2(items, false, headerText, projectNoText, FileHelper.getProjectDirectory(context, projectNoText) + "/" + fileName,
                            quoteCallBack)

                            // This is the same cache migrateItem used to fill in the style names
                            // of each entry.
                            quotationPdfGenerator.designStyleData = designStyleManager
                            quotationPdfGenerator.generate(context)


                        }
                    } while (projectCursor.moveToNext())

                }
            }
            projectCursor.close()

        }



    }

    /**
     * Builds SQL returning one row per project that has ProjectText rows of the given
     * documentType. Each row carries ProjectId, DocumentType, and that project's TextType 0 text
     * as HeaderText and TextType 1 text as FooterText. A correlated subquery yields null when the
     * project has no text of that kind. DISTINCT collapses the duplicates that several ProjectText
     * rows of one project would otherwise produce. documentType is an Int, so it is concatenated
     * without quoting; migrateDocumentTexts calls this with 0, 1 and 2.
     */
    private fun buildDocumentTextQuery(documentType: Int): String {
        return (
            "select distinct ProjectText.Project_id as ProjectId,\n" +
            "ProjectText.DocumentType,\n" +
            "(select ProjectText.Text from ProjectText where ProjectText.Project_id = Project.Project_id AND ProjectText.TextType = 0 AND ProjectText.DocumentType =" + documentType + " group by ProjectText.Project_id) as HeaderText,\n" +
            "(select ProjectText.Text from ProjectText where ProjectText.Project_id = Project.Project_id AND ProjectText.TextType = 1 AND ProjectText.DocumentType =" + documentType + " group by ProjectText.Project_id) as FooterText\n" +
            "from ProjectText LEFT join Project ON Project.Project_id = ProjectText.Project_id\n" +
            "where ProjectText.Project_id in (select Project.Project_id from Project) AND ProjectText.DocumentType = " + documentType
            )
    }

    /**
     * Reads one old item's attributes and writes their new form. Dimension values, models, brick
     * count, HaFFL values and graphics go into Temp_ItemAttributes as JSON rows. InstallationType
     * is updated on the Temp_Item row, and image blobs are written as files. An ItemSolution row
     * is written when any lite design style is set. The Temp_Item row with Id itemId must already
     * exist, because the updates address it by that id. frameWidth and frameHeight feed the
     * overlap and lite height checks, and failing items are appended to items before their styles
     * are cleared.
     */
    @SuppressLint("Recycle")
    private fun migrateItem(itemId: Int, dimension1Type: Int?, dimension2Type: Int?, projectId: Int, itemNo: String, reference: String?, location: String?, itemType: Int, frameWidth: Float, frameHeight: Float) {
        // The IN list names every attribute the when below handles. Any attribute id not listed
        // here is not carried over and is lost when finalizeMigration drops ItemAttributes.
        val itemAttributeQuery = "SELECT AttributeID, Value FROM ItemAttributes WHERE Item_id = " + itemId + " AND AttributeID IN (" +
                "${AttributeIds.insideWidth}, ${AttributeIds.insideHeight}, ${AttributeIds.insideLeft}, ${AttributeIds.insideTop}, " +
                "${AttributeIds.insideRight}, ${AttributeIds.insideBottom},${AttributeIds.outsideWidth}, ${AttributeIds.outsideHeight}, " +
                "${AttributeIds.outsideLeft}, ${AttributeIds.outsideTop}, ${AttributeIds.outsideRight}, ${AttributeIds.outsideBottom}," +
                "${AttributeIds.insideDimension1Height},${AttributeIds.insideDimension3Height},${AttributeIds.insideDimension2Height}," +
                "${AttributeIds.insideDimension1Width},${AttributeIds.insideDimension2Width},${AttributeIds.insideDimension3Width}," +
                "${AttributeIds.outsideDimension1Height},${AttributeIds.outsideDimension3Height},${AttributeIds.outsideDimension2Height}," +
                "${AttributeIds.outsideDimension1Width},${AttributeIds.outsideDimension2Width},${AttributeIds.outsideDimension3Width}," +
                "${AttributeIds.haffl}, ${AttributeIds.insideDiagonal1}, ${AttributeIds.insideDiagonal2}, ${AttributeIds.outsideDiagonal1}, " +
                "${AttributeIds.outsideDiagonal2},${AttributeIds.insideDimension4Width}, ${AttributeIds.insideDimension4Height}, " +
                "${AttributeIds.outsideDimension4Width}, ${AttributeIds.outsideDimension4Height}, ${AttributeIds.insideImageStartY}," +
                "${AttributeIds.insideImageStartX},${AttributeIds.insideImageEndY},${AttributeIds.insideImageEndX}," +
                "${AttributeIds.outsideImageStartY},${AttributeIds.outsideImageStartX},${AttributeIds.outsideImageEndY}," +
                "${AttributeIds.outsideImageEndX},${AttributeIds.brickCountExtra}, ${AttributeIds.brickHeightExtra}, " +
                "${AttributeIds.brickCount}, ${AttributeIds.brickHeight}, ${AttributeIds.additionalDimensionHeight}, " +
                "${AttributeIds.additionalDimensionWidth},${AttributeIds.mainLiteDesignStyle}, ${AttributeIds.topLiteDesignStyle}, " +
                "${AttributeIds.bottomLiteDesignStyle}, ${AttributeIds.mainLiteHeight}, ${AttributeIds.topLiteHeight}, " +
                "${AttributeIds.bottomLiteHeight}, ${AttributeIds.mainLiteOption}, ${AttributeIds.topLiteOption}, " +
                "${AttributeIds.bottomLiteOption}, ${AttributeIds.measureAccuracy}, ${AttributeIds.insideAspectWidth}, " +
                "${AttributeIds.insideAspectHeight}, ${AttributeIds.outsideAspectWidth}, ${AttributeIds.outsideAspectHeight})"
        val itemAttributeCursor = database.rawQuery(itemAttributeQuery, null)
        // Used only as a holder. category, itemName and description carry the main, top and bottom
        // lite design style ids as strings; weight, scale and cost carry the matching heights.
        val item = MeasurementItem()
        // Old datum codes map to new type ids: 1 to RoughOpening, 3 to FrameSize, 4 to SlabSize,
        // and anything else, including null, to RoughOpening. These locals shadow the parameters,
        // so all code below sees only the mapped ids.
        val dimension1Type = when (dimension1Type) {
            1 -> { RoughOpeningType.RoughOpening.id }
            3 -> { RoughOpeningType.FrameSize.id }
            4 -> { RoughOpeningType.SlabSize.id }
            else -> { RoughOpeningType.RoughOpening.id }
        }
        val dimension2Type = when (dimension2Type) {
            1 -> { RoughOpeningType.RoughOpening.id }
            3 -> { RoughOpeningType.FrameSize.id }
            4 -> { RoughOpeningType.SlabSize.id }
            else -> { RoughOpeningType.RoughOpening.id }
        }
        // The mapping above only yields RoughOpening, FrameSize or SlabSize, so the combination
        // works out as follows. It is 1 when both sides are RoughOpening, 2 for RoughOpening
        // inside with SlabSize outside, 3 for the reverse, 4 when both are SlabSize, and stays -1
        // whenever a side is FrameSize. Only values 2 to 4 let the aspect flags change the
        // installation type below.
        var dimensionTypeCombination = -1
        val isDimension1AspectRatio = (dimension1Type == RoughOpeningType.RoughOpening.id || dimension1Type == RoughOpeningType.AspectRatio.id
                || dimension1Type == RoughOpeningType.BrickCount.id || dimension1Type == RoughOpeningType.PopularSize.id)
        val isDimension2AspectRatio = (dimension2Type == RoughOpeningType.RoughOpening.id || dimension2Type == RoughOpeningType.AspectRatio.id
                || dimension2Type == RoughOpeningType.BrickCount.id || dimension2Type == RoughOpeningType.PopularSize.id)
        if (isDimension1AspectRatio && isDimension2AspectRatio) {
            dimensionTypeCombination = 1
        } else if ((isDimension1AspectRatio && dimension2Type == RoughOpeningType.SlabSize.id)) {
            dimensionTypeCombination = 2
        } else if (dimension1Type == RoughOpeningType.SlabSize.id && (dimension2Type == RoughOpeningType.RoughOpening.id || dimension2Type == RoughOpeningType.AspectRatio.id
                        || dimension2Type == RoughOpeningType.AspectRatio.id || dimension2Type == RoughOpeningType.PopularSize.id)) {
            dimensionTypeCombination = 3
        } else if (dimension1Type == RoughOpeningType.SlabSize.id && dimension2Type == RoughOpeningType.SlabSize.id) {
            dimensionTypeCombination = 4
        }


        // When either side is SlabSize, the SlabSize id is added to the stored dimension list
        // preference, keeping the entries it already had. HashSet ignores duplicates, so many such
        // items still leave one SlabSize entry.
        if (dimension1Type == RoughOpeningType.SlabSize.id || dimension2Type == RoughOpeningType.SlabSize.id) {

            val dimensionList: List<String>? = PreferenceHelper.getStringSet("pref_key_setting_dimension_list", null)?.toList()
            val allDimensionType: MutableSet<String> = HashSet()

            if (dimensionList != null) {
                for (item in dimensionList) {
                    allDimensionType.add(item)
                }
            }
            allDimensionType.add(RoughOpeningType.SlabSize.id.toString())

            PreferenceHelper.putStringSet("pref_key_setting_dimension_list", allDimensionType)

        }

        // Working state filled from the attribute rows. MeasuredValuesOld starts with the mapped
        // type. Models, graphics, brick count, HaFFL values and the additional dimension stay null
        // unless a matching row appears, and that decides whether they are written later.
        val dimension1Value = MeasuredValuesOld(dimension1Type)
        val dimension2Value = MeasuredValuesOld(dimension2Type)
        var dimension1Model: MmaModel? = null
        var dimension2Model: MmaModel? = null
        var imageBefore: Graphics? = null
        var imageAfter: Graphics? = null
        var brickCount: BrickCountOld? = null

        // Per-side flags, set only when the corresponding aspect attribute parses to exactly 1; 0
        // or any other number leaves them 0. They drive measuredType, aspectWidth/aspectHeight and
        // InstallationType below.
        var isAccuratePerpDimension1 = 0
        var isEstimatedFromDimensionDimension1 = 0
        var isAccuratePerpDimension2 = 0
        var isEstimatedFromDimensionDimension2 = 0

        var inputsHaffl: HaFFLValues? = null
        var additionalDimension: Size? = null

        // An item without attribute rows skips this loop, but a FrameSize side is still written
        // afterwards, as are its images. Every Value is parsed with toFloat or toInt, so a
        // non-numeric value throws NumberFormatException out of runMigration.
        if (itemAttributeCursor.count > 0) {
            itemAttributeCursor.moveToFirst()
            do {
                val attributeId = itemAttributeCursor.getInt(itemAttributeCursor.getColumnIndexOrThrow("AttributeID"))

                when {
                    attributeId == AttributeIds.insideAspectWidth -> {
                        if (itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat() == 1f) {
                            isAccuratePerpDimension1 = 1
                        }
                    }
                    attributeId == AttributeIds.insideAspectHeight -> {
                        if (itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat() == 1f) {
                            isEstimatedFromDimensionDimension1 = 1
                        }
                    }
                    attributeId == AttributeIds.outsideAspectWidth -> {
                        if (itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat() == 1f) {
                            isAccuratePerpDimension2 = 1
                        }
                    }
                    attributeId == AttributeIds.outsideAspectHeight -> {
                        if (itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat() == 1f) {
                            isEstimatedFromDimensionDimension2 = 1
                        }
                    }
                    attributeId == AttributeIds.insideWidth -> {
                        dimension1Value.width = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }
                    attributeId == AttributeIds.insideHeight -> {
                        dimension1Value.height = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    // Any single clearance side first creates a Clearance of zeros. An item with
                    // only insideLeft 5 therefore ends up with left 5 and the other three sides 0.
                    // A non-null clearance later turns a FrameSize side into RoughOpening.
                    attributeId == AttributeIds.insideLeft -> {
                        if (dimension1Value.clearance == null) {
                            dimension1Value.clearance = Clearance(0f, 0f, 0f, 0f)
                        }
                        if (dimension1Value.clearance != null) {
                            dimension1Value.clearance!!.left = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                        }
                    }

                    attributeId == AttributeIds.insideRight -> {
                        if (dimension1Value.clearance == null) {
                            dimension1Value.clearance = Clearance(0f, 0f, 0f, 0f)
                        }
                        if (dimension1Value.clearance != null) {
                            dimension1Value.clearance!!.right = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                        }
                    }

                    attributeId == AttributeIds.insideTop -> {
                        if (dimension1Value.clearance == null) {
                            dimension1Value.clearance = Clearance(0f, 0f, 0f, 0f)
                        }
                        if (dimension1Value.clearance != null) {
                            dimension1Value.clearance!!.top = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                        }
                    }

                    attributeId == AttributeIds.insideBottom -> {
                        if (dimension1Value.clearance == null) {
                            dimension1Value.clearance = Clearance(0f, 0f, 0f, 0f)
                        }
                        if (dimension1Value.clearance != null) {
                            dimension1Value.clearance!!.bottom = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                        }
                    }

                    attributeId == AttributeIds.outsideWidth -> {
                        dimension2Value.width = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }
                    attributeId == AttributeIds.outsideHeight -> {
                        dimension2Value.height = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.outsideLeft -> {
                        if (dimension2Value.clearance == null) {
                            dimension2Value.clearance = Clearance(0f, 0f, 0f, 0f)
                        }
                        if (dimension2Value.clearance != null) {
                            dimension2Value.clearance!!.left = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                        }
                    }

                    attributeId == AttributeIds.outsideRight -> {
                        if (dimension2Value.clearance == null) {
                            dimension2Value.clearance = Clearance(0f, 0f, 0f, 0f)
                        }
                        if (dimension2Value.clearance != null) {
                            dimension2Value.clearance!!.right = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                        }
                    }

                    attributeId == AttributeIds.outsideTop -> {
                        if (dimension2Value.clearance == null) {
                            dimension2Value.clearance = Clearance(0f, 0f, 0f, 0f)
                        }
                        if (dimension2Value.clearance != null) {
                            dimension2Value.clearance!!.top = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                        }
                    }

                    attributeId == AttributeIds.outsideBottom -> {
                        if (dimension2Value.clearance == null) {
                            dimension2Value.clearance = Clearance(0f, 0f, 0f, 0f)
                        }
                        if (dimension2Value.clearance != null) {
                            dimension2Value.clearance!!.bottom = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                        }
                    }

                    // With ACCURATE, all four measurements take that mode. Otherwise each
                    // measurement takes the stored mode unless its aspect flag is set, in which
                    // case it becomes ESTIMATED. The flags are read at this moment, so only aspect
                    // rows the cursor returned before this one count.
                    attributeId == AttributeIds.measureAccuracy -> {
                        lastMeasurementMode = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toInt()

                        if (lastMeasurementMode == MeasureAccuracy.ACCURATE.typeId) {
                            dimension1Value.measuredTypeWidth = lastMeasurementMode
                            dimension1Value.measuredTypeHeight = lastMeasurementMode
                            dimension2Value.measuredTypeHeight = lastMeasurementMode
                            dimension2Value.measuredTypeWidth = lastMeasurementMode
                        } else {
                            dimension1Value.measuredTypeWidth = if (isAccuratePerpDimension1 != 0) MeasureAccuracy.ESTIMATED.typeId else lastMeasurementMode
                            dimension1Value.measuredTypeHeight = if (isEstimatedFromDimensionDimension1 != 0) MeasureAccuracy.ESTIMATED.typeId else lastMeasurementMode
                            dimension2Value.measuredTypeWidth = if (isAccuratePerpDimension2 != 0) MeasureAccuracy.ESTIMATED.typeId else lastMeasurementMode
                            dimension2Value.measuredTypeHeight = if (isEstimatedFromDimensionDimension2 != 0) MeasureAccuracy.ESTIMATED.typeId else lastMeasurementMode

                        }
                        // For combinations 2 to 4, a flagged inside side on a window becomes
                        // RoughOpening, and the installation type follows from clearance and frame
                        // size. A frame of 1000 by 1200 measured 990 wide with no clearance height
                        // gives Overlap; measured exactly 1000 by 1200 gives Clearance. Other
                        // product types get NotApplicable. The inside model is dropped so it is
                        // not written, though later model rows in the cursor can recreate it.
                        if ((isAccuratePerpDimension1 != 0 || isEstimatedFromDimensionDimension1 != 0) && (dimensionTypeCombination == 2 || dimensionTypeCombination == 3 || dimensionTypeCombination == 4)) {

                            if (itemType == ProductType.WINDOW.id) {
                                dimension1Value.dimensionType = RoughOpeningType.RoughOpening.id
                                val hasClearance = dimension1Value.clearance != null
                                val clearanceHeight: Float = when {
                                    hasClearance && dimension1Value.clearance!!.height != null -> dimension1Value.clearance!!.height!!
                                    else -> 0f
                                }

                                if (clearanceHeight > 0f || dimension1Value.height < frameHeight || dimension1Value.width < frameWidth) {
                                    val values = ContentValues()
                                    values.put("InstallationType", ClearanceOption.Overlap.id)
                                    database.update("Temp_Item", values, "Id = ?", arrayOf(itemId.toString()))
                                } else {
                                    val values = ContentValues()
                                    values.put("InstallationType", ClearanceOption.Clearance.id)
                                    database.update("Temp_Item", values, "Id = ?", arrayOf(itemId.toString()))
                                }
                            } else {
                                val values = ContentValues()
                                values.put("InstallationType", ClearanceOption.NotApplicable.id)
                                database.update("Temp_Item", values, "Id = ?", arrayOf(itemId.toString()))
                            }
                            dimension1Model = null
                        }
                        // The outside side mirrors this, except that a window only has its type
                        // reset to RoughOpening and keeps the installation type already stored;
                        // non-window items get NotApplicable.
                        if ((isAccuratePerpDimension2 != 0 || isEstimatedFromDimensionDimension2 != 0) && (dimensionTypeCombination == 2 || dimensionTypeCombination == 3 || dimensionTypeCombination == 4)) {

                            if (itemType == ProductType.WINDOW.id) {

                                dimension2Value.dimensionType = RoughOpeningType.RoughOpening.id

                            } else {
                                val values = ContentValues()
                                values.put("InstallationType", ClearanceOption.NotApplicable.id)
                                database.update("Temp_Item", values, "Id = ?", arrayOf(itemId.toString()))
                            }
                            dimension2Model = null
                        }
                    }

                    // The first model row of a side creates its MmaModel, seeding the reference
                    // size with this value for dimension1 widths and heights and with zeros
                    // otherwise. Each row then fills one field of that side's model.
                    attributeId == AttributeIds.insideDimension1Width -> {
                        if (dimension1Model == null) {
                            dimension1Model = MmaModel(Size(itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat(), 0f))
                        }
                        dimension1Model.dimension1Ref.width = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.insideDimension2Width -> {
                        if (dimension1Model == null) {
                            dimension1Model = MmaModel(Size(0f, 0f))
                        }
                        dimension1Model.dimension2.width = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.insideDimension3Width -> {
                        if (dimension1Model == null) {
                            dimension1Model = MmaModel(Size(0f, 0f))
                        }
                        dimension1Model.dimension3.width = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.insideDimension4Width -> {
                        if (dimension1Model == null) {
                            dimension1Model = MmaModel(Size(0f, 0f))
                        }
                        dimension1Model.dimension4.width = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.insideDimension4Height -> {
                        if (dimension1Model == null) {
                            dimension1Model = MmaModel(Size(0f, 0f))
                        }
                        dimension1Model.dimension4.height = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.insideDiagonal1 -> {
                        if (dimension1Model == null) {
                            dimension1Model = MmaModel(Size(0f, 0f))
                        }
                        dimension1Model.diagonal1 = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.insideDiagonal2 -> {
                        if (dimension1Model == null) {
                            dimension1Model = MmaModel(Size(0f, 0f))
                        }
                        dimension1Model.diagonal2 = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.outsideDimension1Width -> {
                        if (dimension2Model == null) {
                            dimension2Model = MmaModel(Size(itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat(), 0f))
                        }
                        dimension2Model.dimension1Ref.width = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.outsideDimension2Width -> {
                        if (dimension2Model == null) {
                            dimension2Model = MmaModel(Size(0f, 0f))
                        }
                        dimension2Model.dimension2.width = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.outsideDimension3Width -> {
                        if (dimension2Model == null) {
                            dimension2Model = MmaModel(Size(0f, 0f))
                        }
                        dimension2Model.dimension3.width = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.outsideDimension4Width -> {
                        if (dimension2Model == null) {
                            dimension2Model = MmaModel(Size(0f, 0f))
                        }
                        dimension2Model.dimension4.width = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.outsideDimension4Height -> {
                        if (dimension2Model == null) {
                            dimension2Model = MmaModel(Size(0f, 0f))
                        }
                        dimension2Model.dimension4.height = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.outsideDiagonal1 -> {
                        if (dimension2Model == null) {
                            dimension2Model = MmaModel(Size(0f, 0f))
                        }
                        dimension2Model.diagonal1 = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.outsideDiagonal2 -> {
                        if (dimension2Model == null) {
                            dimension2Model = MmaModel(Size(0f, 0f))
                        }
                        dimension2Model.diagonal2 = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.insideDimension1Height -> {
                        if (dimension1Model == null) {
                            dimension1Model = MmaModel(Size(0f, itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()))
                        }
                        dimension1Model.dimension1Ref.height = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.insideDimension2Height -> {
                        if (dimension1Model == null) {
                            dimension1Model = MmaModel(Size(0f, 0f))
                        }
                        dimension1Model.dimension2.height = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.insideDimension3Height -> {
                        if (dimension1Model == null) {
                            dimension1Model = MmaModel(Size(0f, 0f))
                        }
                        dimension1Model.dimension3.height = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.outsideDimension1Height -> {
                        if (dimension2Model == null) {
                            dimension2Model = MmaModel(Size(0f, itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()))
                        }
                        dimension2Model.dimension1Ref.height = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.outsideDimension2Height -> {
                        if (dimension2Model == null) {
                            dimension2Model = MmaModel(Size(0f, 0f))
                        }
                        dimension2Model.dimension2.height = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.outsideDimension3Height -> {
                        if (dimension2Model == null) {
                            dimension2Model = MmaModel(Size(0f, 0f))
                        }
                        dimension2Model.dimension3.height = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    // Only the first HaFFL row is kept, always with the true flag. Its height
                    // later limits which top and bottom lites pass the checks.
                    attributeId == AttributeIds.haffl -> {
                        if (inputsHaffl == null) {
                            inputsHaffl = HaFFLValues(itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat(), true)
                        }
                    }

                    // Inside image coordinates collect into imageAfter and outside ones into
                    // imageBefore. These Graphics are written as attributes 30 and 31, and only
                    // when the matching image blob exists.
                    attributeId == AttributeIds.insideImageStartY -> {
                        if (imageAfter == null) {
                            imageAfter = Graphics()
                        }
                        imageAfter.start.y = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.insideImageStartX -> {
                        if (imageAfter == null) {
                            imageAfter = Graphics()
                        }
                        imageAfter.start.x = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.insideImageEndY -> {
                        if (imageAfter == null) {
                            imageAfter = Graphics()
                        }
                        imageAfter.end.y = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.insideImageEndX -> {
                        if (imageAfter == null) {
                            imageAfter = Graphics()
                        }
                        imageAfter.end.x = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.outsideImageStartY -> {
                        if (imageBefore == null) {
                            imageBefore = Graphics()
                        }
                        imageBefore.start.y = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.outsideImageStartX -> {
                        if (imageBefore == null) {
                            imageBefore = Graphics()
                        }
                        imageBefore.start.x = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.outsideImageEndY -> {
                        if (imageBefore == null) {
                            imageBefore = Graphics()
                        }
                        imageBefore.end.y = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.outsideImageEndX -> {
                        if (imageBefore == null) {
                            imageBefore = Graphics()
                        }
                        imageBefore.end.x = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    // The additional dimension only decides, after the loop, which side becomes
                    // RoughOpening; it is never written itself.
                    attributeId == AttributeIds.additionalDimensionHeight -> {
                        if (additionalDimension == null) {
                            additionalDimension = Size(0f, itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat())
                        }
                        additionalDimension.height = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    attributeId == AttributeIds.additionalDimensionWidth -> {
                        if (additionalDimension == null) {
                            additionalDimension = Size(itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat(), 0f)
                        }
                        additionalDimension.width = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    // BrickCountOld starts with count 0 and the brick height that migrateSettings
                    // copied into pref_key_ma_brick_height, so that preference must parse as a
                    // float. A brickHeight row overrides the height.
                    attributeId == AttributeIds.brickCount -> {
                        if (brickCount == null) {
                            val brickHeight = PreferenceHelper.getString("pref_key_ma_brick_height", "0").toFloat()
                            brickCount = BrickCountOld(0, brickHeight)
                        }
                        brickCount.count = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toInt()
                    }
                    attributeId == AttributeIds.brickHeight -> {
                        if (brickCount == null) {
                            val brickHeight = PreferenceHelper.getString("pref_key_ma_brick_height", "0").toFloat()
                            brickCount = BrickCountOld(0, brickHeight)
                        }
                        brickCount.brickHeight = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                    }

                    // Style rows are tested with getString for the > 0 check and stored from
                    // getLong. Zero or negative ids leave the field null, and an item with no
                    // positive style id writes no ItemSolution row.
                    attributeId == AttributeIds.mainLiteDesignStyle -> {
                        if (itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toInt() > 0) {
                            item.category = itemAttributeCursor.getLong(itemAttributeCursor.getColumnIndexOrThrow("Value")).toString()
                        }
                    }
                    attributeId == AttributeIds.topLiteDesignStyle -> {
                        if (itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toInt() > 0) {
                            item.itemName = itemAttributeCursor.getLong(itemAttributeCursor.getColumnIndexOrThrow("Value")).toString()
                        }
                    }
                    attributeId == AttributeIds.bottomLiteDesignStyle -> {
                        if (itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toInt() > 0) {
                            item.description = itemAttributeCursor.getLong(itemAttributeCursor.getColumnIndexOrThrow("Value")).toString()
                        }
                    }
                    // Lite heights are taken only when positive; otherwise the field keeps
                    // whatever MeasurementItem starts with.
                    attributeId == AttributeIds.mainLiteHeight -> {
                        if (itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat() > 0f) {
                            item.weight = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                        }
                    }
                    attributeId == AttributeIds.topLiteHeight -> {
                        if (itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat() > 0f) {
                            item.scale = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                        }
                    }
                    attributeId == AttributeIds.bottomLiteHeight -> {
                        if (itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat() > 0f) {
                            item.cost = itemAttributeCursor.getString(itemAttributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                        }
                    }

                }

                // These checks run after every row, so they see each side's type as it stands at
                // that point. aspectWidth and aspectHeight come out false when the side is
                // FrameSize or SlabSize and true otherwise, and a later row can flip them.
                if (isAccuratePerpDimension1 != 0) {
                    dimension1Value.aspectWidth = !(dimension1Value.dimensionType == RoughOpeningType.FrameSize.id || dimension1Value.dimensionType == RoughOpeningType.SlabSize.id)
                }
                // With combination 1 and a positive brick count and height, the outside side
                // becomes BrickCount when count times height equals the outside height exactly. 20
                // bricks of 75 give 1500, so an outside height of 1500 matches and 1499.9 does
                // not.
                brickCount?.let{
                    if (dimensionTypeCombination == 1 && it.count > 0f && it.brickHeight > 0f) {
                        if (it.brickHeight * it.count == dimension2Value.height) {
                            dimension2Value.dimensionType = RoughOpeningType.BrickCount.id
                        }
                    }
                }
                if (isEstimatedFromDimensionDimension1 != 0) {
                    dimension1Value.aspectHeight = !(dimension1Value.dimensionType == RoughOpeningType.FrameSize.id || dimension1Value.dimensionType == RoughOpeningType.SlabSize.id)
                }
                if (isAccuratePerpDimension2 != 0) {
                    dimension2Value.aspectWidth = !(dimension2Value.dimensionType == RoughOpeningType.FrameSize.id || dimension2Value.dimensionType == RoughOpeningType.SlabSize.id)
                }

                if (isEstimatedFromDimensionDimension2 != 0) {
                    dimension2Value.aspectHeight = !(dimension2Value.dimensionType == RoughOpeningType.FrameSize.id || dimension2Value.dimensionType == RoughOpeningType.SlabSize.id)
                }
            } while (itemAttributeCursor.moveToNext())
            itemAttributeCursor.close()
        }

        // A FrameSize side with clearance values is stored as RoughOpening with InstallationType
        // Clearance. Because this runs after the loop, it overrides any installation type set at
        // the measureAccuracy row.
        if (dimension1Type == RoughOpeningType.FrameSize.id && dimension1Value.clearance != null) {

            dimension1Value.dimensionType = RoughOpeningType.RoughOpening.id

            val values = ContentValues()
            values.put("InstallationType", ClearanceOption.Clearance.id)
            database.update("Temp_Item", values, "Id = ?", arrayOf(itemId.toString()))
        }
        if (dimension2Type == RoughOpeningType.FrameSize.id && dimension2Value.clearance != null) {

            dimension2Value.dimensionType = RoughOpeningType.RoughOpening.id

            val values = ContentValues()
            values.put("InstallationType", ClearanceOption.Clearance.id)
            database.update("Temp_Item", values, "Id = ?", arrayOf(itemId.toString()))
        }

        // A positive additional dimension picks one side to become RoughOpening and drops that
        // side's model. With a positive width, the outside side is picked only when that width
        // differs from the inside width and equals the outside width. Width 1200 against inside
        // 1000 and outside 1200 picks outside; 1000 against inside 1000 picks inside. With zero
        // width the same test runs on height. InstallationType becomes Clearance either way.
        if (additionalDimension != null) {
            if (additionalDimension.height > 0f || additionalDimension.width > 0f) {

                val dimensionTypeSelected: Int = RoughOpeningType.RoughOpening.id
                val shouldMoveToDimension1 = !(
                    if (additionalDimension.width > 0f) {
                        !(additionalDimension.width == dimension1Value.width) && additionalDimension.width == dimension2Value.width

                    } else {
                        additionalDimension.height > 0f && !(additionalDimension.height == dimension1Value.height) && additionalDimension.height == dimension2Value.height

                    })
                if (shouldMoveToDimension1) {
                    dimension1Value.dimensionType = dimensionTypeSelected
                    dimension1Model = null
                } else {
                    dimension2Value.dimensionType = dimensionTypeSelected
                    dimension2Model = null
                }

                additionalDimension.width = 0f
                additionalDimension.height = 0f

                val values = ContentValues()
                values.put("InstallationType", ClearanceOption.Clearance.id)
                database.update("Temp_Item", values, "Id = ?", arrayOf(itemId.toString()))
            }

        }

        // A side is stored when it has a measured size or is FrameSize. For a RoughOpening side
        // whose model has a positive reference size, the type is refined. All of dimension2,
        // dimension3, both diagonals and dimension4 positive gives RoughOpening3Sizes2Diagonal.
        // dimension2 and dimension3 without diagonals gives RoughOpening3Sizes, and dimension3
        // without dimension2 gives RoughOpening2Sizes. Any other mix keeps the current type. The
        // result is written as JSON under attribute 2.
        if (dimension1Value.height > 0f || dimension1Value.width > 0f || dimension1Value.dimensionType == RoughOpeningType.FrameSize.id) {
            if (dimension1Value.dimensionType != RoughOpeningType.FrameSize.id && dimension1Value.dimensionType != RoughOpeningType.SlabSize.id && dimension1Model != null) {
                if (dimension1Model.dimension1Ref.height > 0f && dimension1Model.dimension1Ref.width > 0f) {
                    if (dimension1Model.dimension2.height > 0f && dimension1Model.dimension2.width > 0f
                    && dimension1Model.dimension3.height > 0f && dimension1Model.dimension3.width > 0f
                    && dimension1Model.diagonal1 > 0f && dimension1Model.diagonal2 > 0f && dimension1Model.dimension4.height > 0f
                            && dimension1Model.dimension4.width > 0f) {// all four sides diagonals
                        dimension1Value.dimensionType =
                                RoughOpeningType.RoughOpening3Sizes2Diagonal.id
                    } else if (dimension1Model.dimension2.height > 0f && dimension1Model.dimension2.width > 0f
                        && dimension1Model.dimension3.height > 0f && dimension1Model.dimension3.width > 0f
                        && dimension1Model.diagonal1 <= 0f && dimension1Model.diagonal2 <= 0f) {
                        dimension1Value.dimensionType = RoughOpeningType.RoughOpening3Sizes.id
                    }  else if (dimension1Model.dimension3.height > 0f && dimension1Model.dimension3.width > 0f
                        && dimension1Model.dimension2.height <= 0f && dimension1Model.dimension2.width <= 0f) {
                        dimension1Value.dimensionType = RoughOpeningType.RoughOpening2Sizes.id

                    }

                }

            }

            val dimension1AData = ContentValues()
            dimension1AData.put("ItemId", itemId)
            dimension1AData.put("AttributeId", 2)
            dimension1AData.put("Value", JsonConverter().toJson(dimension1Value))
            database.insert("Temp_ItemAttributes", null, dimension1AData)
        }

        // The outside side follows the same rules and is written under attribute 3.
        if (dimension2Value.height > 0f || dimension2Value.width > 0f || dimension2Value.dimensionType == RoughOpeningType.FrameSize.id) {
            if (dimension2Value.dimensionType != RoughOpeningType.FrameSize.id && dimension2Value.dimensionType != RoughOpeningType.SlabSize.id && dimension2Model != null) {
                if (dimension2Model.dimension1Ref.height > 0f && dimension2Model.dimension1Ref.width > 0f) {
                    if (dimension2Model.dimension2.height > 0f && dimension2Model.dimension2.width > 0f
                        && dimension2Model.dimension3.height > 0f && dimension2Model.dimension3.width > 0f
                        && dimension2Model.diagonal1 > 0f && dimension2Model.diagonal2 > 0f && dimension2Model.dimension4.height > 0f
                        && dimension2Model.dimension4.width > 0f) {// all four sides diagonals
                        dimension2Value.dimensionType =
                            RoughOpeningType.RoughOpening3Sizes2Diagonal.id
                    } else if (dimension2Model.dimension2.height > 0f && dimension2Model.dimension2.width > 0f
                        && dimension2Model.dimension3.height > 0f && dimension2Model.dimension3.width > 0f
                        && dimension2Model.diagonal1 <= 0f && dimension2Model.diagonal2 <= 0f) {
                        dimension2Value.dimensionType = RoughOpeningType.RoughOpening3Sizes.id
                    }  else if (dimension2Model.dimension3.height > 0f && dimension2Model.dimension3.width > 0f
                        && dimension2Model.dimension2.height <= 0f && dimension2Model.dimension2.width <= 0f) {
                        dimension2Value.dimensionType = RoughOpeningType.RoughOpening2Sizes.id

                    }

                }
            }
            val dimension2AData = ContentValues()
            dimension2AData.put("ItemId", itemId)
            dimension2AData.put("AttributeId", 3)
            dimension2AData.put("Value", JsonConverter().toJson(dimension2Value))
            database.insert("Temp_ItemAttributes", null, dimension2AData)
        }

        // These objects are written as JSON only when a row created them. A model is skipped when
        // its side ended as FrameSize, and a model nulled above is never written.
        if (inputsHaffl != null) {
            val inputsHafflData = ContentValues()
            inputsHafflData.put("ItemId", itemId)
            inputsHafflData.put("AttributeId", 8)
            inputsHafflData.put("Value", JsonConverter().toJson(inputsHaffl))
            database.insert("Temp_ItemAttributes", null, inputsHafflData)
        }

        if (dimension1Model != null) {
            if (dimension1Value.dimensionType != RoughOpeningType.FrameSize.id ) {
                val inputsPerpDimension1AData = ContentValues()
                inputsPerpDimension1AData.put("ItemId", itemId)
                inputsPerpDimension1AData.put("AttributeId", 9)
                inputsPerpDimension1AData.put("Value", JsonConverter().toJson(dimension1Model))
                database.insert("Temp_ItemAttributes", null, inputsPerpDimension1AData)
            }
        }

        if (dimension2Model != null) {
            if (dimension2Value.dimensionType != RoughOpeningType.FrameSize.id ) {
                val inputsPerpDimension2AData = ContentValues()
                inputsPerpDimension2AData.put("ItemId", itemId)
                inputsPerpDimension2AData.put("AttributeId", 10)
                inputsPerpDimension2AData.put("Value", JsonConverter().toJson(dimension2Model))
                database.insert("Temp_ItemAttributes", null, inputsPerpDimension2AData)
            }

        }

        if (brickCount != null) {
            val brickCountData = ContentValues()
            brickCountData.put("ItemId", itemId)
            brickCountData.put("AttributeId", 7)
            brickCountData.put("Value", JsonConverter().toJson(brickCount))
            database.insert("Temp_ItemAttributes", null, brickCountData)
        }

        // Images are handled only when the item's project exists in the old Project table. Files
        // are named from the project number and a shortened item number: "000" runs are removed,
        // then leading zeros, keeping a lone "0". So "0000012" becomes "0012" and then "12".
        val imageCursor = database.rawQuery("SELECT Image FROM Image WHERE Item_id = $itemId", null)
        val projectCursor = database.rawQuery("SELECT ProjectNo FROM Project WHERE Project_id = $projectId", null)
        if (projectCursor.moveToFirst()) {
            val projectNoText = (projectCursor.getString(projectCursor.getColumnIndexOrThrow("ProjectNo")))
            if (imageCursor.count > 0) {
                imageCursor.moveToFirst()
                val imageBytes = imageCursor.getBlob(imageCursor.getColumnIndexOrThrow("Image"))
                if (imageBytes != null && imageBytes.isNotEmpty()) {
                    if (imageAfter != null) {
                        val imageAfterData = ContentValues()
                        imageAfterData.put("ItemId", itemId)
                        imageAfterData.put("AttributeId", 30)
                        imageAfterData.put("Value", JsonConverter().toJson(imageAfter))
                        database.insert("Temp_ItemAttributes", null, imageAfterData)
                    }

                    // Inside this block imageBefore names the output File and shadows the Graphics
                    // variable. The outside-image block below is a separate scope and still sees
                    // the Graphics.
                    val formattedItemNo = itemNo.replace("000", "")
                    val newItemNo = formattedItemNo.replace("^0+(?!$)".toRegex(), "")
                    val imageBefore = File(FileHelper.buildFilePath(context, StoredFileType.IMG_INSIDE, projectNoText, newItemNo))
                    val fos = FileOutputStream(imageBefore)
                    fos.write(imageBytes)
                    fos.close()
                }
                imageCursor.close()
            }

            val imageOutsideCursor = database.rawQuery("SELECT ImageOutside FROM Image WHERE Item_id = $itemId", null)
            if (imageOutsideCursor.count > 0) {
                imageOutsideCursor.moveToFirst()
                val imageBytes = imageOutsideCursor.getBlob(imageOutsideCursor.getColumnIndexOrThrow("ImageOutside"))
                if (imageBytes != null && imageBytes.isNotEmpty()) {
                    if (imageBefore != null) {
                        val imageBeforeData = ContentValues()
                        imageBeforeData.put("ItemId", itemId)
                        imageBeforeData.put("AttributeId", 31)
                        imageBeforeData.put("Value", JsonConverter().toJson(imageBefore))
                        database.insert("Temp_ItemAttributes", null, imageBeforeData)
                    }

                    val formattedItemNo = itemNo.replace("000", "")
                    val newItemNo = formattedItemNo.replace("^0+(?!$)".toRegex(), "")
                    val imageAfter = File(FileHelper.buildFilePath(context, StoredFileType.IMG_OUTSIDE, projectNoText, newItemNo))
                    val fos = FileOutputStream(imageAfter)
                    fos.write(imageBytes)
                    fos.close()
                }
                imageOutsideCursor.close()
            }

            // An ItemSolution row is written only when at least one lite style id is positive. The
            // log checks below run only when the main style is set and its height is positive.
            if ((item.category?.toInt() ?: 0) > 0 || (item.itemName?.toInt() ?: 0) > 0
                    || (item.description?.toInt() ?: 0) > 0) {
                item.itemId = itemId.toLong()
                if (item.category != null && item.weight > 0f) {
                    // Items using one of these design styles are listed in the migration log
                    val loggedDesignStyleIds = longArrayOf(9L, 21L, 22L, 33L, 49L, 50L, 61L, 62L, 77L, 89L, 331L, 329L, 333L, 335L, 337L,
                            417L)
                    // hasNoLoggedStyle is true when none of the three style ids is in the list, so
                    // an item using any listed style is logged whatever its heights.
                    val hasNoLoggedStyle = if ((item.category?.toInt() ?: 0) <= 0 && (item.itemName?.toInt() ?: 0) <= 0
                            && (item.description?.toInt() ?: 0) <= 0) {
                        true
                    } else {
                        !loggedDesignStyleIds.contains(item.category?.toLong() ?: 0L)
                                && !loggedDesignStyleIds.contains(item.itemName?.toLong() ?: 0L)
                                && !loggedDesignStyleIds.contains(item.description?.toLong() ?: 0L)
                    }

                    // A style missing from designStyleManager counts as in range, and for the main
                    // lite it gives a minimum of 0 before the 500 floor below. A main style with
                    // min 400 and max 1200 and a main height of 1300 is out of range, so the item
                    // is logged.
                    val mainLiteStyle = designStyleManager.findByStyleNo(item.category?.toInt())
                    var minMainLiteHeight: Float
                    val isMainLiteHeightInRange: Boolean
                    if (mainLiteStyle != null) {
                        minMainLiteHeight = mainLiteStyle.minHeight.toFloat()
                        isMainLiteHeightInRange = item.weight <= mainLiteStyle.maxHeight && item.weight >= mainLiteStyle.minHeight
                    } else {
                        minMainLiteHeight = 0f
                        isMainLiteHeightInRange = true
                    }
                    val topLiteStyle = designStyleManager.findByStyleNo(item.itemName?.toInt())
                    val isTopLiteHeightInRange = if (topLiteStyle != null) {
                        item.scale <= topLiteStyle.maxHeight && item.scale >= topLiteStyle.minHeight
                    } else {
                        true
                    }
                    val bottomLiteStyle = designStyleManager.findByStyleNo(item.description?.toInt())
                    val isBottomLiteHeightInRange = if (bottomLiteStyle != null) {
                        item.cost <= bottomLiteStyle.maxHeight && item.cost >= bottomLiteStyle.minHeight
                    } else {
                        true
                    }
                    // Frame height 2100, top 400, bottom 300 and main minimum 600 give a
                    // remainingHeight of 1400. The bottom check is 1400-400-600=400, below 500, so
                    // the item is logged; the top check is 1400-300-600=500 and passes. Both lites
                    // need positive heights, so an item lacking either height is logged.
                    val remainingHeight = frameHeight - item.scale - item.cost
                    if (minMainLiteHeight < 500f) {
                        minMainLiteHeight = 500f
                    }
                    val hafflHeight = inputsHaffl?.height ?: 0f
                    // The bottom lite passes only with no positive HaFFL or one of at most 300,
                    // since 800 minus it must reach 500. The top lite passes for a window with
                    // HaFFL 0, or when frame height plus HaFFL reaches 2350, for example 2100 +
                    // 250.
                    val isBottomLiteValid = item.cost > 0f && remainingHeight - item.scale - minMainLiteHeight >= 500f
                            && (!(hafflHeight > 0f) || 800f - hafflHeight >= 500f)
                    val isTopLiteValid = item.scale > 0f && remainingHeight - item.cost - minMainLiteHeight >= 500f
                            && (hafflHeight == 0f && itemType == ProductType.WINDOW.id || frameHeight + hafflHeight >= 2350f)
                    // A logged item is copied into an ElementStyle for the log PDF, including JSON
                    // of its graphics and dimensions. Its styles and heights are then cleared and
                    // the top lite height is set to the frame height, so the ItemSolution row
                    // below carries these cleared values. The migration-read preference is set
                    // once any item is logged.
                    if (!hasNoLoggedStyle || !isMainLiteHeightInRange || !isTopLiteHeightInRange || !isBottomLiteHeightInRange
                            || !isTopLiteValid || !isBottomLiteValid) {
                        val migrationLogEntry = ElementStyle()
                        migrationLogEntry.heading = projectNoText
                        migrationLogEntry.location = location
                        migrationLogEntry.reference = reference
                        migrationLogEntry.itemNumber = itemNo.toInt()
                        migrationLogEntry.itemType = itemType
                        migrationLogEntry.topLiteStyleName = topLiteStyle?.description
                        migrationLogEntry.bottomLiteStyleName = bottomLiteStyle?.description
                        migrationLogEntry.mainLiteStyleName = mainLiteStyle?.description
                        migrationLogEntry.mainLiteHeight = item.weight
                        migrationLogEntry.topLiteHeight = item.scale
                        migrationLogEntry.bottomLiteHeight = item.cost
                        migrationLogEntry.frameWidth = frameWidth
                        migrationLogEntry.frameHeight = frameHeight
                        migrationLogEntry.insideGraphics = JsonConverter().toJson(imageAfter)
                        migrationLogEntry.outsideGraphics = JsonConverter().toJson(imageBefore)
                        migrationLogEntry.insideDimension = JsonConverter().toJson(dimension1Value)
                        migrationLogEntry.outsideDimension = JsonConverter().toJson(dimension2Value)
                        items.add(migrationLogEntry)
                        item.itemName = null
                        item.scale = frameHeight
                        item.category = null
                        item.weight = 0f
                        item.description = null
                        item.cost = 0f
                        PreferenceHelper.putBoolean("pref_key_migration_read", true)
                    }
                }
                // Style ids are concatenated inside quotes and heights as Kotlin float text; Price
                // and Cost start at 0.
                database.execSQL("INSERT INTO ItemSolution (itemId, TopLiteDesignStyleId, MainLiteDesignStyleId, BottomLiteDesignStyleId, TopLiteHeight, MainLiteHeight, BottomLiteHeight, Price, Cost) VALUES(" +
                        "${item.itemId}, '${item.itemName}', '${item.category}', '${item.description}', " +
                        "${item.scale}, ${item.weight}, ${item.cost}, 0, 0)")
            }
            projectCursor.close()
        }
    }

    /**
     * Creates the new item tables, then copies every old item whose Project_Id is above 0 into
     * Temp_Item, keeping its old Item_id as Id. Attribute and ItemSolution rows written by
     * migrateItem therefore keep pointing at the same item. Each item is inserted before
     * migrateItem runs, because migrateItem updates that row's InstallationType. The audio note is
     * saved last.
     */
    private fun migrateItems() {
        database.execSQL("CREATE TABLE Temp_Item(Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ProjectId INTEGER NOT NULL, ItemNo INTEGER, ItemType INTEGER NOT NULL, Reference TEXT," +
            "Location TEXT, MaterialId INTEGER, ProductCode TEXT, Description TEXT, ExtrasDescription TEXT, InstallationNote TEXT, Price REAL," +
            " InstallationPrice REAL, Cost REAL, InstallationCost REAL, FrameWidth REAL, FrameHeight REAL, Area REAL, Perimeter REAL, LastModifiedOn INTEGER," +
            " ViewedFromSide INTEGER NOT NULL,"+
            "InstallationType INTEGER NOT NULL, "+
            "FOREIGN KEY(ProjectId) REFERENCES Project(Id) ON UPDATE CASCADE ON DELETE CASCADE)")

        database.execSQL("CREATE TABLE ItemSolution(Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ItemId INTEGER NOT NULL,TopLiteDesignStyleId INTEGER ,MainLiteDesignStyleId INTEGER,BottomLiteDesignStyleId INTEGER ,TopLiteHeight REAL NOT NULL,MainLiteHeight REAL NOT NULL," +
                "BottomLiteHeight REAL NOT NULL,ProductId TEXT, Price REAL, Cost REAL, FOREIGN KEY(ItemId) REFERENCES Item(Id) ON UPDATE CASCADE ON DELETE CASCADE)")

        database.execSQL("CREATE TABLE Temp_ItemAttributes(Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ItemId INTEGER NOT NULL, AttributeId INTEGER NOT NULL, Value TEXT NOT NULL," +
            "FOREIGN KEY(ItemId) REFERENCES Item(Id) ON UPDATE CASCADE ON DELETE CASCADE)")

        // Items with Project_Id 0 or below are not copied, so they are lost when finalizeMigration
        // drops Item.
        val itemCursor = database.rawQuery("SELECT * FROM Item where Project_Id > 0", null)

        if (itemCursor.count > 0) {
            itemCursor.moveToFirst()
            do {
                val newItemValues = ContentValues()
                newItemValues.put("Id", itemCursor.getInt(itemCursor.getColumnIndexOrThrow("Item_id")))
                newItemValues.put("ProjectId", itemCursor.getInt(itemCursor.getColumnIndexOrThrow("Project_id")))
                // Item_No is parsed from text, so a non-numeric value throws NumberFormatException
                // out of runMigration.
                newItemValues.put("ItemNo", itemCursor.getString(itemCursor.getColumnIndexOrThrow("Item_No")).toInt())
                newItemValues.put("ItemType", itemCursor.getInt(itemCursor.getColumnIndexOrThrow("ItemType")))
                newItemValues.put("Reference", itemCursor.getString(itemCursor.getColumnIndexOrThrow("Reference")))
                newItemValues.put("Location", itemCursor.getString(itemCursor.getColumnIndexOrThrow("Location")))

                // MaterialIndex 0 takes the material preference, which migrateSettings has just
                // set to PVCWHITE, so those items end up PVCWHITE. Any other index is copied as
                // is.
                newItemValues.put("MaterialId", if (itemCursor.getInt(itemCursor.getColumnIndexOrThrow("MaterialIndex")) == 0) {
                        PreferenceHelper.getString("pref_key_materials", FrameMaterial.PVCWHITE.id.toString()).toInt()

                    } else {
                        itemCursor.getInt(itemCursor.getColumnIndexOrThrow("MaterialIndex"))
                    })

                newItemValues.put("Description", itemCursor.getString(itemCursor.getColumnIndexOrThrow("Note")))
                newItemValues.put("InstallationNote", itemCursor.getString(itemCursor.getColumnIndexOrThrow("InstallationNote")))
                newItemValues.put("Price", itemCursor.getDouble(itemCursor.getColumnIndexOrThrow("ProductPrice")))
                newItemValues.put("InstallationPrice", itemCursor.getDouble(itemCursor.getColumnIndexOrThrow("InstallationPrice")))
                newItemValues.put("Area", itemCursor.getFloat(itemCursor.getColumnIndexOrThrow("Area")))
                newItemValues.put("Perimeter", itemCursor.getFloat(itemCursor.getColumnIndexOrThrow("Perimeter")))
                // Every migrated item starts viewed from inside with InstallationType Clearance.
                // migrateItem may replace the installation type afterwards.
                newItemValues.put("ViewedFromSide", ViewSide.INSIDE.id)
                newItemValues.put("InstallationType", ClearanceOption.Clearance.id)

                // A missing frame attribute leaves the FrameWidth or FrameHeight column unset,
                // while migrateItem receives 0 for it.
                var frameWidthValue = 0f
                var frameHeightValue = 0f
                val attributeCursor = database.rawQuery("SELECT AttributeID, Value FROM ItemAttributes WHERE AttributeID IN (" +
                        "${AttributeIds.frameWidth},${AttributeIds.frameHeight},${AttributeIds.insideAspectWidth},${AttributeIds.insideAspectHeight}," +
                        "${AttributeIds.outsideAspectWidth},${AttributeIds.outsideAspectHeight}) AND Item_id = " +
                        itemCursor.getInt(itemCursor.getColumnIndexOrThrow("Item_id")), null)
                if (attributeCursor.count > 0) {
                    attributeCursor.moveToFirst()
                    do {
                        val attributeId = attributeCursor.getInt(attributeCursor.getColumnIndexOrThrow("AttributeID"))

                        when (attributeId) {
                            AttributeIds.frameWidth -> {
                                frameWidthValue = attributeCursor.getString(attributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                                newItemValues.put("FrameWidth", attributeCursor.getString(attributeCursor.getColumnIndexOrThrow("Value")).toFloat())
                            }
                            AttributeIds.frameHeight -> {
                                frameHeightValue = attributeCursor.getString(attributeCursor.getColumnIndexOrThrow("Value")).toFloat()
                                newItemValues.put("FrameHeight", attributeCursor.getString(attributeCursor.getColumnIndexOrThrow("Value")).toFloat())
                            }
                        }
                    } while (attributeCursor.moveToNext())
                }
                attributeCursor.close()

                // The row must exist before migrateItem, whose database.update calls target Id =
                // itemId.
                database.insert("Temp_Item", null, newItemValues)

                // MeasurementDatum and MeasurementDatumOutside become the inside and outside types
                // mapped at the start of migrateItem.
                migrateItem(
                        itemCursor.getInt(itemCursor.getColumnIndexOrThrow("Item_id")),
                        itemCursor.getInt(itemCursor.getColumnIndexOrThrow("MeasurementDatum")),
                        itemCursor.getInt(itemCursor.getColumnIndexOrThrow("MeasurementDatumOutside")),
                        itemCursor.getInt(itemCursor.getColumnIndexOrThrow("Project_id")),
                        itemCursor.getString(itemCursor.getColumnIndexOrThrow("Item_No")),
                        itemCursor.getString(itemCursor.getColumnIndexOrThrow("Reference")),
                        itemCursor.getString(itemCursor.getColumnIndexOrThrow("Location")),
                        itemCursor.getInt(itemCursor.getColumnIndexOrThrow("ItemType")),
                        frameWidthValue,
                        frameHeightValue
                )

                // getBlob gives null for an empty column, and saveAudioNote then does nothing.
                val audioNoteBytes = itemCursor.getBlob(itemCursor.getColumnIndexOrThrow("AudioNote"))
                saveAudioNote(
                    audioNoteBytes,
                    itemCursor.getInt(itemCursor.getColumnIndexOrThrow("Project_id")),
                    itemCursor.getString(itemCursor.getColumnIndexOrThrow("Item_No"))
                )

            } while (itemCursor.moveToNext())
            itemCursor.close()
        }
    }

    /**
     * Drops every old table, including Popularsizes and Purchase, which nothing here copies. It
     * then renames the temp tables to their final names, with Temp_ItemAttributes becoming
     * ItemAttribute. Afterwards the WM_Database2 file is renamed to WMMRoomDatabase when it
     * exists. It has to be the last step, since every reading step uses tables dropped here.
     */
    private fun finalizeMigration() {
        database.execSQL("DROP TABLE IF EXISTS Project")
        database.execSQL("DROP TABLE IF EXISTS ProjectText")
        database.execSQL("DROP TABLE IF EXISTS Documents")
        database.execSQL("DROP TABLE IF EXISTS Item")
        database.execSQL("DROP TABLE IF EXISTS ItemAttributes")
        database.execSQL("DROP TABLE IF EXISTS Image")
        database.execSQL("DROP TABLE IF EXISTS Popularsizes")
        database.execSQL("DROP TABLE IF EXISTS Purchase")
        // Renames come after the drops because the names Project and Item must be free first.
        database.execSQL("ALTER TABLE Temp_Project RENAME TO Project")
        database.execSQL("ALTER TABLE Temp_Item RENAME TO Item")
        database.execSQL("ALTER TABLE Temp_ItemAttributes RENAME TO ItemAttribute")

        // Both paths are resolved under Environment.getDataDirectory(), and java.io.File collapses
        // the doubled slashes.
        val oldDbPath = "//data//" + context.packageName + "//databases//WM_Database2"
        val newDbPath = "//data//" + context.packageName + "//databases//WMMRoomDatabase"
        val oldDb = File(Environment.getDataDirectory(), oldDbPath)
        val newDb = File(Environment.getDataDirectory(),newDbPath)

        if (oldDb.exists()) {
            oldDb.renameTo(newDb)
        }

    }

    /**
     * Writes a non-null audio blob to the AUDIO path of the item's project. The file name uses the
     * item number parsed to Int, so "0012" becomes "12". An empty blob still creates an empty
     * file, and nothing is written when the project row is missing.
     */
    private fun saveAudioNote(audioNoteBytes: ByteArray?, projectId: Int, itemNo: String) {
        if (audioNoteBytes != null) {
            val audioNoteCursor = database.rawQuery("SELECT ProjectNo FROM Project WHERE Project_id = $projectId", null)
            if (audioNoteCursor.count > 0) {
                audioNoteCursor.moveToFirst()
                val projectNoText = (audioNoteCursor.getString(audioNoteCursor.getColumnIndexOrThrow("ProjectNo")))
                val audioNoteFile = File(FileHelper.buildFilePath(context, StoredFileType.AUDIO, projectNoText, itemNo.toInt().toString()))
                val fos = FileOutputStream(audioNoteFile)
                fos.write(audioNoteBytes)
                audioNoteCursor.close()
                fos.close()
            }
        }
    }

    @Throws(IOException::class)
    private fun saveItemImages(itemId: Int, projectId: Int, itemNo: String) {
        val imageCursor = database.rawQuery("SELECT Image FROM Image WHERE Item_id = $itemId", null)
        val projectCursor = database.rawQuery("SELECT ProjectNo FROM Project WHERE Project_id = $projectId", null)
        if (projectCursor.moveToFirst()) {
            val projectNoText = (projectCursor.getString(projectCursor.getColumnIndexOrThrow("ProjectNo")))
            if (imageCursor.count > 0) {
                imageCursor.moveToFirst()
                val imageBytes = imageCursor.getBlob(imageCursor.getColumnIndexOrThrow("Image"))
                if (imageBytes != null && imageBytes.isNotEmpty()) {
                    val formattedItemNo = itemNo.replace("000", "")
                    val newItemNo = formattedItemNo.replace("^0+(?!$)".toRegex(), "")
                    val imageBefore = File(FileHelper.buildFilePath(context, StoredFileType.IMG_INSIDE, projectNoText, newItemNo))
                    val fos = FileOutputStream(imageBefore)
                    fos.write(imageBytes)
                    fos.close()
                }
                imageCursor.close()
            }

            val imageOutsideCursor = database.rawQuery("SELECT ImageOutside FROM Image WHERE Item_id = $itemId", null)
            if (imageOutsideCursor.count > 0) {
                imageOutsideCursor.moveToFirst()
                val imageBytes = imageOutsideCursor.getBlob(imageOutsideCursor.getColumnIndexOrThrow("ImageOutside"))
                if (imageBytes != null && imageBytes.isNotEmpty()) {
                    val formattedItemNo = itemNo.replace("000", "")
                    val newItemNo = formattedItemNo.replace("^0+(?!$)".toRegex(), "")
                    val imageAfter = File(FileHelper.buildFilePath(context, StoredFileType.IMG_OUTSIDE, projectNoText, newItemNo))
                    val fos = FileOutputStream(imageAfter)
                    fos.write(imageBytes)
                    fos.close()
                }
                imageOutsideCursor.close()
            }
            projectCursor.close()
        }
    }

    /**
     * Copies preference values to their new keys and writes the rest as JSON rows of Settings. Key
     * 6 holds the frame configuration, 7 pricing, 8 supplier details, 9 quotation texts, 10 RFQ
     * texts and 11 measurement sheet texts. It must run before migrateItems, which reads the brick
     * height, material and dimension list preferences set here. Malformed JSON in an old
     * preference throws JSONException out of runMigration.
     */
    private fun migrateSettings() {

        database.execSQL("CREATE TABLE IF NOT EXISTS Settings (`Key` INTEGER NOT NULL, `Value` TEXT NOT NULL, PRIMARY KEY(`Key`))")

        // The unit carries over from the old key, with MM when it was never set.
        PreferenceHelper.putString("pref_key_measurement_unit", PreferenceHelper.getString("pref_key_dimension_unit", MeasureUnit.MM.typeId.toString()))

        // "newDesign" maps to UKDESIGN and "oldDesign" to NONUKDESIGN, each also setting the
        // selection preference to true. Any other value, including the "-1" default, leaves both
        // preferences unchanged.
        if (PreferenceHelper.getString("pref_key_key_for_design_style_type", "-1") == "newDesign") {
            PreferenceHelper.putBoolean("pref_key_for_design_style_selection_intent_key", true)
            PreferenceHelper.putInt("pref_key_hinge_orientation", DesignType.UKDESIGN.typeId)
        } else if (PreferenceHelper.getString("pref_key_key_for_design_style_type", "-1") == "oldDesign") {
            PreferenceHelper.putBoolean("pref_key_for_design_style_selection_intent_key", true)
            PreferenceHelper.putInt("pref_key_hinge_orientation", DesignType.NONUKDESIGN.typeId)
        }

        PreferenceHelper.putString("pref_key_ma_brick_height", PreferenceHelper.getString("pref_key_brick_height", "0"))
        PreferenceHelper.putBoolean("pref_key_ma_inputs_accurate", PreferenceHelper.getBoolean("pref_key_multiple_inputs_measurement_type", false))
        // The material preference is overwritten with PVCWHITE regardless of its old value;
        // migrateItems relies on it for items with MaterialIndex 0.
        PreferenceHelper.putString("pref_key_materials", FrameMaterial.PVCWHITE.id.toString())

        // Each material gets a FrameSizeValues of clearance and percentage, each falling back to
        // the default shown when the old key was never set.
        val frameConfig = FrameConfig()
        frameConfig.pvcWhite = FrameSizeValues(PreferenceHelper.getFloat("key_pvc_white_clearance", 5f),
                PreferenceHelper.getFloat("key_pvc_white_percentage", 1f))
        frameConfig.pvcNonWhite = FrameSizeValues(PreferenceHelper.getFloat("key_pvc_non_white_clearance", 7.5f),
                PreferenceHelper.getFloat("key_pvc_non_white_percentage", 0.1f))

        frameConfig.aluminium = FrameSizeValues(PreferenceHelper.getFloat("key_aluminium_clearance", 5f),
                PreferenceHelper.getFloat("key_aluminium_percentage", 0.04f))

        frameConfig.steel = FrameSizeValues(PreferenceHelper.getFloat("key_steel_clearance", 4f),
                PreferenceHelper.getFloat("key_steel_percentage", 0.02f))

        frameConfig.fiberglass = FrameSizeValues(PreferenceHelper.getFloat("key_fiber_glass_left", 2.5f),
                PreferenceHelper.getFloat("key_fiber_glass_percentage", 0.03f))

        frameConfig.wood = FrameSizeValues(PreferenceHelper.getFloat("key_wood_clearance", 2.5f),
                PreferenceHelper.getFloat("key_wood_percentage", 0.05f))

        // Slab size uses the stored clearance, 0 by default, and overlap is fixed at 30; both
        // carry their value as an inch fraction string.
        val slabSizeClearance = PreferenceHelper.getFloat("key_slab_size_clearance", 0f)
        PreferenceHelper.getFloat("key_exterior_rough_opening_percentage", 1f)
        frameConfig.slabSize = FrameSizeOther(slabSizeClearance,
                UnitConvert.formatInchFraction(slabSizeClearance))

        frameConfig.overLap = FrameSizeOther(
                30f,
                UnitConvert.formatInchFraction(30f))

        // The stored rounding step, ROUND_BY1 by default, is paired with the ROUND_DIVIDED_BY16 id
        // as text.
        frameConfig.roundFrameSize = FrameSizeOther(PreferenceHelper.getFloat("key_round_frame_to_mm", RoundingStep.ROUND_BY1.id.toFloat()),
                RoundingMode2.ROUND_DIVIDED_BY16.id.toString())


        // "00000010" is used when the old key was never set.
        PreferenceHelper.putString("pref_key_next_project_no", PreferenceHelper.getString("pref_key_next_project_no", "00000010"))

        // Key is the primary key of Settings, so each key can be inserted only once. The JSON is
        // bound through ? and needs no escaping.
        database.execSQL("INSERT INTO Settings (`Key`, Value) VALUES (6, ?)", arrayOf<Any>(JsonConverter().toJson(frameConfig)))

        //PRICING

        val pricingInputsString = PreferenceHelper.getString("pricing", "")

        // An empty string means nothing was stored and the row is skipped. getDouble and getString
        // throw JSONException when a key is missing; the two zeros are fixed arguments.
        if (pricingInputsString.isNotEmpty()) {
            val job = JSONObject(pricingInputsString)

            val pricingRates = PricingRates(job.getDouble("g"), job.getDouble("i"), job.getDouble("h"), 0, 0,
                    job.getString("c"), job.getDouble("l"),job.getDouble("m") )

            database.execSQL("INSERT INTO Settings (`Key`, Value) VALUES (7, ?)", arrayOf<Any>(JsonConverter().toJson(pricingRates)))
        }


        //SUPPLIER_DETAILS

        val supplierDetailsString = PreferenceHelper.getString("fabricator_information", "")
        if (supplierDetailsString.isNotEmpty()) {
            val job = JSONObject(supplierDetailsString)

            // All ten address fields are read with getString, so every key must be present or the
            // migration stops with JSONException.
            val fabricatorInfo = ContactAddress(job.getString("a"), job.getString("b"), job.getString("c"), job.getString("d"), job.getString("e"), job.getString("f"), job.getString("g"), job.getString("h"), job.getString("i"), job.getString("j"))

            database.execSQL("INSERT INTO Settings VALUES(8,?);", arrayOf<Any>(JsonConverter().toJson(fabricatorInfo)))

        }

        val docQuoteRequiredTextsString = PreferenceHelper.getString("quotation_layout", "")

        if (docQuoteRequiredTextsString.isNotEmpty()) {
            val job = JSONObject(docQuoteRequiredTextsString)

            // Key "c", when present, sets the print-installation-price preference. Key "d" holds
            // Base64 data written to the quotation footer file in the app directory.
            if (job.has("c")) {
                PreferenceHelper.putBoolean("pref_key_print_installation_price", job.getBoolean("c"))
            }


            if (job.has("d")) {
                val footerText = job.getString("d")
                if (!TextUtils.isEmpty(footerText)) {
                    // A bad Base64 string or a failed write is caught and printed, so the
                    // remaining settings still migrate; flag 0 is Base64.DEFAULT.
                    try {
                        val bitmapFile = FileOutputStream(FileHelper.getAppDirectory(context) + "/" + FileHelper.buildFileName(StoredFileType.QUOTATION_FOOTER, null))
                        val bytes = Base64.decode(footerText, 0)
                        bitmapFile.write(bytes)
                        bitmapFile.flush()
                        bitmapFile.close()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // A missing "a" or "b" yields an empty string, while "e" and "f" are read with
            // getString and must exist. The first EmailDocumentText argument is always empty here.
            val headerText: String = if (job.has("a")) stripHtml(job.getString("a")) else ""
            val footer: String = if (job.has("b")) stripHtml(job.getString("b")) else ""
            val notification = job.getString("e")
            val header = job.getString("f")

            val measurementSheetText = EmailDocumentText("", notification, header, headerText, footer)

            database.execSQL("INSERT INTO Settings (`Key`, Value) VALUES (9, ?)", arrayOf<Any>(JsonConverter().toJson(measurementSheetText)))
        }

        // RFQ layout texts have the same shape as the quotation texts, without the footer image,
        // and go under Settings key 10.
        val docRequiredTextsString = PreferenceHelper.getString("rfq_layout", "")

        if (docRequiredTextsString.isNotEmpty()) {
            val job = JSONObject(docRequiredTextsString)

            val headerText: String = if (job.has("a")) stripHtml(job.getString("a")) else ""
            val footer: String = if (job.has("b")) stripHtml(job.getString("b")) else ""

            val notification = job.getString("e")
            val header = job.getString("f")

            val measurementSheetText = EmailDocumentText("", notification, header, headerText, footer)

            database.execSQL("INSERT INTO Settings (`Key`, Value) VALUES (10, ?)", arrayOf<Any>(JsonConverter().toJson(measurementSheetText)))
        }

        // The measurement sheet layout follows the same rules and goes under Settings key 11.
        val docMeasurementSheetTextsString = PreferenceHelper.getString("measurment_sheet_layout", "")
        if (docMeasurementSheetTextsString.isNotEmpty()) {
            val job = JSONObject(docMeasurementSheetTextsString)


            val headerText: String = if (job.has("a")) stripHtml(job.getString("a")) else ""
            val footer: String = if (job.has("b")) stripHtml(job.getString("b")) else ""


            val notification = job.getString("e")
            val header = job.getString("f")

            val measurementSheetText = EmailDocumentText("", notification, header, headerText, footer)

            database.execSQL("INSERT INTO Settings (`Key`, Value) VALUES (11, ?)", arrayOf<Any>(JsonConverter().toJson(measurementSheetText)))
        }

        // The material set is copied to the new key only when the old key exists.
        val materialsList: Set<String>? = PreferenceHelper.getStringSet("pref_key_material", null)
        if (materialsList != null) {

            PreferenceHelper.putStringSet("pref_key_materials_List", materialsList)

        }

        // The dimension list always holds RoughOpening, its 2-size, 3-size and 3-size-2-diagonal
        // variants, FrameSize and SlabSize. AspectRatio, BrickCount and PopularSize are added only
        // when their old flags were true.
        val oldDimensionType = PreferenceHelper.getString("pref_key_dimension_type", RoughOpeningType.RoughOpening.id.toString())

        val dimensionList: MutableSet<String> = HashSet()
        dimensionList.add(RoughOpeningType.RoughOpening.id.toString())
        dimensionList.add(RoughOpeningType.RoughOpening2Sizes.id.toString())
        dimensionList.add(RoughOpeningType.RoughOpening3Sizes.id.toString())
        dimensionList.add(RoughOpeningType.RoughOpening3Sizes2Diagonal.id.toString())
        dimensionList.add(RoughOpeningType.FrameSize.id.toString())

        if (PreferenceHelper.getBoolean("pref_key_prorata_to_another_dim", false)) {
            dimensionList.add(RoughOpeningType.AspectRatio.id.toString())
            PreferenceHelper.putBoolean("pref_key_ma_prorata_to_another_dim", true)
        }
        if (PreferenceHelper.getBoolean("pref_key_prorata_to_brick_count", false)) {
            dimensionList.add(RoughOpeningType.BrickCount.id.toString())
        }
        if (PreferenceHelper.getBoolean("pref_key_popular_sizes", false)) {
            dimensionList.add(RoughOpeningType.PopularSize.id.toString())
        }

        // Same code mapping as migrateItem: "4" to SlabSize, "3" to FrameSize, and "1" or anything
        // else to RoughOpening. The result is stored back as the new id string.
        val newDimensionType = when (oldDimensionType) {
            "4" -> { (RoughOpeningType.SlabSize.id)}
            "3" -> { (RoughOpeningType.FrameSize.id)}
            "1" -> { (RoughOpeningType.RoughOpening.id)}
            else -> { (RoughOpeningType.RoughOpening.id)}
        }

        PreferenceHelper.putString("pref_key_dimension_type", newDimensionType.toString())

        dimensionList.add(RoughOpeningType.SlabSize.id.toString())
        PreferenceHelper.putStringSet("pref_key_setting_dimension_list", dimensionList)

    }

    /**
     * Creates ProjectDocumentText and fills it from the old ProjectText table, one row per project
     * and document type, stamped with the current time. Old types 0, 1 and 2 become
     * MEASUREMENT_SHEET, REQUEST_FOR_QUOTE and QUOTATION. Texts go through stripHtml, so a missing
     * header or footer is stored as an empty string, not null. It reads the old Project table, so
     * it must run before finalizeMigration.
     */
    private fun migrateDocumentTexts() {
        database.execSQL("CREATE TABLE ProjectDocumentText(Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "ProjectId INTEGER NOT NULL," +
            "DocumentType INTEGER NOT NULL," +
            "HeaderText TEXT," +
            "FooterText TEXT,"+
            "LastModifiedOn INTEGER NOT NULL,"+
            " FOREIGN KEY(ProjectId) REFERENCES Project(Id) ON UPDATE CASCADE ON DELETE CASCADE)")

        // Type 0 holds measurement-sheet texts, 1 RFQ texts and 2 quotation texts, as the
        // DocumentType values written below show.
        val measurementSheetTextQuery = buildDocumentTextQuery(0)

        val measurementSheetTextCursor = database.rawQuery(measurementSheetTextQuery, null)

        if (measurementSheetTextCursor.count > 0) {
            if (measurementSheetTextCursor.moveToFirst()) {
                do {
                    val values = ContentValues()
                    // ProjectId comes back as text from the query and is parsed to Int for the
                    // foreign key column.
                    values.put("ProjectId", measurementSheetTextCursor.getString(measurementSheetTextCursor.getColumnIndexOrThrow("ProjectId")).toInt())
                    values.put("DocumentType", DocumentType.MEASUREMENT_SHEET.id)
                    values.put("HeaderText", stripHtml(measurementSheetTextCursor.getString(measurementSheetTextCursor.getColumnIndexOrThrow("HeaderText"))))
                    values.put("FooterText", stripHtml(measurementSheetTextCursor.getString(measurementSheetTextCursor.getColumnIndexOrThrow("FooterText"))))
                    values.put("LastModifiedOn", System.currentTimeMillis())
                    database.insert("ProjectDocumentText", null, values)
                } while (measurementSheetTextCursor.moveToNext())
            }
            measurementSheetTextCursor.close()
        }

        val rfqTextQuery = buildDocumentTextQuery(1)

        val rfqTextCursor = database.rawQuery(rfqTextQuery, null)
        if (rfqTextCursor.count > 0) {
            if (rfqTextCursor.moveToFirst()) {
                do {
                    val values = ContentValues()
                    values.put("ProjectId", rfqTextCursor.getString(rfqTextCursor.getColumnIndexOrThrow("ProjectId")).toInt())
                    values.put("DocumentType", DocumentType.REQUEST_FOR_QUOTE.id)
                    values.put("HeaderText", stripHtml(rfqTextCursor.getString(rfqTextCursor.getColumnIndexOrThrow("HeaderText"))))
                    values.put("FooterText", stripHtml(rfqTextCursor.getString(rfqTextCursor.getColumnIndexOrThrow("FooterText"))))
                    values.put("LastModifiedOn", System.currentTimeMillis())
                    database.insert("ProjectDocumentText", null, values)
                } while (rfqTextCursor.moveToNext())
            }
            rfqTextCursor.close()
        }

        val quotationTextQuery = buildDocumentTextQuery(2)

        val quotationTextCursor = database.rawQuery(quotationTextQuery, null)
        if (quotationTextCursor.count > 0) {
            if (quotationTextCursor.moveToFirst()) {
                do {
                    val values = ContentValues()
                    values.put("ProjectId", quotationTextCursor.getString(quotationTextCursor.getColumnIndexOrThrow("ProjectId")).toInt())
                    values.put("DocumentType", DocumentType.QUOTATION.id)
                    values.put("HeaderText", stripHtml(quotationTextCursor.getString(quotationTextCursor.getColumnIndexOrThrow("HeaderText"))))
                    values.put("FooterText", stripHtml(quotationTextCursor.getString(quotationTextCursor.getColumnIndexOrThrow("FooterText"))))
                    values.put("LastModifiedOn", System.currentTimeMillis())
                    database.insert("ProjectDocumentText", null, values)
                } while (quotationTextCursor.moveToNext())
            }
            quotationTextCursor.close()
        }
    }

    //Documents' Pdfs
    private fun migrateDocumentPdfs() {
        // Writes each PDF blob of the old Documents table into its project directory under the
        // next free file name for its type. Types map as 0 measurement sheet, 1 RFQ, 2 quotation,
        // 3 compact measurement sheet, and anything else measurement sheet. The whole loop sits in
        // one try, so the first exception silently ends it and later documents are not written.
        try {
            val query = "SELECT Project.ProjectNo, Pdf, DocumentType FROM Documents LEFT JOIN Project ON Project.Project_Id = Documents.Project_Id"
            val projectCursor = database.rawQuery(query, null)
            if (projectCursor.count > 0) {
                projectCursor.moveToFirst()
                do {
                    val projectNoText =
                        (projectCursor.getString(projectCursor.getColumnIndexOrThrow("ProjectNo")))
                    val projectPath: String = FileHelper.getProjectDirectory(context, projectNoText)
                    val documentType =
                        projectCursor.getInt(projectCursor.getColumnIndexOrThrow("DocumentType"))
                    val fileType: StoredFileType
                    when (documentType) {
                        0 -> {
                            fileType = StoredFileType.MEASUREMENT_SHEET_PDF
                        }

                        1 -> {
                            fileType = StoredFileType.RFQ_PDF
                        }

                        2 -> {
                            fileType = StoredFileType.QUOTATION_PDF
                        }

                        3 -> {
                            fileType = StoredFileType.MEASUREMENT_SHEET_COMPACT_PDF
                        }

                        else -> {
                            fileType = StoredFileType.MEASUREMENT_SHEET_PDF
                        }
                    }
                    // The next file name is asked for per document, so two PDFs of the same type
                    // and project get different names.
                    val file = File(projectPath + "/" + FileHelper.getNextPdfFileName(
                        context,
                        fileType,
                        projectCursor.getString(
                            projectCursor.getColumnIndexOrThrow("ProjectNo"))))
                    val fos = FileOutputStream(file)
                    fos.write(projectCursor.getBlob(projectCursor.getColumnIndexOrThrow("Pdf")))
                    fos.close()
                } while (projectCursor.moveToNext())
                projectCursor.close()
            }
        } catch (_: Exception) {
        }
    }

    //Projects

    private fun migrateProjects() {
        // Creates Temp_Project with a unique ProjectNo and copies every old project, keeping
        // Project_Id as Id so items and document texts still match. status maps to StatusId, and
        // all rows get the same LastModifiedOn taken once before the copy. Duplicate ProjectNo
        // values in the old table make the INSERT fail on the UNIQUE constraint.
        database.execSQL("CREATE TABLE Temp_Project(Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,ProjectNo TEXT NOT NULL, Name TEXT,AddressLine1 TEXT,AddressLine2 TEXT,City TEXT, State TEXT,ZipCode TEXT," +
            " Country TEXT, Telephone TEXT,OtherTelephone TEXT, Email TEXT,CustomerReference TEXT,Comment TEXT, LastModifiedOn INTEGER NOT NULL," +
            "IsDemo INTEGER NOT NULL,StatusId INTEGER NOT NULL, UNIQUE(ProjectNo))")
        database.execSQL("CREATE UNIQUE INDEX index_Project_ProjectNo ON Temp_Project (ProjectNo)")
        val currentTimeMillis = Date().time
        database.execSQL("INSERT INTO Temp_Project(Id, ProjectNo, Name, AddressLine1, AddressLine2, City, State, ZipCode, Country, Telephone, OtherTelephone, Email, CustomerReference, " +
                "Comment, LastModifiedOn, isDemo, StatusId) SELECT Project_Id, ProjectNo, Name, AddressLine1, AddressLine2, City, State, ZipCode, Country, Telephone, OtherTelephone, Email, " +
                "CustomerReference, Comment, $currentTimeMillis, isDemo, status FROM Project ")
    }

    /**
     * Runs the whole migration in a fixed order. Projects and document texts come first. Settings
     * precede items because migrateItem reads preferences written there. The new, empty Product,
     * ItemPricingExtra and PricingExtra tables and the demo data follow. The log PDFs need the
     * entries collected while migrating items and the old Project table, so they run before
     * finalizeMigration drops the old tables and renames the database file.
     */
    fun runMigration() {

        migrateProjects()
        migrateDocumentTexts()
        migrateDocumentPdfs()

        migrateSettings()

        migrateItems()



        database.execSQL("CREATE TABLE Product (Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Code TEXT NOT NULL, Description TEXT NOT NULL, MaterialId INTEGER NOT NULL)")
        database.execSQL("CREATE UNIQUE INDEX index_Product_Code ON Product (Code)")
        database.execSQL("CREATE TABLE ItemPricingExtra (Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ItemId INTEGER NOT NULL, ExtraId INTEGER NOT NULL, PrintOnQuotation INTEGER NOT NULL, " +
                "FOREIGN KEY(ItemId) REFERENCES Item(Id) ON UPDATE CASCADE ON DELETE CASCADE )")
        database.execSQL("CREATE TABLE PricingExtra (Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Description TEXT, PrintOnQuotation INTEGER NOT NULL)")

        // The demo data goes into the same open database after the new tables exist and before the
        // old tables are dropped.
        DemoDataSeeder(context).seedSqliteDatabase(database)

        runProjectExports()

        finalizeMigration()
    }

    companion object {
        const val TAG = "Migration54To55"
    }
}
