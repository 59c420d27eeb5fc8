/*
 * Renders measured items into bitmaps for a PDF document, and supplies the fonts, cells,
 * paragraphs and phrases used to lay that document out with iText. loadFonts must run first: until
 * then the shared font fields hold default Font objects. drawItemOutside and drawItemInside each
 * decode an ElementStyle's JSON strings into an ItemAttributeModel and let GraphicsDataHelper fill
 * a fresh ToolSettings. They may then trim the bitmap's height and attach a design to the ItemView
 * before drawing the view onto the same bitmap they return. createPreview loads a stored image for
 * one view side, or falls back to a blank square.
 */
package com.valvira.measure.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.view.ViewGroup
import app.measure.Graphics
import app.measure.HaFFLValues
import app.measure.ItemAttributeModel
import app.measure.MeasuredValues
import app.measure.Size
import app.model.ExportType
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.ViewSide
import app.model2.ToolSettings
import app.overlay.ElementStyle
import app.window.model.WindowItem
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Font
import com.itextpdf.text.PageSize
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.pdf.BaseFont
import com.itextpdf.text.pdf.PdfPCell
import com.valvira.measure.R
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.designstyle.DesignStyleCache
import com.valvira.measure.utilities.designstyle.concatTwo
import json.JsonConverter
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Singleton, so the fonts set by loadFonts are shared by every caller in the process, and each
 * later call replaces them.
 */
object DocumentHelper {
    /**
     * Point sizes for the regular, bold and small fonts; the title font uses a fixed 15.
     */
    const val largeTextSize = 10.0f
    const val smallTextSize = 8.0f
    /**
     * Fixed leading parts passed to iText; createParagraph shows how they combine with font size.
     */
    private const val defaultLeading = 8.0f
    private const val smallLeading = 5.0f
    const val lineSpacingRatio = 0.6f

    /**
     * Placeholder fonts until loadFonts replaces them with the embedded TrueType face.
     */
    var titleFont : Font = Font()
    var regularFont : Font = Font()
    var smallFont : Font = Font()
    var boldFont : Font = Font()
    var whiteBoldFont : Font = Font()

    /**
     * Chooses a bundled font by the first configured locale and copies it from raw resources to a
     * file in the app directory. It then builds all five fonts from that path, and the file is
     * rewritten on every call.
     */
    fun loadFonts(context: Context) {
        // Configuration.locales exists only from API 24; older releases expose the single
        // deprecated locale field.
        val language = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales.get(0)
        } else {
            context.resources.configuration.locale
        }

