/*
 * Builds a quotation PDF for one measurement record and its list of item styles: a title, an info
 * and customer block, an optional header, an items table with one block per item, and an optional
 * closing text. generatePdf reads localized labels, logo bitmaps and one ItemView per item on the
 * calling thread. It then opens an iText Document and PdfWriter on a background coroutine and
 * calls buildDocument, which adds the sections in a fixed order. The inner page event handler
 * draws an icon, two footer phrases and a page number at each page end, using fields that
 * generatePdf sets first. Right-to-left mode mirrors run direction, column order and footer
 * placement.
 */
package com.valvira.measure.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import app.measure.model.MeasurementRecord
import app.model.AppLink
import app.overlay.ElementStyle
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Chunk
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Element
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
import com.valvira.measure.utilities.designstyle.concatTwo
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The constructor values stay fixed for one generation. designStyleData is lateinit and public, so
 * it must be assigned before the background build reaches renderItemImage. Otherwise that access
 * throws UninitializedPropertyAccessException, which generatePdf's catch turns into a null
 * callback.
 */
class QuotationPdfGenerator(private val project: MeasurementRecord, private val items: List<ElementStyle>, private val isLocalRTL:Boolean, private val quotationTitle: String, private val headerText: String,
                            private val footerText: String, private val pdfFilePath: String, private val iGenerateMeasurementSheetListener: OnSheetGeneratedListener): Any() {
    /**
     * Both logos come from GraphicsDataHelper.drawableToBitmap in generatePdf. addInfoTable draws
     * them as small icons in front of the reference/code line and the description line.
     */
    private var leftLogo: Bitmap? = null
    private var rightLogo: Bitmap? = null
    private var pageHeight: Float = 0f
    /**
     * These lists are filled in generatePdf, and addInfoTable sizes its tables by their counts.
     * infoLabels and customerLabels each hold three entries, and each entry heads one of the three
     * value cells added in the same order. itemLabels holds two, read by index 0 and 1 in
     * addItemsTable.
     */
    private var infoLabels: MutableList<String> = ArrayList()
    private var customerLabels: MutableList<String> = ArrayList()
    private var itemLabels: MutableList<String> = ArrayList()
    /**
     * The two labels get a ":" joined on by concatTwo. Together with the two viewed-from strings,
     * they are passed unchanged to prepareItemViews and renderItemImage.
     */
    private var insideLabel: String = ""
    private var outsideLabel: String = ""
    private var viewedFromInside: String = ""
    private var viewedFromOutside: String = ""
    /**
     * Holds the value that FileHelper.getProjectDirectory returns for the sheet name, and is
     * passed as the first argument of prepareItemViews for every item.
     */
    var summaryText = ""
    /**
     * One view is appended per item, in items order, on the calling thread because ItemView needs
     * a Context. addItemsTable reads it by item index, so position n serves item n.
     */
    private var itemViews: MutableList<ItemView> = ArrayList()
    /**
     * Every lateinit below except designStyleData is set inside generatePdf, and document and
     * writer are set only inside its coroutine. The catch block checks document with isInitialized
     * because createDocument itself may be the step that failed.
     */
    private lateinit var context: Context
    private lateinit var writer: PdfWriter

    private lateinit var document: Document
    lateinit var designStyleData: DesignStyleCache
    private lateinit var appIcon: Bitmap

    /**
     * onOpenDocument reads this value to build the first footer phrase. generatePdf sets it before
     * launching the coroutine that opens the document.
     */
    var pdfTitle:String = ""
    /**
     * Returns right after launching the coroutine. The result arrives only through the listener.
     */
    fun generatePdf(context: Context) {
        this.context = context
        DocumentHelper.loadFonts(context)
        this.pdfTitle = context.resources.getString(R.string.PDF_Generated)
        // Label order matters. The info values are added as sheet name, date and comment, and the
        // customer cells as site, location and logos.
        infoLabels = mutableListOf(context.resources.getString(R.string.project_number),context.resources.getString(R.string.date),context.resources.getString(R.string.project_reference))
        customerLabels = mutableListOf(context.resources.getString(R.string.customer),context.resources.getString(R.string.project_address), context.resources.getString(R.string.contact))
        itemLabels = mutableListOf(context.resources.getString(R.string.item),context.resources.getString(R.string.details))

        leftLogo = GraphicsDataHelper.drawableToBitmap(context,R.drawable.wm_logo)
        rightLogo = GraphicsDataHelper.drawableToBitmap(context,R.drawable.note_icon)
        insideLabel = concatTwo(context.resources.getString(R.string.area),":")
        outsideLabel = concatTwo(context.resources.getString(R.string.item_perimeter),":")
        summaryText = FileHelper.getProjectDirectory(context, project.sheetName)
        // Creates items.size views. With no items, none are made and the items table gets only its
        // header row.
        for(i in 0 until items.size){
            itemViews.add(ItemView(context))
        }
        viewedFromInside = context.resources.getString(R.string.viewed_from_inside)
        viewedFromOutside = context.resources.getString(R.string.viewed_from_outside)

        // Decoded once here. onEndPage compresses it back to PNG on every page to build the footer
        // icon.
        appIcon = BitmapFactory.decodeResource(context.resources, R.drawable.wmmicon)

        // Building runs on the IO dispatcher and the listener call is posted back to Main. If any
        // step throws, the exception is printed, an open document is closed and its file removed,
        // and the listener is called with null.
        CoroutineScope(Dispatchers.IO).launch  {
            try  {
                // The page event is registered before document.open(), so the handler's
                // onOpenDocument and onStartPage run for the first page too. This fills the footer
                // phrases and starts the counter at 1.
                document = PdfReportBuilder.createDocument()
                writer = PdfReportBuilder.createPdfWriter(document, pdfFilePath)
                writer.setPageEvent(PageEventHandler(isLocalRTL))
                document.open()
                PdfReportBuilder.setDocumentMetadata(quotationTitle, document)
                buildDocument(document)
                // Closing comes before the listener call, so the file handed over is complete.
                PdfReportBuilder.closeDocument(document)
                CoroutineScope(Dispatchers.Main).launch  {
                iGenerateMeasurementSheetListener.onSheetGenerated(File(pdfFilePath))
                }
            }  catch (e : Exception) {
                e.printStackTrace()
                // The output file is deleted only when the document had been opened. A failure
                // before open() leaves the path as it was.
                if (::document.isInitialized && document.isOpen) {
                    // The close is wrapped in its own try, so a failure there still lets the
                    // delete and the null callback run.
                    try { document.close() } catch (c: Exception) { c.printStackTrace() }
                    File(pdfFilePath).delete()
                }
                CoroutineScope(Dispatchers.Main).launch  {
                iGenerateMeasurementSheetListener.onSheetGenerated(null)
                }
            }
        }
    }

    /**
     * Being inner gives the handler access to appIcon, pdfTitle and pageHeight of the outer
     * generator. pageNumber rises in onStartPage before onEndPage draws it, so the first page
     * shows 1, the second 2, and so on.
     */
    inner class PageEventHandler(private val isLocalRTL: Boolean) : PdfPageEventHelper() {
        private var pageNumber = 0
        /**
         * Slot 0 holds pdfTitle and slot 1 holds the URL from AppUtilities.getUrl. Both are set in
         * onOpenDocument and are drawn below the content at each page end.
         */
        private val footerPhrases = arrayOfNulls<Phrase>(2)
        override fun onEndPage(writer: PdfWriter, document: Document) {
            // Every footer position is an offset from the writer's "art" box.
            val rect: Rectangle = writer.getBoxSize("art")


            try {
                val stream2 = ByteArrayOutputStream()
                appIcon.compress(Bitmap.CompressFormat.PNG, 80, stream2)
                val key2: Image = Image.getInstance(stream2.toByteArray())
                key2.alignment = Image.MIDDLE
                key2.scalePercent(100f)
                // The icon is forced to 10 by 10 points. The chunk's y offset of -45 drops it 45
                // points below the line it is shown on.
                key2.scaleAbsoluteHeight(10f)
                key2.scaleAbsoluteWidth(10f)
                val c2 = Chunk(key2, 0f, -45f)
                pageHeight = (rect.bottom - rect.top)

                // In RTL the icon sits at the right edge, both text lines start 50 points in from
                // the right, and the page number goes to the left edge. LTR mirrors this. For
                // example, with an art box of left 36 and bottom 54, the LTR title is drawn at x
                // 86, y 24 and the URL and page number at y 14.
                if (isLocalRTL) {
                    ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_RIGHT,
                        Phrase(c2),
                        rect.right,
                        rect.bottom,
                        0f
                    )
                    // Only the title line gets RTL run direction and the composed-tashkeel Arabic
                    // option. The URL line uses the default direction.
                    ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_RIGHT,
                        footerPhrases[0],
                        rect.right - 50,
                        rect.bottom - 30,
                        0f,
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
                        writer.directContent,
                        Element.ALIGN_BOTTOM,
                        Phrase(c2),
                        rect.left,
                        rect.bottom,
                        0f
                    )
                    ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_BOTTOM,
                        footerPhrases[0],
                        rect.left + 50,
                        rect.bottom - 30,
                        0f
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

            } catch (de: Exception) {
                // A failure while drawing the icon or footer text is logged here. The page number
                // is still drawn because it is outside this try.
                Log.d("WMM", de.message.toString())
            }
            if(isLocalRTL) {
                ColumnText.showTextAligned(
                    writer.directContent,
                    Element.ALIGN_LEFT,
                    DocumentHelper.createPhrase(
                        String.format("%d", pageNumber),
                        DocumentHelper.boldFont
                    ),
                    rect.left,
                    rect.bottom - 40,
                    0f
                )

            }else {
                ColumnText.showTextAligned(
                    writer.directContent,
                    Element.ALIGN_RIGHT,
                    DocumentHelper.createPhrase(
                        String.format("%d", pageNumber),
                        DocumentHelper.boldFont
                    ),
                    rect.right,
                    rect.bottom - 40,
                    0f
                )
            }
        }

        /**
         * Runs once per document, so the footer phrases are built one time and reused on every
         * page.
         */
        override fun onOpenDocument(writer: PdfWriter?, document: Document) {
            footerPhrases[0] = DocumentHelper.createPhrase(pdfTitle,DocumentHelper.smallFont)
            footerPhrases[1] = DocumentHelper.createPhrase(AppUtilities.getUrl(AppLink.DOC_URL_DEFAULT),DocumentHelper.smallFont)
        }
        override fun onStartPage(writer: PdfWriter?, document: Document) {
            pageNumber++
        }
    }
    /**
     * Adds a one-column, full-width table with a centered cell holding quotationTitle in the title
     * font. DocumentException and IOException are printed and swallowed, so the rest of the
     * document is still built without a title.
     */
    private fun addTitle(document: Document) {
        try  {
            val title = PdfPTable(1)
            if(isLocalRTL) title.runDirection = PdfWriter.RUN_DIRECTION_RTL
            title.widthPercentage = 100f
            val titleCell = DocumentHelper.createBorderlessCell(Element.ALIGN_CENTER)
            val titlePhrase = DocumentHelper.createPhrase(quotationTitle, DocumentHelper.titleFont)
            titleCell.phrase = titlePhrase
            title.addCell(titleCell)
            title.completeRow()
            document.add(title)
        }catch (de: DocumentException) {
            de.printStackTrace()
        }catch (io: IOException) {
            io.printStackTrace()
        }
    }

    /**
     * With an empty headerText nothing is added, not even the blank spacing paragraph that follows
     * a header.
     */
    private fun addHeader(document: Document) {
        if (headerText.length > 0) {
            val header: Paragraph
            if(isLocalRTL) header = DocumentHelper.createParagraph(headerText, DocumentHelper.regularFont, Element.ALIGN_RIGHT)
            else header = DocumentHelper.createParagraph(headerText, DocumentHelper.regularFont, Element.ALIGN_LEFT)
            document.add(header)
            document.add(Paragraph(" "))
        }
    }
    /**
     * Builds one outer single-column table: a grey header row, then for each item a nested
     * two-column block followed by whatever addItemImages appends. The outer table is added at the
     * end.
     */
    private fun addItemsTable(document: Document) {
        try
        {
            // The columns split the A4 width 27/73. At 595 points wide, that is about 160.7 and
            // 434.4, passed as relative widths.
            val widths = floatArrayOf(PageSize.A4.width * 0.27f, (PageSize.A4.width * 0.73f))
            // With setSplitLate(false), an outer row that does not fit may be split on the current
            // page instead of first moving to the next page.
            val outterTable = PdfPTable(1)
            outterTable.setWidthPercentage(100f)
            outterTable.setSplitLate(false)
            outterTable.setPaddingTop(0f)
            outterTable.getDefaultCell().setPadding(0f)
            if(isLocalRTL) outterTable.runDirection = PdfWriter.RUN_DIRECTION_RTL

            val inerTable2 = PdfPTable(2)
            inerTable2.widthPercentage = 100f
            inerTable2.defaultCell.setPadding(0f)
            inerTable2.setPaddingTop(0f)
            if(isLocalRTL) {
                inerTable2.runDirection = PdfWriter.RUN_DIRECTION_RTL
                // In RTL both the width order and the header cell order are swapped, so each label
                // stays above the column whose width it was built with.
                inerTable2.setWidthPercentage(floatArrayOf(widths[1], widths[0]), PageSize.A4)
            } else inerTable2.setWidthPercentage(floatArrayOf(widths[0], widths[1]), PageSize.A4)

            val headerItem = PdfPCell()
            headerItem.horizontalAlignment = Element.ALIGN_CENTER
            headerItem.paddingBottom = 5f
            // A gray fill of 0.6 gives the mid-grey background under the white bold header text.
            headerItem.grayFill = 0.6f
            headerItem.phrase = DocumentHelper.createPhrase(itemLabels[0], DocumentHelper.whiteBoldFont)

            val headerItemPrice = PdfPCell()
            headerItemPrice.horizontalAlignment = Element.ALIGN_CENTER
            headerItemPrice.paddingBottom = 5f
            headerItemPrice.grayFill = 0.6f
            headerItemPrice.phrase = DocumentHelper.createPhrase(itemLabels[1], DocumentHelper.whiteBoldFont)

            if(isLocalRTL) {
                inerTable2.addCell(headerItemPrice)
                inerTable2.addCell(headerItem)
            }else {
                inerTable2.addCell(headerItem)
                inerTable2.addCell(headerItemPrice)
            }
            inerTable2.completeRow()

            outterTable.addCell(inerTable2)
            outterTable.completeRow()

            for ((itemIndex, item) in items.withIndex()) {
                val designInfoTable: PdfPTable = PdfReportBuilder.buildItemTable(isLocalRTL, item)

                val table = PdfPTable(2)
                table.setWidthPercentage(100f)
                table.defaultCell.setUseBorderPadding(false)
                table.defaultCell.setBorderWidth(0f)
                table.setHorizontalAlignment(Element.ALIGN_LEFT)
                // isSplitRows false keeps each row of an item block from being split across pages.
                table.isSplitRows = false
                table.defaultCell.setBackgroundColor(BaseColor.CYAN)
                table.isExtendLastRow(true)
                table.setPaddingTop(0f)
                table.getDefaultCell().setPadding(0f)
                if(isLocalRTL) {
                    table.runDirection = PdfWriter.RUN_DIRECTION_RTL
                    table.setWidthPercentage(floatArrayOf(widths[1], widths[0]), PageSize.A4)
                } else table.setWidthPercentage(floatArrayOf(widths[0], widths[1]), PageSize.A4)

                val cell1x1 = PdfPCell()
                cell1x1.setBorderWidth(0f)
                cell1x1.setUseBorderPadding(false)

                val cell2x1 = PdfPCell()
                cell2x1.setBorderWidthTop(0f)
                cell2x1.setBorderWidthBottom(0f)
                cell2x1.setUseBorderPadding(false)

                val cell2x2 = PdfPCell()
                cell2x2.setBorderWidth(0f)
                cell2x2.setUseBorderPadding(false)
                // The triple holds the image sources, a list of (order, angle) pairs with one per
                // view to render, and the text for the details column.
                val pair =  PdfReportBuilder.prepareItemViews(summaryText,item,project.sheetName,insideLabel,outsideLabel,viewedFromInside,viewedFromOutside,)
                val imageSources = pair.first
                val ordersList = pair.second
                val extendParagraph = pair.third

                try{
                    // For view 0, the image and caption go into a two-column-wide cell appended to
                    // the design table, and that table goes into cell1x1. With exactly one view,
                    // the row is then completed with cell1x1 and the details in cell2x1. With two
                    // views, the second view goes into cell2x2 and cell2x1 spans two rows. This
                    // gives row one = [cell1x1, cell2x1] and row two = [cell2x2] beneath cell1x1.
                    for (l in ordersList.indices) {
                        val (order, angle) = ordersList[l]
                        val dataPair =  PdfReportBuilder.renderItemImage(imageSources, item, itemViews[itemIndex], order, angle, project, designStyleData, viewedFromInside, viewedFromOutside)
                        val imagePdfPCell = dataPair.first
                        // A view is skipped when renderItemImage returns no cell or no caption
                        // paragraph.
                        if(imagePdfPCell!=null) {
                            val viewParagraph = dataPair.second
                            if(viewParagraph!=null) {
                                viewParagraph.spacingBefore = 4f
                                viewParagraph.spacingAfter = 4f

                                if (l == 0) {
                                    val pdfCell = PdfPCell()
                                    pdfCell.colspan = 2
                                    pdfCell.setUseBorderPadding(false)
                                    pdfCell.setPadding(0f)
                                    pdfCell.setPaddingTop(3f)
                                    pdfCell.setBorderWidth(0f)
                                    pdfCell.setUseBorderPadding(false)
                                    pdfCell.addElement(imagePdfPCell)
                                    pdfCell.addElement(viewParagraph)
                                    designInfoTable.addCell(pdfCell)
                                    cell1x1.addElement(designInfoTable)
                                    if (ordersList.size == 1) {
                                        table.addCell(cell1x1)
                                        cell2x1.addElement(DocumentHelper.createParagraph(extendParagraph, DocumentHelper.regularFont, Element.ALIGN_LEFT))
                                        table.addCell(cell2x1)
                                    }
                                } else {
                                    cell2x2.addElement(imagePdfPCell)
                                    cell2x2.addElement(viewParagraph)
                                    table.addCell(cell1x1)
                                    cell2x1.rowspan = 2
                                    cell2x1.addElement(DocumentHelper.createParagraph(extendParagraph, DocumentHelper.regularFont, Element.ALIGN_LEFT))
                                    table.addCell(cell2x1)
                                    table.addCell(cell2x2)
                                }
                            }
                        }
                    }
                }catch (e: Exception){
                    // A failure while rendering views stops this item's view loop only. The
                    // fallback below can still place the item.
                    e.printStackTrace()
                    Log.e("WMM","exce ${e.toString()}")
                }
                // With no views, or when no view could be placed, the design table and details are
                // still added, just without images.
                if(table.size() == 0) {
                    // The guard keeps the design table from being added twice. For example, with
                    // two views where only the first renders, cell1x1 already holds the table but
                    // no row was added.
                    if (cell1x1.compositeElements.isNullOrEmpty()) cell1x1.addElement(designInfoTable)
                    table.addCell(cell1x1)
                    cell2x1.addElement(DocumentHelper.createParagraph(extendParagraph, DocumentHelper.regularFont, Element.ALIGN_LEFT))
                    table.addCell(cell2x1)
                }

                // An empty cell spanning both columns with only its top border left. This draws a
                // rule that closes the item block.
                val cellAfterTwo = PdfPCell()
                cellAfterTwo.colspan = 2
                cellAfterTwo.setBorderWidthLeft(0f)
                cellAfterTwo.setBorderWidthRight(0f)
                cellAfterTwo.setBorderWidthBottom(0f)
                cellAfterTwo.setPadding(0f)
                table.addCell(cellAfterTwo)

                outterTable.addCell(table)
                PdfReportBuilder.addItemImages(context, project.sheetName, item, outterTable, 2)
            }

            // The outer table is added to the document only once, after every item has been built.
            // An exception outside the inner per-view try is therefore passed on to the caller.
            document.add(outterTable)
        }catch (e: Exception){
            e.printStackTrace()
            Log.d("WMM",e.toString())
            // Rethrowing sends the failure to generatePdf's catch, which deletes the output file
            // and reports null.
            throw e
        }

    }
    /**
     * Adds the sections in a fixed order, with a blank paragraph as spacing. addTitle,
     * addInfoTable and addFooter swallow some exception types, but addItemsTable rethrows, and
     * document.add failures here propagate to generatePdf.
     */
    fun buildDocument(document: Document) {
        addTitle(document)
        document.add(Paragraph(" "))
        addInfoTable(document)
        document.add(Paragraph(" "))
        addHeader(document)
        this.addItemsTable(document)
        document.add(Paragraph(" "))
        addFooter(document)
    }
    /**
     * Adds the user's footerText as the last body paragraph, aligned by direction. This is
     * separate from the per-page footer drawn by the page handler. Only IOException is caught
     * here, so a DocumentException from add reaches generatePdf.
     */
    private fun addFooter(document: Document) {
        try {
            val footer: Paragraph
            if (footerText.length > 0) {
                if(isLocalRTL) footer = DocumentHelper.createParagraph(footerText, DocumentHelper.regularFont, Element.ALIGN_RIGHT)
                else footer = DocumentHelper.createParagraph(footerText, DocumentHelper.regularFont, Element.ALIGN_LEFT)
                document.add(footer)
            }
        }catch (e: IOException) {
            e.printStackTrace()
        }
    }
    /**
     * Adds three tables in order: an info grid with label headers over sheet name, date and
     * comment; a customer grid with site name, address lines and a small two-line block; and an
     * empty one-cell table. IOException and DocumentException are printed and swallowed.
     */
    fun addInfoTable(document: Document) {
        try {
            // The value row below adds exactly three cells, so the column count from infoLabels
            // must stay at three for the row to complete.
            val ct = PdfPTable(infoLabels.size)
            if(isLocalRTL) ct.runDirection = PdfWriter.RUN_DIRECTION_RTL
            ct.setWidthPercentage(100f)
            ct.horizontalAlignment = Element.ALIGN_LEFT
            for (label in infoLabels) {
                val header = PdfPCell()
                header.grayFill = 0.6f
                header.horizontalAlignment = Element.ALIGN_CENTER
                header.paddingBottom = 5f
                header.phrase = DocumentHelper.createPhrase(label, DocumentHelper.whiteBoldFont)
                ct.addCell(header)
            }
            ct.completeRow()
            val sitename = PdfPCell()
            sitename.horizontalAlignment = Element.ALIGN_CENTER
            sitename.paddingBottom = 5f
            sitename.phrase = DocumentHelper.createPhrase(project.sheetName, DocumentHelper.regularFont)
            ct.addCell(sitename)
            val date = PdfPCell()
            date.horizontalAlignment = Element.ALIGN_CENTER
            date.paddingBottom = 5f
            // The date is the time of generation, formatted in MEDIUM style for the device's
            // default locale.
            val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
            val formattedDate = dateFormat.format(Date())
            date.phrase = DocumentHelper.createPhrase(formattedDate, DocumentHelper.regularFont)
            ct.addCell(date)
            val comment = PdfPCell()
            comment.horizontalAlignment = Element.ALIGN_CENTER
            comment.paddingBottom = 5f
            comment.phrase = DocumentHelper.createPhrase(project.comment ?: "", DocumentHelper.regularFont)
            ct.addCell(comment)
            ct.completeRow()
            // Each non-empty field contributes itself plus a newline, and empty or null ones are
            // left out. For example, client "A" and city "B" give "A\nB\n".
            val clientName = if (!project.clientName.isNullOrEmpty()) project.clientName + "\n" else ""
            val address = if (!project.address.isNullOrEmpty()) project.address + "\n" else ""
            val city = if (!project.city.isNullOrEmpty()) project.city + "\n" else ""
            val roomname = if (!project.roomName.isNullOrEmpty()) project.roomName + "\n" else ""
            val floor = if (!project.label.isNullOrEmpty()) project.label + "\n" else ""
            val unitnumber = if (!project.unitName.isNullOrEmpty()) project.unitName + "\n" else ""
            val siteLocation = "$clientName$address$city$roomname$floor$unitnumber"

            val outterTable = PdfPTable(customerLabels.size)
            if(isLocalRTL) outterTable.runDirection = PdfWriter.RUN_DIRECTION_RTL
            outterTable.setWidthPercentage(100f)
            outterTable.setHorizontalAlignment(Element.ALIGN_LEFT)
            for (label in customerLabels) {
                val header = PdfPCell()
                header.grayFill = 0.6f
                header.horizontalAlignment = Element.ALIGN_CENTER
                header.paddingBottom = 5f
                header.phrase = DocumentHelper.createPhrase(label, DocumentHelper.whiteBoldFont)
                outterTable.addCell(header)
            }
            outterTable.completeRow()
            val siteCell = PdfPCell()
            val siteParagraph = DocumentHelper.createParagraph(project.siteName ?: "", DocumentHelper.regularFont, Element.ALIGN_LEFT)
            siteCell.addElement(siteParagraph)
            outterTable.addCell(siteCell)
            val locationCell = PdfPCell()
            locationCell.setPaddingTop(0.5f)
            // When every field is empty, a single "\n" is used, so the paragraph still holds one
            // line.
            val siteLocationParagraph = DocumentHelper.createParagraph(if (siteLocation.length == 0) "\n" else siteLocation, DocumentHelper.regularFont, Element.ALIGN_LEFT)
            locationCell.addElement(siteLocationParagraph)
            outterTable.addCell(locationCell)
            val logos = PdfPCell()
            val designInfoTable = PdfPTable(1)
            designInfoTable.setWidthPercentage(100f)

            //Logo 1
            val empty1 = DocumentHelper.createBorderlessCell(Element.ALIGN_LEFT)
            val mybtmp1 = ByteArrayOutputStream()
            if (leftLogo != null) leftLogo!!.compress(Bitmap.CompressFormat.PNG, 100, mybtmp1)
            val image1: Image = Image.getInstance(mybtmp1.toByteArray())
            // scaleToFit keeps the aspect ratio while fitting the logo into a 10 by 10 point box.
            image1.scaleToFit(10f, 10f)
            val reference = project.reference
            // The line is the reference followed by ", " and the code when each is present.
            // Reference "R1" with code "C2" gives "R1, C2", and code alone gives ", C2".
            var levelSuffix = if (reference != null && reference.length > 0) "" + reference else ""
            val code = project.code
            if (code != null && code.length > 0) levelSuffix = levelSuffix + ", " + code
            val paragraph = Paragraph()
            paragraph.alignment = Element.ALIGN_LEFT
            paragraph.setLeading(8f)
            // The icon is placed only in front of non-empty text. Otherwise an empty chunk keeps a
            // paragraph in the cell.
            if (levelSuffix.length > 0) {
                paragraph.add(Chunk(image1, -2f, -2f))
                paragraph.add(Chunk(levelSuffix, DocumentHelper.regularFont))
            } else {
                paragraph.add(Chunk(levelSuffix, DocumentHelper.regularFont))
            }
            empty1.addElement(paragraph)
            if(isLocalRTL) empty1.runDirection = PdfWriter.RUN_DIRECTION_RTL
            designInfoTable.addCell(empty1)
            designInfoTable.completeRow()

            //Logo 2
            val empty = DocumentHelper.createBorderlessCell(Element.ALIGN_LEFT)
            val mybtmp = ByteArrayOutputStream()
            if (rightLogo != null) rightLogo!!.compress(Bitmap.CompressFormat.PNG, 100, mybtmp)
            val myLogo: Image = Image.getInstance(mybtmp.toByteArray())
            myLogo.scaleToFit(10f, 10f)

            // Same pattern as the first line: the second logo is prefixed only when the
            // description is non-empty.
            val noteValue = project.description ?: ""
            val note =Paragraph()
            note.alignment = Element.ALIGN_LEFT
            note.setLeading(8f)
            if (noteValue.length > 0) {
                note.add(Chunk(myLogo, -2f, -2f))
                note.add(Chunk(noteValue, DocumentHelper.regularFont))
            } else {
                note.add(Chunk(noteValue, DocumentHelper.regularFont))
            }
            empty.addElement(note)
            if(isLocalRTL) empty.runDirection = PdfWriter.RUN_DIRECTION_RTL
            designInfoTable.addCell(empty)
            designInfoTable.completeRow()
            if(isLocalRTL) designInfoTable.runDirection = PdfWriter.RUN_DIRECTION_RTL
            logos.addElement(designInfoTable)
            outterTable.addCell(logos)
            outterTable.completeRow()

            // Both grids are added only here, after they are fully built. A caught exception
            // earlier in the method leaves this whole section out while the build continues.
            document.add(ct)
            document.add(Paragraph(" "))
            document.add(outterTable)

            // A full-width table whose single cell, from createBorderlessCell, has no content
            // added.
            val footersignature = PdfPTable(1)
            footersignature.widthPercentage = 100f

            val center = DocumentHelper.createBorderlessCell(Element.ALIGN_CENTER)
            if(isLocalRTL) footersignature.runDirection = PdfWriter.RUN_DIRECTION_RTL
            footersignature.addCell(center)
            footersignature.completeRow()

            document.add(footersignature)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (i: DocumentException) {
            i.printStackTrace()
        }
    }

    /**
     * This is called on the main thread, with a File for pdfFilePath after the document has
     * been closed, or with null when generation failed.
     */
    interface OnSheetGeneratedListener {
        fun onSheetGenerated(measurementSheet: File?)
    }
    companion object {

        const val TAG = "GenerateQuotation"
    }
}
