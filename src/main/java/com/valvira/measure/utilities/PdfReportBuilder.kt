/*
 * Builds the parts of a per-item PDF measurement report with iText on Android. prepareItemViews
 * works out an item's width and height from its own fields or from a JSON-encoded size, writes its
 * legend text and chooses which viewing sides to draw. renderItemImage then turns each chosen side
 * into a PDF image with a caption. addItemImages loads the stored side photos, labels them and
 * lays them out as a three-column grid inside a table the caller supplies, and buildItemTable
 * makes the item's heading banner. The document helpers create an A4 document, attach a file
 * writer and set metadata; iText needs the writer attached before the caller opens the document,
 * and the document closed last.
 */
package com.valvira.measure.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import app.measure.Size
import app.measure.model.MeasurementRecord
import app.model.ProductType
import app.model.StoredFileType
import app.model.ViewSide
import app.model2.ImageFile
import app.overlay.ElementStyle
import app.units.UnitConvert
import app.window.model.WindowItem
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Element
import com.itextpdf.text.Image
import com.itextpdf.text.PageSize
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.designstyle.DesignStyleCache
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import json.JsonConverter

object PdfReportBuilder {
    /**
     * Returns the item's directory path, the sides to draw as (design, side id, caption) triples,
     * and the legend text. An item with no stored size gets a design for both sides. An item with
     * a size gets only the inside design when its mode is WINDOW, and only the outside design
     * otherwise.
     */
    fun prepareItemViews(
        projectDirectoryPath: String,
        item: ElementStyle,
        projectNumber: String,
        areaString: String,
        perimeterString: String,
        viewedFromInsideText: String,
        viewedFromOutsideText: String,
    ): Triple<String, ArrayList<Triple<WindowItem, Int, String>>, String> {

        // Validate the item path
        val itemDirectoryPath = projectDirectoryPath +
            "/${AppUtilities.validateItemNumber(item.count.toString())}/"

        // Calculate and instantiate window sizes
        val endValue: Float?
        val midValue: Float?
        var windowInside: WindowItem?
        var windowOutside: WindowItem?

        val measureSize =
            if (item.suffix.isNullOrEmpty()) {
                // A null or empty suffix means there is no stored size, so only the item's own
                // fields and margins supply the dimensions.
                null
            } else JsonConverter().fromJson(Size::class.java, item.suffix) as Size

        // The width is taken from the first source that has a value: item.endValue if it is
        // non-zero, then the parsed size width if it is positive, then leftMargin if it is
        // positive. For example, endValue 0, size width 0 and leftMargin 120 give edValue 120.
        endValue =
            if (item.endValue == 0f && (measureSize?.widthValue ?: 0f) > 0f) {
                measureSize?.widthValue
            } else item.endValue
        // If every width source is zero this stays 0. If it is still null, the WindowItem
        // constructors below fall back to 0f.
        val edValue = if (endValue == 0f && (item.leftMargin ?: 0f) > 0f) item.leftMargin else endValue
        midValue =
            if (item.midValue == 0f && (measureSize?.heightValue ?: 0f) > 0f) {
                measureSize?.heightValue
            } else item.midValue
        // Height follows the same order as width, except that a null midValue also falls through
        // to rightMargin.
        var mdValue = if ((midValue == 0f || midValue == null) && (item.rightMargin ?: 0f) > 0f) {
            item.rightMargin
        } else midValue

        // Set the item legend
        var body = ""
        (item.body?.let {
            // A blank body or tag is skipped; text that isn't blank is followed by an empty line,
            // so the area figure starts on a new paragraph.
            body += if (it.trim().isNotEmpty()) "$it\n\n" else ""
        })
        item.tag?.let {
            body += if (it.trim().isNotEmpty()) "$it\n\n" else ""
        }
        val unitSymbols = UnitConvert.getUnitSymbols()
        // The area is added only when topMargin is positive. It is converted to the display unit,
        // formatted, and given the first unit symbol, with no separator before it.
        body = body.run {
            item.topMargin?.let {
                return@let if (it > 0f) {
                    val area = AppUtilities.formatDimension(
                        UnitConvert.formatDimensionInUnit(it).toDouble(),
                    )
                    "$this$areaString $area${unitSymbols[0]}"
                } else this
            } ?: this
        }

        // The perimeter uses the second unit symbol and ends the legend with a newline. The four
        // spaces keep it on the same line as the area.
        body = body.run {
            item.bottomMargin?.let {
                return@let if (it > 0f) {
                    val perimeter = AppUtilities.formatDimension(
                        UnitConvert.formatLength(it).toDouble(),
                    )
                    "$this    $perimeterString $perimeter${unitSymbols[1]} \n"
                } else this
            } ?: this
        }

        val insideImageExists: Boolean
        // The inside design exists when there is no stored size, or when the item is a WINDOW.
        windowInside =
            if (measureSize == null || measureSize != null && item.mode == ProductType.WINDOW.id) {
                WindowItem(
                    item.mode,
                    edValue ?: 0f,
                    mdValue ?: 0f,
                    null,
                    null,
                    null,
                    ViewSide.INSIDE.id,
                )
            } else null
        // The inside photo check only runs for a side that has a design. Its file name is built
        // from the project number.
        insideImageExists = if (windowInside != null) {
            FileHelper.fileExists("$itemDirectoryPath/${
                FileHelper.buildFileName(StoredFileType.IMG_INSIDE, projectNumber)
            }",)
        } else {
            false
        }

        val outsideImageExists: Boolean
        // This condition is the opposite of the inside one whenever a size is present, so a sized
        // item never gets both sides.
        windowOutside =
            if (measureSize == null || measureSize != null && item.mode != ProductType.WINDOW.id) {
                WindowItem(
                    item.mode,
                    edValue ?: 0f,
                    mdValue ?: 0f,
                    null,
                    null,
                    null,
                    ViewSide.OUTSIDE.id,
                )
            } else null
        outsideImageExists =
            if (windowOutside != null) {
                FileHelper.fileExists(
                    "$itemDirectoryPath/${
                        FileHelper.buildFileName(
                            StoredFileType.IMG_OUTSIDE,
                            projectNumber,
                        )
                    }",
                )
            } else {
                false
            }