        val fontPath: String
        val inputStream: InputStream
        // Only a language code of zh selects ms.ttf; every other language uses arial.ttf.
        if (language.language == "zh") {
            fontPath  = concatTwo(FileHelper.getAppDirectory(context), "/ms.ttf")
            inputStream = context.resources.openRawResource(R.raw.ms)
        } else {
            fontPath  = concatTwo(FileHelper.getAppDirectory(context), "/arial.ttf")
            inputStream = context.resources.openRawResource(R.raw.arial)
        }
        // use closes both streams even if a read or write throws, so a failed copy can leave a
        // partial file at fontPath.
        inputStream.use {
            FileOutputStream(File(fontPath)).use { outputStream ->
                var read: Int
                val bytes = ByteArray(1024)
                // read returns -1 at end of stream; until then the loop copies up to 1024 bytes
                // per pass.
                while (inputStream.read(bytes).also { read = it } > 0) {
                    outputStream.write(bytes, 0, read)
                }
            }
        }
        // IDENTITY_H with EMBEDDED embeds the font and addresses glyphs by Unicode, so characters
        // outside a single-byte encoding still render in the PDF.
        regularFont =
            Font(BaseFont.createFont(fontPath, BaseFont.IDENTITY_H, BaseFont.EMBEDDED), largeTextSize, Font.NORMAL, BaseColor.BLACK)
        smallFont =
            Font(BaseFont.createFont(fontPath, BaseFont.IDENTITY_H, BaseFont.EMBEDDED), smallTextSize, Font.NORMAL, BaseColor.BLACK)
        titleFont =
            Font(BaseFont.createFont(fontPath, BaseFont.IDENTITY_H, BaseFont.EMBEDDED), 15f, Font.BOLD, BaseColor.BLACK)
        boldFont =
            Font(BaseFont.createFont(fontPath, BaseFont.IDENTITY_H, BaseFont.EMBEDDED), largeTextSize, Font.BOLD, BaseColor.BLACK)
        whiteBoldFont =
            Font(BaseFont.createFont(fontPath, BaseFont.IDENTITY_H, BaseFont.EMBEDDED), largeTextSize, Font.BOLD, BaseColor.WHITE)
    }

    const val tag = "DocumentHelper"
    /**
     * Fills the inside-side fields of the attribute model from the item's JSON strings and renders
     * them into bitmap through itemView. It returns that same bitmap, possibly with a reduced
     * height.
     */
    fun drawItemOutside(
        item: ElementStyle,
        bitmap: Bitmap,
        itemView: ItemView,
        design: WindowItem,
        designStyleData: DesignStyleCache,
        isDemo: Boolean,
        isMigration: Boolean,
        isBitmap: Boolean
    ): Bitmap {
        val toolSettings = ToolSettings()
        val itemAttributeModel = ItemAttributeModel()
        MeasuredValues(MeasurementType.RoughOpening.value, MeasureSize._1_size.value)
        // iconName must hold MeasuredValues JSON; unlike the optional fields below, it is decoded
        // without a null or empty check.
        itemAttributeModel.measuredValuesInside = JsonConverter().fromJson(
            MeasuredValues::class.java, item.iconName
        )
        // labelOne is checked only for null, while suffix, hint and prefix are also skipped when
        // empty.
        if (item.labelOne != null) {
            itemAttributeModel.graphicsInside =
                JsonConverter().fromJson(Graphics::class.java, item.labelOne)
        }

        if (!item.suffix.isNullOrEmpty()) {
            itemAttributeModel.quotedSize =
                JsonConverter().fromJson(Size::class.java, item.suffix)
        }
        if (!item.hint.isNullOrEmpty()) {
            itemAttributeModel.popularSize =
                JsonConverter().fromJson(Size::class.java, item.hint)
        }
        if (!item.prefix.isNullOrEmpty()) {
            itemAttributeModel.hafl =
                JsonConverter().fromJson(HaFFLValues::class.java, item.prefix)
        }
        // Defaults to true when the preference has never been stored.
        val shouldProrate =
            PreferenceHelper.getBoolean("pref_key_ma_prorata_to_another_dim", true)
        // This refers to the ToolSettings companion object, not the instance above, so enabledFlag
        // stays true for every later caller.
        val toolInstance = ToolSettings
        toolInstance.enabledFlag = true
        toolSettings.isBitmapMode = isBitmap

        // False when there is no hafl data or its valueAlt is zero or negative.
        val showAlt = (itemAttributeModel.hafl?.valueAlt ?: 0f) > 0f
        // The view is drawn straight onto the bitmap, never laid out by a parent: give it the bitmap's size.
        itemView.layout(0, 0, bitmap.width, bitmap.height)

        GraphicsDataHelper.applyInsideGraphics(
            toolInstance.minSize,
            item.mode,
            itemView.width,
            itemView.height,
            item.midValue ?: 0f,
            item.endValue ?: 0f,
            item.leftMargin ?: 0f,
            item.rightMargin ?: 0f,
            itemAttributeModel,
            toolSettings,
            false,
            bitmap,
            toolInstance.strokeWidthStep,
            toolInstance.lineWidth,
            showAlt,
            AppUtilities.defaultLimit,
            shouldProrate,
            drawGrid = true,
            exportType = ExportType.DOCUMENT.ordinal,
            isBitmap
        )
        // These run after applyInsideGraphics, so margin grows by 5 from whatever value it holds
        // at that point, and padding follows the current cornerRadius.
        toolSettings.borderRes = R.dimen.documentBorder
        toolSettings.scale = 1f
        toolSettings.padding = toolSettings.cornerRadius + 1
        toolSettings.margin = toolSettings.margin + 5

        val toolSettingsGraphics = toolSettings.graphics
        // The bitmap is shrunk to the drawn content only in non-bitmap mode. For example, width
        // 600, offset 20 and a vertical span of 300 give 90 + 320 = 410, so a 600-high bitmap
        // becomes 410 high; a result that is not smaller leaves it unchanged.
        if (!isBitmap) {
            val diff =
                toolSettingsGraphics.rightBottomAlt.y - toolSettingsGraphics.leftTopAlt.y
            val actualHeight = (bitmap.width * 0.15F + (toolSettings.offset + diff)).toInt()
            if (actualHeight < bitmap.height) {
                bitmap.height = actualHeight
                itemView.layoutParams =
                    ViewGroup.LayoutParams(bitmap.width, bitmap.height)
            }
        }

        // A design is attached only when shouldShowItem allows it or during a migration, and only
        // if the item also has a positive scaleX and a tooltip.
        if ((AppUtilities.shouldShowItem(isDemo) || isMigration)
            && item.scaleX > 0 && item.tooltip != null) {
            GraphicsDataHelper.applyDesignSolution(
                design,
                designStyleData,
                item.tooltip,
                item.imageUrl,
                item.description,
                item.scaleX,
                item.scaleY,
                item.rotation
            )
            // Sets bit 5 (value 32) of the flags byte and keeps the other bits.
            toolSettings.flags =
                (toolSettings.flags.toInt() or (1 shl 5)).toByte()

            itemView.setDesign(
                design,
                toolSettingsGraphics,
                bitmap,
                itemAttributeModel.hafl?.valueAlt ?: 0f,
                false, exportType = ExportType.DOCUMENT.ordinal, isBitmap
            )
        }
        // applyItemGraphicsData runs before draw so the view paints with the settings built above;
        // the canvas writes straight into the bitmap that is returned.
        val canvas = Canvas(bitmap)
        itemView.applyItemGraphicsData(toolSettings)
        itemView.draw(canvas)
        return bitmap
    }

    /**
     * Follows the steps of drawItemOutside, but decodes iconUrl and labelTwo into the model's
     * outside fields, calls applyOutsideGraphics and sets two lines. The optional JSON strings are
     * decoded first and assigned to the model afterwards.
     */
    fun drawItemInside(
        item: ElementStyle,
        bitmap: Bitmap,
        itemView: ItemView,
        designInside: WindowItem,
        designStyleData: DesignStyleCache,
        isDemo: Boolean,
        isMigration: Boolean,
        isBitmap: Boolean
    ): Bitmap {
        val toolSettings = ToolSettings()
        val toolSettingsGraphics = if (item.labelTwo != null) {
            JsonConverter().fromJson(Graphics::class.java, item.labelTwo)
        } else {
            null
        }
        val quotedSize = if (!item.suffix.isNullOrEmpty()) {
            JsonConverter().fromJson(Size::class.java, item.suffix)
        } else {
            null
        }
        val popularSize = if (!item.hint.isNullOrEmpty()) {
            JsonConverter().fromJson(Size::class.java, item.hint)
        } else {
            null
        }

        val hafl = if (!item.prefix.isNullOrEmpty()) {
            JsonConverter().fromJson(HaFFLValues::class.java, item.prefix)
        } else {
            null
        }
        // Both layout params and a layout pass are set so that itemView.width and height match the
        // bitmap when they are passed to applyOutsideGraphics.
        itemView.layoutParams =
            ViewGroup.LayoutParams(bitmap.width, bitmap.height)
        itemView.layout(0, 0, bitmap.width, bitmap.height)
        val itemAttributeModel = ItemAttributeModel()
        MeasuredValues(MeasurementType.RoughOpening.value, MeasureSize._1_size.value)
        itemAttributeModel.measuredValuesOutside = JsonConverter().fromJson(
            MeasuredValues::class.java, item.iconUrl
        )
        itemAttributeModel.graphicsOutside = toolSettingsGraphics
        itemAttributeModel.hafl = hafl
        itemAttributeModel.quotedSize = quotedSize
        itemAttributeModel.popularSize = popularSize
        val shouldProrate =
            PreferenceHelper.getBoolean("pref_key_ma_prorata_to_another_dim", true)
        val toolSettingsInstance = ToolSettings
        toolSettingsInstance.enabledFlag = true

        // Also false when prefix is the literal text null, so such an item never gets the
        // alternate values shown.
        val showPrefix =
            item.prefix != null && item.prefix != "null" &&
                    itemAttributeModel.hafl?.valueAlt?.let {
                        it > 0
                    } ?: false

        GraphicsDataHelper.applyOutsideGraphics(
            toolSettingsInstance.minSize,
            item.mode,
            itemView.width,
            itemView.height,
            item.midValue ?: 0f,
            item.endValue ?: 0f,
            item.leftMargin ?: 0f,
            item.rightMargin ?: 0f,
            itemAttributeModel,
            toolSettings,
            false,
            bitmap,
            toolSettingsInstance.strokeWidthStep,
            toolSettingsInstance.lineWidth,
            showPrefix,
            AppUtilities.defaultLimit,
            shouldProrate,
            drawGrid = true,
            exportType = ExportType.DOCUMENT.ordinal,
            isBitmap
        )

        toolSettings.borderRes = R.dimen.documentBorder
        toolSettings.scale = 1f
        toolSettings.lineCount = 2
        toolSettings.padding = toolSettings.cornerRadius + 1
        toolSettings.margin = toolSettings.margin + 5


        val toolSettingsGraphics2 = toolSettings.graphics
        if (!isBitmap) {
            val diff2 =
                toolSettingsGraphics2.rightBottomAlt.y - toolSettingsGraphics2.leftTopAlt.y
            // Unlike drawItemOutside, no offset is added: a span of 300 on a 600-wide bitmap gives
            // 90 + 300 = 390.
            val actualHeight = (diff2 + (bitmap.width * 0.15F)).toInt()
            if (actualHeight < bitmap.height) {
                bitmap.height = actualHeight
                itemView.layoutParams =
                    ViewGroup.LayoutParams(bitmap.width, bitmap.height)
            }
        }

        // Set after the graphics call, whereas drawItemOutside sets it before.
        toolSettings.isBitmapMode = isBitmap

        // Any one of tooltip, imageUrl or description is enough here. The design also needs a
        // positive width source (midValue, quoted or popular width, or leftMargin) and a positive
        // height source (endValue, quoted or popular height, or rightMargin). For example, an item
        // with a tooltip but all four width sources at 0 gets no design.
        if ((AppUtilities.shouldShowItem(isDemo) || isMigration)
            && (item.tooltip != null || item.imageUrl != null || item.description != null)
        ) {
            if ((item.midValue ?: 0f) > 0
                || itemAttributeModel.quotedSize?.widthValue ?: 0f > 0
                || (item.leftMargin ?: 0f) > 0
                || itemAttributeModel.popularSize?.widthValue ?: 0f > 0
            ) {
                if ((item.endValue ?: 0f) > 0
                    || itemAttributeModel.quotedSize?.heightValue ?: 0f > 0
                    || (item.rightMargin ?: 0f) > 0
                    || itemAttributeModel.popularSize?.heightValue ?: 0f > 0
                ) {
                    designInside.viewedFrom = ViewSide.OUTSIDE.id
                    GraphicsDataHelper.applyInsideDesignSolution(
                        designInside,
                        designStyleData,
                        item.tooltip,
                        item.imageUrl,
                        item.description,
                        item.scaleX,
                        item.scaleY,
                        item.rotation
                    )
                    // Same bit 5 flag as in drawItemOutside, set only when a design is attached.
                    toolSettings.flags = (toolSettings.flags.toInt() or (1 shl 5)).toByte()

                    itemView.setDesign(
                        designInside,
                        toolSettingsGraphics2,
                        bitmap,
                        itemAttributeModel.hafl?.valueAlt ?: 0f,
                        false,
                        exportType = ExportType.DOCUMENT.ordinal,
                        isBitmap
                    )
                }
            }
        }
        val canvas = Canvas(bitmap)
        itemView.applyItemGraphicsData(toolSettings)
        itemView.draw(canvas)
        return bitmap
    }

    /**
     * Creates a preview image for a project item based on the given view side (inside or outside).
     * If no image is found, an empty bitmap is returned.
     *
     * @param projectNumber   The project number.
     * @param itemDirectoryPath The item directory path.
     * @param viewedFrom      The view side (INSIDE or OUTSIDE).
     * @return A Pair containing a Boolean indicating if the image was found and the Bitmap.
     */
    fun createPreview(
        projectNumber: String,
        itemDirectoryPath: String,
        viewedFrom: Int
    ): Pair<Boolean, Bitmap> {
        // iText's A4 is 595 points wide, so 595 / 3 truncates to 198 and the side becomes 594, a
        // multiple of 3.
        val sideLength = (PageSize.A4.width / 3).toInt() * 3
        val bitmap = if (viewedFrom == ViewSide.INSIDE.id) {
            GraphicsDataHelper.loadInsideImage(
                sideLength,
                sideLength,
                projectNumber,
                itemDirectoryPath
            )
        } else {
            GraphicsDataHelper.loadOutsideImage(
                sideLength,
                sideLength,
                projectNumber,
                itemDirectoryPath
            )
        }

        // A missing image yields false and a blank, fully transparent ARGB_8888 square of the same
        // side, so callers can tell it apart from a real preview.
        return if (bitmap == null) {
            val emptyBitmap = Bitmap.createBitmap(
                sideLength,
                sideLength,
                Bitmap.Config.ARGB_8888
            )
            Pair(false, emptyBitmap)
        } else {
            Pair(true, bitmap)
        }
    }

    /**
     * Creates a PdfPCell without borders with a specified horizontal alignment.
     */
    fun createBorderlessCell(alignment: Int): PdfPCell {
        val cell = PdfPCell()
        cell.horizontalAlignment = alignment
        cell.border = PdfPCell.NO_BORDER
        return cell
    }

    /**
     * Unlike createBorderlessCell, this keeps iText's default cell border.
     */
    fun createCell(alignment: Int) : PdfPCell {
        val cell = PdfPCell()
        cell.horizontalAlignment = alignment
        return cell
    }

    /**
     * iText leading is fixed plus multiplier times font size: with the 10-point regularFont that
     * is 8 + 0.1 * 10 = 9 points between baselines.
     */
    fun createParagraph(text: String, font: Font, alignment: Int): Paragraph {
        val paragraph = Paragraph(text, font)
        paragraph.setLeading(defaultLeading, 0.1f)
        paragraph.alignment = alignment
        return paragraph
    }

    /**
     * Same as createParagraph but with 5 points of fixed leading, giving 5 + 0.1 * 10 = 6 points
     * for a 10-point font.
     */
    fun createTightParagraph(text: String, font: Font, alignment: Int): Paragraph {
        val paragraph = Paragraph(text, font)
        paragraph.setLeading(smallLeading, 0.1f)
        paragraph.alignment = alignment
        return paragraph
    }

    /**
     * Uses only the fixed 8-point leading, with no part scaled by font size.
     */
    fun createPhrase(text: String, font: Font) : Phrase {
        return Phrase(defaultLeading, text, font)
    }
}
