/*
 * Builds a catalogue PDF of design style thumbnails with iText and writes it to the app directory,
 * under a file name chosen by the hinge-orientation preference and the viewing side. Construction
 * does all the work: the init block copies a bundled font to disk, builds the fonts, then runs
 * createPdf twice so the contents page can link to the pages measured in the first pass. createPdf
 * writes a contents page, then calls addCategory ten times. Each call records its start page, sets
 * the running header, and has addStyleTables bucket the cached styles by grid and draw each one
 * through addDesignStyleCell and drawDesignStyle.
 */
package com.valvira.measure.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Environment
import android.view.ViewGroup
import app.model.DesignType
import app.model.MeasureUnit
import app.model.ViewSide
import app.model2.ToolSettings
import app.window.model.DesignStyle
import app.window.model.ItemGeometry
import app.window.model.RectBounds
import com.itextpdf.text.BadElementException
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Chunk
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.Image
import com.itextpdf.text.PageSize
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.pdf.BaseFont
import com.itextpdf.text.pdf.ColumnText
import com.itextpdf.text.pdf.PdfAction
import com.itextpdf.text.pdf.PdfDestination
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfPageEventHelper
import com.itextpdf.text.pdf.PdfWriter
import com.itextpdf.text.pdf.draw.DottedLineSeparator
import com.valvira.measure.R
import com.valvira.measure.ui.views.DesignStyleView
import com.valvira.measure.utilities.designstyle.DesignStyleCache
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.MalformedURLException

/**
 * viewedFrom is compared only with ViewSide.INSIDE.id and ViewSide.OUTSIDE.id. Any other value is
 * labelled "Viewed from Outside" but gives createPdf an empty output path.
 */