        // Create array and add only sides having icons or images
        val windowItems = arrayListOf<Triple<WindowItem, Int, String>>()
        // A side is listed only if it has a design and also has either an icon reference or a
        // stored photo. The inside side checks iconName and the outside side checks iconUrl.
        if (windowInside != null && (item.iconName != null || insideImageExists)) {
            windowItems.add(
                Triple(
                    windowInside,
                    ViewSide.INSIDE.id,
                    viewedFromInsideText,
                ),
            )
        }
        // The outside entry is added after the inside one, so the list order is always inside then
        // outside.
        if (windowOutside != null && (item.iconUrl != null || outsideImageExists)) {
            windowItems.add(
                Triple(windowOutside, ViewSide.OUTSIDE.id, viewedFromOutsideText),
            )
        }

        // An item with no drawable side returns an empty list but still returns its path and
        // legend.
        return Triple(itemDirectoryPath, windowItems, body)
    }

    // Adds the bitmaps to the parent table as a grid of three columns
    private fun addImageGrid(
        bitmapList: ArrayList<ImageFile>,
        colSpan: Int,
        parentTable: PdfPTable,
    ) {
        // An empty list adds nothing to the parent table, not even an empty cell.
        if (bitmapList.isEmpty()) return

        val imgSamples = 3
        // With three images per row, 7 images give rows 2, cols 1 and rowsToAdd 3. The padding
        // below then adds 9 - 7 = 2 empty cells.
        val rows = bitmapList.size / imgSamples
        val cols = bitmapList.size % imgSamples
        val rowsToAdd = if (cols > 0) rows + 1 else rows

        // The whole grid sits in one cell that spans colSpan columns of the parent table, with no
        // padding.
        val mainCell = PdfPCell().apply {
            this.colspan = colSpan
            setPadding(0f)
        }
        // Create the image grid
        val imgTable = PdfPTable(imgSamples).apply {
            // The nested grid fills the spanning cell. Rows are not split across pages, and the
            // last row stretches to the remaining height.
            widthPercentage = 100f
            defaultCell.borderWidth = 0f
            defaultCell.setUseBorderPadding(false)
            this.isSplitRows = false
            this.setExtendLastRow(true)
        }

        // The branch with at least one full row adds images straight into the three-column table.
        // The other branch handles only one or two images.
        if (rows > 0) {
            bitmapList.forEachIndexed { index, bitmp ->
                // Process each image
                bitmp.bitmap?.let {
                    val stream = ByteArrayOutputStream()
                    // PNG is lossless, so Android ignores the quality argument of 50.
                    it.compress(Bitmap.CompressFormat.PNG, 50, stream)
                    val itemImage = Image.getInstance(stream.toByteArray())
                    itemImage.setAbsolutePosition(0f, 0f)
                    val cellTmp = PdfPCell().apply {
                        borderWidth = 0f
                        setUseBorderPadding(false)
                        addElement(itemImage)
                    }
                    imgTable.addCell(cellTmp)
                }

                // Complete row after each imgSamples items
                if ((index + 1) % imgSamples == 0) {
                    // A row is closed after every third image index, so the rows stay in step with
                    // the list.
                    imgTable.completeRow()
                }
            }
            // Add empty cells to complete the last row if needed
            if (bitmapList.size % imgSamples > 0) {
                // Empty string cells fill the last row up to a multiple of three, so the grid's
                // column widths stay even.
                repeat(rowsToAdd * imgSamples - bitmapList.size) {
                    imgTable.addCell("")
                }
                imgTable.completeRow()
            }
        } else if (cols > 0) {
            // With one or two images, each image goes into its own single-column table, which adds
            // 5pt padding around it.
            repeat(cols) {
                val pp = PdfPTable(1).apply {
                    widthPercentage = 100f / imgSamples
                    defaultCell.setPadding(5f)
                    defaultCell.setBorderWidth(0f)
                }
                val imgCell = PdfPCell().apply {
                    this.borderWidth = 0f
                    setUseBorderPadding(false)
                }
                bitmapList[it].bitmap?.let { bitmp ->
                    val stream = ByteArrayOutputStream()
                    bitmp.compress(Bitmap.CompressFormat.PNG, 50, stream)

                    // Add image to the cell
                    val itemImage = Image.getInstance(stream.toByteArray())
                    itemImage.setAbsolutePosition(0f, 0f)
                    imgCell.borderWidth = 0f
                    imgCell.setUseBorderPadding(false)
                    // Space after the image is only added when it is not the last image in the
                    // list.
                    if (it != bitmapList.size - 1) itemImage.spacingAfter = 5f
                    imgCell.addElement(itemImage)
                }
                pp.addCell(imgCell)
                imgTable.addCell(pp)
            }
            // Add empty cells to complete the last row if needed
            repeat(3 - bitmapList.size) {
                // Empty cells take up the rest of the single row, so one or two images keep a
                // third of the width each.
                imgTable.addCell("")
            }
            imgTable.completeRow()
        }
        // Add the image table to the main cell
        mainCell.addElement(imgTable)
        // The parent table owns the finished grid cell from here on.
        parentTable.addCell(mainCell)
    }

    /**
     * The exception can come from opening a listed image file for reading.
     */
    @Throws(FileNotFoundException::class)
    fun addItemImages(
        context: Context,
        projectNumber: String,
        item: ElementStyle,
        parentTable: PdfPTable,
        colSpan: Int,
    ) {
        val bitmaps: ArrayList<ImageFile> = ArrayList()

        // Add outside and inside images
        val insideDir = File(
            FileHelper.getOtherSideImagePath(
                context,
                ViewSide.INSIDE.id,
                projectNumber,
                item.count.toString(),
            ),
        )
        val outsideDir = File(
            FileHelper.getOtherSideImagePath(
                context,
                ViewSide.OUTSIDE.id,
                projectNumber,
                item.count.toString(),
            ),
        )

        if (insideDir.exists()) {
            // Files are read in the order listFiles returns them. A directory that can't be listed
            // gives null and is skipped.
            insideDir.listFiles()?.forEachIndexed { index, file ->
                val bitmp = FileInputStream(file).use { BitmapFactory.decodeStream(it) }
                if (bitmp != null) {
                    // Draw label
                    val bitmpLabel = FileHelper.drawLabel(bitmp, "Inside ${index + 1}")
                    // Files that fail to decode are skipped, but they still use up an index, so
                    // the numbers on the labels can have gaps. Inside photos always come before
                    // outside photos in the grid.
                    bitmaps.add(ImageFile(bitmpLabel, file.absolutePath))
                }
            }
        }

        if (outsideDir.exists()) {
            outsideDir.listFiles()?.forEachIndexed { index, file ->
                val bitmp = FileInputStream(file).use { BitmapFactory.decodeStream(it) }
                if (bitmp != null) {
                    val bitmpLabel = FileHelper.drawLabel(bitmp, "Outside ${index + 1}")
                    bitmaps.add(ImageFile(bitmpLabel, file.absolutePath))
                }
            }
        }
        // Both sides share one grid, which is added to the parent table even when only one side
        // has photos.
        addImageGrid(bitmaps, colSpan, parentTable)
    }

    /**
     * Returns the side's image and its caption. Either one, or both, is null if something inside
     * the try block throws, so callers must check for null before adding them.
     */
    fun renderItemImage(
        itemDirectoryPath: String,
        item: ElementStyle,
        itemView: ItemView,
        design: WindowItem,
        viewedFrom: Int,
        project: MeasurementRecord,
        designStyleData: DesignStyleCache,
        viewedFromInsideText: String,
        viewedFromOutsideText: String,
    ): Pair<Image?, Paragraph?> {
        var paragraph: Paragraph? = null
        var image: Image? = null

        // The preview gives a flag, passed on as isBitmap, and a starting bitmap that the draw
        // calls below build on.
        val localData = DocumentHelper.createPreview(
            project.sheetName,
            itemDirectoryPath,
            viewedFrom,
        )

        var bitmap = localData.second

        try {
            // Draw subsequent bitmap(s)
            if (item.mode != ProductType.GENERIC.id) {
                // The shared design object is updated in place with the side being drawn, before
                // it is passed to the draw helper.
                design.viewedFrom = viewedFrom
                // An INSIDE view goes through drawItemOutside and any other side through
                // drawItemInside. GENERIC items skip drawing and use the preview bitmap unchanged.
                // isDemo takes the project's completed flag.
                bitmap = if (viewedFrom == ViewSide.INSIDE.id) {
                    DocumentHelper.drawItemOutside(
                        item = item,
                        bitmap = bitmap,
                        itemView = itemView,
                        design = design,
                        designStyleData = designStyleData,
                        isDemo = project.completed,
                        isMigration = false,
                        isBitmap = localData.first,
                    )
                } else {
                    DocumentHelper.drawItemInside(
                        item = item,
                        bitmap = bitmap,
                        itemView = itemView,
                        designInside = design,
                        designStyleData = designStyleData,
                        isDemo = project.completed,
                        isMigration = false,
                        isBitmap = localData.first,
                    )
                }
            }
            // Finish image
            val stream = ByteArrayOutputStream()
            // The bitmap is encoded to PNG bytes because iText's Image.getInstance reads encoded
            // image data, not an Android Bitmap.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)

            // Convert the bitmap to a PDF image
            val pFile = stream.toByteArray()
            image = Image.getInstance(pFile)
            // The caption text depends only on the side: inside uses the inside text, every other
            // side uses the outside text.
            paragraph = if (viewedFrom == ViewSide.INSIDE.id) {
                DocumentHelper.createTightParagraph(
                    viewedFromInsideText,
                    DocumentHelper.smallFont,
                    Element.ALIGN_CENTER,
                )
            } else {
                DocumentHelper.createTightParagraph(
                    viewedFromOutsideText,
                    DocumentHelper.smallFont,
                    Element.ALIGN_CENTER,
                )
            }
        } catch (e: Exception) {
            // Exceptions are logged and not rethrown. The method still returns whatever was set
            // before the failure.
            Log.e("WMM", e.message.toString())
        }
        return Pair(image, paragraph)
    }

    // Function to set document metadata
    fun setDocumentMetadata(documentTitle: String, document: Document) {
        // Only the title varies. Subject, keywords, author and creator are fixed strings.
        document.apply {
            addTitle(documentTitle)
            addSubject("Using iText")
            addKeywords("Java, PDF, iText")
            addAuthor("Example Vendor")
            addCreator("ExampleVendorApp")
        }
    }

    /**
     * Closing the document also closes the writer attached to it, which finishes the PDF file.
     */
    fun closeDocument(document: Document) {
        document.close()
    }

    /**
     * The margins are in PDF points on an A4 page, and the bottom margin is larger by default than
     * the others.
     */
    fun createDocument(
        marginLeft: Float = 36f,
        marginRight: Float = 36f,
        marginTop: Float = 36f,
        marginBottom: Float = 60f,
    ): Document {
        return Document(PageSize.A4).apply {
            setMargins(marginLeft, marginRight, marginTop, marginBottom)
        }
    }

    /**
     * Builds a two-column banner. The first row holds the item number on the left and the
     * subheading on the right; the second row holds the heading and an empty cell.
     */
    fun buildItemTable(isLocalRTL: Boolean, item: ElementStyle): PdfPTable {
        // Prepare elements
        val label = AppUtilities.validateItemNumber(item.count.toString())
        // A missing or empty heading becomes an empty string; any other heading gets a trailing
        // newline.
        val heading = item.heading.run {
            if (isNullOrEmpty()) {
                return@run ""
            } else {
                "$this\n"
            }
        }
        val subheading = item.subheading.run {
            if (isNullOrEmpty()) {
                return@run ""
            } else {
                "$this\n"
            }
        }

        val idCell = DocumentHelper.createBorderlessCell(Element.ALIGN_LEFT)
        idCell.apply {
            addElement(DocumentHelper.createParagraph(label, DocumentHelper.boldFont, Element.ALIGN_LEFT))
        }

        val dCell = DocumentHelper.createBorderlessCell(Element.ALIGN_RIGHT)
        dCell.apply {
            addElement(DocumentHelper.createParagraph(subheading, DocumentHelper.regularFont, Element.ALIGN_RIGHT))
        }
        val descCell = DocumentHelper.createBorderlessCell(Element.ALIGN_LEFT)
        descCell.apply {
            addElement(DocumentHelper.createParagraph(heading, DocumentHelper.regularFont, Element.ALIGN_LEFT))
        }

        // The table fills the full content width, and its cells have no default padding.
        val bannerTable = PdfPTable(2).apply {
            widthPercentage = 100f
            defaultCell.setPadding(0f)
            setPaddingTop(0f)
            try {
                // In right-to-left mode iText lays the cells out from right to left, so the item
                // number appears on the right.
                if (isLocalRTL) runDirection = PdfWriter.RUN_DIRECTION_RTL
                val columnWidths = floatArrayOf(
                    PageSize.A4.width * 0.5f,
                    PageSize.A4.width * 0.5f,
                )
                // Two equal column widths, measured against the A4 page, make each column half the
                // table width.
                setWidthPercentage(columnWidths, PageSize.A4)
            } catch (e: DocumentException) {
                e.printStackTrace()
            }
        }
        // The order of cells sets the layout: number, then subheading, then a row break, then
        // heading.
        bannerTable.addCell(idCell)
        bannerTable.addCell(dCell)
        bannerTable.completeRow()
        bannerTable.addCell(descCell)
        // An empty centred cell fills the second column of the heading row, so that row is
        // complete.
        val defaultCell = DocumentHelper.createBorderlessCell(Element.ALIGN_CENTER).apply {
            phrase = DocumentHelper.createPhrase("", DocumentHelper.regularFont)
        }
        bannerTable.addCell(defaultCell)
        bannerTable.defaultCell.backgroundColor = BaseColor.YELLOW
        bannerTable.completeRow()
        return bannerTable
    }

    /**
     * Creates a PdfWriter instance for generating a PDF file with customizable page dimensions.
     *
     *
     * @param document    The Document instance to be associated with the writer.
     * @param pdfFilePath The full path where the PDF file will be saved.
     * @param llx         The lower-left x-coordinate (in points) of the page to be customized (default: 36f).
     * @param lly         The lower-left y-coordinate (in points) of the page to be customized (default: 54f).
     * @param urx         The upper-right x-coordinate (in points) of the page to be customized (default: 559f).
     * @param ury         The upper-right y-coordinate (in points) of the page to be customized (default: 788f).
     * @return A PdfWriter instance configured with the specified parameters and a custom page box size.
     * @throws DocumentException If the writer cannot be created for the document.
     * @throws FileNotFoundException If the specified file path cannot be opened for writing.
     */
    @Throws(DocumentException::class, FileNotFoundException::class)
    fun createPdfWriter(
        document: Document,
        pdfFilePath: String,
        llx: Float = 36f,
        lly: Float = 54f,
        urx: Float = 559f,
        ury: Float = 788f,
    ): PdfWriter {
        // Create a new PdfWriter instance for the specified document and file path
        val writer = PdfWriter.getInstance(document, FileOutputStream(pdfFilePath))

        // Define a custom page box size using the provided or default coordinates
        val pageRect = Rectangle(llx, lly, urx, ury)

        // Set the art box size of the PDF, which defines the area for content
        writer.setBoxSize("art", pageRect)

        // Return the configured PdfWriter instance
        return writer
    }
}
