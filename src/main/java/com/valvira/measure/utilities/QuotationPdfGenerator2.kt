/*
 * Builds an A4 quotation PDF with iText from a list of ElementStyle items and hands the finished
 * file to a listener. generate first reads labels, logos, fonts and the footer icon from the
 * Android Context, and creates one ItemView per item. It then opens a Document and PdfWriter on an
 * IO coroutine, registers FooterPageEvent to stamp each page, and runs writeBody. writeBody lays
 * out a title block, an optional migration header and one two-column table, in which each item of
 * the current project gets a cell of text and preview images and a cell of tag and measurement
 * text. designStyleData must be assigned before generate, and the listener is called on the main
 * dispatcher only when writing and closing finish without an exception.
 */
package com.valvira.measure.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.itextpdf.text.BadElementException
import com.itextpdf.text.Chunk
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.Image
import com.itextpdf.text.PageSize
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.ColumnText
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfPageEventHelper
import com.itextpdf.text.pdf.PdfWriter
import com.valvira.measure.R
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.designstyle.DesignStyleCache
import json.JsonConverter
import app.measure.MeasuredValuesOld
import app.measure.Size
import app.model.AppLink
import app.model.ProductType
import app.model.StoredFileType
import app.model.ViewSide
import app.overlay.ElementStyle
import app.units.UnitConvert
import app.window.model.WindowItem
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the inputs of one quotation: the style items to list, the layout direction, the title, the
 * project number that items are matched against by heading, the output path and the listener told
 * when the PDF is written.
 */