class DesignStylePdfBuilder(
        var context: Context, viewedFrom: Int) {

    /**
     * Replaced on every createPdf pass. addCategory and addTableOfContents read it, so they only
     * work while a pass is running.
     */
    lateinit private var writer: PdfWriter
    /**
     * A new instance is made per pass. addCategory writes logo and rightText into it, and
     * onEndPage reads them when each page closes.
     */
    lateinit var event: HeaderFooterEvents

    /**
     * Holds the arrow image drawn on the contents page until one of addCategory's branches clears
     * it. Whatever it holds is copied to event.logo.
     */
    var currentBitmap: Bitmap? = null
    /**
     * Reallocated by addDesignStyleCell for every thumbnail. drawDesignStyle reads its size, so it
     * must only be called after that allocation.
     */
    lateinit private var bitmapForGraphicsDrawing: Bitmap

    /**
     * viewLabel is set per pass by createPdf. arrowLabel is recomputed on the contents page and
     * blanked between categories.
     */
    private var viewLabel = ""
    private var arrowLabel = ""
    private var title = ""

    /**
     * All three fonts are created in init from the copied font file. If that fails, they stay
     * uninitialised and their first use throws.
     */
    lateinit var font: Font
    private lateinit var fontLarge: Font
    private lateinit var fontBold: Font

    private val dottedSeparator = DottedLineSeparator()


    /**
     * Property initialisers declared above the init block run before it, so the cache and the view
     * exist when init calls createPdf.
     */
    private val styleRepository = DesignStyleCache(context)

    /**
     * One view is reused for every thumbnail. drawDesignStyle re-sizes it and applies the next
     * design before each draw.
     */
    val designStyleView: DesignStyleView = DesignStyleView(context)

    private var cellCount: Int = 0
    /**
     * Splits the printable width into thumbnail units and drives the 1x1 row logic. It is used
     * with numberOfColumns, so it must stay equal to columnsForDimension(1), which is 8.
     */
    private var columnCount = 8

    // Margins
    private var marginLeft = 36f
    /**
     * Margins are in points. They are passed to the Document and also set the thumbnail unit: (595
     * - 36 - 18) / 8 = 67.625 points on A4.
     */
    private var marginRight = 18f
    private var marginTop = 60f
    private var marginBottom = 60f

    /**
     * These literal strings are the contents entries, not the titles addCategory builds from
     * string resources. The two must be kept in step by hand.
     */
    private var columnTitles = arrayOf("Fixed windows", "Inward-opening windows", "Outward-opening windows", "Sliding windows", "Inward-opening doors", "Outward-opening doors", "Inward-opening garden doors", "Outward-opening garden doors", "Inward-opening entrance doors", "Outward-opening entrance doors")
    /**
     * Printed page numbers, parallel by index to columnTitles. Both arrays must keep the same
     * length and follow the order in which createPdf adds categories. These are the full
     * catalogue's; the builder replaces them with the pages its first pass found.
     */
    private var columnPages = arrayOf(1, 3, 33, 49, 55, 60, 63, 69, 72, 75)

    var pageIndex: Int = 0

    /** The printed page on which each category began in the last pass, in createPdf's order. */
    private val categoryStarts = ArrayList<Int>()

    /**
     * Declared above init because init calls createPdf, which reads this property. Kotlin runs
     * initialisers in declaration order.
     */
    var viewedFrom = viewedFrom

    init {
        // Copies the raw font resource into the app directory in 1 KB chunks so BaseFont can load
        // it by path. Any exception in the copy or in font creation is swallowed.
        try {
            val fileName = FileHelper.getAppDirectory(context) + "/arial.ttf"
            val file = File(fileName)
            val `is` = context.resources.openRawResource(R.raw.arial)
            val fos = FileOutputStream(file)
            val buffer = ByteArray(1024)
            var len1 = 0
            len1 = `is`.read(buffer)

            while (len1 != -1) {
                fos.write(buffer, 0, len1)
                len1 = `is`.read(buffer)
            }
            fos.close()
            `is`.close()
            // IDENTITY_H with embedding on embeds the font in the PDF. All three fonts load the
            // same file at different sizes and styles; the bold one is tinted light blue.
            font = Font(BaseFont.createFont(fileName, BaseFont.IDENTITY_H, true), 10f, Font.NORMAL)
            fontBold = Font(BaseFont.createFont(fileName, BaseFont.IDENTITY_H, true), 12f, Font.BOLD, BaseColor(79, 195, 247))
            fontLarge = Font(BaseFont.createFont(fileName, BaseFont.IDENTITY_H, true), 12f, Font.NORMAL)
        } catch (e: Exception) {
        }

        // The categories' pages follow from the catalogue's size, so a first pass (its contents
        // links to the first page) lays the catalogue out and the pass below links to the pages
        // where each category began.
        columnPages = Array(columnTitles.size) { 0 }
        // The first pass overwrites the output file. Only the second pass leaves the final file.
        createPdf()
        // After a complete pass, categoryStarts holds one entry per addCategory call, ten in all.
        // Their order is the same as columnTitles.
        columnPages = categoryStarts.toTypedArray()
        createPdf()
    }

    /**
     * mkdirs runs only when the external folder is missing. In that case an empty .nomedia file is
     * also created in the app directory, and a failure to open it is only printed.
     */
    private fun ensureOutputDirectory() {
        var dir = File(Environment.getExternalStorageDirectory().absolutePath + "/Pane Gauge")
        if (!dir.exists()) {
            dir.mkdirs()

            val nomediaPath = FileHelper.getAppDirectory(context) + "/.nomedia"
            try {
                FileOutputStream(nomediaPath).close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Records the section's start page, works out its header title from category and subCategory,
     * and hands both to the page event. It then renders the matching styles and forces a new page.
     * Example: (4, 2) becomes "" + " doors" at the subCategory step, then is overwritten by the
     * inward-opening resource + " garden doors".
     */
    fun addCategory(document: Document, category: Int, subCategory: Int) {
        // The previous section ended with newPage, so writer.pageNumber is this section's first
        // page. The footer prints pageNumber - 1. Example: the first section starts on physical
        // page 2 and is recorded as 1.
        categoryStarts += writer.pageNumber - 1
        var title = ""
        // Category 8 here is the fixed-window section. It is the first section, and its
        // subCategory 1 adds " windows" below.
        if (category == 8) {
            clearBitmap()
            title = context.resources.getString(R.string.fixed)
        }
        if (category == 1) {
            clearBitmap()
            title = context.resources.getString(R.string.inward_opening)
        }

        if (category == 2) {
            clearLabel()
            clearBitmap()

            title = context.resources.getString(R.string.outward_opening)
        }

         // Applies to every category, including the ones handled above. Categories 4 to 7 may then
         // overwrite the result, and a subCategory outside 1..3 leaves the title unchanged.
         title =  when(subCategory)
        {
            1-> title+" windows"
            2-> title+" doors"
            3-> title+" windows"
            else-> title
        }

        // For (4, 1) the title is " windows" at this point, because no branch above set a prefix,
        // so it must be replaced here.
        if (category == 4) {
            clearBitmap()
            when (subCategory) {
                1 -> title = context.resources.getString(R.string.sliding) + " windows"
                2 -> title = context.resources.getString(R.string.inward_opening) + " garden doors"
                3 -> title = context.resources.getString(R.string.sliding) + " windows"
            }
        }
        // Only subCategory 2 gets a title here. Any other value keeps whatever the subCategory
        // step produced from an empty prefix.
        if (category == 5) {
            clearBitmap()
            when (subCategory) {
                2 -> title = context.resources.getString(R.string.outward_opening) + " garden doors"
            }
        }
        if (category == 6) {
            when (subCategory) {
                1 -> clearBitmap()
                2 -> {
                    clearLabel()
                    clearBitmap()
                    title = context.resources.getString(R.string.inward_opening) + " entrance doors"
                }
                3 -> clearBitmap()
            }
        }
        if (category == 7) {
            when (subCategory) {
                1 -> clearBitmap()
                2 -> {
                    clearLabel()
                    clearBitmap()
                    title = context.resources.getString(R.string.outward_opening) + " entrance doors"
                }
                3 -> clearBitmap()
            }
        }

        // onEndPage reads rightText when each page of this section closes. So every page of the
        // section, including its last, shows this title at the top right.
        this.title = title

        event.logo = currentBitmap
        event.rightText = this.title
        addStyleSection(document, category, subCategory)
        // The newPage ends the section's last page while its title is still set. The next
        // addCategory then starts on a fresh page, so its recorded start is correct.
        document.add(Paragraph(""))
        document.newPage()
    }

    /**
     * Sizes a bitmap from the style's grid and draws the style into it. The bitmap is JPEG-encoded
     * and added to the cell under a product-code label.
     */
    private fun addDesignStyleCell(cell: PdfPCell, drawable: DesignStyle) {

        try {
            // cellCount is a running total across all sections and passes. Nothing here reads it.
            cellCount++
            val units_per_side = (PageSize.A4.width - marginLeft - marginRight) / columnCount
            // Maps the grid to how many width units the thumbnail spans: 3 becomes 4, and 5, 6 or
            // 7 become 8. drawDesignStyle then shrinks the content so each division still spans
            // one unit.
            val column_units = when(drawable.horizontalDivisions)
            {
                3.toByte()-> 4
                5.toByte(), 6.toByte(), 7.toByte()-> 8
                else->drawable.horizontalDivisions.toInt()
            }
            // Example for a 2 x 3 grid: width 67.625 x 2 = 135.25 points and height 67.625 x 3 =
            // 202.875 points.
            val new_width = units_per_side * column_units
            val new_height = units_per_side * drawable.verticalDivisions
            // The bitmap has twice as many pixels as points. The 2 x 3 example becomes 270 x 405
            // pixels, and iText scales the image back to the cell width.
            val density = 2f
            // A style with zero horizontal divisions gives a zero-width bitmap. createBitmap
            // rejects that with an IllegalArgumentException, which the catch clauses below do not
            // handle, so it reaches createPdf's catch and ends the pass.
            bitmapForGraphicsDrawing = Bitmap.createBitmap(
                    (new_width * density).toInt(),
                    (new_height * density).toInt(),
                    Bitmap.Config.ARGB_8888
            ).copy(Bitmap.Config.ARGB_8888, true)

            // The bitmap is cleared to white before drawing because JPEG has no transparency.
            bitmapForGraphicsDrawing.eraseColor(Color.WHITE)
            drawDesignStyle(drawable)

            val byteArray = ByteArrayOutputStream()
            bitmapForGraphicsDrawing.compress(Bitmap.CompressFormat.JPEG, 100, byteArray)
            val data2 = byteArray.toByteArray()

            val file = File(FileHelper.getAppDirectory(context) + "/DesignStyle")
            if (!file.exists()) {
                file.mkdirs()
            }
            // Image.getInstance detects the format from the JPEG bytes.
            val img = Image.getInstance(data2)
            img.setSpacingAfter(3f)
            img.setSpacingBefore(3f)

            // The leading space indents the product code slightly from the cell edge.
            cell.addElement(DocumentHelper.createParagraph(" " + drawable.productCode, font, Element.ALIGN_LEFT))
            cell.addElement(img)
            byteArray.close()

        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: BadElementException) {
            e.printStackTrace()
        }
    }


    /**
     * Writes the same fixed document-info entries on every pass, whatever the content.
     */
    private fun setMetadata(document: Document) {
        document.addTitle("Title is set to this value")
        document.addSubject("Using iText")
        document.addKeywords("Java, PDF, iText")
        document.addAuthor("Alex Example")
        document.addCreator("Alex Example")
    }

    /**
     * Lays out the contents page. Each row links both its title and its page number to the
     * section's first page. Below the table come the view label, the arrow label and the arrow
     * image for the current preference and side, and a new page is started at the end.
     */
    private fun addTableOfContents(document: Document) {
        // On a freshly opened document with nothing written yet, this page break adds no page.
        document.newPage()
        val paragraph = DocumentHelper.createParagraph("Table of Contents", fontBold, Element.ALIGN_CENTER)
        paragraph.setSpacingBefore(70f)

        val rectangle = PageSize.A4
        val rect_width = rectangle.width
        document.add(paragraph)
        val floatArray = floatArrayOf(rect_width * 0.95f, rect_width * 0.05f)

        val table = PdfPTable(2)
        // Sets relative column widths of 95:5. The later call to setWidthPercentage(100f) changes
        // only the total width, so the ratio is kept at full width.
        table.setWidthPercentage(floatArray, rectangle)
        table.defaultCell.setHorizontalAlignment(Element.ALIGN_CENTER);

        table.setWidthPercentage(100f)
        table.setSpacingBefore(20f)

        for (i in columnTitles.indices) {

            val dotChunk = Chunk(dottedSeparator)

            val c1 = PdfPCell()
            val c2 = PdfPCell()

            // columnPages holds printed numbers, which are one less than physical pages because
            // the contents page has no footer number. Example: printed 1 links to page 2. In the
            // first pass every entry is 0, so every link goes to page 1.
            val pageNumber = columnPages[i] + 1

            // An XYZ destination at left 0 and top equal to the page height opens the target page
            // at its top. A zoom of 0 keeps the reader's current zoom.
            val gotoAction = PdfAction.gotoLocalPage(pageNumber, PdfDestination(PdfDestination.XYZ, 0.0f, PageSize.A4.height, 0.0f), writer)

            // The same action is attached to the dots, the title and the page number, so clicking
            // anywhere on the row follows it.
            dotChunk.setAction(gotoAction)
            val textChunk = Chunk(columnTitles[i])
            textChunk.setAction(gotoAction)
            val paragraph3 = DocumentHelper.createParagraph("", font, Element.ALIGN_LEFT)
            paragraph3.add(textChunk)
            paragraph3.add(dotChunk)

            c1.addElement(paragraph3)

            // The printed number comes from columnPages unchanged. It shows 0 in the first pass
            // and the measured start page in the second.
            val pageChunk = Chunk(columnPages[i].toString())
            pageChunk.setAction(gotoAction)

            val paragraph1 = DocumentHelper.createParagraph("", font, Element.ALIGN_RIGHT)
            pageChunk.setBackground(BaseColor.WHITE)

            paragraph1.add(dotChunk)
            paragraph1.add(pageChunk)

            c2.addElement(paragraph1)


            c1.setPaddingTop(5f)
            c1.setPaddingBottom(5f)
            c1.setPaddingLeft(0f)
            c1.setPaddingRight(0f)
            c1.setBorder(PdfPCell.NO_BORDER)

            c2.setPaddingTop(5f)
            c2.setPaddingBottom(5f)
            c2.setPaddingLeft(0f)
            c2.setPaddingRight(0f)
            c2.setBorder(PdfPCell.NO_BORDER)

            table.addCell(c1)
            table.addCell(c2)

        }
        document.add(table)

        val title = DocumentHelper.createParagraph(viewLabel, fontLarge, Element.ALIGN_CENTER)
        title.setSpacingBefore(75f)
        document.add(title)

        // add information about the design style orientation if being displayed.
        arrowLabel = if (PreferenceHelper.getInt("pref_key_hinge_orientation", 0) == DesignType.UKDESIGN.typeId) "Arrow towards hinge" else "Arrow towards handle"
        val orientationLabel = DocumentHelper.createParagraph(arrowLabel, fontLarge, Element.ALIGN_CENTER)
        orientationLabel.setSpacingBefore(20f)
        document.add(orientationLabel)

        // The four drawables come from two choices: hinge or handle by preference, and inside or
        // outside by viewedFrom. Any viewedFrom other than INSIDE gets the outside image.
        val resourceID = if (PreferenceHelper.getInt("pref_key_hinge_orientation", 0) == DesignType.UKDESIGN.typeId) {
            if (viewedFrom == ViewSide.INSIDE.id) R.drawable.arrow_hinge_inside else R.drawable.arrow_hinge_outside
        } else {
            if (viewedFrom == ViewSide.INSIDE.id) R.drawable.arrow_handle_inside else R.drawable.arrow_handle_outside
        }

        // Stored in currentBitmap rather than a local, so the image stays available until
        // addCategory clears it.
        currentBitmap = GraphicsDataHelper.drawableToBitmap(context, resourceID)
        currentBitmap?.let {
            val byteArray = ByteArrayOutputStream()
            it.compress(Bitmap.CompressFormat.PNG, 80, byteArray)
            val byteArrayBitmap = byteArray.toByteArray()

            val img = Image.getInstance(byteArrayBitmap)
            img.scaleToFit(150f, 150f)
            img.setAlignment(Image.RIGHT);
            // The -150 offset lowers the image by its largest fitted height, so it hangs below the
            // text line instead of above it.
            val chunk = Chunk(img, 0f, -150f)
            try {
                val imageParagraph = DocumentHelper.createParagraph("", font, Element.ALIGN_CENTER)
                imageParagraph.add(Phrase(chunk))
                document.add(imageParagraph)
            } catch (e: Exception) {
            }
        }

        // This ends page 1 while headerTitle is still blank, so onEndPage draws neither the home
        // icon nor a footer number on it.
        document.newPage()
    }


    /**
     * Draws one style into bitmapForGraphicsDrawing. The content width is trimmed to the grid, the
     * height follows the grid's aspect ratio, the bitmap's height is cut to match, and then the
     * shared view draws the design onto a canvas over it.
     */
    private fun drawDesignStyle(style: DesignStyle) {
        val settings = ToolSettings().apply {
            scaleFactor = 2f
            // The unit preference is stored as a string and parsed with toInt. A non-numeric value
            // throws NumberFormatException, which addDesignStyleCell does not catch.
            val selectedUnit = PreferenceHelper.getString("pref_key_measurement_unit", MeasureUnit.MM.typeId.toString()).toInt()
            measurementUnit = selectedUnit
        }

        // Allow 20pc margins
        var contentWidth = bitmapForGraphicsDrawing.width - bitmapForGraphicsDrawing.width * 0.1f - bitmapForGraphicsDrawing.width * 0.1f
        // These factors undo the rounding-up in addDesignStyleCell so each division takes one
        // unit: 3 of 4 units (0.75), 5 of 8 (0.625), 6 of 8 (0.75) and 7 of 8 (0.875).
        if (style.horizontalDivisions == 3.toByte())
        {
            contentWidth *= 0.75f
        }
        else
        {
            if (style.horizontalDivisions == 5.toByte())
            {
                contentWidth *= 0.625f
            }
            else
            {
                if (style.horizontalDivisions == 6.toByte())
                {
                    contentWidth *= 0.75f
                }
                else
                {
                    if (style.horizontalDivisions == 7.toByte())
                        contentWidth *= 0.875f
                }
            }
        }


        // The rectangle starts at (1, 1). right is truncated to an Int, and bottom uses integer
        // division. Example for 2 x 3 with 216 pixels: right = 217 and bottom = 217 x 3 / 2 = 325.
        val aspectRect = Rect()
        aspectRect.apply {
            this.left = 1
            this.top = 1
            this.right = (this.left + contentWidth).toInt()
            this.bottom = this.right * style.verticalDivisions / style.horizontalDivisions
        }

        // Keeps one pixel above and below the rectangle: 325 - 1 + 2 = 326. This is less than the
        // 405 pixels allocated in the example.
        bitmapForGraphicsDrawing.height = aspectRect.bottom - aspectRect.top + 2

        val drawingCanvas = Canvas(bitmapForGraphicsDrawing)
        designStyleView.viewedFrom = viewedFrom

        // The layout params only carry the bitmap's size to the view. The picture itself comes
        // from drawing onto drawingCanvas below.
        designStyleView.layoutParams = ViewGroup.LayoutParams(bitmapForGraphicsDrawing.width, bitmapForGraphicsDrawing.height)

        // The division counts times 1000 are passed as minSize and maxSize, and the trimmed
        // rectangle as the bounds, before the design is applied and drawn.
        ItemGeometry().apply {
            minSize = style.horizontalDivisions * 1000f
            maxSize = style.verticalDivisions * 1000f
            bounds = RectBounds(aspectRect)
        }.let { geometry ->
            designStyleView.apply {
                applyDesign(style, geometry, false)
                draw(drawingCanvas)
            }
        }
    }

    /**
     * Column count for each table: 8 for grids 1 wide, 4 for 2 wide, 2 for 3 or 4 wide, and 1 for
     * every other value, which covers all the door tables.
     */
    private fun columnsForDimension(dimension: Int): Int {

        when (dimension) {
            1 -> return 8
            2 -> return 4
            3 -> return 2
            4 -> return 2
        }
        return 1
    }

    /**
     * Keeps the styles that belong to this section and buckets them by horizontal and vertical
     * divisions. Each bucket becomes its own PdfPTable, and the tables are added to the document
     * in a fixed order.
     */
    private fun addStyleTables(styles: List<DesignStyle>, category: Int, subCategory: Int, document: Document) {
        var fixedWindows1x1 = arrayListOf<DesignStyle>()
        var fixedWindows1x2 = arrayListOf<DesignStyle>()
        var fixedWindows1x3 = arrayListOf<DesignStyle>()
        var inwardOpenerWindows2x1 = arrayListOf<DesignStyle>()
        var inwardOpenerWindows2x2 = arrayListOf<DesignStyle>()
        var inwardOpenerWindows2x3 = arrayListOf<DesignStyle>()
        var outwardOpenerWindows3x1 = arrayListOf<DesignStyle>()
        var outwardOpenerWindows3x2 = arrayListOf<DesignStyle>()
        var outwardOpenerWindows3x3 = arrayListOf<DesignStyle>()
        var slideWindows4x1 = arrayListOf<DesignStyle>()
        var slideWindows4x2 = arrayListOf<DesignStyle>()
        var slideWindows4x3 = arrayListOf<DesignStyle>()

        var inwardOpenerDoors = arrayListOf<DesignStyle>()
        var inwardOpenerDoors7 = arrayListOf<DesignStyle>()
        var inwardOpenerPictureDoors= arrayListOf<DesignStyle>()
        var outwardOpenerDoors = arrayListOf<DesignStyle>()
        var outwardOpenerDoors7 = arrayListOf<DesignStyle>()
        var outwardOpenerPictureDoors = arrayListOf<DesignStyle>()

        val styleArray: Array<DesignStyle> = styles.toTypedArray()
        var item: DesignStyle

        for (i in styleArray.indices) {
            item = styleArray[i]

            // && binds tighter than ||. A style is kept if its category matches and its width
            // equals subCategory or 3. For section (4, 2), every category-9 style is kept as well.
            // Example: with category 1 and subCategory 2, width values 2 and 3 pass and 1 does
            // not.
            if (item.category == category && (item.width.toInt() == subCategory || item.width.toInt() == 3)
            ||  category == 4 && item.category == 9 && subCategory == 2
            ) {
                // For grids 1 to 4 wide, only heights 1 to 3 are bucketed, so other heights are
                // dropped. A horizontal division value below 1 matches no bucket.
                if (item.horizontalDivisions == 1.toByte() && item.verticalDivisions == 1.toByte()) fixedWindows1x1.add(item) else if (item.horizontalDivisions == 1.toByte() && item.verticalDivisions == 2.toByte()) fixedWindows1x2.add(item) else if (item.horizontalDivisions == 1.toByte() && item.verticalDivisions == 3.toByte()) fixedWindows1x3.add(item)
                if (item.horizontalDivisions == 2.toByte() && item.verticalDivisions == 1.toByte()) inwardOpenerWindows2x1.add(item) else if (item.horizontalDivisions == 2.toByte() && item.verticalDivisions == 2.toByte()) inwardOpenerWindows2x2.add(item) else if (item.horizontalDivisions == 2.toByte() && item.verticalDivisions == 3.toByte()) inwardOpenerWindows2x3.add(item)
                if (item.horizontalDivisions == 3.toByte() && item.verticalDivisions == 1.toByte()) outwardOpenerWindows3x1.add(item) else if (item.horizontalDivisions == 3.toByte() && item.verticalDivisions == 2.toByte()) outwardOpenerWindows3x2.add(item) else if (item.horizontalDivisions == 3.toByte() && item.verticalDivisions == 3.toByte()) outwardOpenerWindows3x3.add(item)
                if (item.horizontalDivisions == 4.toByte() && item.verticalDivisions == 1.toByte()) slideWindows4x1.add(item) else if (item.horizontalDivisions == 4.toByte() && item.verticalDivisions == 2.toByte()) slideWindows4x2.add(item) else if (item.horizontalDivisions == 4.toByte() && item.verticalDivisions == 3.toByte()) slideWindows4x3.add(item)
                if (item.horizontalDivisions == 5.toByte()) inwardOpenerDoors.add(item)
                if (item.horizontalDivisions == 6.toByte()) outwardOpenerDoors.add(item)
                if (item.horizontalDivisions == 7.toByte()) inwardOpenerDoors7.add(item)
                if (item.horizontalDivisions == 8.toByte()) inwardOpenerPictureDoors.add(item)
                if (item.horizontalDivisions == 9.toByte()) outwardOpenerDoors7.add(item)
                // Bytes are signed, so only values from 10 to 127 land in this bucket.
                if (item.horizontalDivisions >= 10.toByte()) outwardOpenerPictureDoors.add(item)
            }

        }


        // Counts the 1x1 cells still to be added after the current one. It is compared with the
        // size of the short last row.
        var cellsRemaining = 0
        val numberOfColumns = columnsForDimension(1)

        val table1x1 = run {
            cellsRemaining = fixedWindows1x1.size; var table = PdfPTable(numberOfColumns); table.setWidthPercentage(100f); table.horizontalAlignment = 0

            // sortedWith is stable, so styles with the same sash count keep their cached order.
            val fixedWindows0 = fixedWindows1x1.sortedWith(object : Comparator<DesignStyle> { override fun compare(x: DesignStyle, y: DesignStyle):Int = compareValues(x.noOfSash, y.noOfSash)})
            for (i in fixedWindows0.indices) {
                cellsRemaining--
                var cell = PdfPCell()
                addDesignStyleCell(cell, fixedWindows0[i])
                table.addCell(cell)

                // Complete full rows until only the shorter last row is left
                if (cellsRemaining >= fixedWindows0.size % columnCount)
                {
                    if ((i + 1) % columnCount == 0) {
                        table.completeRow()
                    }
                }
                else
                {
                    // Complete the shorter last row after its final cell
                    if (fixedWindows0.size % columnCount != 0 && (i + 1) == fixedWindows0.size)
                    {
                        table.completeRow()
                    }
                }
            }
            table
        }

        val numberOfColumns3 = columnsForDimension(1)

        // Groups styles by sash count from 0 to 2, and each group starts on a new row. Styles with
        // any other sash count never appear in this table.
        val table1x2 = run {
            var table = PdfPTable(numberOfColumns3)
            table.setWidthPercentage(100f)
            table.horizontalAlignment = 0
            var cellCount = 0
            var currentNoOfSash = 0
            do {
                var fixedWindows = arrayListOf<DesignStyle>()
                for (i in fixedWindows1x2.indices) {
                    if (fixedWindows1x2[i].noOfSash == currentNoOfSash) {
                        fixedWindows.add(fixedWindows1x2[i])
                    }
                }
                cellCount = 0
                for (i in fixedWindows.indices) {
                    cellCount++
                    var cell = PdfPCell()
                    addDesignStyleCell(cell, fixedWindows[i])
                    table.addCell(cell)
                    // cellCount restarts for each sash group, so a full row closes after every 8
                    // cells within the group.
                    if (cellCount % numberOfColumns3 == 0) {
                        table.completeRow()
                    }

                }
                // completeRow pads a started row with default cells so the next sash group begins
                // on a new row.
                table.completeRow()
            } while (++currentNoOfSash <= 2)
            table
        }

        val numberOfColumns5 = columnsForDimension(2)

        // Same grouping, with 4 columns and sash counts 0 to 2.
        val table2x1 = run {
            var table = PdfPTable(numberOfColumns5)
            table.setWidthPercentage(100f)
            table.horizontalAlignment = 0
            var currentNoOfSash = 0
            do {
                var fixedWindows = arrayListOf<DesignStyle>()
                for (i in inwardOpenerWindows2x1.indices) {
                    if (inwardOpenerWindows2x1[i].noOfSash == currentNoOfSash) {
                        fixedWindows.add(inwardOpenerWindows2x1[i])
                    }
                }
                for (i in fixedWindows.indices) {
                    var cell = PdfPCell()
                    addDesignStyleCell(cell, fixedWindows[i])
                    table.addCell(cell)
                    if ((i + 1) % numberOfColumns5 == 0) {
                        table.completeRow()
                    }
                }
                table.completeRow()
            } while (++currentNoOfSash <= 2)
            table
        }

        val numberOfColumns6 = columnsForDimension(2)

        // Same grouping, with 4 columns and sash counts 0 to 4.
        val table2x2 = run {
            var table = PdfPTable(numberOfColumns6)
            table.setWidthPercentage(100f)
            table.horizontalAlignment = 0
            var currentNoOfSash = 0
            do {
                var fixedWindows = arrayListOf<DesignStyle>()
                for (i in inwardOpenerWindows2x2.indices) {
                    if (inwardOpenerWindows2x2[i].noOfSash == currentNoOfSash) {
                        fixedWindows.add(inwardOpenerWindows2x2[i])
                    }
                }
                for (i in fixedWindows.indices) {
                    var cell = PdfPCell()
                    addDesignStyleCell(cell, fixedWindows[i])
                    table.addCell(cell)
                    if ((i + 1) % numberOfColumns6 == 0) {
                        table.completeRow()
                    }
                }
                table.completeRow()
            } while (++currentNoOfSash <= 4)
            table
        }

        val numberOfColumns7 = columnsForDimension(3)

        // Same grouping, with 2 columns and sash counts 0 to 3.
        val table3x1 = run {
            var table = PdfPTable(numberOfColumns7)
            table.setWidthPercentage(100f)
            table.horizontalAlignment = 0
            var currentNoOfSash = 0;
            do {
                var fixedWindows = arrayListOf<DesignStyle>()
                for (i in outwardOpenerWindows3x1.indices) {
                    if (outwardOpenerWindows3x1[i].noOfSash == currentNoOfSash) {
                        fixedWindows.add(outwardOpenerWindows3x1[i])
                    }
                }

                for (i in fixedWindows.indices) {
                    var cell = PdfPCell()
                    addDesignStyleCell(cell, fixedWindows[i])
                    table.addCell(cell)
                    if ((i + 1) % numberOfColumns7 == 0) {
                        table.completeRow()
                    }
                }
                table.completeRow()
            } while (++currentNoOfSash <= 3)
            table
        }

        val numberOfColumns8 = columnsForDimension(3)

        // Same grouping, with 2 columns and sash counts 0 to 6.
        val table3x2 = run {
            var table = PdfPTable(numberOfColumns8)
            table.setWidthPercentage(100f)
            table.horizontalAlignment = 0
            var currentNoOfSash = 0;
            do {
                var fixedWindows = arrayListOf<DesignStyle>()
                for (i in outwardOpenerWindows3x2.indices) {
                    if (outwardOpenerWindows3x2[i].noOfSash == currentNoOfSash) {
                        fixedWindows.add(outwardOpenerWindows3x2[i])
                    }
                }

                for (i in fixedWindows.indices) {
                    var cell = PdfPCell()
                    addDesignStyleCell(cell, fixedWindows[i])
                    table.addCell(cell)
                    if ((i + 1) % numberOfColumns8 == 0) {
                        table.completeRow()
                    }
                }
                table.completeRow()
            } while (++currentNoOfSash <= 6)
            table
        }

        val numberOfColumns9 = columnsForDimension(3)

        val table3x3 = run {
            var table = PdfPTable(numberOfColumns9)
            table.setWidthPercentage(100f)
            table.horizontalAlignment = 0
            var currentNoOfSash = 0;
            // Only this grouped table skips the sash loop entirely when its bucket is empty.
            if (outwardOpenerWindows3x3.size > 0)
                do {
                    var fixedWindows = arrayListOf<DesignStyle>()
                    for (i in outwardOpenerWindows3x3.indices) {
                        if (outwardOpenerWindows3x3[i].noOfSash == currentNoOfSash) {
                            fixedWindows.add(outwardOpenerWindows3x3[i])
                        }
                    }

                    for (i in fixedWindows.indices) {
                        var cell = PdfPCell()
                        addDesignStyleCell(cell, fixedWindows[i])
                        table.addCell(cell)
                        if ((i + 1) % numberOfColumns9 == 0) {
                            table.completeRow()
                        }
                    }
                    table.completeRow()
                } while (++currentNoOfSash <= 6)
            table
        }
        val numberOfColumns10 = columnsForDimension(4)

        // Same grouping, with 2 columns and sash counts 0 to 4.
        val table4x1 = run {
            var table = PdfPTable(numberOfColumns10)
            table.setWidthPercentage(100f)
            table.horizontalAlignment = 0
            var currentNoOfSash = 0;
            do {
                var fixedWindows = arrayListOf<DesignStyle>()
                for (i in slideWindows4x1.indices) {
                    if (slideWindows4x1[i].noOfSash == currentNoOfSash) {
                        fixedWindows.add(slideWindows4x1[i])
                    }
                }
                for (i in fixedWindows.indices) {
                    var cell = PdfPCell()
                    addDesignStyleCell(cell, fixedWindows[i])
                    table.addCell(cell)
                    if ((i + 1) % numberOfColumns10 == 0) {
                        table.completeRow()
                    }
                }
                table.completeRow()
            } while (++currentNoOfSash <= 4)
            table
        }

        // Both 4-wide tables with heights 2 and 3 are built the same way. They are sorted by sash
        // count instead of grouped, so every sash value is kept, and they use numberOfColumns10,
        // which is 2.
        val (table4x2, table4x3) = listOf(slideWindows4x2, slideWindows4x3).map { slideWindows ->
            var table = PdfPTable(numberOfColumns10)
            table.setWidthPercentage(100f)
            table.horizontalAlignment = 0

            val slideWindows0 = slideWindows.sortedWith(object : Comparator<DesignStyle> { override fun compare(x: DesignStyle, y: DesignStyle):Int = compareValues(x.noOfSash, y.noOfSash)})
            for (slideIndex in slideWindows0.indices) {
                val cell = PdfPCell()
                addDesignStyleCell(cell, slideWindows0[slideIndex])
                table.addCell(cell)
                if ((slideIndex + 1) % numberOfColumns10 == 0) {
                    table.completeRow()
                }
            }
            table.completeRow()
            table
        }

        val numberOfColumns11 = columnsForDimension(5)

        // columnsForDimension(5) is 1, so each cell fills a row by itself. Only sash counts 0 to 5
        // are shown.
        val table5 = run {
            var table = PdfPTable(numberOfColumns11)
            table.setWidthPercentage(100f)
            table.horizontalAlignment = 0
            var currentNoOfSash = 0;
            do {
                var fixedWindows = arrayListOf<DesignStyle>()
                for (i in inwardOpenerDoors.indices) {
                    if (inwardOpenerDoors[i].noOfSash == currentNoOfSash) {
                        fixedWindows.add(inwardOpenerDoors[i])
                    }
                }
                for (i in fixedWindows.indices) {
                    var cell = PdfPCell()
                    addDesignStyleCell(cell, fixedWindows[i])
                    table.addCell(cell)
                    if ((i + 1) % numberOfColumns11 == 0) {
                        table.completeRow()
                    }
                }
                table.completeRow()
            } while (++currentNoOfSash <= 5)
            table
        }

        val numberOfColumns12 = columnsForDimension(6)

        // One column, with sash counts 0 to 6.
        val table6 = run {
            var table = PdfPTable(numberOfColumns12)
            table.setWidthPercentage(100f)
            table.horizontalAlignment = 0
            var currentNoOfSash = 0;
            do {
                var fixedWindows = arrayListOf<DesignStyle>()
                for (i in outwardOpenerDoors.indices) {
                    if (outwardOpenerDoors[i].noOfSash == currentNoOfSash) {
                        fixedWindows.add(outwardOpenerDoors[i])
                    }
                }
                for (i in fixedWindows.indices) {
                    var cell = PdfPCell()
                    addDesignStyleCell(cell, fixedWindows[i])
                    table.addCell(cell)
                    if ((i + 1) % numberOfColumns12 == 0) {
                        table.completeRow()
                    }
                }
                table.completeRow()
            } while (++currentNoOfSash <= 6)
            table
        }

        val numberOfColumns13 = columnsForDimension(7)

        // Sorted rather than grouped, so every sash count appears. With one column, each cell
        // already completes its row, so no trailing completeRow is needed.
        val table7 = run {
            var table = PdfPTable(numberOfColumns13)
            table.setWidthPercentage(100f)
            table.horizontalAlignment = 0

            val inwardOpenerDoors0 = inwardOpenerDoors7.sortedWith(object : Comparator<DesignStyle> { override fun compare(x: DesignStyle, y: DesignStyle):Int = compareValues(x.noOfSash, y.noOfSash)})
            for (doorIndex in inwardOpenerDoors0.indices) {
                val cell = PdfPCell()
                addDesignStyleCell(cell, inwardOpenerDoors0[doorIndex])
                table.addCell(cell)
                if ((doorIndex + 1) % numberOfColumns13 == 0) {
                    table.completeRow()
                }
            }
            table
        }

        val numberOfColumns14 = columnsForDimension(8)

        val table8 = run {
            var table = PdfPTable(numberOfColumns14)
            table.setWidthPercentage(100f)
            table.horizontalAlignment = 0

            val pictureDoors0 = inwardOpenerPictureDoors.sortedWith(object : Comparator<DesignStyle> { override fun compare(x: DesignStyle, y: DesignStyle):Int = compareValues(x.noOfSash, y.noOfSash)})
            for (doorIndex in pictureDoors0.indices) {
                val cell = PdfPCell()
                addDesignStyleCell(cell, pictureDoors0[doorIndex])
                table.addCell(cell)
                if ((doorIndex + 1) % numberOfColumns14 == 0) {
                    table.completeRow()
                }
            }
            table
        }

        val numberOfColumns15 = columnsForDimension(9)

        val table9 = run {
            var table = PdfPTable(numberOfColumns15)
            table.setWidthPercentage(100f)
            table.horizontalAlignment = 0

            val outwardOpenerDoors0 = outwardOpenerDoors7.sortedWith(object : Comparator<DesignStyle> { override fun compare(x: DesignStyle, y: DesignStyle):Int = compareValues(x.noOfSash, y.noOfSash)})
            for (doorIndex in outwardOpenerDoors0.indices) {
                val cell = PdfPCell()
                addDesignStyleCell(cell, outwardOpenerDoors0[doorIndex])
                table.addCell(cell)
                if ((doorIndex + 1) % numberOfColumns15 == 0) {
                    table.completeRow()
                }
            }
            table
        }

        val numberOfColumns16 = columnsForDimension(10)

        val table10 = run {
            var table = PdfPTable(numberOfColumns16)
            table.setWidthPercentage(100f)
            table.horizontalAlignment = 0

            val pictureDoors0 = outwardOpenerPictureDoors.sortedWith(object : Comparator<DesignStyle> { override fun compare(x: DesignStyle, y: DesignStyle):Int = compareValues(x.noOfSash, y.noOfSash)})
            for (doorIndex in pictureDoors0.indices) {
                val cell = PdfPCell()
                addDesignStyleCell(cell, pictureDoors0[doorIndex])
                table.addCell(cell)
                if ((doorIndex + 1) % numberOfColumns16 == 0) {
                    table.completeRow()
                }
            }
            table
        }
        // The tables are added in grid order. A DocumentException skips every table after the one
        // that failed and only prints the error.
        try {
            document.add(table1x1)
            document.add(table1x2)
            document.add(table2x1)
            document.add(table2x2)
            document.add(table3x1)
            document.add(table3x2)
            document.add(table3x3)
            document.add(table4x1)
            document.add(table4x2)
            document.add(table4x3)
            document.add(table5)
            document.add(table6)
            document.add(table7)
            document.add(table8)
            document.add(table9)
            document.add(table10)
            document.add(Paragraph(" "))
        } catch (e: DocumentException) {
            e.printStackTrace()
        }
    }

    private fun clearBitmap() {
        currentBitmap = null
    }

    private fun clearLabel() {
        arrowLabel = ""
    }

    /**
     * Fetches the styles from the cache again on each call, so each pass runs ten fetches.
     */
    fun addStyleSection(document: Document, category: Int, subCategory: Int) {
        var allStyles = styleRepository.filterStyles(null, 3)
        addStyleTables(allStyles, category, subCategory, document)
    }

    /**
     * Writes one full PDF pass. It picks the output path, opens the document, writes a
     * blank-header contents page, then adds the ten sections in columnTitles order. Any exception
     * ends the pass after printing it, and the stream is always closed.
     */
    fun createPdf() {
        // Cleared so each pass records only its own section starts. The second pass then replaces
        // the first pass's values.
        categoryStarts.clear()
        ensureOutputDirectory()
        var path: String
        var outputStream: FileOutputStream? = null
        try {
            // The file name comes from two choices: hinge or handle by preference, and inside or
            // outside by viewedFrom. Any other viewedFrom gives an empty path, so FileOutputStream
            // throws and the pass ends in the catch below.
            if (PreferenceHelper.getInt("pref_key_hinge_orientation", 0) == DesignType.UKDESIGN.typeId) {

                path = if(viewedFrom == ViewSide.INSIDE.id) {
                    FileHelper.getAppDirectory(context) + "/DesignStyle_ArrowTowardsHinge_ViewedFromInside.pdf"
                }
                else if (viewedFrom == ViewSide.OUTSIDE.id) {
                    FileHelper.getAppDirectory(context) + "/DesignStyle_ArrowTowardsHinge_ViewedFromOutside.pdf"
                } else{
                    ""
                }

            } else  {

                path = if(viewedFrom == ViewSide.INSIDE.id)
                    FileHelper.getAppDirectory(context) + "/DesignStyle_ArrowTowardsHandle_ViewedFromInside.pdf"
                else if( viewedFrom == ViewSide.OUTSIDE.id)
                    FileHelper.getAppDirectory(context) + "/DesignStyle_ArrowTowardsHandle_ViewedFromOutside.pdf"
                else ""
            }

            viewLabel = if (viewedFrom  == ViewSide.INSIDE.id) "Viewed from Inside" else "Viewed from Outside"
            val document = Document(PageSize.A4, marginLeft, marginRight, marginTop, marginBottom)
            outputStream = FileOutputStream(path)
            // The writer is bound to this pass's stream. Every later writer.pageNumber read refers
            // to this document.
            writer = PdfWriter.getInstance(document, outputStream)
            event = HeaderFooterEvents()
            event.context = context

            // Set attributes here
            event.subtitle = viewLabel

            event.rightText = title
            arrowLabel = ""
            event.bottomText = arrowLabel
            document.open()

            setMetadata(document)
            // First page
            val titleHolder = event.headerTitle
            val rightTextHolder = event.rightText

            event.headerTitle = ""
            event.rightText = ""

            writer.setPageEvent(event)
            addTableOfContents(document)
            event.headerTitle = titleHolder
            event.rightText = rightTextHolder

            // The ten calls must keep the order of columnTitles, because categoryStarts is filled
            // in call order and the contents page pairs the two by index.
            addCategory(document, 8, 1)
            clearLabel()

            event.bottomText = arrowLabel
            addCategory(document, 1, 1)

            addCategory(document, 2, 1)

            arrowLabel = ""
            event.bottomText = arrowLabel
            addCategory(document, 4, 1)
            clearLabel()

            event.bottomText = arrowLabel
            addCategory(document, 1, 2)

            addCategory(document, 2, 2)

            arrowLabel = ""
            event.bottomText = arrowLabel
            addCategory(document, 4, 2)

            arrowLabel = ""
            event.bottomText = arrowLabel
            addCategory(document, 5, 2)

            clearLabel()
            event.bottomText = arrowLabel
            addCategory(document, 6, 2)

            clearLabel()
            event.bottomText = arrowLabel
            addCategory(document, 7, 2)
            // Closing the document flushes the last page, which also fires the final onEndPage.
            document.close()

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Draws the running header and footer at the end of each page from its mutable fields. The
     * builder changes those fields between sections, so each page shows the values set when it
     * closed.
     */
    class HeaderFooterEvents : PdfPageEventHelper() {
        var headerTitle = "Pane Gauge Design Styles"
        var subtitle = ""
        var bottomText = ""
        var rightText = ""
        var logo: Bitmap? = null
        lateinit var context:Context

        /**
         * With the builder's margins on A4, top() is 782 and bottom() is 60. The header sits at y
         * 802 and the footer at y 40.
         */
        override fun onEndPage(writer: PdfWriter, document: Document?) {
            var cb = writer.directContent
            val titleFont = Font()
            titleFont.setStyle(Font.BOLD)
            titleFont.setSize(12f)

            // Header and footer elements
            document?.apply {
                var header = Phrase(headerTitle, titleFont)
                ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, header, this.left(), this.top() + 20f, 0f)
                var right = Phrase(rightText)
                ColumnText.showTextAligned( cb, Element.ALIGN_RIGHT, right, this.right() - 30, this.top() + 20f, 0f)

                // A blank headerTitle only happens on the contents page. That page gets just the
                // two text phrases, with no icon and no number.
                if (headerTitle != "") {
                    // The home icon is decoded and PNG-encoded again for every page.
                    val bitmap = GraphicsDataHelper.drawableToBitmap(context, R.drawable.ic_home)

                    val byteArray = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArray)
                    val byteArrayImage = byteArray.toByteArray()

                    val img2 = Image.getInstance(byteArrayImage)
                    img2.scaleToFit(20f, 20f)
                    val chunk = Chunk(img2, 0f, 20f)

                    try {
                         // The icon links to page 1, the contents page, opened at its top. Any
                         // failure here only skips the icon.
                         chunk.setAction(PdfAction.gotoLocalPage(1, PdfDestination(PdfDestination.XYZ, 0f, PageSize.A4.height, 0f), writer));
                         ColumnText.showTextAligned( cb, Element.ALIGN_RIGHT, Phrase(chunk), this.right() - 20f, this.top() + 12, 0f)
                    } catch (e: Exception)
                    {}

                    // The contents page is physical page 1, so physical page 2 prints "--1--".
                    // That is the same numbering addCategory records.
                    val footer = Phrase("--${this.pageNumber - 1}--")
                    // Centres the footer in the text area: ((595 - 18) - 36) / 2 + 36 = 306.5
                    // points.
                    val textBase = (this.right() - this.left()) / 2 + this.leftMargin()

                    ColumnText.showTextAligned( cb, Element.ALIGN_CENTER, footer, textBase, this.bottom() - 20f, 0f)
                }

            }

        }
    }
}
