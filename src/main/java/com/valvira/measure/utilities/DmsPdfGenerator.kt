/*
 * Builds a landscape A4 measurement-sheet PDF with iText from a MeasurementRecord and its
 * LabelConfig items, writes it to pdfFilePath and reports the file to a listener. generatePdf must
 * run first. It stores the Context and loads fonts, localized labels and bitmaps into fields.
 * Then, on an IO coroutine, it opens the document, attaches PageEventHandler and calls
 * writeContent, which adds the title, reference and customer tables, header text, the
 * eleven-column item table and footer text in that order. Each item's serialized strings are
 * deserialized into before and after measurement and model objects, which the row builders turn
 * into flat string lists laid into the table row by row, mirrored when isLocalRTL is set. A second
 * constructor that takes only a Context serves invokePrepareQuotation and
 * invokePrepareCompactSheet, which hand the work to other generators and report through a
 * replaceable listener.
 */
package com.valvira.measure.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils

import com.itextpdf.text.BadElementException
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
import com.valvira.measure.utilities.AppUtilities.formatDimension as convertDimension
import com.valvira.measure.utilities.AppUtilities.getUrl
import com.valvira.measure.utilities.AppUtilities.measurementUnit
import com.valvira.measure.utilities.DocumentHelper.createBorderlessCell
import com.valvira.measure.utilities.DocumentHelper.createParagraph
import com.valvira.measure.utilities.DocumentHelper.loadFonts
import com.valvira.measure.utilities.DocumentHelper.regularFont
import com.valvira.measure.utilities.DocumentHelper.smallFont
import com.valvira.measure.utilities.DocumentHelper.titleFont
import com.valvira.measure.utilities.DocumentHelper.whiteBoldFont
import com.valvira.measure.utilities.FileHelper.getProjectDirectory

import app.model.AppLink
import app.model.MeasureUnit
import app.model.MeasurementType
import app.units.UnitConvert.formatDimension
import app.fragment.FragmentUtils.deserialize
import app.overlay.LabelConfig
import app.measure.MeasuredValues
import app.measure.MmaModel
import app.measure.Size
import app.measure.model.MeasurementRecord

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Constructor values stay fixed, and every mutable field below is filled by generatePdf.
 * writeContent and addInfoTables are public, but they depend on that setup (context, fonts,
 * labels, bitmaps) and cannot run before it.
 */
