/*
 * Builds a quotation PDF for a measurement record with iText. generate() gathers localized labels,
 * icon bitmaps and header lists on the calling thread, then writes the document on an IO coroutine
 * and hands the finished file to the listener on the main thread. buildDocument() lays out the
 * body from top to bottom: dealer block, project table, supplier table, optional header text, one
 * block per style item, then optional footer text. The inner page-event handler stamps an icon,
 * two footer lines and a page number on each page. The fields filled in generate() are shared
 * state that the builders and the page handler read later, and many layout steps switch on
 * isLocalRTL to set right-to-left run direction, mirror alignment and reverse column order.
 */
package com.valvira.measure.utilities

import api.model.AccountInfo
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.itextpdf.text.BaseColor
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
import app.model2.ContactAddress
import app.model.AppLink
import app.measure.model.MeasurementRecord
import app.overlay.ElementStyle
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
 * Holds the inputs for one PDF. generate() fills the mutable fields below from Android resources,
 * so an instance is meant to be used through generate() rather than by calling the table builders
 * directly.
 */
class PdfQuotationGenerator(
    private val project: MeasurementRecord, private val items: List<ElementStyle>, private val isLocalRTL: Boolean,
    private val quotationTitle: String, private val dealerInfo: AccountInfo, private val supplierInfo: ContactAddress,
    private val headerText: String, private val footerText: String, private val profileLogoPath: String,
    private val pdfFilePath: String, private val iGenerateRFQListener: QuotationFileListener
) {
    /*
    Defining variables section
     */
    private lateinit var context: Context
    /**
     * Holds the bitmap of the ic_phone drawable despite its name; it is drawn beside phone numbers
     * in both the dealer block and the supplier table.
     */
    private var dealerLogo: Bitmap? = null
    /**
     * Holds the bitmap of the ic_email drawable; it is drawn beside email addresses in both the
     * dealer block and the supplier table.
     */
    private var supplierLogo: Bitmap? = null
    /**
     * Decoded in generate() before the coroutine starts, because onEndPage re-encodes it on every
     * page and would fail on an unset lateinit.
     */
    private lateinit var appIcon: Bitmap
    /**
     * Nothing in this class assigns it, yet addItemTablesSection passes it to renderItemImage, so
     * the caller must set it before generate(). If it is unset, the access throws inside
     * buildDocument, and the PDF file is then deleted.
     */
    lateinit var designStyleData: DesignStyleCache
    /**
     * Its size sets the column count of the project table, so the values row there must add
     * exactly one cell per header, which is three.
     */
    private var projectHeaders = mutableListOf<String>()
    /**
     * Its size sets the column count of the supplier table; the name, address and contact cells
     * fill one row of three.
     */
    private var supplierHeaders = mutableListOf<String>()
    /**
     * Indexed 0..2 for the three label cells of the item section, so it must hold at least three
     * entries.
     */
    private var itemHeaders = mutableListOf<String>()
    /**
     * Built as the area string plus a colon and passed to prepareItemViews for each item.
     */
    private var pricingLabel = ""
    private var dimensionLabel = ""
    private var installationPriceLabel = ""
    private var totalPriceLabel = ""
    private var viewedFromInsideLabel = ""
    private var viewedFromOutsideLabel = ""
    private var priceHeaderWithoutCurrency = ""
    private var amountLabel = ""
    private var taxLabel = ""
    private var taxPercentageLabel = ""
    private var taxableLabel = ""
    private var materialLabel = ""
    private var installationLabel = ""
    /**
     * Filled from FileHelper.getProjectDirectory for the record's sheet and passed as the first
     * argument of prepareItemViews.
     */
    private var currencyFormat = ""
    /**
     * Holds one ItemView per entry of items, created in generate(). addItemTablesSection reads it
     * by the same index as items, so both lists must stay the same length.
     */
    private val itemViews = mutableListOf<ItemView>()
    private var includeInstallationPrice = false
    /**
     * Set in generate() before the document opens, because onOpenDocument turns it into the first
     * footer line.
     */
    var generatedMessage = ""
    /**
     * Writes headerText as one paragraph, aligned right for RTL and left otherwise, followed by a
     * blank paragraph as spacing. An empty headerText adds nothing, not even the spacer.
     */
    private fun addHeader(document: Document) {
        if (headerText.isNotEmpty()) {
            val headerParagraph = if (isLocalRTL) {
                DocumentHelper.createParagraph(headerText, DocumentHelper.regularFont, Paragraph.ALIGN_RIGHT)
            } else {
                DocumentHelper.createParagraph(headerText, DocumentHelper.regularFont, Paragraph.ALIGN_LEFT)
            }
            document.add(headerParagraph)
            val emptyParagraph = Paragraph(" ")
            document.add(emptyParagraph)
        }
    }

    /**
     * Must run before any layout method, since it sets context, fonts, labels and bitmaps that
     * they read. The PDF itself is written later on Dispatchers.IO, so this returns before the
     * file exists. Success is reported only through iGenerateRFQListener, and a failure only
     * prints a stack trace, so the listener is never called then.
     */
    fun generate(context: Context) {
        this.context = context
        // Fonts are loaded first because every DocumentHelper phrase and paragraph below uses its
        // regular, bold, title or small font.
        DocumentHelper.loadFonts(context)
        generatedMessage = context.resources.getString(R.string.PDF_Generated)
        // For a completed record, the fields of the passed-in dealerInfo and supplierInfo objects
        // are overwritten in place with string resources, so the caller's objects change too.
        // Dealer first name, last name and email become empty strings. addDealerInfo therefore
        // skips the email row, but it still adds a name row holding a single space, because empty
        // strings are not null.
        if (project.completed) {
            dealerInfo.companyName = context.resources.getString(R.string.dealer_company_name)
            dealerInfo.street = context.resources.getString(R.string.dealer_street)
            dealerInfo.street2 = context.resources.getString(R.string.dealer_street2)
            dealerInfo.city = context.resources.getString(R.string.dealer_city)
            dealerInfo.state = context.resources.getString(R.string.dealer_state)
            dealerInfo.firstName = ""
            dealerInfo.lastName = ""
            dealerInfo.email = ""
            dealerInfo.country = context.resources.getString(R.string.dealer_country)
            dealerInfo.postCode = context.resources.getString(R.string.dealer_post_code)

            supplierInfo.address1 = context.resources.getString(R.string.supplier_address_line1)
            supplierInfo.address2 = context.resources.getString(R.string.supplier_address_line2)
            supplierInfo.city = context.resources.getString(R.string.supplier_town_city)
            supplierInfo.country = context.resources.getString(R.string.supplier_country)
            supplierInfo.email = context.resources.getString(R.string.supplier_email)
            supplierInfo.name = context.resources.getString(R.string.supplier_company_name)
            supplierInfo.phoneNo = context.resources.getString(R.string.supplier_telephone)
            supplierInfo.otherPhoneNo = context.resources.getString(R.string.supplier_telephone_other)
            supplierInfo.state = context.resources.getString(R.string.supplier_state)
            supplierInfo.zip = context.resources.getString(R.string.supplier_zip)

        }
        // Read from preferences with false as the default when the key is absent.
        includeInstallationPrice =
            PreferenceHelper.getBoolean("pref_key_print_installation_price", false)
        // Order matters: addProjectInfoTable fills the values row positionally as sheet name,
        // today's date and record comment under these three headers.
        val projectHeadersList = arrayOf(
            context.resources.getString(R.string.project_number),
            context.resources.getString(R.string.date),
            context.resources.getString(R.string.project_reference)
        ).toMutableList()
        this.projectHeaders = projectHeadersList
        // Order matches the supplier table's cells: name, multi-line address, then the nested
        // phone/email table.
        val supplierHeadersList = arrayOf(
            context.resources.getString(R.string.supplier_name),
            context.resources.getString(R.string.supplier_address),
            context.resources.getString(R.string.contact_details)
        ).toMutableList()
        this.supplierHeaders = supplierHeadersList
        // Order matches labelCell1..3 in addItemTablesSection: item, details, price, with the
        // price header aligned right.
        val itemHeadersList = arrayOf(
            context.resources.getString(R.string.item),
            context.resources.getString(R.string.details),
            context.resources.getString(R.string.price)
        ).toMutableList()
        this.itemHeaders = itemHeadersList
        /*
        Getting the required logos and data
         */
        this.dealerLogo =
            GraphicsDataHelper.drawableToBitmap(context, R.drawable.ic_phone)
        // A null bitmap here leaves the email icon stream empty, and Image.getInstance then gets
        // zero bytes in addItemTables and addDealerInfo.
        this.supplierLogo =
            GraphicsDataHelper.drawableToBitmap(context, R.drawable.ic_email)
        this.pricingLabel = concatTwo(context.resources.getString(R.string.area), ":")
        this.dimensionLabel = concatTwo(context.resources.getString(R.string.item_perimeter), ":")
        this.installationPriceLabel = context.resources.getString(R.string.installation_price)
        this.totalPriceLabel = context.resources.getString(R.string.total_price)
        this.currencyFormat = FileHelper.getProjectDirectory(context, project.sheetName)
        // Creates one ItemView per style item so that itemViews[index] exists for every index used
        // in addItemTablesSection.
        for (i in items.indices) {
            this.itemViews.add(ItemView(context))
        }
        this.viewedFromInsideLabel =
            context.resources.getString(R.string.viewed_from_inside)
        this.viewedFromOutsideLabel =
            context.resources.getString(R.string.viewed_from_outside)
        this.priceHeaderWithoutCurrency =
            context.resources.getString(R.string.price_header_without_currency)

        this.amountLabel = context.resources.getString(R.string.amount)
        this.taxLabel = context.resources.getString(R.string.tax)
        this.taxPercentageLabel = context.resources.getString(R.string.tax_percentage)
        this.taxableLabel = context.resources.getString(R.string.taxable)

        this.materialLabel = context.resources.getString(R.string.text_material)
        this.installationLabel = context.resources.getString(R.string.installation)
        // Decoded from a resource drawable once; onEndPage reuses this single bitmap for every
        // page.
        this.appIcon = BitmapFactory.decodeResource(
            context.resources, R.drawable.wmmicon
        )
        /*
        Creating a file and handling the exception
         */

        CoroutineScope(Dispatchers.IO).launch {
            // The outer try catches any failure, including creating the writer or opening the file
            // at pdfFilePath, and only prints it.
            try {
                val document = PdfReportBuilder.createDocument()
                val writer = PdfReportBuilder.createPdfWriter(document, pdfFilePath)
                // The page event is attached before document.open() so that onOpenDocument runs
                // and fills footerPhrases before the first onEndPage draws them.
                writer.pageEvent = PdfPageEventHandler(isLocalRTL)
                document.open()
                PdfReportBuilder.setDocumentMetadata(quotationTitle, document)
                // The inner try makes sure a half-written PDF is not left on disk when building
                // fails.
                try {
                    buildDocument(document, writer)
                } catch (e: Exception) {
                    // Closing is wrapped in runCatching so that an error while closing a broken
                    // document cannot replace the original exception before the delete runs.
                    runCatching { PdfReportBuilder.closeDocument(document) }
                    File(pdfFilePath).delete()
                    // Rethrown so the outer catch logs it and the success callback below is
                    // skipped.
                    throw e
                }
                // Closing flushes the last page (firing its onEndPage) and finishes the file, so
                // the listener is only told after this returns.
                PdfReportBuilder.closeDocument(document)
                // The callback is moved to the main thread so the listener may touch UI.
                CoroutineScope(Dispatchers.Main).launch {
                    iGenerateRFQListener.onPdfGenerated(File(pdfFilePath))
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Lays out the body in this fixed order; each helper appends to the flowing document, so
     * reordering the calls reorders the PDF. addItemTables is the supplier table, and headerText
     * is placed after it, just above the per-item section, not at the top of the page.
     */
    fun buildDocument(document: Document, writer: PdfWriter) {
        addDealerInfo(document, writer)
        document.add(Paragraph(" "))
        addProjectInfoTable(document)
        document.add(Paragraph(" "))
        addItemTables(document)
        document.add(Paragraph(" "))
        addHeader(document)
        addItemTablesSection(document)
        addFooter(document)
    }

    /**
     * Inner so it can read appIcon and generatedMessage from the generator. Its own isLocalRTL
     * shadows the outer one and controls which page edge gets the icon and footer lines and which
     * gets the page number.
     */
    inner class PdfPageEventHandler(private val isLocalRTL: Boolean) : PdfPageEventHelper() {
        /**
         * Counts pages as they start. onEndPage reads it after onStartPage has run for the same
         * page, so the first page prints 1.
         */
        private var pageNumber = 0
        /**
         * Runs once when the document opens: slot 0 gets the generated message, and slot 1 gets
         * the two app links joined by concatTwo, both in the small font.
         */
        override fun onOpenDocument(writer: PdfWriter?, document: Document) {
            footerPhrases[0] =
                DocumentHelper.createPhrase(generatedMessage, DocumentHelper.smallFont)
            footerPhrases[1] = DocumentHelper.createPhrase(
                concatTwo(AppUtilities.getUrl(AppLink.DEFAULT), AppUtilities.getUrl(AppLink.MEASURE_LINK)),
                DocumentHelper.smallFont
            )
        }

        override fun onStartPage(writer: PdfWriter?, document: Document) {
            pageNumber++
        }

        /**
         * Two footer lines filled by onOpenDocument. The array exists from construction, so the
         * later declaration order does not matter at runtime.
         */
        private val footerPhrases = arrayOfNulls<Phrase>(2)

        /**
         * Draws on the writer's direct content at absolute positions taken from the "art" box, so
         * nothing here flows with the page body. For RTL the icon and footer lines hug the right
         * edge and the page number the left edge; otherwise the sides are swapped.
         */
        override fun onEndPage(writer: PdfWriter, document: Document) {
            val cb = writer.getBoxSize("art")

            // Add watermark image
            try {
                // The shared bitmap is re-encoded to PNG on every page. PNG is lossless, so the
                // quality argument of 80 has no effect.
                val bitmap = appIcon
                val stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream)
                val watermark = Image.getInstance(stream.toByteArray())
                watermark.alignment = Image.ALIGN_CENTER
                // Forced to a 10 by 10 point square whatever the bitmap's aspect ratio.
                watermark.scaleAbsoluteHeight(10f)
                watermark.scaleAbsoluteWidth(10f)

                // The -45 vertical offset drops the icon 45 points below the baseline of the text
                // line it is shown on, which is the art box bottom.
                val imageChunk = Chunk(watermark, 0f, -45f)
                val phrase = Phrase(imageChunk)
                val phrase2: Phrase?
                if (isLocalRTL) {
                    ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_RIGHT,
                        phrase,
                        cb.right,
                        cb.bottom,
                        0f
                    )
                    // Footer lines sit 50 points in from the edge, 30 and 40 points below the art
                    // box bottom. Only this first line gets an explicit RTL run direction.
                    ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_RIGHT,
                        footerPhrases[0],
                        cb.right - 50,
                        cb.bottom - 30,
                        0f,
                        PdfWriter.RUN_DIRECTION_RTL,
                        4
                    )
                    phrase2 = footerPhrases[1]
                    ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_RIGHT,
                        phrase2,
                        cb.right - 50,
                        cb.bottom - 40,
                        0f
                    )
                } else {
                    ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_LEFT,
                        phrase,
                        cb.left,
                        cb.bottom,
                        0f
                    )
                    ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_LEFT,
                        footerPhrases[0],
                        cb.left + 50,
                        cb.bottom - 30,
                        0f
                    )
                    // The second footer line, with the links, is drawn 10 points below the first
                    // one.
                    phrase2 = footerPhrases[1]
                    ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_LEFT,
                        phrase2,
                        cb.left + 50,
                        cb.bottom - 40,
                        0f
                    )
                }
            } catch (e: Exception) {
                // Handle watermark image exception
                Log.d("WMM", e.message.toString())
            }

            // Drawn outside the try above, so the page number still appears when encoding or
            // placing the icon fails.
            if (isLocalRTL) {
                // For RTL the number goes to the left edge, 40 points below the art box bottom,
                // opposite the footer text.
                ColumnText.showTextAligned(
                    writer.directContent, Element.ALIGN_LEFT,
                    DocumentHelper.createPhrase(
                        java.lang.String.format("%d", pageNumber),
                        DocumentHelper.regularFont
                    ),
                    cb.left, cb.bottom - 40, 0f
                )
            } else {
                ColumnText.showTextAligned(
                    writer.directContent, Element.ALIGN_RIGHT,
                    DocumentHelper.createPhrase(
                        java.lang.String.format("%d", pageNumber),
                        DocumentHelper.regularFont
                    ),
                    cb.right, cb.bottom - 40, 0f
                )
            }

        }


    }

    /**
     * Builds a three-column table with a gray header row and one values row: sheet name, today's
     * date and the record comment. Only IOException and DocumentException are caught here;
     * anything else reaches generate(), which deletes the file.
     */
    fun addProjectInfoTable(document: Document) {
        try {
            val table = PdfPTable(projectHeaders.size)
            if (isLocalRTL) {
                table.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }
            table.widthPercentage = 100f

            table.horizontalAlignment = PdfPTable.ALIGN_LEFT

            projectHeaders.forEach { header ->
                val headerCell = PdfPCell()
                // A gray fill of 0.6 is mid gray; white bold header text is drawn on top of it.
                headerCell.grayFill = 0.6f
                headerCell.horizontalAlignment = PdfPCell.ALIGN_CENTER
                headerCell.paddingBottom = 5f
                headerCell.phrase =
                    DocumentHelper.createPhrase(header, DocumentHelper.whiteBoldFont)
                table.addCell(headerCell)
            }
            // Ends the header row so the value cells start on a new row even if a header cell went
            // missing.
            table.completeRow()

            val nameCell = PdfPCell()
            nameCell.horizontalAlignment = PdfPCell.ALIGN_CENTER
            nameCell.paddingBottom = 5f
            nameCell.phrase =
                DocumentHelper.createPhrase(project.sheetName, DocumentHelper.regularFont)
            table.addCell(nameCell)

            val dateCell = PdfPCell()
            dateCell.horizontalAlignment = PdfPCell.ALIGN_CENTER
            dateCell.paddingBottom = 5f
            // Prints the date of generation, not of the record, in the device's default locale
            // with MEDIUM style.
            val sdf = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
            val dateAsString = sdf.format(Date())
            dateCell.phrase = DocumentHelper.createPhrase(dateAsString, DocumentHelper.regularFont)
            table.addCell(dateCell)

            val commentCell = PdfPCell()
            commentCell.horizontalAlignment = PdfPCell.ALIGN_CENTER
            commentCell.paddingBottom = 5f
            // A null comment becomes an empty cell so the row still has three cells.
            commentCell.phrase =
                DocumentHelper.createPhrase(project.comment ?: "", DocumentHelper.regularFont)
            table.addCell(commentCell)

            table.completeRow()

            document.add(table)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: DocumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the supplier block as a three-column table: name, stacked address and a nested
     * one-column table of phone and email rows with icons. Any exception propagates to
     * buildDocument and on to generate().
     */
    private fun addItemTables(document: Document) {
        val itemTable = PdfPTable(supplierHeaders.size)
        if (isLocalRTL) {
            itemTable.runDirection = PdfWriter.RUN_DIRECTION_RTL
        }
        itemTable.widthPercentage = 100f
        itemTable.horizontalAlignment = PdfPTable.ALIGN_LEFT
        supplierHeaders.forEach { header ->
            val headerCell = PdfPCell()
            headerCell.grayFill = 0.6f
            headerCell.horizontalAlignment = PdfPCell.ALIGN_CENTER
            headerCell.paddingBottom = 5f
            headerCell.phrase =
                DocumentHelper.createPhrase(header, DocumentHelper.whiteBoldFont)
            itemTable.addCell(headerCell)
        }
        itemTable.completeRow()
        val nameCell = PdfPCell()
        nameCell.addElement(
            DocumentHelper.createParagraph(
                supplierInfo.name, DocumentHelper.regularFont,
                Paragraph.ALIGN_LEFT
            )
        )
        itemTable.addCell(nameCell)

        // Each non-empty part is followed by a newline, so a supplier with only city and zip gives
        // "city\nzip\n".
        var address = ""
        if (!supplierInfo.address1.isNullOrEmpty()) {
            address = supplierInfo.address1 + "\n"
        }
        if (!supplierInfo.address2.isNullOrEmpty()) {
            address += supplierInfo.address2 + "\n"
        }
        if (!supplierInfo.city.isNullOrEmpty()) {
            address += supplierInfo.city + "\n"
        }
        if (!supplierInfo.state.isNullOrEmpty()) {
            address += supplierInfo.state + "\n"
        }
        if (!supplierInfo.zip.isNullOrEmpty()) {
            address += supplierInfo.zip + "\n"
        }
        if (!supplierInfo.country.isNullOrEmpty()) {
            address += supplierInfo.country + "\n"
        }
        val addressCell = PdfPCell()
        addressCell.paddingTop = 0.5f
        addressCell.addElement(
            DocumentHelper.createParagraph(
                address, DocumentHelper.regularFont,
                Paragraph.ALIGN_LEFT
            )
        )
        itemTable.addCell(addressCell)

        val contactParentCell = PdfPCell()


        // The nested single-column table keeps phone and email on separate lines inside one cell
        // of the outer table.
        val contactTable = PdfPTable(1)
        contactTable.widthPercentage = 100f


        val contactPhoneCell = DocumentHelper.createBorderlessCell(Paragraph.ALIGN_LEFT)
        val stream1 = ByteArrayOutputStream()
        dealerLogo?.compress(Bitmap.CompressFormat.PNG, 100, stream1)
        val image1 = Image.getInstance(stream1.toByteArray())
        image1.scaleToFit(10f, 10f)
        // The other number is appended after a comma and space, so "555" and "777" give "555,
        // 777".
        var phoneStr = ""
        if (!supplierInfo.phoneNo.isNullOrEmpty()) {
            phoneStr = supplierInfo.phoneNo
        }
        if (!supplierInfo.otherPhoneNo.isNullOrEmpty()) {
            phoneStr += ", " + supplierInfo.otherPhoneNo
        }
        val contactP = Paragraph()
        contactP.alignment = Paragraph.ALIGN_LEFT
        // A leading of 8 points keeps the icon line and the text tight inside the borderless cell.
        contactP.leading = 8f
        // The phone icon is added only when there is text; an empty phoneStr leaves an empty chunk
        // and no icon.
        if (phoneStr.isNotEmpty()) contactP.add(Chunk(image1, -2f, -2f))
        contactP.add(Chunk(phoneStr, DocumentHelper.regularFont))
        contactPhoneCell.addElement(contactP)
        if (isLocalRTL) {
            contactPhoneCell.runDirection = PdfWriter.RUN_DIRECTION_RTL
        }
        contactTable.addCell(contactPhoneCell)
        contactTable.completeRow()

        val contactEmailCell =
            DocumentHelper.createBorderlessCell(Paragraph.ALIGN_LEFT)
        val stream2 = ByteArrayOutputStream()
        supplierLogo?.compress(Bitmap.CompressFormat.PNG, 100, stream2)
        val image2 = Image.getInstance(stream2.toByteArray())
        image2.scaleToFit(10f, 10f)
        var emailStr = ""
        if (!supplierInfo.email.isNullOrEmpty()) {
            emailStr = supplierInfo.email
        }
        val contactP2 = Paragraph()
        contactP2.alignment = Paragraph.ALIGN_LEFT
        // Same rule as the phone row: the email icon appears only when the email is non-empty.
        if (emailStr.isNotEmpty()) contactP2.add(Chunk(image2, -2f, -2f))
        contactP2.leading = 8f
        contactP2.add(Chunk(emailStr, DocumentHelper.regularFont))
        contactEmailCell.addElement(contactP2)
        if (isLocalRTL) {
            contactEmailCell.runDirection = PdfWriter.RUN_DIRECTION_RTL
        }
        contactTable.addCell(contactEmailCell)
        contactTable.completeRow()
        // The nested table gets RTL after its cells; iText applies run direction when the table is
        // rendered, so setting it late still takes effect.
        if (isLocalRTL) {
            contactTable.runDirection = PdfWriter.RUN_DIRECTION_RTL
        }
        contactParentCell.addElement(contactTable)
        itemTable.addCell(contactParentCell)
        itemTable.completeRow()
        document.add(itemTable)
    }

    /**
     * Writes footerText as one paragraph after the item section, aligned by direction; nothing is
     * added when it is empty. Only IOException is caught.
     */
    private fun addFooter(document: Document) {
        if (footerText.isNotEmpty())
            try {
                val headerParagraph = if (isLocalRTL) {
                    DocumentHelper.createParagraph(
                        footerText,
                        DocumentHelper.regularFont, Paragraph.ALIGN_RIGHT
                    )
                } else {
                    DocumentHelper.createParagraph(
                        footerText,
                        DocumentHelper.regularFont, Paragraph.ALIGN_LEFT
                    )
                }
                document.add(headerParagraph)
            } catch (e: IOException) {
                e.printStackTrace()
            }
    }

    /**
     * Builds one single-column outer table that holds a header row plus, for each item, a
     * three-column row of details, price and spare cell, followed by whatever addItemImages adds.
     * Any exception is logged and rethrown, so generate() deletes the partial file.
     */
    private fun addItemTablesSection(document: Document) {
        try {
            // Column weights are fractions of the A4 width, which is 595 points: 0.3, 0.6 and 0.2
            // give 178.5, 357 and 119, a 3:6:2 ratio.
            val specialWidth = floatArrayOf(0.3f, 0.6f, 0.2f).map { it * PageSize.A4.width }
                .toFloatArray()
            val skipTable = PdfPTable(1).apply {
                widthPercentage = 100f
                // With split-late off, an item row that does not fit on the current page starts
                // there and continues on the next page, instead of being pushed whole to a new
                // page first.
                isSplitLate = false
                setPaddingTop(0f)
                defaultCell.setPadding(0f)
                if (isLocalRTL) runDirection = PdfWriter.RUN_DIRECTION_RTL
            }

            val labelRow = PdfPTable(3).apply {
                widthPercentage = 100f
                setPaddingTop(0f)
                defaultCell.setPadding(0f)
                // In RTL mode both the width array and, further down, the cell order are reversed,
                // so the same width stays paired with the same header.
                if (isLocalRTL) {
                    runDirection = PdfWriter.RUN_DIRECTION_RTL
                    setWidthPercentage(
                        floatArrayOf(
                            specialWidth[2],
                            specialWidth[1],
                            specialWidth[0]
                        ), PageSize.A4
                    )
                } else {
                    setWidthPercentage(
                        floatArrayOf(
                            specialWidth[0],
                            specialWidth[1],
                            specialWidth[2]
                        ), PageSize.A4
                    )
                }

            }
            val labelCell1 = PdfPCell().apply {
                horizontalAlignment = PdfPCell.ALIGN_CENTER
                paddingBottom = 5f
                grayFill = 0.6f
                phrase =
                    DocumentHelper.createPhrase(itemHeaders[0], DocumentHelper.whiteBoldFont)
            }
            val labelCell2 = PdfPCell().apply {
                horizontalAlignment = PdfPCell.ALIGN_CENTER
                paddingBottom = 5f
                grayFill = 0.6f
                phrase =
                    DocumentHelper.createPhrase(itemHeaders[1], DocumentHelper.whiteBoldFont)
            }
            val labelCell3 = PdfPCell().apply {
                horizontalAlignment = PdfPCell.ALIGN_RIGHT
                paddingBottom = 5f
                grayFill = 0.6f
                phrase =
                    DocumentHelper.createPhrase(itemHeaders[2], DocumentHelper.whiteBoldFont)
            }
            // Cells are added in reverse for RTL to match the reversed width array above.
            if (isLocalRTL) {
                labelRow.addCell(labelCell3)
                labelRow.addCell(labelCell2)
                labelRow.addCell(labelCell1)
            } else {
                labelRow.addCell(labelCell1)
                labelRow.addCell(labelCell2)
                labelRow.addCell(labelCell3)
            }
            labelRow.completeRow()
            // The label row is nested as one cell of the outer table so it shares its
            // page-splitting rules.
            skipTable.addCell(labelRow)
            skipTable.completeRow()

            // Each item's index also selects its ItemView, so items and itemViews must line up one
            // to one.
            items.forEachIndexed { index, item ->
                val itemDetailsTable = PdfReportBuilder.buildItemTable(
                    isLocalRTL, item
                )
                val dataRow = PdfPTable(3)
                dataRow.widthPercentage = 100f
                dataRow.defaultCell.isUseBorderPadding = false
                dataRow.defaultCell.borderWidth = 0f
                dataRow.horizontalAlignment = PdfPTable.ALIGN_LEFT
                // Rows of this inner table are not split across pages.
                dataRow.isSplitRows = false
                dataRow.defaultCell.backgroundColor = BaseColor.CYAN
                dataRow.isExtendLastRow(true)
                dataRow.setPaddingTop(0f)
                dataRow.defaultCell.setPadding(0f)
                if (isLocalRTL) {
                    dataRow.runDirection = PdfWriter.RUN_DIRECTION_RTL
                    dataRow.setWidthPercentage(
                        floatArrayOf(
                            specialWidth[2],
                            specialWidth[1],
                            specialWidth[0]
                        ), PageSize.A4
                    )
                } else {
                    dataRow.setWidthPercentage(
                        floatArrayOf(
                            specialWidth[0],
                            specialWidth[1],
                            specialWidth[2]
                        ), PageSize.A4
                    )
                }

                val itemDataCell = PdfPCell()
                itemDataCell.borderWidth = 0f
                itemDataCell.isUseBorderPadding = false

                val leftPriceCell = PdfPCell()
                leftPriceCell.borderWidthTop = 0f
                leftPriceCell.borderWidthBottom = 0f
                leftPriceCell.isUseBorderPadding = false

                val itemImageCapturesCell = PdfPCell()
                itemImageCapturesCell.borderWidth = 0f
                itemImageCapturesCell.isUseBorderPadding = false

                val rightPriceCell = PdfPCell()
                rightPriceCell.borderWidth = 0f
                rightPriceCell.setPadding(0f)
                rightPriceCell.isUseBorderPadding = false
                // Returns a triple: first the price text shown on the first image card, second the
                // list of image pairs to render, third the price text for the price column.
                val pair = PdfReportBuilder.prepareItemViews(
                    currencyFormat,
                    item,
                    project.sheetName,
                    pricingLabel,
                    dimensionLabel,
                    viewedFromInsideLabel,
                    viewedFromOutsideLabel
                )
                val card1PriceString = pair.first
                val images = pair.second
                val lastRowPriceString = pair.third
                try {
                    // With one image, v == 0 nests the image in the details table and emits a
                    // single row of details, price and empty cell. With two images, v == 1 also
                    // adds the details cell, then price cells spanning two rows, then the captures
                    // cell, which therefore lands under the details cell in row two.
                    for (v in images.indices) {
                        val pair1 = PdfReportBuilder.renderItemImage(
                            card1PriceString, item, itemViews[index],
                            images[v].first, images[v].second,
                            project, designStyleData, viewedFromInsideLabel, viewedFromOutsideLabel
                        )
                        // If either rendered part comes back null, that image is skipped, so
                        // dataRow may stay empty and the fallback below fills it.
                        val imageTable = pair1.first ?: continue
                        val imageRow = pair1.second ?: continue
                        imageRow.setSpacingBefore(4f)
                        imageRow.setSpacingAfter(4f)
                        if (v == 0) {
                            val row = PdfPCell()
                            // Spans two columns of the details table built by buildItemTable, so
                            // that table is expected to have two columns.
                            row.colspan = 2
                            row.isUseBorderPadding = false
                            row.setPadding(0f)
                            row.paddingTop = 3f
                            row.borderWidth = 0f
                            row.isUseBorderPadding = false
                            row.addElement(imageTable)
                            row.addElement(imageRow)
                            itemDetailsTable.addCell(row)
                            itemDataCell.addElement(itemDetailsTable)
                            if (images.size == 1) {
                                dataRow.addCell(itemDataCell)
                                leftPriceCell.addElement(
                                    DocumentHelper.createParagraph(
                                        lastRowPriceString,
                                        DocumentHelper.regularFont, Paragraph.ALIGN_LEFT
                                    )
                                )
                                dataRow.addCell(leftPriceCell)
                                dataRow.addCell(rightPriceCell)
                            }
                        } else {
                            itemImageCapturesCell.addElement(imageTable)
                            itemImageCapturesCell.addElement(imageRow)
                            dataRow.addCell(itemDataCell)
                            // A rowspan of 2 lets the price cells reach down beside the captures
                            // cell that is added next in the second row.
                            leftPriceCell.rowspan = 2
                            rightPriceCell.rowspan = 2
                            leftPriceCell.addElement(
                                DocumentHelper.createParagraph(
                                    lastRowPriceString,
                                    DocumentHelper.regularFont, Paragraph.ALIGN_LEFT
                                )
                            )
                            dataRow.addCell(leftPriceCell)
                            dataRow.addCell(rightPriceCell)
                            dataRow.addCell(itemImageCapturesCell)
                        }

                    }

                } catch (ex: Exception) {
                    ex.printStackTrace()
                    Log.e("WMM", "exce $ex")
                }
                // With no images, or when no image could be placed, the row is just the details
                // cell and the two price cells.
                if (dataRow.size() == 0) {
                    if (itemDataCell.compositeElements.isNullOrEmpty()) itemDataCell.addElement(itemDetailsTable)
                    dataRow.addCell(itemDataCell)
                    leftPriceCell.addElement(
                        DocumentHelper.createParagraph(
                            lastRowPriceString,
                            DocumentHelper.regularFont, Paragraph.ALIGN_LEFT
                        )
                    )
                    dataRow.addCell(leftPriceCell)
                    dataRow.addCell(rightPriceCell)
                }
                // A three-column spacer with only its top border closes each item row as a
                // separator line.
                val spacerRow = PdfPCell()
                spacerRow.colspan = 3
                spacerRow.borderWidthLeft = 0f
                spacerRow.borderWidthRight = 0f
                spacerRow.borderWidthBottom = 0f
                spacerRow.setPadding(0f)
                dataRow.addCell(spacerRow)
                skipTable.addCell(dataRow)
                // Adds more rows for this item straight into the outer table, after the item's
                // row.
                PdfReportBuilder.addItemImages(
                    context, project.sheetName, item, skipTable, 3

                )

            }
            // The whole outer table goes into the document in one call, after all items have been
            // laid out.
            document.add(skipTable)

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("WMM", e.toString())
            throw e
        }
    }


    /**
     * Builds the top block: the centered title, then a nested borderless table of dealer name,
     * company, address, phone and email, where each row appears only when its data is present. If
     * the logo file exists, the profile logo is drawn at an absolute corner position. Only
     * DocumentException and IOException are caught, and an unreadable logo file surfaces as an
     * IOException here.
     */
    private fun addDealerInfo(document: Document, writer: PdfWriter) {
        try {
            val headerTable = PdfPTable(1)
            if (isLocalRTL) {
                headerTable.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }
            headerTable.widthPercentage = 100f

            val headerCell = DocumentHelper.createBorderlessCell(Paragraph.ALIGN_CENTER)
            headerCell.phrase = DocumentHelper.createPhrase(quotationTitle, DocumentHelper.titleFont)
            headerTable.addCell(headerCell)

            headerTable.completeRow()

            val dealerInfoTable = PdfPTable(1)
            if (isLocalRTL) {
                dealerInfoTable.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }
            // The row appears if either name part is non-null, and a missing part becomes an empty
            // string, so only a last name "Lee" prints as " Lee".
            if (dealerInfo.firstName != null || dealerInfo.lastName != null) {
                val nameCell = DocumentHelper.createBorderlessCell(Paragraph.ALIGN_LEFT)
                nameCell.addElement(
                    DocumentHelper.createParagraph(
                        (dealerInfo.firstName ?: "") + " " + (dealerInfo.lastName ?: ""),
                        DocumentHelper.boldFont,
                        Paragraph.ALIGN_LEFT
                    )
                )
                dealerInfoTable.addCell(nameCell)
                dealerInfoTable.completeRow()
            }
            if (dealerInfo.companyName != null) {
                val nameCell = DocumentHelper.createBorderlessCell(Paragraph.ALIGN_LEFT)
                nameCell.addElement(
                    DocumentHelper.createParagraph(
                        dealerInfo.companyName!!,
                        DocumentHelper.boldFont,
                        Paragraph.ALIGN_LEFT
                    )
                )
                dealerInfoTable.addCell(nameCell)
                dealerInfoTable.completeRow()
            }
            val addressCell = DocumentHelper.createBorderlessCell(Paragraph.ALIGN_LEFT)
            var address = ""
            if (!dealerInfo.street.isNullOrEmpty()) {
                address += dealerInfo.street + "\n"
            }
            if (!dealerInfo.street2.isNullOrEmpty()) {
                address += dealerInfo.street2 + "\n"
            }
            if (!dealerInfo.city.isNullOrEmpty()) {
                address += dealerInfo.city + "\n"
            }
            if (!dealerInfo.state.isNullOrEmpty()) {
                address += dealerInfo.state + "\n"
            }
            // The post code is added with no trailing newline, unlike the earlier parts, so the
            // address never ends in a blank line when it is present.
            if (!dealerInfo.postCode.isNullOrEmpty()) {
                address += dealerInfo.postCode
            }
            // The address row is skipped entirely when every part is empty or null.
            if (address != "") {
                addressCell.addElement(
                    DocumentHelper.createParagraph(
                        address,
                        DocumentHelper.regularFont,
                        Paragraph.ALIGN_LEFT
                    )
                )
                dealerInfoTable.addCell(addressCell)
                dealerInfoTable.completeRow()
            }
            val contactPhoneCell = DocumentHelper.createBorderlessCell(Paragraph.ALIGN_LEFT)
            val stream1 = ByteArrayOutputStream()
            dealerLogo?.compress(Bitmap.CompressFormat.PNG, 100, stream1)
            val image1 = Image.getInstance(stream1.toByteArray())
            image1.scaleToFit(10f, 10f)
            var phoneStr = ""
            if (!dealerInfo.phoneNumber.isNullOrEmpty()) {
                phoneStr += dealerInfo.phoneNumber
            }
            if (phoneStr.isNotEmpty()) {
                val contactP = Paragraph()
                contactP.add(Chunk(image1, -2f, -2f))
                contactP.alignment = Paragraph.ALIGN_LEFT
                contactP.add(Chunk(phoneStr, DocumentHelper.regularFont))
                contactP.leading = 8f
                contactPhoneCell.addElement(contactP)
                dealerInfoTable.addCell(contactPhoneCell)
                dealerInfoTable.completeRow()
            }

            val contactEmailCell = DocumentHelper.createBorderlessCell(Paragraph.ALIGN_LEFT)
            val stream2 = ByteArrayOutputStream()
            supplierLogo?.compress(Bitmap.CompressFormat.PNG, 100, stream2)
            val image2 = Image.getInstance(stream2.toByteArray())
            image2.scaleToFit(10f, 10f)
            var emailStr = ""
            val email = dealerInfo.email
            // A blank email (spaces only) is treated like no email, so no row and no icon are
            // added.
            if (email != null && email.isNotBlank()) {
                emailStr += dealerInfo.email
            }
            if (emailStr != "") {
                val contactP2 = Paragraph()
                contactP2.alignment = Paragraph.ALIGN_LEFT
                contactP2.add(Chunk(image2, -2f, -2f))
                contactP2.add(Chunk(emailStr, DocumentHelper.regularFont))
                contactP2.leading = 8f
                contactEmailCell.addElement(contactP2)
                dealerInfoTable.addCell(contactEmailCell)
                dealerInfoTable.completeRow()
            }
            val dealerInfoCell = PdfPCell(dealerInfoTable)
            dealerInfoCell.border = 0
            headerTable.addCell(dealerInfoCell)

            // The logo is drawn before headerTable is added, on the page that is current at that
            // moment, which is the first page since this runs first in buildDocument.
            if (File(profileLogoPath).exists()) {
                addLogo(profileLogoPath, writer)
            }

            document.add(headerTable)
        } catch (e: DocumentException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Draws the image at logoFilePath at the top corner of the "art" box, on the side opposite the
     * text: left for RTL, right otherwise. The -45 chunk offset lowers it 45 points below the box
     * top. It writes to direct content, so it does not push the flowing body down.
     */
    private fun addLogo(logoFilePath: String, writer: PdfWriter) {
        val cb = writer.getBoxSize("art")
        val watermark = Image.getInstance(logoFilePath)
        if (watermark != null) {
            watermark.scaleToFit(100f, 100f)
            // scalePercent(100) resets the scaling to the image's own size, replacing the fit done
            // on the previous line.
            watermark.scalePercent(100f)

            val imageChunk = Chunk(watermark, 0f, -45f)
            val phrase = Phrase(imageChunk)
            if (isLocalRTL) {
                ColumnText.showTextAligned(
                    writer.directContent,
                    Element.ALIGN_LEFT,
                    phrase,
                    cb.left,
                    cb.top,
                    0f
                )
            } else {
                ColumnText.showTextAligned(
                    writer.directContent,
                    Element.ALIGN_RIGHT,
                    phrase,
                    cb.right,
                    cb.top,
                    0f
                )
            }
        }
    }

    // Notified on the main thread once the PDF file has been written
    interface QuotationFileListener {
        /**
         * Receives a File built from pdfFilePath after the document is closed; it is not called
         * when generation fails.
         */
        fun onPdfGenerated(quotationFile: File)
    }

    /** Holds the one-call entry (generateQuotationFile, in PdfExportEntries.kt). */
    companion object
}