class QuotationPdfGenerator2(
    private val items: List<ElementStyle>,
    private val isLocalRTL: Boolean,
    private val quotationTitle: String,
    private val projectNumber: String,
    private val pdfFilePath: String,
    private val iGenerateMigration: OnQuotationReadyListener
) {

    /**
     * Receives the written PDF; generate invokes it on the main dispatcher after the document has
     * been closed without an exception.
     */
    interface OnQuotationReadyListener {
        fun onQuotationReady(quotationFile: File)
    }

    /**
     * Draws the footer on every page: app icon, generated-by text and link on one side and the
     * page number on the other, mirrored by isLocalRTL. It reads generatedText and appIcon from
     * the outer instance, so both must be set before the document opens, as generate does.
     */
    inner class FooterPageEvent(private val isLocalRTL: Boolean) :
        PdfPageEventHelper() {
        /**
         * Two cached footer lines, the generated-by text at index 0 and the documentation link at
         * index 1; filled once in onOpenDocument and reused on every page.
         */
        private val footerPhrases = arrayOfNulls<Phrase>(2)
        /**
         * Counts pages started so far; onStartPage increments it before onEndPage reads it, so the
         * first page prints 1.
         */
        private var pageNumber = 0

        /**
         * iText calls this when document.open runs, which in generate happens after generatedText
         * is set, so the phrase holds the resource text rather than the empty default.
         */
        override fun onOpenDocument(
            writer: PdfWriter?,
            document: Document
        ) {
            footerPhrases[0] = DocumentHelper.createPhrase(
                generatedText,
                DocumentHelper.smallFont
            )
            footerPhrases[1] = DocumentHelper.createPhrase(
                AppUtilities.getUrl(AppLink.DOC_URL_DEFAULT),
                DocumentHelper.smallFont
            )
        }

        override fun onStartPage(
            writer: PdfWriter?,
            document: Document
        ) {
            pageNumber++
        }

        /**
         * Runs at the end of each page and writes to the direct content, outside the normal
         * element flow, so the footer takes no space from body content.
         */
        override fun onEndPage(
            writer: PdfWriter,
            document: Document
        ) {
            // The art box set in generate is Rectangle(36, 54, 559, 788), so rect.bottom is 54 and
            // the text lines below sit at 54 - 30 = 24 and 54 - 40 = 14, inside the 60 point
            // bottom margin.
            val rect: Rectangle = writer.getBoxSize("art")
            try {
                val baos = ByteArrayOutputStream()
                // The icon is encoded to PNG bytes again on every page because iText's Image is
                // built from encoded image data, not from an Android Bitmap; Android ignores the
                // quality value for PNG.
                appIcon.compress(
                    Bitmap.CompressFormat.PNG,
                    80,
                    baos
                )
                val img: Image =
                    Image.getInstance(baos.toByteArray())
                img.alignment = Image.MIDDLE
                img.scaleAbsoluteHeight(10f)
                img.scaleAbsoluteWidth(10f)
                // A Chunk with vertical offset -45 places the 10 x 10 icon about 45 points below
                // the anchor at rect.bottom, down beside the two text lines.
                val footerImg = Chunk(img, 0f, -45f)
                // In RTL the icon is right-aligned at x 559 and both text lines end at 509;
                // otherwise the icon starts at x 36 and the text at 86.
                if (isLocalRTL) {
                    ColumnText.showTextAligned(
                        writer.directContent, Element.ALIGN_RIGHT,
                        Phrase(footerImg), rect.right,
                        rect.bottom, 0f
                    )
                    // Only the generated-by line gets right-to-left run direction and Arabic
                    // shaping; the link on the next line keeps left-to-right order.
                    ColumnText.showTextAligned(
                        writer.directContent, Element.ALIGN_RIGHT,
                        footerPhrases[0], rect.right - 50,
                        rect.bottom - 30, 0f,
                        PdfWriter.RUN_DIRECTION_RTL,
                        ColumnText.AR_COMPOSEDTASHKEEL
                    )
                    ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_RIGHT,
                        footerPhrases[1],
                        rect.right - 50,
                        rect.bottom - 40,
                        0f
                    )
                } else {
                    ColumnText.showTextAligned(
                        writer.directContent, Element.ALIGN_BOTTOM,
                        Phrase(footerImg), rect.left,
                        rect.bottom, 0f
                    )
                    ColumnText.showTextAligned(
                        writer.directContent, Element.ALIGN_BOTTOM,
                        footerPhrases[0], rect.left + 50,
                        rect.bottom - 30, 0f
                    )
                    ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_LEFT,
                        footerPhrases[1],
                        rect.left + 50,
                        rect.bottom - 40,
                        0f
                    )
                }
            } catch (e: BadElementException) {
            } catch (e: IOException) {
            }
            // Page number goes on the side opposite to the footer text
            if (isLocalRTL) {
                // This sits outside the try, so the page number is still drawn when building the
                // icon image throws; page 3 in RTL prints a bold 3 at x 36, y 14.
                ColumnText.showTextAligned(
                    writer.directContent, Element.ALIGN_LEFT,
                    DocumentHelper.createPhrase(
                        String.format(
                            "%d",
                            pageNumber
                        ),
                        DocumentHelper.boldFont
                    ),
                    rect.left, rect.bottom - 40, 0f
                )
            } else {
                ColumnText.showTextAligned(
                    writer.directContent, Element.ALIGN_RIGHT,
                    DocumentHelper.createPhrase(
                        String.format(
                            "%d",
                            pageNumber
                        ),
                        DocumentHelper.boldFont
                    ),
                    rect.right, rect.bottom - 40, 0f
                )
            }
        }
    }

    /**
     * Style catalogue that addItemImages uses for product codes and passes to the preview drawing;
     * this class never assigns it, so it must be set before generate or the first read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var designStyleData: DesignStyleCache
    var height: Double = 0.00
    var width: Double  = 0.00
    var depth: Double = 0.00
    var headerLogo: Bitmap? = null
    var footerLogo: Bitmap? = null
    var font: Font? = null
    /**
     * Column titles set in generate; addItemTable reads indexes 0 and 1, so it needs at least two
     * entries.
     */
    var headers: List<String> = ArrayList()
    var priceLabel: String = ""
    var areaLabel: String = ""
    var installationPriceLabel: String = ""
    var totalPriceLabel: String = ""
    private var showTotals = false
    var viewedFromInsideLabel: String = ""
    var viewedFromOutsideLabel: String = ""
    var headerWithoutCurrency: String = ""
    var amountLabel: String = ""
    var taxableLabel: String = ""
    var materialLabel: String = ""
    var installationLabel: String = ""
    var totalLabel: String = ""
    /**
     * generate sets this to the project directory of each item in turn, so after its loop it holds
     * the directory for the last item's heading; addItemImages appends the item number to it.
     */
    var itemImagePath: String = ""
    var migrationHeader: String = ""
    /**
     * One ItemView per entry of items, created in generate in the same order, so addItemTable can
     * pair items[i] with itemViews[i].
     */
    private var itemViews: MutableList<ItemView> = ArrayList()
    /**
     * Generated-by footer text; it must be set before document.open, since FooterPageEvent copies
     * it into a phrase at that point.
     */
    var generatedText: String = ""

    companion object {
        const val TAG = "GenerateMigration"
    }

    private lateinit var appIcon: Bitmap

    /**
     * Writes the PDF info entries: the title comes from quotationTitle, while subject, keywords,
     * author and creator are fixed strings.
     */
    private fun setMetadata(document: Document) {
        document.addTitle(quotationTitle)
        document.addSubject("Using iText")
        document.addKeywords("Java, PDF, iText")
        document.addAuthor("Examplesoft")
        document.addCreator("ExamplesoftMeasure")
    }

    /**
     * Adds a full-width one-column table whose first row is the centered quotation title and whose
     * next cell wraps the nested tableRowTitle.
     */
    private fun addTitleBlock(document: Document) {
        try {
            val table = PdfPTable(1)
            if (isLocalRTL) {
                table.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }
            table.widthPercentage = 100f
            var cell = DocumentHelper.createBorderlessCell(
                Element.ALIGN_CENTER
            )
            cell.phrase = DocumentHelper.createPhrase(
                quotationTitle,
                DocumentHelper.titleFont
            )
            table.addCell(cell)
            table.completeRow()
            val tableRowTitle = PdfPTable(1)
            if (isLocalRTL) {
                tableRowTitle.runDirection =
                    PdfWriter.RUN_DIRECTION_RTL
            }
            cell = DocumentHelper.createBorderlessCell(
                Element.ALIGN_LEFT
            )
            if ("" != "") {
                cell.addElement(
                    DocumentHelper.createParagraph(
                        "",
                        DocumentHelper.regularFont,
                        Element.ALIGN_LEFT
                    )
                )
                tableRowTitle.addCell(cell)
                tableRowTitle.completeRow()
            }
            cell = DocumentHelper.createBorderlessCell(
                Element.ALIGN_LEFT
            )
            // headerLogo may be null; compress is then skipped and the stream stays empty, so
            // Image.getInstance gets no image data and throws, and the catch below drops the whole
            // title block.
            val bitmap = headerLogo
            val stream = ByteArrayOutputStream()
            bitmap?.compress(
                Bitmap.CompressFormat.PNG,
                100,
                stream
            )
            val imageChallanType: Image =
                Image.getInstance(stream.toByteArray())
            imageChallanType.scaleToFit(10f, 10f)
            if ("".isNotEmpty()) {
                val box1 = Paragraph()
                box1.add(
                    Chunk(
                        imageChallanType,
                        -2f, -2f
                    )
                )
                box1.alignment = Element.ALIGN_LEFT
                box1.add(
                    Chunk(
                        "",
                        DocumentHelper.regularFont
                    )
                )
                box1.leading = 8f
                cell.addElement(box1)
                tableRowTitle.addCell(cell)
                tableRowTitle.completeRow()
            }
            val footerBitmap = footerLogo
            val streamFooter = ByteArrayOutputStream()
            footerBitmap?.compress(
                Bitmap.CompressFormat.PNG,
                100,
                streamFooter
            )
            val footerImage: Image =
                Image.getInstance(streamFooter.toByteArray())
            footerImage.scaleToFit(10f, 10f)
            // The nested row table goes in through a cell with NO_BORDER, so the outer title table
            // draws no frame around it.
            cell = PdfPCell(tableRowTitle)
            cell.border = Rectangle.NO_BORDER
            table.addCell(cell)
            document.add(table)
        } catch (dex: DocumentException) {
            dex.printStackTrace()
        } catch (ioex: IOException) {
            ioex.printStackTrace()
        }
    }

    /**
     * Fixed order of the body: title block, two blank spacing paragraphs, the optional migration
     * header, the item table and a closing blank paragraph. It is suspend because addItemTable is,
     * and generate calls it from an IO coroutine.
     */
    suspend fun writeBody(document: Document) {
        addTitleBlock(document)
        document.add(Paragraph(" "))
        document.add(Paragraph(" "))
        addMigrationHeader(document)
        addItemTable(document)
        document.add(Paragraph(" "))
    }

    /**
     * Builds the main two-column table: a gray header row, then for each matching item a first
     * cell from addItemImages (number, subheading, body and previews) and a second cell from
     * addItemRow (tag and measurements). The table is added to the document once at the end, so a
     * DocumentException there loses the whole table.
     */
    suspend fun addItemTable(document: Document) {
        val table = PdfPTable(2)
        table.defaultCell.horizontalAlignment =
            Element.ALIGN_CENTER
        table.widthPercentage = 100f
        var columnWidths = floatArrayOf()
        // Widths are absolute points on A4, which is 595 wide: RTL gives 396.7 and 198.3, LTR
        // 198.3 and 396.7, so the first column takes two thirds in RTL and one third otherwise.
        if (isLocalRTL) {
            table.runDirection = PdfWriter.RUN_DIRECTION_RTL
            val additionalIncrement = PageSize.A4.width / 6
            columnWidths = floatArrayOf(
                PageSize.A4.width / 2 + additionalIncrement,
                PageSize.A4.width / 3
            )
        } else {
            columnWidths = floatArrayOf(
                PageSize.A4.width / 3, PageSize.A4.width / 2 + PageSize.A4.width / 6
            )
        }
        try {
            // With absolute widths iText derives both the relative column widths and the table
            // width from the page; here the widths add up to 595 of 595, so the table stays at 100
            // percent.
            table.setWidthPercentage(columnWidths, PageSize.A4)
        } catch (e: DocumentException) {
            e.printStackTrace()
        }
        table.setHorizontalAlignment(Element.ALIGN_LEFT)
        // First header cell: centered white bold text on gray fill 0.6, with the border facing the
        // second column removed (left in RTL, right otherwise).
        var cell: PdfPCell? = PdfPCell()
        cell!!.setHorizontalAlignment(Element.ALIGN_CENTER)
        cell.setPaddingBottom(5f)
        cell.setGrayFill(0.6f)
        cell.setPhrase(DocumentHelper.createPhrase(headers[0], DocumentHelper.whiteBoldFont))
        if (isLocalRTL) {
            cell.disableBorderSide(Rectangle.LEFT)
        } else {
            cell.disableBorderSide(Rectangle.RIGHT)
        }
        table.addCell(cell)
        // The second header goes into a one-column nested table added through a zero-padding cell,
        // the same way addItemRow fills this column; 297.5 of 595 points sets it to 50 percent.
        var tableRow: PdfPTable? = PdfPTable(1)
        columnWidths = floatArrayOf()
        if (isLocalRTL) {
            tableRow!!.runDirection = PdfWriter.RUN_DIRECTION_RTL
            columnWidths = floatArrayOf(PageSize.A4.width / 2)
        } else {
            columnWidths = floatArrayOf(PageSize.A4.width / 2)
        }
        try {
            tableRow!!.setWidthPercentage(columnWidths, PageSize.A4)
        } catch (e: DocumentException) {
            e.printStackTrace()
        }
        cell = PdfPCell()
        cell.setHorizontalAlignment(Element.ALIGN_CENTER)
        cell.setPaddingBottom(5f)
        cell.setGrayFill(0.6f)
        cell.setPhrase(DocumentHelper.createPhrase(headers[1], DocumentHelper.whiteBoldFont))
        tableRow!!.addCell(cell)
        tableRow.completeRow()
        cell = PdfPCell(tableRow)
        cell.setPadding(0f)
        table.addCell(cell)
        table.completeRow()
        // An empty list gets one blank separator row so the table still has a body; a non-empty
        // list whose items all carry other headings leaves only the header row.
        if (items.isEmpty()) {
            addSeparatorRow(table)
        } else {
            for (i in items.indices) {
                // Only items of the current project are listed
                if (items[i].heading != projectNumber) {
                    continue
                }
                // The bold item number comes from count through AppUtilities.validateItemNumber,
                // the same value addItemImages uses to locate the item's image directory.
                val itemNo: String =
                    AppUtilities.validateItemNumber(items[i].count.toString())
                // Per-item one-column table for the first column: one row holds the text grid, and
                // addItemImages appends an image row and a caption row for each preview. 198.3 of
                // 595 points sets 33 percent.
                var tableItem: PdfPTable? = PdfPTable(1)
                columnWidths = floatArrayOf(PageSize.A4.width / 3)
                if (isLocalRTL) {
                    tableItem!!.runDirection = PdfWriter.RUN_DIRECTION_RTL
                }
                try {
                    tableItem!!.setWidthPercentage(
                        columnWidths,
                        PageSize.A4
                    )
                } catch (e: DocumentException) {
                    e.printStackTrace()
                }
                val paraHeading = DocumentHelper.createParagraph(
                    itemNo,
                    DocumentHelper.boldFont, Element.ALIGN_LEFT
                )
                val paraDescription = DocumentHelper.createParagraph(
                    items[i].subheading.toString().trim(),
                    DocumentHelper.regularFont,
                    Element.ALIGN_RIGHT
                )
                val paraBody = DocumentHelper.createParagraph(
                    items[i].body.toString().trim(),
                    DocumentHelper.regularFont, Element.ALIGN_LEFT
                )
                var celllImage =
                    DocumentHelper.createBorderlessCell(Element.ALIGN_LEFT)
                var cellDescription =
                    DocumentHelper.createBorderlessCell(Element.ALIGN_RIGHT)
                var cellBody =
                    DocumentHelper.createBorderlessCell(Element.ALIGN_LEFT)
                celllImage.addElement(paraHeading)
                cellDescription.addElement(paraDescription)
                cellBody.addElement(paraBody)
                // Two equal columns of 297.5 points: row one pairs the left-aligned number with
                // the right-aligned trimmed subheading, row two pairs the trimmed body with an
                // empty cell that completes the row.
                val tableWithTwoElements: PdfPTable? = PdfPTable(2)
                tableWithTwoElements!!.widthPercentage = 100f
                columnWidths = floatArrayOf(
                    0.5f * PageSize.A4.width,
                    0.5f * PageSize.A4.width
                )
                if (isLocalRTL) {
                    tableWithTwoElements!!.runDirection =
                        PdfWriter.RUN_DIRECTION_RTL
                }
                try {
                    tableWithTwoElements!!.setWidthPercentage(
                        columnWidths,
                        PageSize.A4
                    )
                } catch (e: DocumentException) {
                    e.printStackTrace()
                }
                tableWithTwoElements!!.addCell(celllImage)
                tableWithTwoElements.addCell(cellDescription)
                tableWithTwoElements.completeRow()
                tableWithTwoElements.addCell(cellBody)
                cell = DocumentHelper.createBorderlessCell(Element.ALIGN_RIGHT)
                cell.setPhrase(DocumentHelper.createPhrase("", DocumentHelper.regularFont))
                tableWithTwoElements.addCell(cell)
                tableWithTwoElements.completeRow()
                cell = PdfPCell()
                cell.setBorder(Rectangle.NO_BORDER)
                cell.addElement(tableWithTwoElements)
                tableItem!!.addCell(cell)
                tableItem.completeRow()
                // Order matters: addItemImages adds tableItem as this row's first cell and
                // addItemRow adds the second before completeRow. itemViews[i] uses the index in
                // the full list, so skipped items do not shift the pairing.
                addItemImages(tableItem, table, items[i], itemViews[i])
                addItemRow(table, items[i])
                table.completeRow()
            }
        }
        try {
            document.add(table)
        } catch (e: DocumentException) {
            e.printStackTrace()
        }

    }

    /**
     * Resolves the item's width and height, fills its three product codes from designStyleData,
     * adds preview rows to table either from stored image files or, when neither exists, by
     * drawing them from item data, and finally adds table as a cell of mainTable.
     */
    private suspend fun addItemImages(
        table: PdfPTable,
        mainTable: PdfPTable,
        item: ElementStyle, itemView: ItemView
    ) {
        val itemNo: String =
            AppUtilities.validateItemNumber(item.count.toString())
        val itemDirectoryPath = "$itemImagePath/$itemNo/"
        // isModified is true when item.suffix is null or empty, and only otherwise is suffix
        // parsed as Size JSON; a blank suffix leaves suffix null, and its width and height count
        // as 0 below.
        val isModified: Boolean = item.suffix.isNullOrEmpty()
        var suffix: Size? = null
        if (!isModified) {
            suffix = JsonConverter().fromJson(
                Size::class.java,
                item.suffix
            )
        }
        var hint: Size? = null
        if (item.hint != null && !item.hint.isNullOrEmpty()) {
            hint = JsonConverter().fromJson(
                Size::class.java,
                item.hint
            )
        }
        // Fall back through the stored sizes until a non-zero width/height is found
        var itemWidth: Float? = 0f
        // Example: endValue 0, suffix width 0 and leftMargin 120 give 120, while endValue 80 gives
        // 80 whatever the others hold. A null result is passed on as 0 when the WindowItem designs
        // are built.
        if ((item.endValue == 0f) && (suffix?.widthValue ?: 0f) > 0f) {
            itemWidth = suffix?.widthValue ?: 0f
        } else {
            itemWidth = item.endValue
        }
        if (itemWidth == 0f && (item.leftMargin ?: 0F) > 0f) {
            itemWidth = item.leftMargin
        }
        if (itemWidth == 0f && (hint?.widthValue ?: 0f) > 0f) {
            itemWidth = hint?.widthValue
        }
        var itemHeight: Float? = 0f
        if ((item.midValue == 0f) && (suffix?.heightValue ?: 0f) > 0f) {
            itemHeight = suffix?.heightValue ?: 0f
        } else {
            itemHeight = item.midValue
        }
        // Unlike width, height also treats null as unset; e.g. midValue 0, no suffix, rightMargin
        // 0 and hint height 150 give 150.
        if (itemHeight == 0f || itemHeight == null) {
            if (item.rightMargin != null && (item.rightMargin ?: 0F) > 0f) {
                itemHeight = item.rightMargin
            }
        }
        if (itemHeight == 0f || itemHeight == null) {
            if ((hint?.heightValue ?: 0f) > 0f) {
                itemHeight = hint?.heightValue
            }
        }
        // Stays true only while no stored inside or outside image file is found; either file turns
        // it false and skips the drawn fallback.
        var allImagesGenerated = true
        // Both designs share mode and size and differ only in view side id; addItemImage sets
        // viewedFrom again before drawing.
        val designInside = WindowItem(
            item.mode,
            itemWidth ?: 0f, itemHeight ?: 0f,
            null, null, null, ViewSide.INSIDE.id
        )
        val designOutside = WindowItem(
            item.mode,
            itemWidth ?: 0f, itemHeight ?: 0f,
            null, null, null, ViewSide.OUTSIDE.id
        )
        // The style numbers are read from imageUrl, description and tooltip with toInt; a
        // non-numeric value throws NumberFormatException, which ends the whole generation in
        // generate's catch, and a null value passes null to findByStyleNo.
        item.insideProductCode =
            designStyleData.findByStyleNo(item.imageUrl?.toInt())?.productCode
        item.outsideProductCode =
            designStyleData.findByStyleNo(item.description?.toInt())?.productCode
        item.mainProductCode =
            designStyleData.findByStyleNo(item.tooltip?.toInt())?.productCode
        // A stored inside image is found by the name FileHelper builds from IMG_INSIDE and the
        // item heading; in both branches inside is added before outside.
        if (FileHelper.fileExists(
                (itemDirectoryPath + "/"
                        + FileHelper.buildFileName(
                    StoredFileType.IMG_INSIDE, item.heading
                ))
            )
        ) {
            addItemImage(
                itemDirectoryPath, item, itemView, designInside, table,
                ViewSide.INSIDE.id
            )
            allImagesGenerated = false
        }
        if (FileHelper.fileExists(
                (itemDirectoryPath + "/"
                        + FileHelper.buildFileName(
                    StoredFileType.IMG_OUTSIDE,
                    item.heading
                ))
            )
        ) {
            addItemImage(
                itemDirectoryPath, item, itemView, designOutside, table,
                ViewSide.OUTSIDE.id
            )
            allImagesGenerated = false
        }
        // No stored image files: draw the previews from the item data
        if (allImagesGenerated) {
            if (item.iconName != null) {
                addItemImage(
                    itemDirectoryPath, item, itemView, designInside, table,
                    ViewSide.INSIDE.id
                )
            }
            // In the drawn fallback, inside is drawn when iconName is set, and outside only when
            // iconUrl parses to MeasuredValuesOld with positive width and height; otherwise the
            // item gets no preview rows.
            val serviceParamsModel = JsonConverter().fromJson(
                MeasuredValuesOld::class.java,
                item.iconUrl
            )
            if (item.iconUrl != null
                && serviceParamsModel.width > 0
                && serviceParamsModel.height > 0
            ) {
                addItemImage(
                    itemDirectoryPath, item, itemView,
                    designOutside, table, ViewSide.OUTSIDE.id
                )
            }
        }
        // tableItem, now holding the text grid and any preview rows, becomes the first cell of the
        // current mainTable row.
        mainTable.addCell(table!!)

    }

    /**
     * Placeholder used when items is empty: a blank paragraph cell in the first column and, in the
     * second, a nested two-column table of empty cells. With top, bottom and outer sides removed,
     * only the line between its two cells is drawn.
     */
    private fun addSeparatorRow(table: PdfPTable) {
        var cell: PdfPCell? = PdfPCell()
        cell!!.addElement(
            DocumentHelper.createParagraph(
                " ", DocumentHelper.regularFont, Element.ALIGN_LEFT
            )
        )
        table.addCell(cell)
        val tableItem = PdfPTable(2)
        val columnWidths: FloatArray
        cell = PdfPCell()
        val celll = PdfPCell()
        if (isLocalRTL) {
            tableItem.runDirection = PdfWriter.RUN_DIRECTION_RTL
            // 595 / 7 is about 85 and 595 / 2 is 297.5 points, together 382.5 of 595, about 64
            // percent; the order is swapped in LTR.
            columnWidths = floatArrayOf(
                PageSize.A4.width / 7,
                PageSize.A4.width / 2
            )
            cell.disableBorderSide(Rectangle.RIGHT)
            celll.disableBorderSide(Rectangle.LEFT)
        } else {
            columnWidths = floatArrayOf(
                PageSize.A4.width / 2, PageSize.A4.width / 7
            )
            cell.disableBorderSide(Rectangle.LEFT)
            celll.disableBorderSide(Rectangle.RIGHT)
        }
        cell.disableBorderSide(Rectangle.TOP)
        cell.disableBorderSide(Rectangle.BOTTOM)
        celll.disableBorderSide(Rectangle.TOP)
        celll.disableBorderSide(Rectangle.BOTTOM)
        try {
            tableItem.setWidthPercentage(columnWidths, PageSize.A4)
        } catch (e: DocumentException) {
            e.printStackTrace()
        }
        tableItem.addCell(cell)
        tableItem.addCell(celll)
        tableItem.completeRow()
        cell = PdfPCell(tableItem)
        cell.setPadding(0f)
        table.addCell(cell)
        table.completeRow()
    }

    /**
     * Adds one preview to table as two rows, the image and then its caption. createPreview returns
     * a flag and a bitmap for the item heading, directory and side, and the flag is handed on to
     * the drawing helpers.
     */
    private fun addItemImage(
        itemDirectoryPath: String,
        item: ElementStyle,
        itemView: ItemView,
        design: WindowItem,
        table: PdfPTable,
        viewedFrom: Int
    ) {
        val pair: Pair<Boolean, Bitmap> =
            DocumentHelper.createPreview(
                item.heading ?: "",
                itemDirectoryPath,
                viewedFrom
            )
        var preview: Bitmap = pair.second
        // GENERIC items keep the preview as returned; all other modes are redrawn by a
        // DocumentHelper draw call chosen by viewedFrom, after design is set to that side.
        if (item.mode != ProductType.GENERIC.id) {
            design.viewedFrom = viewedFrom
            // Clearing suffix changes the shared item, but addItemImages has already parsed suffix
            // before its first call here, so the size used for this item's designs is unaffected.
            item.suffix = null
            preview = if (viewedFrom == ViewSide.INSIDE.id) {
                DocumentHelper.drawItemOutside(
                    item, preview, itemView,
                    design, designStyleData, false, true, pair.first
                )
            } else {
                DocumentHelper.drawItemInside(
                    item, preview, itemView,
                    design, designStyleData, false, true, pair.first
                )
            }
        }
        val stream = ByteArrayOutputStream()
        preview!!.compress(
            Bitmap.CompressFormat.PNG,
            100,
            stream
        )
        val image: Image = Image.getInstance(stream.toByteArray())
        var cell: PdfPCell? =
            DocumentHelper.createBorderlessCell(Element.ALIGN_CENTER)
        cell!!.addElement(image)
        table.addCell(cell)
        // The caption is the inside or outside label set in generate, in the small font with tight
        // spacing under the image.
        val paraHeading: Paragraph? = DocumentHelper.createTightParagraph(
            if (viewedFrom == ViewSide.INSIDE.id) viewedFromInsideLabel else viewedFromOutsideLabel,
            DocumentHelper.smallFont, Element.ALIGN_CENTER
        )
        cell = DocumentHelper.createBorderlessCell(Element.ALIGN_CENTER)

        cell!!.addElement(paraHeading)
        table.addCell(cell)
        table.completeRow()
    }

    /**
     * Builds the second cell of an item row: a one-column table (297.5 of 595 points, 50 percent)
     * with the tag text, a spacer, the rate and area line, and either totals or a closing empty
     * cell, added to mainTable with zero padding.
     */
    private fun addItemRow(mainTable: PdfPTable, item: ElementStyle) {
        var cell: PdfPCell? = null
        var cellMargins: PdfPCell? = null
        val table: PdfPTable? = PdfPTable(1)
        val columnWidths: FloatArray
        if (isLocalRTL) {
            table!!.runDirection = PdfWriter.RUN_DIRECTION_RTL
            columnWidths = floatArrayOf(PageSize.A4.width / 2)
        } else {
            columnWidths = floatArrayOf(PageSize.A4.width / 2)
        }
        try {
            table!!.setWidthPercentage(columnWidths, PageSize.A4)
        } catch (e: DocumentException) {
            e.printStackTrace()
        }
        var height = ""
        var margins = ""
        // hasHeight is true when tag is null or empty; only a non-empty tag is shown, followed by
        // a newline.
        val hasHeight: Boolean = item.tag.isNullOrEmpty()
        if (!hasHeight) {
            height = "" + item.tag + "\n"
        }
        cell = PdfPCell()
        cell.addElement(
            DocumentHelper.createParagraph(
                height,
                DocumentHelper.regularFont, Element.ALIGN_LEFT
            )
        )
        // units[0] follows the rate value and units[1] the area value, so the array needs at least
        // two symbols whenever either margin is positive.
        val units: Array<String> =
            UnitConvert.getUnitSymbols()
        // Example: topMargin 12 and bottomMargin 3 give priceLabel, formatted 12 with units[0],
        // four spaces, areaLabel, formatted 3 with units[1] and a trailing newline; with only
        // bottomMargin set, the text starts with the four spaces.
        if ((item.topMargin ?: 0f) > 0f) {
            var theight = "${UnitConvert.formatDimensionInUnit((item.topMargin ?: 0f))}"
            theight += units[0]
            margins = priceLabel + " " + theight
        }
        if ((item.bottomMargin
                ?: 0f) > 0f
        ) {
            val tmargins = UnitConvert.formatLength((item.bottomMargin ?: 0f))
            val area = "${tmargins}"
            margins = margins + "    " + areaLabel + " " +
                    area + units[1] + " \n"
        }
        cellMargins = PdfPCell()
        val emptyCell = PdfPCell()
        // Without a tag, an empty cell takes this row instead. Either way the cell loses its top
        // and bottom borders and the side next to the first column (right in RTL, left otherwise).
        if (height.length > 0) {
            cell.disableBorderSide(Rectangle.BOTTOM)
            if (isLocalRTL) {
                cell.disableBorderSide(Rectangle.RIGHT)
            } else {
                cell.disableBorderSide(Rectangle.LEFT)
            }
            cell.disableBorderSide(Rectangle.TOP)
            table!!.addCell(cell)
        } else {
            emptyCell.disableBorderSide(Rectangle.BOTTOM)
            if (isLocalRTL) {
                emptyCell.disableBorderSide(Rectangle.RIGHT)
            } else {
                emptyCell.disableBorderSide(Rectangle.LEFT)
            }
            emptyCell.disableBorderSide(Rectangle.TOP)
            table!!.addCell(emptyCell)
        }
        // A borderless spacer cell forms its own row in this one-column table.
        val blankCell = PdfPCell()
        blankCell.addElement(null)
        blankCell.setBorder(Rectangle.NO_BORDER)
        table.addCell(blankCell)
        table.completeRow()
        if (height.length > 0) {
            cell.disableBorderSide(Rectangle.BOTTOM)
            if (isLocalRTL) {
                cell.disableBorderSide(Rectangle.RIGHT)
            } else {
                cell.disableBorderSide(Rectangle.LEFT)
            }
            cell.disableBorderSide(Rectangle.TOP)
            table.addCell(cell)
            emptyCell.setBorder(Rectangle.NO_BORDER)
            table.addCell(emptyCell)
            table.completeRow()
        }
        // The rate and area line is added only when at least one margin was positive, with the
        // same border treatment as the tag cell.
        if (margins.length > 0) {
            cellMargins!!.addElement(
                DocumentHelper.createParagraph(
                    margins, DocumentHelper.regularFont,
                    Element.ALIGN_LEFT
                )
            )
            cellMargins.disableBorderSide(Rectangle.BOTTOM)
            if (isLocalRTL) {
                cellMargins.disableBorderSide(Rectangle.RIGHT)
            } else {
                cellMargins.disableBorderSide(Rectangle.LEFT)
            }
            cellMargins.disableBorderSide(Rectangle.TOP)
            table.addCell(cellMargins)
            emptyCell.setBorder(Rectangle.NO_BORDER)
            table.addCell(emptyCell)
            table.completeRow()
        }
        if (showTotals) {
            val celll = PdfPCell()
            celll.addElement(
                DocumentHelper.createParagraph(
                    "\n$installationPriceLabel",
                    DocumentHelper.regularFont, Element.ALIGN_LEFT
                )
            )
            celll.disableBorderSide(Rectangle.BOTTOM)
            if (isLocalRTL) {
                celll.disableBorderSide(Rectangle.RIGHT)
            } else {
                celll.disableBorderSide(Rectangle.LEFT)
            }
            celll.disableBorderSide(Rectangle.TOP)
            table.addCell(celll)
            table.completeRow()
            val cellTotal = PdfPCell()
            cellTotal.addElement(
                DocumentHelper.createParagraph(
                    "\n" + totalPriceLabel + " (" +
                            item.heading + ")", DocumentHelper.boldFont, Element.ALIGN_LEFT
                )
            )
            if (isLocalRTL) {
                cellTotal.disableBorderSide(Rectangle.RIGHT)
            } else {
                cellTotal.disableBorderSide(Rectangle.LEFT)
            }
            cellTotal.disableBorderSide(Rectangle.TOP)
            cellTotal.disableBorderSide(Rectangle.BOTTOM)
            table.addCell(cellTotal)
            val cellTotalBlank = PdfPCell()
            cellTotalBlank.setBorder(Rectangle.NO_BORDER)
            table.addCell(cellTotalBlank)
            table.completeRow()
        } else {
            emptyCell.disableBorderSide(Rectangle.TOP)
            emptyCell.disableBorderSide(Rectangle.RIGHT)
            emptyCell.disableBorderSide(Rectangle.LEFT)
            table.addCell(emptyCell)
        }
        // Zero padding lets the nested table fill the mainTable cell edge to edge.
        cell = PdfPCell(table)
        cell.setPadding(0f)
        mainTable.addCell(cell)
    }

    /**
     * Adds the header text and a blank spacing paragraph; an empty header adds nothing.
     */
    private fun addMigrationHeader(document: Document) {
        if (migrationHeader.isNotEmpty()) {
            document.add(
                DocumentHelper.createParagraph(
                    migrationHeader, DocumentHelper.regularFont,
                    Element.ALIGN_LEFT
                )
            )
            document.add(Paragraph(" "))
        }
    }

    /**
     * Resolves every label, logo and the footer icon and creates the item views before any PDF
     * work, because FooterPageEvent and the table builders read these fields. Writing runs on
     * Dispatchers.IO, and this call returns before the PDF is done.
     */
    fun generate(context: Context) {
        DocumentHelper.loadFonts(context)
        generatedText = context.resources
            .getString(R.string.PDF_Generated)
        headers = mutableListOf(
            context.resources.getString(R.string.item),
            context.resources.getString(R.string.details),
            context.resources.getString(R.string.price)
        )
        headerLogo = GraphicsDataHelper.drawableToBitmap(
            context, R.drawable.icon_equal
        )
        footerLogo = GraphicsDataHelper.drawableToBitmap(
            context, R.drawable.ic_close
        )
        priceLabel = context.resources.getString(R.string.rate_per_unit) + ":"
        areaLabel = context.resources.getString(R.string.area) + ":"
        installationPriceLabel = context.resources.getString(
            R.string.installation_price
        )
        totalPriceLabel = context.resources.getString(
            R.string.total_price
        )
        migrationHeader = context.resources
            .getString(R.string.migration_header)

        // An ItemView is created for every item, including those of other projects, so indexes in
        // itemViews match those in items.
        for (i in items.indices) {
            val item = items[i]
            val itemNo: String = item.heading ?: ""
            itemImagePath = FileHelper.getProjectDirectory(context, itemNo)
            itemViews.add(ItemView(context))
        }
        viewedFromInsideLabel = context.resources
            .getString(R.string.viewed_from_inside)
        viewedFromOutsideLabel = context.resources
            .getString(R.string.viewed_from_outside)
        headerWithoutCurrency = context.resources.
            getString(R.string.quotation_header_without_currency)
        amountLabel = context.resources
            .getString(R.string.amount)
        taxableLabel = context.resources
            .getString(R.string.taxable)
        materialLabel = context.resources
            .getString(R.string.doc_text_material)
        installationLabel = context.resources
            .getString(R.string.installation)
        totalLabel = context.resources
            .getString(R.string.doc_text_total)
        // appIcon must be set before the first page ends, since onEndPage encodes it for the
        // footer.
        appIcon = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.wmmicon
        )

        // The new scope has no parent job, so the launched work runs to completion independently
        // of the caller.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val document = Document(PageSize.A4)
                // Margins are left 36, right 36, top 36 and bottom 60 points; the larger bottom
                // margin keeps body content above the footer drawn from y 54 down.
                document.setMargins(36f, 36f, 36f, 60f)
                val writer = PdfWriter.getInstance(
                    document,
                    FileOutputStream(pdfFilePath)
                )
                val event = FooterPageEvent(isLocalRTL)
                // The box must be registered as "art" because FooterPageEvent reads it by that
                // name; 559 is 595 - 36 and 788 is 842 - 54 on A4.
                writer.setBoxSize("art", Rectangle(36f, 54f, 559f, 788f))
                // The page event is registered before open so that onOpenDocument runs and fills
                // the footer phrases.
                writer.setPageEvent(event)
                document.open()
                // The finally closes the document even when writeBody throws; the exception then
                // reaches the outer catch and the listener is not called.
                try {
                    setMetadata(document)
                    writeBody(document)
                } finally {
                    document.close()
                }

                // The listener runs on the main dispatcher and receives a File for pdfFilePath
                // only after close returned.
                CoroutineScope(Dispatchers.Main).launch {
                    iGenerateMigration.onQuotationReady(File(pdfFilePath))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