class DmsPdfGenerator(
    private val project: MeasurementRecord,
    private val items: List<LabelConfig>,
    private val isLocalRTL: Boolean,
    private val documentTitle: String,
    private val headerText: String,
    private val footerText: String,
    private val pdfFilePath: String,
    private val iGenerateDMSListener: GenerateDmsListener
) {

    /**
     * Receives the finished file. generatePdf calls it on the main dispatcher with
     * File(pdfFilePath), only after document.close() has completed without an exception reaching
     * the outer catch.
     */
    interface GenerateDmsListener {
        fun onPdfGenerated(compactMeasurementSheet: File)
    }

    /**
     * Icon drawn before the project description in the customer table, decoded from
     * R.drawable.ic_description; null until generatePdf runs.
     */
    private var logoRight: Bitmap? = null
    /**
     * Localized R.string.PDF_Generated text. It has to be set before the document opens, because
     * PageEventHandler.onOpenDocument copies it into its first footer phrase at that moment.
     */
    var pdfGeneratedMessage = ""
    /**
     * Header texts of the first info table. Their count is that table's column count, and
     * addInfoTables adds exactly three value cells beneath them.
     */
    private var referenceLabels: List<String> =
        ArrayList()
    /**
     * Header texts of the customer table. As with referenceLabels, the count sets the column
     * count, and addInfoTables supplies three value cells.
     */
    private var customerLabels: List<String> =
        ArrayList()
    /**
     * Nine header cells for the 11-column item table. The entry at index 4 gets colspan 3, so 8 +
     * 3 = 11 columns.
     */
    private var columnHeaders: List<String> =
        ArrayList()
    /**
     * Set by generatePdf from getProjectDirectory and the project's sheet name.
     */
    var subtitle = ""
    /**
     * Icon placed before the reference and code text in the customer table, decoded from
     * R.drawable.ic_reference.
     */
    private var logoLeft: Bitmap? = null
    /**
     * Gets one ItemView per item in generatePdf. The list is never cleared, so each further call
     * adds another set.
     */
    private val itemViews = ArrayList<ItemView>()
    /**
     * Assigned first thing in generatePdf. The label lookups in addItemTable and the row builders
     * read it, so calling them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * Decoded once in generatePdf and re-encoded to PNG on every page by
     * PageEventHandler.onEndPage.
     */
    private lateinit var appIcon: Bitmap

    /**
     * Adds one gray header row, then a block per item whose first cells span the whole block and
     * carry the item title and details text. A block has rowSpan + 1 rows: 5 when both the before
     * and after measurements count, 3 otherwise. Every row has to add up to exactly 11 columns, so
     * the entry counts produced by the row builders must match the spans used here.
     */
    @Throws(DocumentException::class)
    private fun addItemTable(document: Document) {
        // The array holds relative column widths. Left to right, column 0 is A4 width / 14 ≈ 42.5
        // pt, column 1 (details) is / 3.8 ≈ 156.6 pt, column 9 is / 13 ≈ 45.8 pt and the rest are
        // / 13.5 ≈ 44.1 pt. The right-to-left branch stores the same values in mirrored order.
        val heights = FloatArray(11)
        val table = PdfPTable(11)
        table.horizontalAlignment = Element.ALIGN_CENTER
        table.widthPercentage = 100f
        if (isLocalRTL) {
            heights[0] = PageSize.A4.width / 13.5f
            heights[1] = PageSize.A4.width / 13f
            heights[2] = PageSize.A4.width / 13.5f
            heights[3] = PageSize.A4.width / 13.5f
            heights[4] = PageSize.A4.width / 13.5f
            heights[5] = PageSize.A4.width / 13.5f
            heights[6] = PageSize.A4.width / 13.5f
            heights[7] = PageSize.A4.width / 13.5f
            heights[8] = PageSize.A4.width / 13.5f
            heights[9] = PageSize.A4.width / 3.8f
            heights[10] = PageSize.A4.width / 14f
        } else {
            heights[0] = PageSize.A4.width / 14f
            heights[1] = PageSize.A4.width / 3.8f
            heights[2] = PageSize.A4.width / 13.5f
            heights[3] = PageSize.A4.width / 13.5f
            heights[4] = PageSize.A4.width / 13.5f
            heights[5] = PageSize.A4.width / 13.5f
            heights[6] = PageSize.A4.width / 13.5f
            heights[7] = PageSize.A4.width / 13.5f
            heights[8] = PageSize.A4.width / 13.5f
            heights[9] = PageSize.A4.width / 13f
            heights[10] = PageSize.A4.width / 13.5f
        }
        // iText scales the columns to these proportions and derives the width percentage from
        // their sum over the portrait A4 width, about 553 / 595 or roughly 93%. This replaces the
        // 100 set above. The array length must equal the table's 11 columns.
        table.setWidthPercentage(heights, PageSize.A4)
        // With index 4 spanning three columns, the nine labels cover columns 0-3 one each, columns
        // 4-6 together, and columns 7-10 one each.
        for (i in columnHeaders.indices) {
            val cell = PdfPCell()
            cell.paddingBottom = 5f
            cell.grayFill = 0.6f
            cell.phrase = DocumentHelper.createPhrase(columnHeaders[i], whiteBoldFont)
            if (isLocalRTL) {
                // The item-number header sits at the outer edge: the last entry is right-aligned
                // in right-to-left mode and the first is left-aligned otherwise. All other headers
                // are centered.
                if (i == columnHeaders.size - 1) {
                    cell.horizontalAlignment = Element.ALIGN_RIGHT
                } else {
                    cell.horizontalAlignment = Element.ALIGN_CENTER
                }
            } else {
                if (i == 0) {
                    cell.horizontalAlignment = Element.ALIGN_LEFT
                } else {
                    cell.horizontalAlignment = Element.ALIGN_CENTER
                }
            }
            // Index 4 is measured_sizes in both orders, because the right-to-left list is the
            // exact reverse of a nine-entry list, so the same index takes the span in both.
            if (i == 4) {
                cell.colspan = 3
            }
            table.addCell(cell)
        }
        // Closes the header row so that each item block starts on a fresh row.
        table.completeRow()
        for (i in items.indices) {
            // Joins the non-empty title, subtitle, footer and caption. The title is followed by
            // one line break and the others by two, and trim() at use drops the trailing breaks.
            // Example: title "W1" and caption "Glass" give "W1\nGlass".
            var itemTitle = ""
            if (!TextUtils.isEmpty(items[i].title?.toString())) {
                itemTitle = itemTitle + items[i].title + "\n"
            }
            if (!TextUtils.isEmpty(items[i].subtitle)
            ) {
                itemTitle = itemTitle + items[i].subtitle + "\n\n"
            }
            if (!TextUtils.isEmpty(items[i].footer)) {
                itemTitle =
                    itemTitle + items[i].footer + "\n\n"
            }
            if (!TextUtils.isEmpty(items[i].caption)) {
                itemTitle =
                    itemTitle + items[i].caption + "\n\n"
            }
            // The error and helper strings hold serialized MeasuredValues, and the warning and
            // note strings serialized MmaModel objects. A null or empty string gives null, which
            // the row builders print as "-". Anything deserialize throws is not caught here and
            // ends the whole write in generatePdf's catch.
            val measuredValuesBefore: MeasuredValues? =
                if (items[i].error != null && items[i].error!!.isNotEmpty()) (deserialize(
                    MeasuredValues::class.java,
                    items[i].error!!
                )) else null
            val measuredValuesAfter: MeasuredValues? =
                if (items[i].helper != null && items[i].helper!!.isNotEmpty()) (deserialize(
                    MeasuredValues::class.java,
                    items[i].helper!!
                )) else null
            val mmaModelBefore: MmaModel? =
                if (items[i].warning != null && items[i].warning!!.isNotEmpty()) (deserialize(
                    MmaModel::class.java,
                    items[i].warning!!
                )) else null
            val mmaModelAfter: MmaModel? =
                if (items[i].note != null && items[i].note!!.isNotEmpty()) (deserialize(
                    MmaModel::class.java,
                    items[i].note!!
                )) else null
            // A side counts as measured when it has a positive width or height, or when its type
            // is FrameSize or PopularSize even with zero sizes.
            val hasInsideMeasurements =
                measuredValuesBefore != null && (measuredValuesBefore.width > 0 || measuredValuesBefore.height > 0 || measuredValuesBefore.type == MeasurementType.FrameSize.typeId || measuredValuesBefore.type == MeasurementType.PopularSize.typeId)
            val hasOutsideMeasurements =
                measuredValuesAfter != null && (measuredValuesAfter.width > 0 || measuredValuesAfter.height > 0 || measuredValuesAfter.type == MeasurementType.FrameSize.typeId || measuredValuesAfter.type == MeasurementType.PopularSize.typeId)
            val scenario: Int
            val rowSpan: Int
            // The scenario picks which labels and data the row builders use. rowSpan counts the
            // value rows: 4 when both sides count (a width and a height row each), 2 otherwise.
            // One padding row follows, so the spanning cells take rowSpan + 1 rows.
            if (hasInsideMeasurements && hasOutsideMeasurements) {
                scenario = 1
                rowSpan = 4
            } else if (hasInsideMeasurements) {
                scenario = 2
                rowSpan = 2
            } else if (hasOutsideMeasurements) {
                scenario = 3
                rowSpan = 2
            } else {
                scenario = 4
                rowSpan = 2
            }
            // Right-to-left rows come as one flat list whose indices 9 and 10 hold the details
            // text and item title. Left-to-right rows add those two cells first, and their list
            // holds only the nine value columns.
            if (isLocalRTL) {
                val list =
                    buildDetailRowWithText(
                        items[i],
                        itemTitle.trim(),
                        measuredValuesBefore,
                        measuredValuesAfter,
                        mmaModelBefore,
                        mmaModelAfter,
                        scenario
                    )
                for (index in list.indices) {
                    val cell = PdfPCell()
                    // Indices 9 and 10 fall on the first row's last two columns because every
                    // scenario's first width row has exactly 9 entries. Spanning rowSpan + 1 rows,
                    // they fill columns 9-10 of the whole block.
                    if (index == 9 || index == 10) {
                        val paragraph = Paragraph()
                        paragraph.add(Chunk(list[index]).setLineHeight(11.5f))
                        paragraph.font = regularFont
                        paragraph.alignment = Element.ALIGN_RIGHT
                        cell.paddingTop = 0f
                        cell.verticalAlignment = Element.ALIGN_TOP
                        cell.addElement(paragraph)
                        cell.rowspan = rowSpan + 1
                    } else {
                        var paragraph: Paragraph? = null

                        val value = list[index]
                        // A value equal to one of the six localized row labels is printed as text
                        // aligned right. Every other value is treated as a measurement or a blank.
                        when (value) {
                            context.resources.getString(R.string.sum),
                            context.resources.getString(R.string.inside_height),
                            context.resources.getString(R.string.outside_width),
                            context.resources.getString(R.string.outside_height),
                            context.resources.getString(R.string.default_width),
                            context.resources.getString(R.string.default_height) -> paragraph =
                                createParagraph(value, regularFont, Element.ALIGN_RIGHT)
                        }
                        if (paragraph == null) {
                            // Outside inch mode, non-empty values other than "-" are parsed back
                            // to Double and reformatted through convertDimension, so the strings
                            // from formatDimension have to parse as plain numbers here. Padding
                            // strings and "-" are printed as they are.
                            if (measurementUnit != MeasureUnit.INCHES.typeId && list[index].isNotEmpty() && list[index] != "-") {
                                paragraph = createParagraph(
                                    convertDimension(list[index].toDouble()),
                                    regularFont,
                                    Element.ALIGN_LEFT
                                )
                            } else {
                                paragraph =
                                    createParagraph(list[index], regularFont, Element.ALIGN_LEFT)
                            }
                        }
                        cell.addElement(paragraph)
                    }
                    // With 4 value rows, the frame-size cells span two rows. Index 0 (frame width)
                    // also covers the 8-entry outside width row, and index 19 (frame height)
                    // covers the 8-entry outside height row. Scenario 1 gives 11 + 8 + 9 + 8 + 9 =
                    // 45 entries over 5 rows.
                    if (rowSpan == 4) {
                        if (index == 0 || index == 19) {
                            cell.rowspan = 2
                        }
                    }
                    table.addCell(cell)
                }
            } else {
                // Left to right, the item title and the details text get their own cells in
                // columns 0 and 1, spanning rowSpan + 1 rows. That leaves 9 columns per row for
                // the value list.
                val cellFirst = PdfPCell()
                val paragraph1 = Paragraph()
                paragraph1.add(Chunk(items[i].title?.toString() ?: "").setLineHeight(11.5f))
                paragraph1.font = regularFont
                paragraph1.alignment = Element.ALIGN_LEFT
                cellFirst.paddingTop = 0f
                cellFirst.verticalAlignment = Element.ALIGN_TOP
                cellFirst.addElement(paragraph1)
                cellFirst.rowspan = rowSpan + 1
                table.addCell(cellFirst)

                val cellSecond = PdfPCell()
                val paragraph2 = Paragraph()
                paragraph2.add(Chunk(itemTitle.trim()).setLineHeight(11.5f))
                paragraph2.font = regularFont
                paragraph2.alignment = Element.ALIGN_LEFT
                cellSecond.paddingTop = 0f
                cellSecond.verticalAlignment = Element.ALIGN_TOP
                cellSecond.addElement(paragraph2)
                cellSecond.rowspan = rowSpan + 1
                table.addCell(cellSecond)

                // Scenario 1 yields 9 + 8 + 9 + 8 + 9 padding = 43 entries. The other scenarios
                // yield 9 + 9 + 9 = 27, three full rows of nine.
                val list =
                    buildDetailRow(
                        items[i],
                        measuredValuesBefore,
                        measuredValuesAfter,
                        mmaModelBefore,
                        mmaModelAfter,
                        scenario
                    )
                for (index in list.indices) {
                    val cell = PdfPCell()
                    var paragraph: Paragraph? = null

                    val value = list[index]
                    // Same label check as the right-to-left branch with the alignments swapped:
                    // labels go left and numbers go right.
                    when (value) {
                        context.resources.getString(R.string.sum),
                        context.resources.getString(R.string.inside_height),
                        context.resources.getString(R.string.outside_width),
                        context.resources.getString(R.string.outside_height),
                        context.resources.getString(R.string.default_width),
                        context.resources.getString(R.string.default_height) -> paragraph =
                            createParagraph(value, regularFont, Element.ALIGN_LEFT)
                    }
                    if (paragraph == null) {
                        if (measurementUnit != MeasureUnit.INCHES.typeId && list[index].isNotEmpty() && list[index] != "-") {
                            paragraph = createParagraph(
                                convertDimension(list[index].toDouble()),
                                regularFont,
                                Element.ALIGN_RIGHT
                            )
                        } else {
                            paragraph =
                                createParagraph(list[index], regularFont, Element.ALIGN_RIGHT)
                        }
                    }
                    cell.addElement(paragraph)
                    // Index 8 is the first width row's frame width, and index 25 (9 + 8 + 8) is
                    // the inside height row's frame height. Each spans two rows so that the
                    // following 8-entry row fills the remaining columns.
                    if (rowSpan == 4) {
                        if (index == 8 || index == 25) {
                            cell.rowspan = 2
                        }
                    }
                    table.addCell(cell)
                }
            }
            // With the counts above, the block's last row is already full, so this only pads if a
            // list size ever differs.
            table.completeRow()
        }
        document.add(table)
    }

    /**
     * Appends one left-to-right height row to heights and returns the same list. The row holds the
     * label, the target height, the four MmaModel heights from dimension1Ref to dimension4, the
     * measured height, the top plus bottom clearance and, with addFrameHeight, the item's
     * minHeight. That makes 9 entries, or 8 without the frame height. Missing objects put "-" in
     * their slots, so the count never changes.
     */
    private fun addHeightValues(
        heights: ArrayList<String>,
        denotation: String?,
        item: LabelConfig,
        mmaModel: MmaModel?,
        measuredValues: MeasuredValues?,
        addFrameHeight: Boolean
    ): ArrayList<String> {
        heights.add(denotation ?: "")
        // A placeholder that is not null or empty is read as a serialized Size, and only a
        // positive heightValue is printed.
        if (!item.placeholder.isNullOrEmpty()) {
            if (item.placeholder!!.isNotEmpty()) {
                val targetSize =
                    deserialize(Size::class.java, item.placeholder!!)
                heights.add(if (targetSize.heightValue > 0) formatDimension(targetSize.heightValue, true) else "-")
            }
        } else {
            heights.add("-")
        }
        // Model heights print only when positive, so zero and negative values give "-".
        if (mmaModel != null) {
            if (mmaModel.dimension1Ref.heightValue > 0) {
                heights.add(formatDimension(mmaModel.dimension1Ref.heightValue, true))
            } else {
                heights.add("-")
            }
            if (mmaModel.dimension2.heightValue > 0) {
                heights.add(formatDimension(mmaModel.dimension2.heightValue, true))
            } else {
                heights.add("-")
            }
            if (mmaModel.dimension3.heightValue > 0) {
                heights.add(formatDimension(mmaModel.dimension3.heightValue, true))
            } else {
                heights.add("-")
            }
            if (mmaModel.dimension4.heightValue > 0) {
                heights.add(formatDimension(mmaModel.dimension4.heightValue, true))
            } else {
                heights.add("-")
            }
        } else {
            heights.add("-")
            heights.add("-")
            heights.add("-")
            heights.add("-")
        }
        if (measuredValues != null) {
            // The measured height prints for any non-zero value, negative ones included. Exactly 0
            // gives "-".
            if (measuredValues.height == 0f) {
                heights.add("-")
            } else {
                heights.add(formatDimension(measuredValues.height, true))
            }
            if (measuredValues.clearance != null) {
                // A missing topAlt or bottomAlt counts as 0. Example: top 1.5 and bottom null give
                // 1.5, and a total of 0 gives "-".
                val clearance =
                    (measuredValues.clearance!!.topAlt ?: 0f) + (measuredValues.clearance!!.bottomAlt
                        ?: 0f)
                if (clearance != 0f) {
                    heights.add(formatDimension(clearance, true))
                } else {
                    heights.add("-")
                }
            } else {
                heights.add("-")
            }
        } else {
            heights.add("-")
            heights.add("-")
        }
        if (addFrameHeight) {
            // A null minHeight prints as a formatted 0, not as "-".
            heights.add(formatDimension(item.minHeight ?: 0f, true))
        }
        return heights
    }

    /**
     * Right-to-left counterpart of addHeightValues, built in a fresh list with the same values in
     * reverse column order. The order is the frame height (with addFrameHeight), clearance,
     * measured height, model heights from dimension4 down to dimension1Ref, the target height, and
     * the label last. The count is again 9 or 8.
     */
    private fun buildHeightRow(
        denotation: String?,
        item: LabelConfig,
        mmaModel: MmaModel?,
        measuredValues: MeasuredValues?,
        addFrameHeight: Boolean
    ): ArrayList<String> {
        val heights = ArrayList<String>()
        if (addFrameHeight) {
            heights.add(formatDimension(item.minHeight ?: 0f, true))
        }

        if (measuredValues != null) {

            if (measuredValues.clearance != null) {
                val clearance =
                    (measuredValues.clearance!!.topAlt ?: 0f) + (measuredValues.clearance!!.bottomAlt ?: 0f)
                if (clearance != 0f) {
                    heights.add(formatDimension(clearance, true))
                } else {
                    heights.add("-")
                }

            } else {
                heights.add("-")
            }

            if (measuredValues.height != 0f) {
                heights.add(formatDimension(measuredValues.height, true))
            } else {
                heights.add("-")
            }

        } else {
            heights.add("-")
            heights.add("-")
        }

        if (mmaModel != null) {

            if (mmaModel.dimension4.heightValue > 0) {
                heights.add(formatDimension(mmaModel.dimension4.heightValue, true))
            } else {
                heights.add("-")
            }
            if (mmaModel.dimension3.heightValue > 0) {
                heights.add(formatDimension(mmaModel.dimension3.heightValue, true))
            } else {
                heights.add("-")
            }
            if (mmaModel.dimension2.heightValue > 0) {
                heights.add(formatDimension(mmaModel.dimension2.heightValue, true))
            } else {
                heights.add("-")
            }
            if (mmaModel.dimension1Ref.heightValue > 0) {
                heights.add(formatDimension(mmaModel.dimension1Ref.heightValue, true))
            } else {
                heights.add("-")
            }
        } else {
            heights.add("-")
            heights.add("-")
            heights.add("-")
            heights.add("-")
        }

        if (!item.placeholder.isNullOrEmpty()) {
            if (item.placeholder!!.isNotEmpty()) {
                val targetSize =
                    deserialize(Size::class.java, item.placeholder!!)
                heights.add(if (targetSize.heightValue > 0) formatDimension(targetSize.heightValue, true) else "-")
            }
        } else {
            heights.add("-")
        }

        heights.add(denotation ?: "")

        return heights
    }

    /**
     * Same layout as addHeightValues, for widths: label, target width, the four model widths,
     * measured width, left plus right clearance and, optionally, minWidth. The 9 or 8 entries are
     * appended to widths, which is returned.
     */
    private fun addWidthValues(
        widths: ArrayList<String>,
        denotation: String?,
        item: LabelConfig,
        mmaModel: MmaModel?,
        measuredValues: MeasuredValues?,
        addFrameSizes: Boolean
    ): ArrayList<String> {
        widths.add(denotation ?: "")

        if (!item.placeholder.isNullOrEmpty()) {
            if (item.placeholder!!.isNotEmpty()) {
                val targetSize =
                    deserialize(Size::class.java, item.placeholder!!)
                widths.add(if (targetSize.widthValue > 0) formatDimension(targetSize.widthValue, true) else "-")
            }
        } else {
            widths.add("-")
        }
        if (mmaModel != null) {
            if (mmaModel.dimension1Ref.widthValue > 0) {
                widths.add(formatDimension(mmaModel.dimension1Ref.widthValue, true))
            } else {
                widths.add("-")
            }
            if (mmaModel.dimension2.widthValue > 0) {
                widths.add(formatDimension(mmaModel.dimension2.widthValue, true))
            } else {
                widths.add("-")
            }
            if (mmaModel.dimension3.widthValue > 0) {
                widths.add(formatDimension(mmaModel.dimension3.widthValue, true))
            } else {
                widths.add("-")
            }
            if (mmaModel.dimension4.widthValue > 0) {
                widths.add(formatDimension(mmaModel.dimension4.widthValue, true))
            } else {
                widths.add("-")
            }
        } else {
            widths.add("-")
            widths.add("-")
            widths.add("-")
            widths.add("-")
        }
        if (measuredValues != null) {
            if (measuredValues.width == 0f) {
                widths.add("-")
            } else {
                widths.add(formatDimension(measuredValues.width, true))
            }
            if (measuredValues.clearance != null) {
                // leftAlt and rightAlt default to 0. Example: 2 and 3 give 5, which is printed
                // through formatDimension.
                val clearance =
                    (measuredValues.clearance!!.leftAlt ?: 0f) + (measuredValues.clearance!!.rightAlt
                        ?: 0f)
                if (clearance != 0f) {
                    widths.add(formatDimension(clearance, true))
                } else {
                    widths.add("-")
                }
            } else {
                widths.add("-")
            }
        } else {
            widths.add("-")
            widths.add("-")
        }
        // Only the first width row of a block gets the frame width. A row built with addFrameSizes
        // false is one entry shorter and relies on the spanning cell above it.
        if (addFrameSizes) {
            widths.add(formatDimension(item.minWidth ?: 0f, true))
        }
        return widths
    }

    /**
     * Mirror of addWidthValues for right-to-left rows, built in a fresh list. The order is the
     * optional frame width, clearance, measured width, model widths from dimension4 to
     * dimension1Ref, the target width, and the label last.
     */
    private fun buildWidthRow(
        denotation: String?,
        item: LabelConfig,
        mmaModel: MmaModel?,
        measuredValues: MeasuredValues?,
        addFrameSizes: Boolean
    ): ArrayList<String> {
        val heights = ArrayList<String>()
        if (addFrameSizes) {
            heights.add(formatDimension(item.minWidth ?: 0f, true))
        }

        if (measuredValues != null) {

            if (measuredValues.clearance != null) {
                val clearance =
                    (measuredValues.clearance!!.leftAlt ?: 0f) + (measuredValues.clearance!!.rightAlt ?: 0f)
                if (clearance != 0f) {
                    heights.add(formatDimension(clearance, true))
                } else {
                    heights.add("-")
                }
            } else {
                heights.add("-")
            }

            if (measuredValues.width != 0f) {
                heights.add(formatDimension(measuredValues.width, true))
            } else {
                heights.add("-")
            }
        } else {
            heights.add("-")
            heights.add("-")
        }

        if (mmaModel != null) {
            if (mmaModel.dimension4.widthValue > 0) {
                heights.add(formatDimension(mmaModel.dimension4.widthValue, true))
            } else {
                heights.add("-")
            }
            if (mmaModel.dimension3.widthValue > 0) {
                heights.add(formatDimension(mmaModel.dimension3.widthValue, true))
            } else {
                heights.add("-")
            }
            if (mmaModel.dimension2.widthValue > 0) {
                heights.add(formatDimension(mmaModel.dimension2.widthValue, true))
            } else {
                heights.add("-")
            }
            if (mmaModel.dimension1Ref.widthValue > 0) {
                heights.add(formatDimension(mmaModel.dimension1Ref.widthValue, true))
            } else {
                heights.add("-")
            }
        } else {
            heights.add("-")
            heights.add("-")
            heights.add("-")
            heights.add("-")
        }

        if (!item.placeholder.isNullOrEmpty()) {
            if (item.placeholder!!.isNotEmpty()) {
                val targetSize =
                    deserialize(Size::class.java, item.placeholder!!)
                heights.add(if (targetSize.widthValue > 0) formatDimension(targetSize.widthValue, true) else "-")
            }
        } else {
            heights.add("-")
        }

        heights.add(denotation ?: "")

        return heights
    }

    // Adds count empty cells
    private fun padRow(arrayList: ArrayList<String>, count: Int) {
        for (loop in 0 until count) {
            arrayList.add("")
        }
    }

    /**
     * Adds footerText after the item table, aligned to the reading side; an empty footerText adds
     * nothing. An IOException in this block is printed and the footer is left out.
     */
    private fun addFooter(document: Document) {
        if (footerText.isNotEmpty()) {
            try {
                val paragraph: Paragraph = if (isLocalRTL) {
                    createParagraph(footerText, regularFont, Element.ALIGN_RIGHT)
                } else {
                    createParagraph(footerText, regularFont, Element.ALIGN_LEFT)
                }
                document.add(paragraph)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Puts documentTitle centered in a one-column, full-width table with a borderless cell. Caught
     * errors are printed and the title is left out, while writeContent goes on with the rest.
     */
    private fun addTitle(document: Document) {
        try {
            val table = PdfPTable(1)
            if (isLocalRTL) {
                table.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }
            table.widthPercentage = 100f
            val cell = createBorderlessCell(Element.ALIGN_CENTER)
            cell.phrase =
                DocumentHelper.createPhrase(
                    documentTitle,
                    titleFont
                )
            table.addCell(cell)
            table.completeRow()
            document.add(table)
        } catch (e: DocumentException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Adds headerText aligned to the reading side, then a one-space paragraph as a gap. An empty
     * headerText adds neither. Nothing is caught here, so a failing add reaches the caller.
     */
    private fun addHeader(document: Document) {
        if (headerText.isNotEmpty()) {
            val paragraph =
                if (isLocalRTL) createParagraph(
                    headerText,
                    regularFont,
                    Element.ALIGN_RIGHT
                ) else createParagraph(headerText, regularFont, Element.ALIGN_LEFT)
            document.add(paragraph)
            document.add(Paragraph(" "))
        }
    }

    /**
     * Fills the PDF information fields. Only the title comes from the generator's data; the other
     * fields are fixed strings.
     */
    private fun addMetadata(document: Document) {
        // Meta Data
        document.addTitle(documentTitle)
        document.addSubject("Using iText")
        document.addKeywords("Java, PDF, iText")
        document.addAuthor("Example Vendor")
        document.addCreator("ExampleApp")
    }

    /**
     * Builds the left-to-right value list for one item block: width rows, then height rows, with
     * the frame size only on the first row of each kind, then nine empty strings. caseId 1 uses
     * both sides, 2 only the inside data, 3 only the outside data, and 4 the outside data under
     * the default labels. Any other id returns an empty list.
     */
    private fun buildDetailRow(
        item: LabelConfig,
        measuredValuesInside: MeasuredValues?,
        measuredValuesOutside: MeasuredValues?,
        mmaModelInside: MmaModel?,
        mmaModelOutside: MmaModel?,
        caseId: Int
    ): ArrayList<String> {
        var target = ArrayList<String>()
        val labelHeightAfterLine: String
        val addMinSum: Boolean
        val heightMmaModel: MmaModel?
        val heightMeasuredValues: MeasuredValues?
        when (caseId) {
            // Case 1 emits three rows here and leaves the fourth, the outside height row without
            // frame height, to the shared call below.
            1 -> {
                target = ArrayList()
                addWidthValues(target, context.resources.getString(R.string.sum), item, mmaModelInside, measuredValuesInside, true)
                addWidthValues(target, context.resources.getString(R.string.outside_width), item, mmaModelOutside, measuredValuesOutside, false)
                addHeightValues(target, context.resources.getString(R.string.inside_height), item, mmaModelInside, measuredValuesInside, true)
                labelHeightAfterLine = context.resources.getString(R.string.outside_height)
                addMinSum = false
                heightMmaModel = mmaModelOutside
                heightMeasuredValues = measuredValuesOutside
            }
            // Cases 2 to 4 emit one width row with frame width here and one height row with frame
            // height below.
            2 -> {
                target = ArrayList()
                addWidthValues(target, context.resources.getString(R.string.sum), item, mmaModelInside, measuredValuesInside, true)
                labelHeightAfterLine = context.resources.getString(R.string.inside_height)
                addMinSum = true
                heightMmaModel = mmaModelInside
                heightMeasuredValues = measuredValuesInside
            }
            3 -> {
                target = ArrayList()
                addWidthValues(target, context.resources.getString(R.string.outside_width), item, mmaModelOutside, measuredValuesOutside, true)
                labelHeightAfterLine = context.resources.getString(R.string.outside_height)
                addMinSum = true
                heightMmaModel = mmaModelOutside
                heightMeasuredValues = measuredValuesOutside
            }
            // Scenario 4 means neither side counted as measured. The after objects are still read,
            // so a non-null one with zero sizes can still print model or clearance values.
            4 -> {
                target = ArrayList()
                addWidthValues(target, context.resources.getString(R.string.default_width), item, mmaModelOutside, measuredValuesOutside, true)
                labelHeightAfterLine = context.resources.getString(R.string.default_height)
                addMinSum = true
                heightMmaModel = mmaModelOutside
                heightMeasuredValues = measuredValuesOutside
            }
            else -> return target
        }
        // Shared last height row. addMinSum false in case 1 keeps it at 8 entries so it fits
        // beside the frame-height cell spanning down.
        addHeightValues(target,
            labelHeightAfterLine,
            item,
            heightMmaModel,
            heightMeasuredValues,
            addMinSum)
        // Padding row: one empty string per value column, giving the block its extra row of blank
        // cells.
        padRow(target, 9)
        return target
    }

    /**
     * Right-to-left counterpart of buildDetailRow, built from the mirrored row builders. Right
     * after the first 9-entry width row it inserts the details text and the item title, so they
     * land at indices 9 and 10 in every case. Unlike buildDetailRow, any caseId other than 1 to 3
     * falls into the default-label branch.
     */
    private fun buildDetailRowWithText(
        item: LabelConfig,
        details: String,
        measuredValuesInside: MeasuredValues?,
        measuredValuesOutside: MeasuredValues?,
        mmaModelInside: MmaModel?,
        mmaModelOutside: MmaModel?,
        caseId: Int
    ): ArrayList<String> {
        val target: ArrayList<String>
        val labelHeightAfterLine: String
        val addMinSum: Boolean
        val heightMmaModel: MmaModel?
        val heightMeasuredValues: MeasuredValues?
        when (caseId) {
            // Case 1 order: inside width row (9), details, title, outside width row (8), inside
            // height row (9), then the outside height row (8) added below.
            1 -> {
                target = ArrayList()
                target.addAll(
                    buildWidthRow(
                        context.resources.getString(R.string.sum),
                        item,
                        mmaModelInside,
                        measuredValuesInside,
                        true
                    )
                )
                target.add(details)
                target.add(item.title?.toString() ?: "")
                target.addAll(
                    buildWidthRow(
                        context.resources.getString(R.string.outside_width),
                        item,
                        mmaModelOutside,
                        measuredValuesOutside,
                        false
                    )
                )
                target.addAll(
                    buildHeightRow(
                        context.resources.getString(R.string.inside_height),
                        item,
                        mmaModelInside,
                        measuredValuesInside,
                        true
                    )
                )
                labelHeightAfterLine = context.resources.getString(R.string.outside_height)
                addMinSum = false
                heightMmaModel = mmaModelOutside
                heightMeasuredValues = measuredValuesOutside
            }
            2 -> {
                target = ArrayList()
                target.addAll(
                    buildWidthRow(
                        context.resources.getString(R.string.sum),
                        item,
                        mmaModelInside,
                        measuredValuesInside,
                        true
                    )
                )
                target.add(details)
                target.add(item.title?.toString() ?: "")
                labelHeightAfterLine = context.resources.getString(R.string.inside_height)
                addMinSum = true
                heightMmaModel = mmaModelInside
                heightMeasuredValues = measuredValuesInside
            }
            3 -> {
                target = ArrayList()
                target.addAll(
                    buildWidthRow(
                        context.resources.getString(R.string.outside_width),
                        item,
                        mmaModelOutside,
                        measuredValuesOutside,
                        true
                    )
                )
                target.add(details)
                target.add(item.title?.toString() ?: "")
                labelHeightAfterLine = context.resources.getString(R.string.outside_height)
                addMinSum = true
                heightMmaModel = mmaModelOutside
                heightMeasuredValues = measuredValuesOutside
            }
            else -> {
                target = ArrayList()
                target.addAll(
                    buildWidthRow(
                        context.resources.getString(R.string.default_width),
                        item,
                        mmaModelOutside,
                        measuredValuesOutside,
                        true
                    )
                )
                target.add(details)
                target.add(item.title?.toString() ?: "")
                labelHeightAfterLine = context.resources.getString(R.string.default_height)
                addMinSum = true
                heightMmaModel = mmaModelOutside
                heightMeasuredValues = measuredValuesOutside
            }
        }
        // Last height row for every case. Case 1 passes addMinSum false, so this row has 8
        // entries.
        target.addAll(
            buildHeightRow(
                labelHeightAfterLine,
                item,
                heightMmaModel,
                heightMeasuredValues,
                addMinSum
            )
        )
        // Scenario 2 totals 9 + 2 + 9 + 9 = 29 entries: 11 in the first row and 9 in each of the
        // next two.
        padRow(target, 9)
        return target
    }

    /**
     * Adds the body in reading order: title, blank line, info tables, blank line, header, item
     * table, blank line, footer. addTitle, addInfoTables and addFooter print their caught errors
     * and continue. Exceptions from addHeader, addItemTable and the blank-line adds propagate to
     * the caller.
     */
    @Throws(DocumentException::class)
    fun writeContent(document: Document, writer: PdfWriter) {
        addTitle(document)
        document.add(Paragraph(" "))
        addInfoTables(document)
        document.add(Paragraph(" "))
        addHeader(document)
        addItemTable(document)
        document.add(Paragraph(" "))
        addFooter(document)
    }

    /**
     * Adds two three-column tables and an empty one-column table. The first puts the
     * referenceLabels headers over the sheet name, today's date and the project comment. The
     * second puts the customerLabels headers over the site name, a multi-line customer block, and
     * a nested table with the reference line and the description line. The tables are added only
     * after everything is built, so a caught exception leaves all three out.
     */
    fun addInfoTables(document: Document) {
        try {
            var cellDetails: PdfPCell
            // The column count comes from referenceLabels, which generatePdf fills with three
            // entries to match the three value cells below.
            val table = PdfPTable(referenceLabels.size)
            if (isLocalRTL) {
                table.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }
            table.widthPercentage = 100f
            table.horizontalAlignment = Element.ALIGN_LEFT
            for (i in referenceLabels.indices) {
                val label =
                    referenceLabels[i]
                val cell = PdfPCell()
                cell.grayFill = 0.6f
                cell.horizontalAlignment = Element.ALIGN_CENTER
                cell.paddingBottom = 5f
                cell.phrase = DocumentHelper.createPhrase(label, whiteBoldFont)
                table.addCell(cell)
            }
            table.completeRow()
            cellDetails = PdfPCell()
            cellDetails.horizontalAlignment = Element.ALIGN_CENTER
            cellDetails.paddingBottom = 5f
            cellDetails.phrase = DocumentHelper.createPhrase(project.sheetName, regularFont)
            table.addCell(cellDetails)
            cellDetails = PdfPCell()
            cellDetails.horizontalAlignment = Element.ALIGN_CENTER
            cellDetails.paddingBottom = 5f
            // The date of generation in the default locale's medium format, not a date stored in
            // the project record.
            val format =
                DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
            val output = format.format(Date())
            cellDetails.phrase = DocumentHelper.createPhrase(output, regularFont)
            table.addCell(cellDetails)
            cellDetails = PdfPCell()
            cellDetails.horizontalAlignment = Element.ALIGN_CENTER
            cellDetails.paddingBottom = 5f
            cellDetails.phrase = DocumentHelper.createPhrase(project.comment ?: "", regularFont)
            table.addCell(cellDetails)
            table.completeRow()
            var customerDetailsValue: String

            var logoDescription = ""

            // Each non-empty field adds itself plus a line break to logoDescription;
            // customerDetailsValue only tracks the same text. Example: client "A" and city "B"
            // give "A\nB\n".
            if (project.clientName != null && project.clientName!!.isNotEmpty()) {
                customerDetailsValue = project.clientName + "\n"
                logoDescription = customerDetailsValue
            }

            if (project.address != null && project.address!!.isNotEmpty()) {
                customerDetailsValue = logoDescription + project.address + "\n"
                logoDescription = customerDetailsValue
            }

            if (project.city != null && project.city!!.isNotEmpty()) {
                customerDetailsValue = logoDescription + project.city + "\n"
                logoDescription = customerDetailsValue
            }

            if (project.roomName != null && project.roomName!!.isNotEmpty()) {
                customerDetailsValue = logoDescription + project.roomName + "\n"
                logoDescription = customerDetailsValue
            }

            if (project.label != null && project.label!!.isNotEmpty()) {
                customerDetailsValue = logoDescription + project.label + "\n"
                logoDescription = customerDetailsValue
            }

            if (project.unitName != null && project.unitName!!.isNotEmpty()) {
                customerDetailsValue = logoDescription + project.unitName + "\n"
                logoDescription = customerDetailsValue
            }

            val tableCombo = PdfPTable(customerLabels.size)
            if (isLocalRTL) {
                tableCombo.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }
            tableCombo.widthPercentage = 100f
            tableCombo.horizontalAlignment = Element.ALIGN_LEFT
            for (i in customerLabels.indices) {
                val label =
                    customerLabels[i]
                val cell = PdfPCell()
                cell.grayFill = 0.6f
                cell.horizontalAlignment = Element.ALIGN_CENTER
                cell.paddingBottom = 5f
                cell.phrase = DocumentHelper.createPhrase(label, whiteBoldFont)
                tableCombo.addCell(cell)
            }
            tableCombo.completeRow()
            cellDetails = PdfPCell()
            cellDetails.addElement(
                createParagraph(
                    project.siteName ?: "",
                    regularFont, Element.ALIGN_LEFT
                )
            )
            tableCombo.addCell(cellDetails)
            cellDetails = PdfPCell()
            cellDetails.paddingTop = 0.5f
            // An empty block is replaced by a single line break, giving the cell one blank line.
            cellDetails.addElement(
                createParagraph(
                    if (logoDescription.isNotEmpty()) logoDescription else "\n",
                    regularFont, Element.ALIGN_LEFT
                )
            )
            tableCombo.addCell(cellDetails)
            cellDetails = PdfPCell()
            // Third cell: a one-column borderless table with two rows, the reference line first
            // and the description line second.
            val logoTable = PdfPTable(1)
            logoTable.widthPercentage = 100f
            var logoCell = createBorderlessCell(Element.ALIGN_LEFT)
            // The Bitmap is written as PNG bytes for Image.getInstance. PNG is lossless, so the
            // quality argument has no effect. The icon is then scaled to fit within 10 by 10
            // points.
            var stream = ByteArrayOutputStream()
            logoLeft?.compress(Bitmap.CompressFormat.PNG, 100, stream)
            var logoImg = Image.getInstance(stream.toByteArray())
            logoImg!!.scaleToFit(10f, 10f)
            customerDetailsValue = logoDescription
            var text = ""
            // The reference text is the reference, followed by ", " and the code when the code is
            // non-empty. Example: reference "R1" and code "C7" give "R1, C7".
            if (project.reference != null) {
                if (project.reference!!.isNotEmpty()) {
                    text = text + project.reference
                }
            }
            if (project.code != null) {
                if (project.code!!.isNotEmpty()) {
                    text = "$text, ${project.code}"
                }
            }
            // After this step customerDetailsValue is always empty, so the second row shows
            // project.description alone, or nothing when it is null.
            if (customerDetailsValue.isNotEmpty()) {
                customerDetailsValue = ""
            }

            var paragraph = Paragraph()
            paragraph.alignment = Element.ALIGN_LEFT
            paragraph.setLeading(8f)

            // The icon chunk is added only when there is text. Chunk(image, -2, -2) shifts the
            // image 2 points left and down.
            if (text.isNotEmpty()) {
                val chunk =
                    Chunk(logoImg, -2f, -2f)
                paragraph.add(chunk)
            }
            paragraph.add(Chunk(text, regularFont))
            logoCell.addElement((paragraph))
            if (isLocalRTL) {
                logoCell.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }
            logoTable.addCell(logoCell)
            logoTable.completeRow()

            logoCell = createBorderlessCell(Element.ALIGN_LEFT)
            stream = ByteArrayOutputStream()
            logoRight?.compress(Bitmap.CompressFormat.PNG, 100, stream)
            logoImg = Image.getInstance(stream.toByteArray())
            logoImg!!.scaleToFit(10f, 10f)
            if (project.description != null) {
                customerDetailsValue = project.description!!
            }
            paragraph = Paragraph()

            paragraph.alignment = Element.ALIGN_LEFT
            paragraph.setLeading(8f)

            if (customerDetailsValue.isNotEmpty()) {
                val chunk =
                    Chunk(logoImg, -2f, -2f)
                paragraph.add(chunk)
            }
            paragraph.add(Chunk(customerDetailsValue, regularFont))
            logoCell.addElement(paragraph)
            if (isLocalRTL) {
                logoCell.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }
            logoTable.addCell(logoCell)
            logoTable.completeRow()
            if (isLocalRTL) {
                logoTable.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }
            cellDetails.addElement(logoTable)
            tableCombo.addCell(cellDetails)
            tableCombo.completeRow()
            // The tables go in only now that both are complete: the reference table, a blank line,
            // then the customer table.
            document.add(table)
            document.add(Paragraph(" "))
            document.add(tableCombo)
            val footerTable = PdfPTable(1)
            footerTable.widthPercentage = 100f
            val cell = createBorderlessCell(Element.ALIGN_CENTER)
            if (isLocalRTL) {
                footerTable.runDirection = PdfWriter.RUN_DIRECTION_RTL
            }
            footerTable.addCell(cell)
            footerTable.completeRow()
            document.add(footerTable)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: DocumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Prepares the shared state on the calling thread, then writes the PDF on Dispatchers.IO and
     * returns at once; completion is reported only through iGenerateDMSListener. The order of
     * setup matters. context and fonts come first for the label lookups, pdfGeneratedMessage
     * before the document opens, and the bitmaps before any page ends.
     */
    fun generatePdf(context: Context) {
        this.context = context
        loadFonts(context)
        pdfGeneratedMessage = context.resources.getString(R.string.PDF_Generated)

        referenceLabels = mutableListOf(
            context.resources.getString(R.string.project_number),
            context.resources.getString(R.string.date),
            context.resources.getString(R.string.project_reference)
        )

        customerLabels = mutableListOf(
            context.resources.getString(R.string.customer),
            context.resources.getString(R.string.project_address),
            context.resources.getString(R.string.contact)
        )

        // The right-to-left list is the left-to-right list reversed, matching the mirrored column
        // widths and row lists.
        if (isLocalRTL) {
            columnHeaders = mutableListOf(
                context.resources.getString(R.string.title_frame_size),
                context.resources.getString(R.string.title_frame_clearance),
                context.resources.getString(R.string.final_size),
                context.resources.getString(R.string.computed_size),
                context.resources.getString(R.string.measured_sizes),
                context.resources.getString(R.string.quoted_sizes),
                "",
                context.resources.getString(R.string.details),
                context.resources.getString(R.string.item_no)
            )
        } else {
            columnHeaders = mutableListOf(
                context.resources.getString(R.string.item_no),
                context.resources.getString(R.string.details),
                "",
                context.resources.getString(R.string.quoted_sizes),
                context.resources.getString(R.string.measured_sizes),
                context.resources.getString(R.string.computed_size),
                context.resources.getString(R.string.final_size),
                context.resources.getString(R.string.title_frame_clearance),
                context.resources.getString(R.string.title_frame_size),
            )
        }

        logoLeft = GraphicsDataHelper.drawableToBitmap(context, R.drawable.ic_reference)
        logoRight =
            GraphicsDataHelper.drawableToBitmap(context, R.drawable.ic_description)

        subtitle = getProjectDirectory(context, project.sheetName)

        for (i in items.indices) {
            itemViews.add(
                ItemView(context)
            )
        }

        appIcon = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.wmmicon
        )

        // The new scope is not tied to any lifecycle, so the write runs on after generatePdf
        // returns. Any exception, including one from opening the file, is printed, and the
        // listener is not called.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A4 in landscape
                val document = Document(PageSize.A4.rotate())
                // Margins
                document.setMargins(
                    36f,
                    36f,
                    36f,
                    60f //this space is for the footer
                )
                // FileOutputStream creates pdfFilePath, or truncates an existing file, before
                // anything is written.
                val pdfWriter =
                    PdfWriter.getInstance(document, FileOutputStream(pdfFilePath))
                // PageEventHandler reads only this box's left (36), right (800) and bottom (54).
                // It places the footer phrases at y 24 and 14, below the 60-point bottom margin.
                pdfWriter.setBoxSize("art", Rectangle(36f, 54f, 800f, 788f))
                // The page event is set before document.open() so that onOpenDocument runs and
                // builds the footer phrases.
                pdfWriter.pageEvent = PageEventHandler(isLocalRTL)

                document.open()
                // document.close() in finally writes out whatever was added even when writeContent
                // throws. That exception then reaches the outer catch, and the listener is
                // skipped.
                try {
                    addMetadata(document)
                    writeContent(document, pdfWriter)
                } finally {
                    document.close()
                }
                // The listener runs on the main dispatcher, after the file is closed.
                CoroutineScope(Dispatchers.Main).launch {
                    iGenerateDMSListener.onPdfGenerated(File(pdfFilePath))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Draws the per-page footer. As an inner class it reads the generator's appIcon,
     * pdfGeneratedMessage and fonts, and its own isLocalRTL parameter shadows the outer one. iText
     * calls onOpenDocument once at open, then onStartPage and onEndPage around each page.
     */
    inner class PageEventHandler(private val isLocalRTL: Boolean) : PdfPageEventHelper() {

        /**
         * Incremented in onStartPage, so the first page prints 1.
         */
        private var pageNumber = 0
        /**
         * Index 0 holds the generated-message phrase and index 1 the documentation URL phrase;
         * both stay null until onOpenDocument runs.
         */
        private val footerPhrases =
            arrayOfNulls<Phrase>(2)

        override fun onOpenDocument(writer: PdfWriter?, document: Document) {
            footerPhrases[0] =
                DocumentHelper.createPhrase(pdfGeneratedMessage, smallFont)
            footerPhrases[1] =
                DocumentHelper.createPhrase(
                    getUrl(
                        AppLink.DOC_URL_DEFAULT
                    ),
                    smallFont
                )
        }

        override fun onStartPage(writer: PdfWriter?, document: Document) {
            pageNumber++
        }

        /**
         * Stamps the icon, the two footer phrases and the page number near the art box's bottom
         * edge. The icon and phrases sit on the reading side and the page number on the opposite
         * side.
         */
        override fun onEndPage(writer: PdfWriter, document: Document) {

            val boxSize = writer.getBoxSize("art")
            try {
                val baos = ByteArrayOutputStream()
                // The icon is re-encoded and scaled to 10 by 10 points on every page. The chunk's
                // -45 offset moves it 45 points below the baseline at the box bottom.
                appIcon.compress(Bitmap.CompressFormat.PNG, 80, baos)
                val image = Image.getInstance(baos.toByteArray())
                image.alignment = Image.MIDDLE
                image.scaleAbsoluteHeight(10f)
                image.scaleAbsoluteWidth(10f)
                val imageChunk =
                    Chunk(image, 0f, -45f)
                if (isLocalRTL) {
                    ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_RIGHT,
                        Phrase(imageChunk),
                        boxSize.right,
                        boxSize.bottom,
                        0f
                    )
                    // In right-to-left mode the message is set with RTL run direction and Arabic
                    // composed-tashkeel shaping, 50 points in from the right edge at y 24. The URL
                    // line at y 14 gets no RTL direction.
                    ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_RIGHT,
                        footerPhrases[0],
                        boxSize.right - 50,
                        boxSize.bottom - 30,
                        0f,
                        PdfWriter.RUN_DIRECTION_RTL,
                        ColumnText.AR_COMPOSEDTASHKEEL
                    )
                    ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_RIGHT,
                        footerPhrases[1],
                        boxSize.right - 50,
                        boxSize.bottom - 40,
                        0f
                    )
                } else {
                    // Left to right, the same three items are placed from the left edge: the icon
                    // at the edge and both phrases 50 points in.
                    ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_LEFT,
                        Phrase(imageChunk),
                        boxSize.left,
                        boxSize.bottom,
                        0f
                    )

                    ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_LEFT,
                        footerPhrases[0],
                        boxSize.left + 50,
                        boxSize.bottom - 30,
                        0f
                    )
                    ColumnText.showTextAligned(
                        writer.directContent,
                        Element.ALIGN_LEFT,
                        footerPhrases[1],
                        boxSize.left + 50,
                        boxSize.bottom - 40,
                        0f
                    )
                }
            } catch (e: BadElementException) {
            } catch (e: IOException) {
            }

            // PageNo
            if (isLocalRTL) {
                // Image errors above are swallowed, so the page number is still drawn. It goes at
                // y 14: at the left edge in right-to-left mode and at the right edge otherwise,
                // formatted with the default locale.
                ColumnText.showTextAligned(
                    writer.directContent,
                    Element.ALIGN_LEFT,
                    DocumentHelper.createPhrase(
                        String.format("%d", pageNumber),
                        regularFont
                    ),
                    boxSize.left,
                    boxSize.bottom - 40,
                    0f
                )
            } else {
                ColumnText.showTextAligned(
                    writer.directContent,
                    Element.ALIGN_RIGHT,
                    DocumentHelper.createPhrase(
                        String.format("%d", pageNumber),
                        regularFont
                    ),
                    boxSize.right,
                    boxSize.bottom - 40,
                    0f
                )
            }
        }
    }

    companion object {
        const val LOG_TAG = "GenerateDMS"
    }

    /** The context of a generator made with only a context; invokePrepare* give it the data. */
    private var appContext: Context? = null

    /** The listener invokePrepare* report to (set by setGenerateDmsListener). */
    private var dmsListener: GenerateDmsListener = iGenerateDMSListener

    /** A generator that knows only the context: the document's data comes with invokePrepare*. */
    constructor(context: Context) : this(MeasurementRecord(), emptyList(), false, "", "", "", "",
        object : GenerateDmsListener { override fun onPdfGenerated(compactMeasurementSheet: File) {} }) {
        // Only this constructor sets appContext. Generators made with the primary constructor
        // return from both invokePrepare methods without doing anything.
        appContext = context
    }

    /**
     * Changes only the listener used by the invokePrepare methods. generatePdf keeps calling the
     * constructor's iGenerateDMSListener, which for the context-only constructor does nothing.
     */
    fun setGenerateDmsListener(listener: GenerateDmsListener) {
        dmsListener = listener
    }

    /** Writes the quotation of the params' project, items, user details and prices into the project's folder. */
    fun invokePrepareQuotation(params: com.valvira.measure.viewmodel.QuotationPrepareParams) {
        // Returns silently when appContext is null. The callback reads dmsListener when the
        // quotation finishes, so a listener set in the meantime receives the file.
        val context = appContext ?: return
        QuotationPdfGenerator3.savePdfFileToStorage(context, params.measurement, params.items, params.sheetA, params.sheetB,
            object : QuotationPdfGenerator3.QuotationListener {
                override fun onQuotationGenerated(quotationFile: File) = dmsListener.onPdfGenerated(quotationFile)
            }, params.isRtl)
    }

    /** Writes the compact measurement sheet of the params' project and item rows into the project's folder. */
    fun invokePrepareCompactSheet(params: com.valvira.measure.viewmodel.CompactSheetPrepareParams) {
        val context = appContext ?: return
        // Resolves the output path for this sheet name's compact measurement sheet, then runs a
        // new generator on it with the cms_title title and empty header and footer. dmsListener is
        // read now, so a later setGenerateDmsListener does not reach this run.
        val target = PdfExportTargets.target(context, app.model.StoredFileType.MEASUREMENT_SHEET_COMPACT_PDF,
            params.measurement.sheetName, true)
        DmsPdfGenerator(params.measurement, params.elementRefs, params.isRtl, context.getString(R.string.cms_title),
            "", "", target, dmsListener).generatePdf(context)
    }
}
