/*
 * Builds a quotation PDF with iText from a measurement record, its items and its pricing rates.
 * generate must run first. It reads resource labels, icons and preferences into fields. It then
 * opens the document on an IO coroutine with PageEventHandler attached for the per-page footer,
 * calls buildDocument, and hands the file to the callback on the main thread. buildDocument adds
 * the company, customer, header text, item, totals and footer sections in that order, and each
 * section mirrors itself for right-to-left output through run direction and reversed column
 * widths. Each item's getMaxWidth value serves as its material amount and its getStartValue as its
 * installation amount, in the item rows and in the taxed totals alike.
 */
package com.valvira.measure.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import api.model.AccountInfo
import app.measure.model.MeasurementRecord
import app.measure.model.PricingRates
import app.model.AppLink
import app.overlay.ElementStyle
import app.units.UnitConvert
import app.window.model.WindowItem
import com.itextpdf.text.BadElementException
import com.itextpdf.text.Chunk
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Element
import com.itextpdf.text.Image
import com.itextpdf.text.PageSize
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.pdf.ColumnText
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfPageEventHelper
import com.itextpdf.text.pdf.PdfWriter
import com.valvira.measure.R
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.designstyle.DesignStyleCache
import com.valvira.measure.utilities.designstyle.concatTwo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * Keeps the constructor values in mutable fields, which the init block at the end of the class
 * copies in. itemViews and the three running totals only grow, and nothing here resets them
 * between generate calls.
 */
class QuotationPdfGenerator3(
    project: MeasurementRecord,
    items: List<ElementStyle>,
    isLocalRTL: Boolean,
    quotationTitle: String,
    dealerInfo: AccountInfo,
    settingsPricing: PricingRates,
    headerText: String,
    footerText: String,
    footerLogoPath: String,
    profileLogoPath: String,
    pdfFilePath: String,
    iGenerateQuoteListener: QuotationCallback
) {
    private var project: MeasurementRecord
    private var items: List<ElementStyle>
    /**
     * Taken from isLocalRTL. It decides run direction, column order and text alignment in every
     * section, and it is passed on to the footer handler.
     */
    private var rightToLeft: Boolean
    /**
     * Read from preferences in generate. When set, each item gets extra rows with separate
     * installation and total prices. The totals table then also splits material and installation
     * rows whenever installation is above zero.
     */
    private var printInstallationPrice = false
    private var quotationTitle: String
    private var dealerInfo: AccountInfo
    private var settingsPricing: PricingRates
    private var headerText: String
    private var footerText: String
    private var pdfFilePath: String
    private var profileLogoPath: String
    private var footerLogoPath: String
    private var insideViewStyle: WindowItem? = null
    private var outsideViewStyle: WindowItem? = null
    private var isReady = false
    private var listener: QuotationCallback
    private var showTotals = false
    /**
     * Must be assigned by the caller before generate. It is read only as an argument to
     * renderItemImage inside the per-view try. If it is unset, the resulting exception is logged
     * and the item falls back to its content table without view images.
     */
    lateinit var designStyleData: DesignStyleCache
    /**
     * addItemTable adds to these three fields for each item. addTotalsTable does not read them; it
     * sums the items again into locals of the same names.
     */
    private var grandTotal = 0.0
    private var installationTotal = 0.0
    private var materialTotal = 0.0
    private var companyLogo: Bitmap? = null
    private var emailIcon: Bitmap? = null
    /**
     * Filled by generate and matched by position to the cells built later. headerLabels and
     * customerLabels set the column counts of their tables, and itemLabels[0], [1] and [2] head
     * the item table's columns.
     */
    private var headerLabels: List<String> = ArrayList()
    private var customerLabels: List<String> = ArrayList()
    private var itemLabels: List<String> = ArrayList()
    private var referenceLabel = ""
    private var dateLabel = ""
    private var installationPriceLabel = ""
    private var totalPriceLabel = ""
    private var viewedFromInsideLabel = ""
    private var viewedFromOutsideLabel = ""
    private var priceHeaderFormat = ""
    private var amountLabel = ""
    private var taxRate = ""
    private var taxRateLabel = ""
    private var taxableLabel = ""
    private var materialLabel = ""
    private var installationLabel = ""
    private var totalLabel = ""
    /**
     * Set in generate from FileHelper.getProjectDirectory for the sheet name, then passed to
     * prepareItemViews for every item.
     */
    var projectLabel = ""
    /**
     * One ItemView per item, created in generate and picked by item index in addItemTable.
     * generate must therefore have created them for the same items list before buildDocument runs.
     */
    private var itemViews: MutableList<ItemView> = ArrayList()
    /**
     * Filled in generate before the coroutine starts, because PageEventHandler.onOpenDocument
     * turns it into the first footer phrase when the document opens.
     */
    var pdfGeneratedMessage = ""
    /**
     * Decoded once in generate; onEndPage re-encodes it as PNG on every page.
     */
    private lateinit var appIcon: Bitmap

    private lateinit var context: Context

    /**
     * Everything before the coroutine runs on the caller's thread and only fills fields; the PDF
     * itself is written on Dispatchers.IO. The callback fires only after the document closes
     * without error. On any failure the stack trace is printed and the listener is not called, and
     * the partial file is deleted only when the failure came from buildDocument.
     */
    fun generate(context: Context) {
        this.context = context

        // Runs before any DocumentHelper font is used by the sections or by the page event.
        DocumentHelper.loadFonts(context)

        pdfGeneratedMessage = context.resources.getString(R.string.PDF_Generated)

        // For a completed project, the dealer's company and address fields are overwritten with
        // resource defaults and the name and email are emptied, so the company block prints the
        // defaults. The AccountInfo object the caller passed in is changed in place.
        if (project.completed) {
            dealerInfo.companyName = context.resources.getString(R.string.default_company_name)
            dealerInfo.street = context.resources.getString(R.string.default_street)
            dealerInfo.street2 = context.resources.getString(R.string.default_street2)
            dealerInfo.city = context.resources.getString(R.string.default_city)
            dealerInfo.state = context.resources.getString(R.string.default_state)
            dealerInfo.firstName = ""
            dealerInfo.lastName = ""
            dealerInfo.email = ""
            dealerInfo.country = context.resources.getString(R.string.default_country)
            dealerInfo.postCode = context.resources.getString(R.string.default_post_code)
        }

        // Read afresh on each generate call; it is false when the preference was never set.
        printInstallationPrice = PreferenceHelper.getBoolean("pref_key_print_installation_price", false)

        headerLabels = mutableListOf(
            context.resources.getString(R.string.project_number),
            context.resources.getString(R.string.date),
            context.resources.getString(R.string.project_reference)
        )
        customerLabels = mutableListOf(
            context.resources.getString(R.string.customer),
            context.resources.getString(R.string.project_address),
            context.resources.getString(R.string.contact)
        )

        // With a non-empty currency symbol, the price header gets the symbol in parentheses after
        // the label, so "$" gives the price label followed by " ($)". With an empty symbol the
        // suffix is left out.
        if (AppUtilities.currencySymbol != "") {
            itemLabels = mutableListOf(
                context.resources.getString(R.string.item),
                context.resources.getString(R.string.details),
                context.resources.getString(R.string.price) + " (" + AppUtilities.currencySymbol + ")"
            )
        } else {
            itemLabels = mutableListOf(
                context.resources.getString(R.string.item),
                context.resources.getString(R.string.details),
                context.resources.getString(R.string.price)
            )
        }

        // companyLogo comes from the phone drawable and emailIcon from the email drawable. Both
        // are PNG-encoded wherever a small inline icon is drawn beside a phone number, a reference
        // or a description.
        companyLogo = GraphicsDataHelper.drawableToBitmap(context, R.drawable.ic_phone)
        emailIcon = GraphicsDataHelper.drawableToBitmap(context, R.drawable.ic_email)

        // Both labels get a colon appended through concatTwo and are passed on to
        // prepareItemViews; their resource strings are used as they stand.
        referenceLabel = concatTwo(context.resources.getString(R.string.area), ":")
        dateLabel = concatTwo(context.resources.getString(R.string.item_perimeter), ":")
        
        installationPriceLabel = context.resources.getString(R.string.installation_price)
        totalPriceLabel = context.resources.getString(R.string.total_price)
        projectLabel = FileHelper.getProjectDirectory(context, project.sheetName)
        
        // Only the count matters here: one view per item, matched to items by position.
        for (i in items.indices) {
            val itemView = ItemView(context)
            itemViews.add(itemView)
        }

        viewedFromInsideLabel = context.resources.getString(R.string.viewed_from_inside)
        viewedFromOutsideLabel = context.resources.getString(R.string.viewed_from_outside)
        priceHeaderFormat = context.resources.getString(R.string.price_header_without_currency)
        amountLabel = context.resources.getString(R.string.amount)

        // taxRate holds the pricing description itself, and taxRateLabel is built from it by
        // concatTwo with " %". Both become column headers of the totals table.
        taxRate = settingsPricing.description
        taxRateLabel = concatTwo(settingsPricing.description, " %")
        taxableLabel = context.resources.getString(R.string.taxable)
        // Same currency rule as itemLabels: the symbol appears in parentheses only when it is not
        // empty.
        if (AppUtilities.currencySymbol != "") {
            materialLabel = context.resources.getString(R.string.doc_text_material) + " (" + AppUtilities.currencySymbol + ")"
            installationLabel = context.resources.getString(R.string.installation) + " (" + AppUtilities.currencySymbol + ")"
            totalLabel = context.resources.getString(R.string.doc_text_total) + " (" + AppUtilities.currencySymbol + ")"
        } else {
            materialLabel = context.resources.getString(R.string.doc_text_material)
            installationLabel = context.resources.getString(R.string.installation)
            totalLabel = context.resources.getString(R.string.doc_text_total)
        }

        // Decoded from a bundled resource once per generate call.
        appIcon = BitmapFactory.decodeResource(context.resources, R.drawable.wmmicon)

        // Launch a coroutine in the IO dispatcher
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val document = PdfReportBuilder.createDocument(marginBottom = 130f)
                val pdfWriter = PdfReportBuilder.createPdfWriter(document, pdfFilePath)
                // The page event must be attached before document.open(), because iText calls
                // onOpenDocument from open. Without that call the footer phrases would stay null.
                pdfWriter.pageEvent = PageEventHandler(footerLogoPath, rightToLeft)
                document.open()
                PdfReportBuilder.setDocumentMetadata(quotationTitle, document)
                // Build the document content
                try {
                    // Any exception from the sections reaches this catch. The exceptions the
                    // sections catch and print themselves do not: DocumentException and
                    // IOException in the company and customer blocks, DocumentException when
                    // adding the totals table, and IOException in the footer text.
                    buildDocument(document, pdfWriter)
                } catch (e: Exception) {
                    // The close is wrapped in runCatching so that a second failure while closing
                    // cannot replace the original exception. The original is rethrown after the
                    // partial file is deleted.
                    runCatching { PdfReportBuilder.closeDocument(document) }
                    File(pdfFilePath).delete()
                    throw e
                }
                // Close the document
                PdfReportBuilder.closeDocument(document)
                // Switch to the Main dispatcher for the UI updates
                CoroutineScope(Dispatchers.Main).launch {
                    // Notify the listener on the main thread
                    listener.onQuotationGenerated(File(pdfFilePath))
                }
            } catch (e: Exception) {
                // Failures are only printed here; the caller gets no callback for a failed
                // quotation.
                e.printStackTrace()
            }
        }
    }

    //==============================================================================================
    //===================================CLASS FOR CONFIGURING FOOTER===============================
    //==============================================================================================

    inner class PageEventHandler
        (private val footerLogoPath: String, isRightToLeft: Boolean) : PdfPageEventHelper() {
        // Counts pages as they start, so the first page's onEndPage prints 1. It starts at 0 and
        // is incremented before any drawing on that page.
        private var pageNumber = 0
        // The handler's own copy of the direction, set in init from the constructor argument;
        // generate passes the outer rightToLeft.
        private val rightToLeft: Boolean
        // Index 0 holds the generated message and index 1 the default document URL. Both stay null
        // until onOpenDocument runs.
        private val footerPhrases = arrayOfNulls<Phrase>(2)

        override fun onOpenDocument(writer: PdfWriter?, document: Document) {
            footerPhrases[0] = DocumentHelper.createPhrase(pdfGeneratedMessage, DocumentHelper.smallFont)
            footerPhrases[1] = DocumentHelper.createPhrase(AppUtilities.getUrl(AppLink.DOC_URL_DEFAULT), DocumentHelper.smallFont)
        }

        override fun onStartPage(writer: PdfWriter?, document: Document) {
            pageNumber++
        }

        // Draws on the direct content, outside the page's flowing content, so nothing here moves
        // body text. For right-to-left, the powered-by icon sits at the art box's right edge, the
        // two phrases are right-aligned 50 points in from that edge, and the page number is at the
        // left edge; left-to-right mirrors this. The first phrase sits 30 points below the box
        // bottom, while the second phrase and the page number share a baseline 40 points below it.
        override fun onEndPage(writer: PdfWriter, document: Document) {
            // The "art" box must have been set on the writer, because getBoxSize returns null for
            // an unset box and the rect!! calls below rely on it.
            val rect = writer.getBoxSize("art")
            try {
                // The file is checked on every page, and the footer logo is left out when it is
                // missing. The logo is centred in the art box 60 points above its bottom edge, and
                // the -45 chunk offset lowers it further.
                if (File(footerLogoPath).exists()) {
                    val background = Image.getInstance(footerLogoPath)
                    if (rightToLeft) {
                        background.alignment = Image.LEFT
                    } else {
                        background.alignment = Image.RIGHT
                    }
                    val websiteWidth = document.pageSize.width

                    val websiteHeight = (background.height / background.width) * websiteWidth

                    val defaultImage = document.pageSize.width / background.height
                    if (background.width < 60 && background.height < 20) {
                        background.scaleToFit(background.width, background.height)
                    } else if (background.height < 20) {
                        background.scaleToFit(websiteHeight, defaultImage)
                    } else {
                        background.scaleToFit(websiteHeight, background.height)
                    }


                    if (background.width == background.height) {
                        background.scaleToFit(background.height, (background.width))
                    } else if (background.width < 50 || background.height < 30) {
                        val websiteWidth = document.pageSize.width * background.height / background.width
                        background.scaleToFit(websiteWidth, document.pageSize.width / background.height)
                    } else {
                        if (background.width > background.height) {
                            val ratio = background.width / document.pageSize.width

                            background.scaleToFit((background.width), (background.width / (ratio)))
                        } else if (background.height > background.width) {
                            val ratio = background.height / 50

                            background.scaleToFit((background.width), (background.width / (ratio)))
                        }
                    }

                    background.scalePercent(100f)

                    val aa = Chunk(background, 0f, -45f)

                    ColumnText.showTextAligned(
                            writer.directContent,
                            Element.ALIGN_CENTER, Phrase(aa),
                            rect!!.getLeft() + rect.getWidth() / 2,
                            rect.getBottom() + 60, 0f
                    )
                }
                // The app icon is PNG-encoded again on every page. It is forced to 10 by 10 points
                // whatever its own proportions are. The quality argument has no effect for PNG.
                val stream = ByteArrayOutputStream()
                appIcon.compress(Bitmap.CompressFormat.PNG, 80, stream)
                val background = Image.getInstance(stream.toByteArray())

                background.alignment = Element.ALIGN_CENTER
                background.scaleAbsoluteHeight(10f)
                background.scaleAbsoluteWidth(10f)

                val poweredBy = Chunk(background, 0f, -45f)

                if (rightToLeft) {
                    ColumnText.showTextAligned(
                            writer.directContent, Element.ALIGN_RIGHT, Phrase(poweredBy),
                            rect!!.right,
                            rect.bottom, 0f
                    )

                    // Only this first phrase gets right-to-left run direction; the 4 is passed as
                    // the arabic options argument of showTextAligned.
                    ColumnText.showTextAligned(
                            writer.directContent,
                            Element.ALIGN_RIGHT,
                            footerPhrases[0],
                            rect.right - 50,
                            rect.bottom - 30,
                            0f,
                            PdfWriter.RUN_DIRECTION_RTL,
                            4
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
                            writer.directContent, Element.ALIGN_BOTTOM, Phrase(poweredBy), rect!!.getLeft(),
                            rect.bottom, 0f
                    )


                    ColumnText.showTextAligned(
                            writer.directContent,
                            Element.ALIGN_BOTTOM,
                            footerPhrases[0],
                            rect.getLeft() + 50,
                            rect.bottom - 30, 0f
                    )

                    ColumnText.showTextAligned(
                            writer.directContent,
                            Element.ALIGN_LEFT,
                            footerPhrases[1],
                            rect.getLeft() + 50,
                            rect.bottom - 40, 0f
                    )
                }
            } catch (e: Exception) {
                // An error in the logo or icon part is logged at debug level, and the page number
                // below is still drawn because it lies outside this try.
                Log.d("WMM", e.message.toString())
            }
            // The number is formatted with String.format and the default locale, so its digits
            // follow that locale.
            if (rightToLeft) {
                ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_LEFT,
                        DocumentHelper.createPhrase(
                                java.lang.String.format("%d", pageNumber),
                                DocumentHelper.boldFont
                        ),
                        rect.getLeft(),
                        rect.bottom - 40,
                        0f
                )
            } else {
                ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_RIGHT,
                        DocumentHelper.createPhrase(
                                java.lang.String.format("%d", pageNumber),
                                DocumentHelper.boldFont
                        ),
                        rect.right,
                        rect.bottom - 40,
                        0f
                )
            }
        }

        // Runs when the handler is built in generate, before the document opens.
        init {
            this.rightToLeft = isRightToLeft
        }
    }

    /**
     * Public, but it relies on generate's setup: labels, icons, context, itemViews and appIcon are
     * all filled there. The blank paragraphs are spacers between sections. An exception that
     * escapes any section ends the build, and generate then deletes the file.
     */
    fun buildDocument(document: Document, writer: PdfWriter) {

        addCompanyInfo(document, writer)

        document.add(Paragraph(" "))

        addCustomerTable(document)

        document.add(Paragraph(" "))

        addHeaderText(document)
        addItemTable(document)
        addTotalsTable(document)

        document.add(Paragraph(" "))
        addFooterText(document)
    }

    /**
     * Builds all item rows into one single-column totalTable. masterTable holds the header row.
     * Then each item gets a three-column itemTable holding its images or content table, its
     * description, its price and any installation rows. After that come a separator cell and
     * whatever addItemImages appends. As a side effect, the total fields are added to for each
     * item.
     */
    private fun addItemTable(document: Document) {
        try {

            // The widths are A4-based numbers that only work as ratios of 3:6:2. They are 178.5,
            // 357 and 119 points, 654.5 in total, so the columns take about 27%, 55% and 18% of
            // the row.
            val relativeWidths = FloatArray(3)
            relativeWidths[0] = PageSize.A4.width * 0.3f
            relativeWidths[1] = PageSize.A4.width * 0.6f
            relativeWidths[2] = PageSize.A4.width * 0.2f


            // One column, so each wrapped masterTable or itemTable fills a full row of the item
            // section.
            val totalTable = PdfPTable(1)
            totalTable.widthPercentage = 100f
            // With split-late off, a tall item row starts on the current page and is split there
            // instead of moving whole to the next page.
            totalTable.isSplitLate = (false)
            totalTable.paddingTop = 0f
            totalTable.defaultCell.setPadding(0f)
            if (rightToLeft) {
                totalTable.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }

            // Holds only the header row. Its widths and run direction match each itemTable, so the
            // header columns line up with the item columns.
            val masterTable = PdfPTable(3)

            masterTable.widthPercentage = (100f)

            masterTable.defaultCell.setPadding(0f)
            masterTable.paddingTop = 0f
            if (rightToLeft) {
                masterTable.runDirection = PdfWriter.RUN_DIRECTION_RTL

                // The widths are reversed because the run direction puts the first cell in the
                // last column, so each width stays with the same cell in right-to-left output.
                masterTable.setWidthPercentage(
                    floatArrayOf(
                        relativeWidths[2],
                        relativeWidths[1],
                        relativeWidths[0]
                    ), PageSize.A4
                )
            } else {
                masterTable
                    .setWidthPercentage(
                        floatArrayOf(
                            relativeWidths[0],
                            relativeWidths[1],
                            relativeWidths[2]
                        ), PageSize.A4
                    )
            }

            // Header cells use a 0.6 gray fill with the white bold font. The price header is
            // right-aligned so it sits over the right-aligned amounts.
            val numberHeaderCell = PdfPCell()
            numberHeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER)
            numberHeaderCell.setPaddingBottom(5f)
            numberHeaderCell.setGrayFill(0.6f)
            numberHeaderCell
                .setPhrase(
                    DocumentHelper.createPhrase(
                        itemLabels[0],
                        DocumentHelper.whiteBoldFont
                    )
                )

            val detailsHeaderCell = PdfPCell()
            detailsHeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER)
            detailsHeaderCell.setPaddingBottom(5f)
            detailsHeaderCell.setGrayFill(0.6f)
            detailsHeaderCell
                .setPhrase(
                    DocumentHelper.createPhrase(
                        itemLabels[1],
                        DocumentHelper.whiteBoldFont
                    )
                )

            val priceHeaderCell = PdfPCell()
            priceHeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT)
            priceHeaderCell.setPaddingBottom(5f)
            priceHeaderCell.setGrayFill(0.6f)
            priceHeaderCell.setPhrase(
                DocumentHelper.createPhrase(
                    itemLabels[2],
                    DocumentHelper.whiteBoldFont
                )
            )

            // In right-to-left mode the cells are added in the item rows' order too; the run
            // direction places the item header in the rightmost column, over the item images.
            if (rightToLeft) {
                masterTable.addCell(numberHeaderCell)
                masterTable.addCell(detailsHeaderCell)
                masterTable.addCell(priceHeaderCell)
            } else {
                masterTable.addCell(numberHeaderCell)
                masterTable.addCell(detailsHeaderCell)
                masterTable.addCell(priceHeaderCell)
            }
            masterTable.completeRow()
            totalTable.addCell(masterTable)
            totalTable.completeRow()

            

            // The same index also selects itemViews[index] for rendering.
            for (index in items.indices) {

                val listElementStyle = items[index]
                // contentTable comes from PdfReportBuilder for each item. The first rendered
                // view's images are added to it as a cell spanning two of its columns, and it then
                // fills the item's first column.
                val contentTable = PdfReportBuilder.buildItemTable(rightToLeft, listElementStyle)

                // Built like masterTable, with the same widths and direction, so its three columns
                // sit under the header's.
                val itemTable = PdfPTable(3)

                itemTable.widthPercentage = (100f)


                itemTable.defaultCell.isUseBorderPadding = false
                itemTable.defaultCell.borderWidth = 0f
                itemTable.horizontalAlignment = 0

                // Rows of an item table are kept whole across pages rather than split.
                itemTable.setSplitRows(false)
                // Only queries the extend-last-row state; the table itself is left unchanged
                itemTable.isExtendLastRow(true)
                itemTable.paddingTop = 0f
                itemTable.defaultCell.setPadding(0f)
                if (rightToLeft) {
                    itemTable.runDirection = PdfWriter.RUN_DIRECTION_RTL
                    itemTable.setWidthPercentage(
                        floatArrayOf(
                            relativeWidths[2],
                            relativeWidths[1],
                            relativeWidths[0]
                        ), PageSize.A4
                    )
                } else {
                    itemTable.setWidthPercentage(
                        floatArrayOf(
                            relativeWidths[0],
                            relativeWidths[1],
                            relativeWidths[2]
                        ), PageSize.A4
                    )
                }

                // numberCell (the first column, holding images or contentTable) and itemCell have
                // no border. detailsCell drops only its top and bottom borders, so its left and
                // right lines separate the columns.
                val numberCell = PdfPCell()
                numberCell.borderWidth = 0f
                numberCell.isUseBorderPadding = false

                val detailsCell = PdfPCell()
                detailsCell.borderWidthTop = 0f
                detailsCell.borderWidthBottom = 0f
                detailsCell.isUseBorderPadding = false

                val itemCell = PdfPCell()
                itemCell.borderWidth = 0f
                itemCell.isUseBorderPadding = false


                // Nulls count as zero. maxWidth serves as the material amount and the start value
                // as the installation amount throughout this method.
                val maxWidth = listElementStyle.getMaxWidth() ?: 0f


                val maxHeight = listElementStyle.getStartValue() ?: 0f


                // Running sums over all items. Items of 120 plus 30 and 80 plus 0 leave
                // materialTotal at 200, installationTotal at 30 and grandTotal at 230.
                materialTotal += maxWidth
                installationTotal += maxHeight
                grandTotal += maxWidth + maxHeight


                // Filled and placed only when installation printing is on. They then form a second
                // row under the details and price columns.
                val priceInstallationCell = PdfPCell()
                val materialInstallationCell = PdfPCell()


                // The label cell gets the installation price label, then the total price label
                // with the item heading. The amount cell gets the installation amount, then
                // material plus installation. Every paragraph starts with a newline. For maxWidth
                // 120 and maxHeight 30 the extra rows show 30 and 150.
                if (printInstallationPrice) {
                    priceInstallationCell.borderWidthTop = 0f
                    priceInstallationCell.borderWidthBottom = 0f
                    materialInstallationCell.borderWidth = 0f
                    priceInstallationCell
                        .addElement(
                            DocumentHelper
                                .createParagraph(
                                    "\n" + installationPriceLabel,
                                    DocumentHelper.regularFont,
                                    Element.ALIGN_LEFT
                                )
                        )
                    materialInstallationCell
                        .addElement(
                            DocumentHelper
                                .createParagraph(
                                    "\n" + AppUtilities
                                        .formatPriceWithOptions(maxHeight.toDouble()),
                                    DocumentHelper.regularFont,
                                    Element.ALIGN_RIGHT
                                )
                        )
                    priceInstallationCell
                        .addElement(
                            DocumentHelper
                                .createParagraph(
                                    "\n" + totalPriceLabel + " (" + listElementStyle
                                        .heading + ")", DocumentHelper.boldFont,
                                    Element.ALIGN_LEFT
                                )
                        )
                    materialInstallationCell
                        .addElement(
                            DocumentHelper
                                .createParagraph(
                                    "\n" + AppUtilities
                                        .formatPriceWithOptions((maxHeight + maxWidth).toDouble())
                                        + "\n",
                                    DocumentHelper.boldFont, Element.ALIGN_RIGHT
                                )
                        )
                }

                var chunk: Paragraph? = null

                // With installation printing, the main price column shows only the material
                // amount, 120 in that example. Without it, the column shows material plus
                // installation, 150.
                chunk = if (printInstallationPrice) {
                    DocumentHelper
                        .createParagraph(
                            AppUtilities
                                .formatPriceWithOptions(maxWidth.toDouble()),
                            DocumentHelper.regularFont,
                            Element.ALIGN_RIGHT
                        )
                } else {
                    DocumentHelper
                        .createParagraph(
                            AppUtilities.formatPriceWithOptions((maxWidth + maxHeight).toDouble()),
                            DocumentHelper.regularFont, Element.ALIGN_RIGHT
                        )
                }

                // Built once here and added by whichever layout branch below finishes the row.
                val materialCell = PdfPCell()
                materialCell.addElement(chunk)
                materialCell.borderWidth = 0f

                // Returns the styles to draw, a list of view pairs whose two parts go to
                // renderItemImage, and the description text that detailsCell shows.
                val (stylesToDraw, viewsForStyles, description ) = PdfReportBuilder.prepareItemViews(
                    projectLabel,
                    listElementStyle,
                    project.sheetName,
                    referenceLabel,
                    dateLabel,
                    viewedFromInsideLabel,
                    viewedFromOutsideLabel
                )


                // Any exception while rendering or placing views is logged and ends the loop.
                // Cells already added stay in place, and the fallback below completes the row if
                // no row was finished.
                try {
                    for (s in viewsForStyles.indices) {
                        // Each view renders a pair of images. Both must be non-null or the view is
                        // skipped, and the pair is always added together with spacing around the
                        // second image.
                        val (englishViewImage, frenchViewImage) = PdfReportBuilder.renderItemImage(
                            stylesToDraw,
                            listElementStyle,
                            itemViews[index],
                            viewsForStyles[s].first,
                            viewsForStyles[s].second,
                            project,
                            designStyleData,
                            viewedFromInsideLabel,
                            viewedFromOutsideLabel
                        )

                        if (englishViewImage == null) {
                            continue
                        }

                        if (frenchViewImage == null) {
                            continue
                        }

                        frenchViewImage.spacingBefore = 4f
                        frenchViewImage.spacingAfter = 4f

                        // The first view (s == 0) goes into contentTable in the first column, and
                        // later views go into itemCell. With a single view the row is finished in
                        // the else branch; with more views it is finished here by the second view.
                        if (s != 0) {

                            // Layout for the second view. Row one holds numberCell, then
                            // detailsCell and materialCell, which both span two rows, and itemCell
                            // with these images takes the first column of row two. With
                            // installation printing, itemCell spans two rows as well, and the two
                            // price cells land in columns two and three of row three.
                            if (printInstallationPrice) {
                                itemCell.rowspan = 2
                            }

                            itemCell.addElement(englishViewImage)
                            itemCell.addElement(frenchViewImage)
                            itemTable.addCell(numberCell)

                            detailsCell.rowspan = 2
                            materialCell.rowspan = 2

                            detailsCell.addElement(DocumentHelper.createParagraph(description, DocumentHelper.regularFont, Element.ALIGN_LEFT))
                            itemTable.addCell(detailsCell)

                            itemTable.addCell(materialCell)
                            itemTable.addCell(itemCell)

                            if (printInstallationPrice) {
                                itemTable.addCell(priceInstallationCell)
                                itemTable.addCell(materialInstallationCell)
                            }
                        } else {
                            // No border and no padding except 3 points at the top, so the images
                            // sit tight inside contentTable.
                            val imageCell = PdfPCell()
                            imageCell.setColspan(2)

                            imageCell.isUseBorderPadding = (false)
                            imageCell.setPadding(0f)
                            imageCell.paddingTop = 3f
                            imageCell.borderWidth = (0f)
                            imageCell.isUseBorderPadding = false
                            imageCell.addElement(englishViewImage)
                            imageCell.addElement(frenchViewImage)


                            contentTable.addCell(imageCell)
                            numberCell.addElement(contentTable)


                            // The row is finished here only when this is the only view, so a
                            // second view can still join the same row. With installation printing,
                            // numberCell spans two rows and the two price cells fill columns two
                            // and three of the second row.
                            if (viewsForStyles.size == 1) {

                                if (printInstallationPrice) {
                                    numberCell.rowspan = 2
                                }

                                itemTable.addCell(numberCell)


                                detailsCell.addElement(
                                    DocumentHelper
                                        .createParagraph(
                                            description,
                                            DocumentHelper.regularFont,
                                            Element.ALIGN_LEFT
                                        )
                                )
                                itemTable.addCell(detailsCell)
                                itemTable.addCell(materialCell)
                                if (printInstallationPrice) {
                                    itemTable.addCell(priceInstallationCell)
                                    itemTable.addCell(materialInstallationCell)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e("WMM", "exce $e", e)
                }

                // With no views, or when no view could be placed, contentTable alone fills the
                // first column, and the rest of the row is laid out as in the single-view case.
                if (itemTable.size() == 0) {
                    // The compositeElements check keeps contentTable from being added twice. For
                    // example, with two views where the first rendered and the second was skipped,
                    // numberCell already holds contentTable but no row was finished.
                    if (numberCell.compositeElements.isNullOrEmpty()) numberCell.addElement(contentTable)

                    if (printInstallationPrice) {
                        numberCell.rowspan = 2
                    }

                    itemTable.addCell(numberCell)


                    detailsCell.addElement(DocumentHelper.createParagraph(description, DocumentHelper.regularFont, Element.ALIGN_LEFT))
                    itemTable.addCell(detailsCell)
                    itemTable.addCell(materialCell)
                    if (printInstallationPrice) {
                        itemTable.addCell(priceInstallationCell)
                        itemTable.addCell(materialInstallationCell)
                    }
                }

                // An empty full-width cell that shows only its top border, drawing a horizontal
                // rule under each item.
                val descriptionCell = PdfPCell()
                descriptionCell.colspan = 3
                descriptionCell.borderWidthLeft = 0f
                descriptionCell.borderWidthRight = 0f
                descriptionCell.borderWidthBottom = 0f
                descriptionCell.setPadding(0f)

                itemTable.addCell(descriptionCell)

                // The whole itemTable becomes one cell of totalTable.
                totalTable.addCell(itemTable)


                // Receives totalTable itself, so whatever it adds follows this item's row in the
                // same table, before the next item.
                PdfReportBuilder.addItemImages(context, project.sheetName, listElementStyle, totalTable, 3)
            }

            // The whole item section is added in one call. An exception anywhere above is logged
            // and passed on to generate, so no quotation without its items is reported.
            document.add(totalTable)
        } catch (ex: Exception) {
            Log.e("WMM", ex.toString(), ex)
            throw ex
        }
    }

    /**
     * A five-column totals table, right-aligned and kept on one page by setKeepTogether. It has a
     * header row, then optional material and installation rows, then a total row. The amounts are
     * summed again from items rather than taken from the fields, and each sum and each tax is
     * rounded to two places through roundToDecimalPlaces.
     */
    private fun addTotalsTable(document: Document) {
        val totalsTable = PdfPTable(5)

        totalsTable.setKeepTogether(true)

        // With A4 at 595 points wide, the left-to-right widths are about 80.3, 89.3, 53.3, 85.1
        // and 88.1 points, about 396 in total. setWidthPercentage makes that a table about 67% of
        // the page width. Right-to-left uses the same widths in reverse order.
        val relativeWidths = FloatArray(5)
        if (rightToLeft) {
            totalsTable.runDirection = PdfWriter.RUN_DIRECTION_RTL
            relativeWidths[0] = PageSize.A4.width * 0.148f
            relativeWidths[1] = PageSize.A4.width * 0.143f
            relativeWidths[2] = PageSize.A4.width / 2 * 0.179f

            relativeWidths[3] = PageSize.A4.width / 2 * 0.3f
            relativeWidths[4] = PageSize.A4.width / 2 * 0.27f
        } else {
            relativeWidths[0] = PageSize.A4.width / 2 * 0.27f
            relativeWidths[1] = PageSize.A4.width / 2 * 0.3f
            relativeWidths[2] = PageSize.A4.width / 2 * 0.179f

            relativeWidths[3] = PageSize.A4.width * 0.143f
            relativeWidths[4] = PageSize.A4.width * 0.148f
        }
        // A DocumentException from the widths is printed, and building continues.
        try {
            totalsTable.setWidthPercentage(relativeWidths, PageSize.A4)
            totalsTable.horizontalAlignment = Element.ALIGN_RIGHT
        } catch (e: DocumentException) {
            e.printStackTrace()
        }

        // The header labels are listed in the data rows' order for right-to-left too; the run
        // direction already places them in the reversed columns. The first label is empty
        // because the data rows put the material or installation label there.
        var totalRows = ArrayList<String>()
        if (rightToLeft) {
            totalRows.add(0, "")
            totalRows.add(1, String.format(priceHeaderFormat, taxableLabel))
            totalRows.add(2, String.format(priceHeaderFormat, taxRateLabel))
            totalRows.add(3, String.format(priceHeaderFormat, taxRate))
            totalRows.add(4, String.format(priceHeaderFormat, amountLabel))
        } else {
            totalRows.add(0, "")
            totalRows.add(1, String.format(priceHeaderFormat, taxableLabel))
            totalRows.add(2, String.format(priceHeaderFormat, taxRateLabel))
            totalRows.add(3, String.format(priceHeaderFormat, taxRate))
            totalRows.add(4, String.format(priceHeaderFormat, amountLabel))
        }

        // The header row has five gray cells, and every label is passed through priceHeaderFormat
        // with String.format.
        for (index in totalRows.indices) {
            val label = totalRows[index]

            val cell = PdfPCell()
            cell.horizontalAlignment = Element.ALIGN_RIGHT
            cell.paddingBottom = 5f
            cell.grayFill = 0.6f
            cell.phrase = DocumentHelper.createPhrase(label, DocumentHelper.whiteBoldFont)
            totalsTable.addCell(cell)
        }

        totalsTable.completeRow()

        // These local sums shadow the fields of the same names; a null amount counts as zero.
        var materialTotal = 0.0
        var installationTotal = 0.0

        run {
            var index = 0
            while (index < items.size) {
                materialTotal += items[index].getMaxWidth()?.toDouble() ?: 0.0
                installationTotal += items[index].getStartValue()?.toDouble() ?: 0.0
                index++
            }
        }


        // Each sum is rounded to two places through Float before tax is applied, with false passed
        // as given.
        materialTotal = UnitConvert.roundToDecimalPlaces(materialTotal.toFloat(), 2, false).toDouble()
        installationTotal = UnitConvert.roundToDecimalPlaces(installationTotal.toFloat(), 2, false).toDouble()

        val installationRate = settingsPricing.rateInstallation
        val materialRate = settingsPricing.rateMaterial

        // The tax for each part is rate/100 times the rounded total, rounded again. Material of
        // 250 at rate 20 gives 50.0 and a grand total of 300.0; installation of 40 at rate 10
        // gives 4.0 and 44.0.
        val materialTaxTotal = UnitConvert.roundToDecimalPlaces((materialRate / 100 * materialTotal).toFloat(), 2, false).toDouble()

        val installationTaxTotal = UnitConvert.roundToDecimalPlaces((installationRate / 100 * installationTotal).toFloat(), 2, false).toDouble()


        val materialGrandTotal = materialTotal + materialTaxTotal

        val installationGrandTotal = installationTotal + installationTaxTotal


        // Separate material and installation rows appear only when the installation grand total is
        // positive and either installation printing is on or the two rates differ. The 40 at 10
        // against 250 at 20 above shows both rows. With installation at 0, or with equal rates and
        // printing off, only the total row follows the header.
        val showSeparatePriceWithTax = (installationGrandTotal > 0 && (printInstallationPrice || installationRate != materialRate))

        if (showSeparatePriceWithTax) {

            // The material row has five cells in the header's column order: label, total, rate,
            // tax, grand total.
            val materialLabelCell = PdfPCell()
            val materialLabelParaGraph = Paragraph()
            materialLabelParaGraph.add(Chunk(materialLabel, DocumentHelper.regularFont))
            materialLabelParaGraph.alignment = Element.ALIGN_RIGHT
            materialLabelCell.addElement(materialLabelParaGraph)
            totalsTable.addCell(materialLabelCell)
        }


        if (showSeparatePriceWithTax) {
            var cell = PdfPCell()
            if (rightToLeft) {
                cell.horizontalAlignment = Element.ALIGN_LEFT
            } else {
                cell.horizontalAlignment = Element.ALIGN_RIGHT
            }

            var paragraph = Paragraph()
            paragraph.add(Chunk(AppUtilities.formatPriceWithOptions(materialTotal), DocumentHelper.regularFont))
            paragraph.alignment = Element.ALIGN_RIGHT
            cell.addElement(paragraph)
            cell.paddingBottom = 7f
            totalsTable.addCell(cell)

            cell = PdfPCell()
            if (rightToLeft) {
                cell.horizontalAlignment = Element.ALIGN_LEFT
            } else {
                cell.horizontalAlignment = Element.ALIGN_RIGHT
            }
            paragraph = Paragraph()
            paragraph.add(Chunk(AppUtilities.formatPriceWithoutSymbol(materialRate, true), DocumentHelper.regularFont))
            paragraph.alignment = Element.ALIGN_RIGHT
            cell.addElement(paragraph)
            cell.paddingBottom = 7f
            totalsTable.addCell(cell)

            cell = PdfPCell()
            if (rightToLeft) {
                cell.horizontalAlignment = Element.ALIGN_LEFT
            } else {
                cell.horizontalAlignment = Element.ALIGN_RIGHT
            }
            paragraph = Paragraph()
            paragraph.add(Chunk(AppUtilities.formatPriceWithOptions(materialTaxTotal), DocumentHelper.regularFont))
            paragraph.alignment = Element.ALIGN_RIGHT
            cell.addElement(paragraph)
            cell.paddingBottom = 7f
            totalsTable.addCell(cell)

            cell = PdfPCell()
            if (rightToLeft) {
                cell.horizontalAlignment = Element.ALIGN_LEFT
            } else {
                cell.horizontalAlignment = Element.ALIGN_RIGHT
            }
            paragraph = Paragraph()
            paragraph.add(Chunk(AppUtilities.formatPriceWithOptions(materialGrandTotal), DocumentHelper.regularFont))
            paragraph.alignment = Element.ALIGN_RIGHT
            cell.addElement(paragraph)
            cell.paddingBottom = 7f
            totalsTable.addCell(cell)

        }

        // Each completeRow ends one row group. The installation row below follows the same
        // five-cell pattern as the material row.
        totalsTable.completeRow()

        if (showSeparatePriceWithTax) {
            var cell = PdfPCell()
            var paragraph = Paragraph()
            paragraph.add(Chunk(installationLabel, DocumentHelper.regularFont))
            paragraph.alignment = Element.ALIGN_RIGHT
            cell.addElement(paragraph)
            totalsTable.addCell(cell)

            cell = PdfPCell()
            if (rightToLeft) {
                cell.horizontalAlignment = Element.ALIGN_LEFT
            } else {
                cell.horizontalAlignment = Element.ALIGN_RIGHT
            }
            paragraph = Paragraph()
            paragraph.add(Chunk(AppUtilities.formatPriceWithOptions(installationTotal), DocumentHelper.regularFont))
            paragraph.alignment = Element.ALIGN_RIGHT
            cell.addElement(paragraph)
            cell.paddingBottom = 7f
            totalsTable.addCell(cell)
            cell = PdfPCell()

            if (rightToLeft) {
                cell.horizontalAlignment = Element.ALIGN_LEFT
            } else {
                cell.horizontalAlignment = Element.ALIGN_RIGHT
            }
            paragraph = Paragraph()
            paragraph.add(
                    Chunk(
                            AppUtilities.formatPriceWithoutSymbol(installationRate, true),
                            DocumentHelper.regularFont
                    )
            )
            paragraph.alignment = Element.ALIGN_RIGHT
            cell.addElement(paragraph)
            cell.paddingBottom = 7f
            totalsTable.addCell(cell)
            cell = PdfPCell()

            if (rightToLeft) {
                cell.horizontalAlignment = Element.ALIGN_LEFT
            } else {
                cell.horizontalAlignment = Element.ALIGN_RIGHT
            }
            paragraph = Paragraph()
            paragraph.add(Chunk(AppUtilities.formatPriceWithOptions(installationTaxTotal), DocumentHelper.regularFont))
            paragraph.alignment = Element.ALIGN_RIGHT
            cell.addElement(paragraph)
            cell.paddingBottom = 7f
            totalsTable.addCell(cell)

            cell = PdfPCell()

            if (rightToLeft) {
                cell.horizontalAlignment = Element.ALIGN_LEFT
            } else {
                cell.horizontalAlignment = Element.ALIGN_RIGHT
            }
            paragraph = Paragraph()
            paragraph.add(Chunk(AppUtilities.formatPriceWithOptions(installationGrandTotal), DocumentHelper.regularFont))
            paragraph.alignment = Element.ALIGN_RIGHT
            cell.addElement(paragraph)
            cell.paddingBottom = 7f
            totalsTable.addCell(cell)
        }

        totalsTable.completeRow()
        // The total row holds the label, material plus installation, the rate column, the tax sum
        // and the grand sum. In the example above it shows 290.0, 54.0 and 344.0.
        run {
            val cell = PdfPCell()
            val paragraph = Paragraph()
            paragraph.add(Chunk(totalLabel, DocumentHelper.boldFont))
            paragraph.alignment = Element.ALIGN_RIGHT
            cell.addElement(paragraph)
            totalsTable.addCell(cell)
        }

        run {
            val cell = PdfPCell()
            if (rightToLeft) {
                cell.horizontalAlignment = Element.ALIGN_LEFT
            } else {
                cell.horizontalAlignment = Element.ALIGN_RIGHT
            }
            val paragraph = Paragraph()
            paragraph.add(
                    Chunk(
                            AppUtilities.formatPriceWithOptions(installationTotal + materialTotal),
                            DocumentHelper.boldFont
                    )
            )
            paragraph.alignment = Element.ALIGN_RIGHT
            cell.addElement(paragraph)
            cell.paddingBottom = 7f
            totalsTable.addCell(cell)
        }

        // This is the rate column of the total row. When the rows are split it holds an empty
        // phrase to keep the five-cell row aligned; otherwise it shows materialRate as the
        // single rate (the only one taxed, or equal to installationRate).
        run {
            val cell = PdfPCell()
            if (showSeparatePriceWithTax) {
                cell.addElement(Phrase("", DocumentHelper.regularFont))
            } else {
                val paragraph = Paragraph()
                paragraph.add(Chunk(AppUtilities.formatPriceWithoutSymbol(materialRate, true), DocumentHelper.regularFont))
                paragraph.alignment = Element.ALIGN_RIGHT
                cell.addElement(paragraph)
                cell.paddingBottom = 7f
            }
            totalsTable.addCell(cell)
        }

        run {
            val cell = PdfPCell()
            if (rightToLeft) {
                cell.horizontalAlignment = Element.ALIGN_LEFT
            } else {
                cell.horizontalAlignment = Element.ALIGN_RIGHT
            }
            val paragraph = Paragraph()
            paragraph.add(
                    Chunk(
                            AppUtilities.formatPriceWithOptions(installationTaxTotal + materialTaxTotal),
                            DocumentHelper.boldFont
                    )
            )
            paragraph.alignment = Element.ALIGN_RIGHT
            cell.addElement(paragraph)
            cell.paddingBottom = 7f
            totalsTable.addCell(cell)
        }

        run {
            val cell = PdfPCell()
            if (rightToLeft) {
                cell.horizontalAlignment = Element.ALIGN_LEFT
            } else {
                cell.horizontalAlignment = Element.ALIGN_RIGHT
            }
            val paragraph = Paragraph()
            paragraph.add(
                    Chunk(
                            AppUtilities.formatPriceWithOptions(materialGrandTotal + installationGrandTotal),
                            DocumentHelper.boldFont
                    )
            )
            paragraph.alignment = Element.ALIGN_RIGHT
            cell.addElement(paragraph)
            cell.paddingBottom = 7f
            totalsTable.addCell(cell)
        }
        totalsTable.completeRow()
        // Only a DocumentException from adding the table is caught and printed; other exceptions
        // reach generate.
        try {
            document.add(totalsTable)
        } catch (e: DocumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a one-column table: a centred title, then a nested borderless table of dealer rows
     * (name, company, address, phone and email). Each row is added only when its data is present.
     * The profile logo is drawn separately on the page before the table is added.
     * DocumentException and IOException are printed, and other exceptions reach generate.
     */
    private fun addCompanyInfo(document: Document, writer: PdfWriter) {
        try {
            val table = PdfPTable(1)
            if (rightToLeft) {
                table.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }
            table.widthPercentage = (100f)

            val companyNameCell = DocumentHelper.createBorderlessCell(Element.ALIGN_CENTER)
            companyNameCell.setPhrase(DocumentHelper
                    .createPhrase(quotationTitle, DocumentHelper.titleFont))

            table.addCell(companyNameCell)
            table.completeRow()

            val table2 = PdfPTable(1)
            if (rightToLeft) {
                table2.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }

            // A null part prints as empty, so a single set name gets a space before or after it.
            // Empty strings, which generate sets for completed projects, also pass this check and
            // add a row holding one space.
            if (dealerInfo.firstName != null || dealerInfo.lastName != null) {
                val companyUserNameCell = DocumentHelper.createBorderlessCell(Element.ALIGN_LEFT)

                val chunkString1 = "%s %s"
                val chunkArgs1 = ArrayList<Any?>()
                chunkArgs1.add(dealerInfo.firstName.orEmpty())
                chunkArgs1.add(dealerInfo.lastName.orEmpty())

                companyUserNameCell.addElement(DocumentHelper.createParagraph(String.format(chunkString1, *chunkArgs1.toTypedArray()), DocumentHelper.boldFont, Element.ALIGN_LEFT))
                table2.addCell(companyUserNameCell)
                table2.completeRow()
            }
            // The company name is printed bold in its own row whenever it is non-null, even if it
            // is empty.
            if (dealerInfo.companyName != null) {
                val companyDetailsCell = DocumentHelper.createBorderlessCell(Element.ALIGN_LEFT)
                val chunkString1 = "%s"
                val chunkArgs1 = ArrayList<Any?>()
                chunkArgs1.add(dealerInfo.companyName)

                companyDetailsCell.addElement(DocumentHelper.createParagraph(String.format(chunkString1, *chunkArgs1.toTypedArray()), DocumentHelper.boldFont, Element.ALIGN_LEFT))
                table2.addCell(companyDetailsCell)
                table2.completeRow()
            }
            // Street, second street, city and state each end with a newline, and the post code
            // comes last without one. Country is not part of this block. The block and its row are
            // left out when every part is empty.
            val companyDetailsCell = DocumentHelper.createBorderlessCell(Element.ALIGN_LEFT)
            var companyDetails = ""
            if (!dealerInfo.street.isNullOrEmpty())
                companyDetails = companyDetails + dealerInfo.street + "\n"
            if (!dealerInfo.street2.isNullOrEmpty())
                companyDetails = companyDetails + dealerInfo.street2 + "\n"
            if (!dealerInfo.city.isNullOrEmpty())
                companyDetails = companyDetails + dealerInfo.city + "\n"
            if (!dealerInfo.state.isNullOrEmpty())
                companyDetails = companyDetails + dealerInfo.state + "\n"
            if (!dealerInfo.postCode.isNullOrEmpty())
                companyDetails += dealerInfo.postCode


            if (companyDetails != "") {
                companyDetailsCell.addElement(DocumentHelper.createParagraph(companyDetails, DocumentHelper.regularFont, Element.ALIGN_LEFT))
                table2.addCell(companyDetailsCell)
                table2.completeRow()
            }


            // The phone icon is encoded and scaled to fit 10 by 10 points even when no phone
            // number is shown. The -2 chunk offsets shift it two points left and down relative to
            // the text.
            val phoneNumberCell = DocumentHelper.createBorderlessCell(Element.ALIGN_LEFT)
            val stream = ByteArrayOutputStream()

            companyLogo?.compress(Bitmap.CompressFormat.PNG, 100, stream)
            val image = Image.getInstance(stream.toByteArray())
            image.scaleToFit(10f, 10f)


            var phoneNumberString = ""

            if (!dealerInfo.phoneNumber.isNullOrEmpty())
                phoneNumberString += dealerInfo.phoneNumber


            if (phoneNumberString.length > 0) {
                val phoneNumber = Paragraph()
                phoneNumber.add(Chunk(image, -2f, -2f))
                phoneNumber.alignment = Element.ALIGN_LEFT
                phoneNumber.add(Chunk(phoneNumberString, DocumentHelper.regularFont))
                phoneNumber.setLeading(8f)
                phoneNumberCell.addElement(phoneNumber)

                table2.addCell(phoneNumberCell)
                table2.completeRow()
            }


            // The email row works like the phone row: the icon is always encoded, and the row
            // appears only for a non-empty email.
            val emailCell = DocumentHelper.createBorderlessCell(Element.ALIGN_LEFT)
            val streamNumber = ByteArrayOutputStream()

            emailIcon?.compress(Bitmap.CompressFormat.PNG, 100, streamNumber)
            val imageEmail = Image.getInstance(streamNumber.toByteArray())
            imageEmail.scaleToFit(10f, 10f)

            val email = Paragraph()
            email.alignment = Element.ALIGN_LEFT

            if (!dealerInfo.email.isNullOrEmpty()) {
                email.add(Chunk(imageEmail, -2f, -2f))

                email.add(Chunk(dealerInfo.email, DocumentHelper.regularFont))
                email.setLeading(8f)
                emailCell.addElement(email)

                table2.addCell(emailCell)
                table2.completeRow()
            }

            // table2 goes in as a borderless cell under the title.
            val companyDetailsTableCell = PdfPCell(table2)
            companyDetailsTableCell.border = PdfPCell.NO_BORDER
            table.addCell(companyDetailsTableCell)
            // addLogo draws on the direct content of the current page, so the logo appears only on
            // the first page and takes no room in the flow.
            if (File(profileLogoPath).exists()) {
                addLogo(profileLogoPath, writer)
            }

            document.add(table)
        } catch (e: DocumentException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Scales the image to fit inside 100 by 100 points, keeping its proportions, so 400 by 200
     * becomes 100 by 50. It then draws the image at the art box's top corner, left for
     * right-to-left and right otherwise, and the -45 chunk offset moves it down from the top edge.
     * An unreadable image throws to addCompanyInfo, which catches and prints it.
     */
    @Throws(BadElementException::class, IOException::class)
    private fun addLogo(logoFilePath: String, writer: PdfWriter) {
        val cb = writer.directContent
        val rect = writer.getBoxSize("art")

        val headerImage = Image.getInstance(logoFilePath)
        if (headerImage != null) {

            headerImage.scalePercent(100f)
            headerImage.scaleToFit(100f, 100f)


            val logo = Chunk(headerImage, 0f, -45f)
            if (rightToLeft) {
                ColumnText.showTextAligned(
                        cb,
                        Element.ALIGN_LEFT,
                        Phrase(logo),
                        rect!!.left,
                        rect.top,
                        0f
                )
            } else {
                ColumnText.showTextAligned(
                        cb,
                        Element.ALIGN_RIGHT, Phrase(logo),
                        rect!!.right,
                        rect.top, 0f
                )
            }
        }
    }

    /**
     * Adds three tables. The first is a three-column header with the sheet name, today's date and
     * the project comment. After a blank paragraph comes a customer table with the site name, the
     * joined address lines, and an inner table holding the reference and the description. Last is
     * a one-cell table. IOException and DocumentException are printed, and other exceptions reach
     * generate.
     */
    fun addCustomerTable(document: Document) {
        try {
            val headerTable = PdfPTable(headerLabels.size)
            if (rightToLeft) {
                headerTable.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }
            headerTable.widthPercentage = (100f)
            headerTable.horizontalAlignment = Element.ALIGN_LEFT
            for (i in headerLabels.indices) {
                val headerLabel = headerLabels[i]

                val headerCell = PdfPCell()
                headerCell.grayFill = 0.6f
                headerCell.horizontalAlignment = Element.ALIGN_CENTER
                headerCell.paddingBottom = 5f
                headerCell
                        .setPhrase(DocumentHelper.createPhrase(headerLabel, DocumentHelper.whiteBoldFont))

                headerTable.addCell(headerCell)
            }
            headerTable.completeRow()

            // The value row has exactly three cells, matching the three headerLabels set in
            // generate; changing the label count needs matching cells here.
            var cell = PdfPCell()

            cell.horizontalAlignment = Element.ALIGN_CENTER
            cell.paddingBottom = 5f
            cell
                    .setPhrase(DocumentHelper.createPhrase(project.sheetName, DocumentHelper.regularFont))
            headerTable.addCell(cell)

            cell = PdfPCell()

            cell.horizontalAlignment = Element.ALIGN_CENTER
            cell.paddingBottom = 5f

            // The date is the day the PDF is built, in the medium style of the device's default
            // locale.
            val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
            val date = dateFormat.format(Date())

            cell.setPhrase(DocumentHelper.createPhrase(date, DocumentHelper.regularFont))
            headerTable.addCell(cell)

            cell = PdfPCell()

            cell.horizontalAlignment = Element.ALIGN_CENTER
            cell.paddingBottom = 5f

            // The third value is project.comment, or empty when it is null.
            var commentsData = project.comment ?: ""
            cell
                    .setPhrase(DocumentHelper.createPhrase(commentsData, DocumentHelper.regularFont))
            headerTable.addCell(cell)

            headerTable.completeRow()

            // Each non-empty field adds a line ending with a newline. When none is set, the cell
            // gets "\n" instead, so the row keeps one line of height.
            var customerName = ""
            if (!project.clientName.isNullOrEmpty())
                customerName = customerName + project.clientName + "\n"
            if (!project.address.isNullOrEmpty())
                customerName = customerName + project.address + "\n"
            if (!project.city.isNullOrEmpty())
                customerName = customerName + project.city + "\n"
            if (!project.roomName.isNullOrEmpty())
                customerName = customerName + project.roomName + "\n"
            if (!project.label.isNullOrEmpty())
                customerName = customerName + project.label + "\n"
            if (!project.unitName.isNullOrEmpty())
                customerName = customerName + project.unitName + "\n"

            // Its column count comes from customerLabels, and it gets three value cells: the site
            // name, the address lines and the inner table.
            val customerTable = PdfPTable(customerLabels.size)
            if (rightToLeft) {
                customerTable.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }
            customerTable.widthPercentage = (100f)
            customerTable.horizontalAlignment = Element.ALIGN_LEFT

            for (i in customerLabels.indices) {
                val headerLabel = customerLabels[i]

                val cell1 = PdfPCell()
                cell1.grayFill = 0.6f
                cell1.horizontalAlignment = Element.ALIGN_CENTER
                cell1.paddingBottom = 5f
                cell1
                        .setPhrase(DocumentHelper.createPhrase(headerLabel, DocumentHelper.whiteBoldFont))

                customerTable.addCell(cell1)
            }

            customerTable.completeRow()

            cell = PdfPCell()

            cell.addElement(DocumentHelper.createParagraph(project.siteName ?: "", DocumentHelper.regularFont, Element.ALIGN_LEFT))

            customerTable.addCell(cell)

            cell = PdfPCell()
            cell.paddingTop = 0.5f

            cell.addElement(DocumentHelper.createParagraph(if (customerName.isEmpty()) "\n" else customerName, DocumentHelper.regularFont, Element.ALIGN_LEFT))

            customerTable.addCell(cell)

            cell = PdfPCell()

            val headerTableInner = PdfPTable(1)

            headerTableInner.widthPercentage = (100f)


            val headerCell = DocumentHelper.createBorderlessCell(Element.ALIGN_LEFT)

            val stream = ByteArrayOutputStream()

            companyLogo?.compress(Bitmap.CompressFormat.PNG, 100, stream)
            val image = Image.getInstance(stream.toByteArray())
            image.scaleToFit(10f, 10f)
            // refString joins the reference and the code with ", ", so "R-12" and "B4" give "R-12,
            // B4".
            var refString = ""
            var labelString = ""
            if (!project.reference.isNullOrEmpty())
                refString += project.reference
            if (!project.code.isNullOrEmpty())
                refString += ", " + project.code

            val ref = Paragraph()
            ref.alignment = Element.ALIGN_LEFT
            ref.setLeading(8f)

            // The phone icon precedes the reference and the email icon precedes the description,
            // each only when its text is not empty.
            if (refString.length > 0) {
                ref.add(Chunk(image, -2f, -2f))
            }
            ref.add(Chunk(refString, DocumentHelper.regularFont))
            headerCell.addElement(ref)
            if (rightToLeft) {
                headerCell.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }
            headerTableInner.addCell(headerCell)
            headerTableInner.completeRow()

            val headerCell2 = DocumentHelper.createBorderlessCell(Element.ALIGN_LEFT)

            val streamEmail = ByteArrayOutputStream()

            emailIcon?.compress(Bitmap.CompressFormat.PNG, 100, streamEmail)
            val imageEmail = Image.getInstance(streamEmail.toByteArray())
            imageEmail.scaleToFit(10f, 10f)

            if (project.description != null) {
                labelString += project.description
            }
            val marker = Paragraph()
            marker.alignment = Element.ALIGN_LEFT
            marker.setLeading(8f)
            if (labelString.length > 0) {
                marker.add(Chunk(imageEmail, -2f, -2f))
            }

            marker.add(Chunk(labelString, DocumentHelper.regularFont))
            headerCell2.addElement(marker)
            if (rightToLeft) {
                headerCell2.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }
            headerTableInner.addCell(headerCell2)
            headerTableInner.completeRow()

            // Run direction is set on the inner table as well as on each of its cells.
            if (rightToLeft) {
                headerTableInner.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }
            cell.addElement(headerTableInner)
            customerTable.addCell(cell)
            customerTable.completeRow()

            document.add(headerTable)
            document.add(Paragraph(" "))
            document.add(customerTable)


            // A full-width table with one borderless centred cell that is given no content.
            val boutiqueNameTable = PdfPTable(1)
            boutiqueNameTable.widthPercentage = (100f)
            val boutiqueNameCell = DocumentHelper.createBorderlessCell(Element.ALIGN_CENTER)

            if (rightToLeft) {
                boutiqueNameTable.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }
            boutiqueNameTable.addCell(boutiqueNameCell)
            boutiqueNameTable.completeRow()

            document.add(boutiqueNameTable)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: DocumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Left out entirely when footerText is empty. Otherwise it is aligned right for right-to-left
     * and left otherwise, then followed by a blank paragraph. Only IOException is caught here.
     */
    private fun addFooterText(document: Document) {

        if (footerText.length > 0) {
            try {
                if (rightToLeft) {
                    document.add(
                        DocumentHelper.createParagraph(
                            footerText,
                            DocumentHelper.regularFont,
                            Element.ALIGN_RIGHT
                        )
                    )
                } else {
                    document.add(
                        DocumentHelper.createParagraph(
                            footerText,
                            DocumentHelper.regularFont,
                            Element.ALIGN_LEFT
                        )
                    )
                }

                document.add(Paragraph(" "))
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Follows the same layout rule as addFooterText but has no catch, so a failure here ends the
     * build.
     */
    private fun addHeaderText(document: Document) {
        if (headerText.length > 0) {
            if (rightToLeft) {
                document.add(
                    DocumentHelper.createParagraph(
                        headerText,
                        DocumentHelper.regularFont,
                        Element.ALIGN_RIGHT
                    )
                )
            } else {
                document.add(
                    DocumentHelper.createParagraph(
                        headerText,
                        DocumentHelper.regularFont,
                        Element.ALIGN_LEFT
                    )
                )
            }
            document.add(Paragraph(" "))
        }
    }

    /**
     * Called once per successful generate, on the main dispatcher, with the file at pdfFilePath
     * after the document is closed.
     */
    interface QuotationCallback {
        fun onQuotationGenerated(quotationFile: File)
    }

    companion object {
        const val GENERATE_QUOTATION_NAME = "GenerateQuotation"
    }

    /**
     * Runs after the property initializers and copies the constructor arguments into their fields.
     */
    init {
        this.project = project
        this.items = items
        rightToLeft = isLocalRTL
        this.quotationTitle = quotationTitle
        this.dealerInfo = dealerInfo
        this.settingsPricing = settingsPricing

        this.headerText = headerText
        this.footerText = footerText
        this.footerLogoPath = footerLogoPath
        this.profileLogoPath = profileLogoPath
        this.pdfFilePath = pdfFilePath
        listener = iGenerateQuoteListener
    }

    /** Receives the quotation that savePdfFileToStorage wrote. */
    interface QuotationListener {
        fun onQuotationGenerated(quotationFile: File)
    }
}
