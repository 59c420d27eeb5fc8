/*
 * Draws one measured item onto an Android Canvas: an optional product frame, the frame rectangles,
 * an above-floor (hafl) dimension for windows, a labelled diagonal, and width and height dimension
 * lines with end marks. A single ToolSettings object drives all of it: its graphics rectangle
 * gives pixel coordinates, its flags byte turns parts on, and its topValid and leftValid values
 * choose green or red. The constructor builds the paints once, and draw() is the only public
 * method; it calls the private helpers in a fixed order, so later layers paint over the frame. The
 * runtime class of the Context selects report or on-screen sizing. draw() also writes back into
 * the settings (stroke width, text size resource, padding, spacing, the hafl line), so those
 * changes persist for every renderer that shares the same settings object.
 */
package app.model2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.item.ItemActivity2
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectDetailActivity
import com.valvira.measure.ui.activitiesAndFragments.project.SendDocumentActivity
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DimensionRenderer
import com.valvira.measure.utilities.GraphicsDataHelper
import com.valvira.measure.utilities.PreferenceHelper
import app.model.MeasureUnit
import app.model.ProductType
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.experimental.and
import kotlin.math.atan
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Each renderer owns its own paints, but several helpers recolour them during draw(), so a paint's
 * colour at any moment reflects the last step that touched it.
 */
class ItemGraphicsRenderer {

    /**
     * Serves two roles: it draws the diagonal, and draw() also passes it as the line paint for the
     * primary dimension lines. drawDiagonal() forces it to red, and draw() and
     * drawDimensionLines() later set it to green or red.
     */
    private val diagonalPaint = Paint()
    /**
     * drawHaflDimension() resets its colour from haflColor on every call and turns it red when the
     * hafl line falls below the canvas.
     */
    private val haflPaint = Paint()
    /**
     * Stays green; the only thing drawn with it is the horizontal floor line in
     * drawHaflDimension().
     */
    private val floorPaint = Paint()
    /**
     * Line paint for the secondary dimension pass. It keeps strokeColor only while that colour is
     * Color.BLUE; any other colour is replaced with green or red in drawDimensionLines().
     */
    private val strokePaint = Paint()
    private val framePaint = Paint()
    /**
     * Label paint for the primary dimensions, the diagonal and the floor label. Its text size and
     * its stroke width are both read from the textSizeRes dimension.
     */
    private val textPaint = Paint()
    /**
     * Label paint for the secondary dimension pass, coloured from valueTextColor.
     */
    private val valueTextPaint = Paint()
    /**
     * Passed as the second paint to every label call. Its stroke width is set to the text size,
     * not to a line width.
     */
    private val widthPaint = Paint()

    /**
     * Mutable and shared with the caller. The renderer reads geometry from it and also writes
     * strokeWidth, textSizeRes, dimensionStyle, padding, spacing and haflLine into it.
     */
    var itemGraphicsData: ToolSettings
    /**
     * Supplies resources. Its runtime class (SendDocumentActivity, ProjectDetailActivity,
     * ItemActivity2) also picks the report or screen offsets in several places.
     */
    var context: Context

    constructor(itemGraphicsData: ToolSettings, context: Context) {
        this.itemGraphicsData = itemGraphicsData
        this.context = context

        // Label text is black in dark mode and red otherwise.
        if (this.itemGraphicsData.isDarkMode) {
            textPaint.color = Color.BLACK
        } else {
            textPaint.color = Color.RED
        }

        // Text sizes come from the configured dimension resource.
        val r = context.resources
        // All four sizes come from one dimension resource. draw() reads it again in report hosts,
        // because it changes textSizeRes after these paints were set up.
        textPaint.textSize = r.getDimensionPixelSize(itemGraphicsData.textSizeRes).toFloat()
        textPaint.strokeWidth = r.getDimensionPixelSize(itemGraphicsData.textSizeRes).toFloat()
        valueTextPaint.textSize = r.getDimensionPixelSize(itemGraphicsData.textSizeRes).toFloat()
        widthPaint.strokeWidth = r.getDimensionPixelSize(itemGraphicsData.textSizeRes).toFloat()

        textPaint.isAntiAlias = true

        valueTextPaint.color = this.itemGraphicsData.valueTextColor
        valueTextPaint.isAntiAlias = true

        widthPaint.color = this.itemGraphicsData.widthColor
        widthPaint.isAntiAlias = true

        // Paint for Diagonals
        diagonalPaint.style = Paint.Style.STROKE
        diagonalPaint.color = this.itemGraphicsData.lineColor
        diagonalPaint.strokeWidth = this.itemGraphicsData.strokeWidth
        diagonalPaint.isAntiAlias = true

        // Paint for secondary dimension lines
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = this.itemGraphicsData.strokeColor
        strokePaint.strokeWidth = this.itemGraphicsData.strokeWidth
        strokePaint.isAntiAlias = true

        // Painter for Hafl legend
        haflPaint.style = Paint.Style.STROKE
        haflPaint.color = this.itemGraphicsData.lineColor
        haflPaint.strokeWidth = this.itemGraphicsData.strokeWidth
        haflPaint.isAntiAlias = true

        // Painter for floor line legend
        floorPaint.style = Paint.Style.STROKE
        floorPaint.color = Color.GREEN
        floorPaint.strokeWidth = this.itemGraphicsData.strokeWidth
        floorPaint.isAntiAlias = true

        // Paint for outer frame.
        framePaint.style = Paint.Style.STROKE
        framePaint.strokeWidth = this.itemGraphicsData.strokeWidth
        framePaint.color = this.itemGraphicsData.frameColor
        framePaint.isAntiAlias = true
    }

    /**
     * Only windows get an above-floor dimension. The method builds a vertical PointPair at the
     * frame's left x and places it by one of three rules. It stores the pair in
     * itemGraphicsData.haflLine and then passes it to drawHaflDimension() for drawing.
     */
    private fun drawHafl(canvas: Canvas, haflpixel: Float, isImageAvailable: Boolean) {
        if (itemGraphicsData.productTypeId == ProductType.WINDOW.id) {
            val m = PointPair()
            m.start = PointF()
            m.end = PointF()
            m.start.x = itemGraphicsData.graphics.leftTopAlt.x
            m.end.x = itemGraphicsData.graphics.leftTopAlt.x

            // With an image, the floor lies below the frame by the frame height scaled by the
            // image's width-to-height ratio. A zero image width or height falls back to 800 or
            // 1300.
            if (isImageAvailable) { // If an image has been chosen.
                // Calculations that scale the "hafl pixel" height to the element height.
                // Default image size when none is set.
                val w: Float = if (itemGraphicsData.imageWidth == 0f)
                    800f
                else
                    itemGraphicsData.imageWidth

                val h: Float = if (itemGraphicsData.imageHeight == 0f)
                    1300f
                else
                    itemGraphicsData.imageHeight

                // Example: a frame from y 100 to 750 (height 650) with the default 800 by 1300
                // gives 650*800/1300 = 400. Start and end then both sit at y 1150, so in this
                // branch the pair has zero length.
                val scaledheight =
                    (itemGraphicsData.graphics.rightBottomAlt.y - itemGraphicsData.graphics.leftTopAlt.y) * w / h

                m.start.y = itemGraphicsData.graphics.rightBottomAlt.y + scaledheight
                m.end.y = itemGraphicsData.graphics.rightBottomAlt.y + scaledheight

            } else { // If no image has been selected, put it on the bottom.
                // For reports the line measures downward from the frame. End sits one pixel under
                // the frame's bottom edge, and start lies haflpixel further down.
                if (context is SendDocumentActivity) { // Specialized case for sending documents.
                    m.end.y = itemGraphicsData.graphics.rightBottomAlt.y + 1f // Add one to account for the frame position.
                    m.start.y =
                        m.end.y + haflpixel
                } else {
                    // On screen the floor is the bottom edge of the canvas. Example: canvas height
                    // 1000 and haflpixel 200 give start 999 and end 799.
                    m.start.y = canvas.height.toFloat() - 1f
                    m.end.y =
                        m.start.y - haflpixel
                }
            }

            // Assign the Hafl line to the object so it can be used in subsequent operations.
            itemGraphicsData.haflLine = m

            // Write the Hafl legend on the screen
            drawHaflDimension(
                itemGraphicsData.graphics.leftTopAlt.x,
                itemGraphicsData.graphics.rightBottomAlt.y,
                canvas,
                context.resources.getString(R.string.aboveFloor),
                m,
                isImageAvailable
            )
        }
    }

    /**
     * Draws the diagonal from the top-right to the bottom-left corner and labels it with the
     * length computed from width and height (item units, not pixels). The line and its end marks
     * appear only when that length is positive. The label is drawn in every case, showing 0 when
     * imageHeight or glassWidth is zero.
     */
    private fun drawDiagonal(
        left: Float, top: Float, right: Float, bottom: Float,
        canvas: Canvas, width: Float, height: Float, isImageAvailable: Boolean
    ) {
        // Red for no selection error.
        diagonalPaint.color = Color.RED
        diagonalPaint.isAntiAlias = true

        // Since we are drawing from the edge to the center, we subtract the paints stroke width from that edge so that the end cap
        // doesn't get drawn past the edge.
        val diag = itemGraphicsData.strokeWidth

        // Example: width 3 and height 4 give sqrt(9 + 16) = 5. A raw 12.346 would be rounded to
        // 12.3 in millimetres ("#.0") and to 12.35 otherwise ("#.00"). The result goes back
        // through Float and String before AppUtilities.parsePrice turns it into the label value.
        val diagonalMeasurement: Float = if (
            itemGraphicsData.imageHeight == 0f ||
            itemGraphicsData.glassWidth == 0f
        ) {
            0f
        } else {
            // Compute the diagonal 2D vector in the same units as the width and height members.
            val diagonalUnformatted = sqrt(
                width.toDouble().pow(2.0) + height.toDouble().pow(2.0)
            ).toFloat()

            // The decimal formatting for the diagonal
            var parser: DecimalFormat
            var sy: DecimalFormatSymbols

            // The unit preference is stored as a string id and parsed with toInt(). Locale.US
            // symbols make the decimal separator a dot in both branches, so the later toFloat()
            // parse does not depend on the device locale.
            if (PreferenceHelper.getString(
                    "pref_key_measurement_unit",
                    MeasureUnit.MM.typeId.toString()
                ).toInt() == MeasureUnit.MM.typeId
            ) {
                sy = DecimalFormatSymbols(Locale.US)
                parser = DecimalFormat("#.0")
            } else {
                sy = DecimalFormatSymbols(Locale.US)
                parser = DecimalFormat("#.00")
            }

            parser.decimalFormatSymbols = sy

            // This formatted value replaces the raw length, so the label shows the rounded figure.
            AppUtilities.parsePrice(
                parser.format(diagonalUnformatted).toFloat().toString()
            ).toFloat()
        }

        // Angle of the corner-to-corner line in screen coordinates, used to rotate the end marks
        // and the label. Example: left 0, right 200, top 0, bottom 100 give atan(-0.5), about
        // -26.6 degrees. Equal left and right divide by zero, giving plus or minus 90 degrees, or
        // NaN when top also equals bottom.
        val degrees = Math.toDegrees(
            atan(((top - bottom) / (right - left)).toDouble()).toFloat()
                .toDouble()
        ).toFloat()

        // If there is valid diagonal info, draw the lines.
        if (diagonalMeasurement > 0) {
            // Both endpoints are moved inward by the stroke width on each axis, so the end caps
            // stay inside the frame.
            DimensionRenderer.drawLine(
                right - diag,
                top + diag,
                left + diag,
                bottom - diag,
                canvas, diagonalPaint
            )

            // The end marks use the same inset endpoints and angle as the line; their two sizes
            // are one stroke width and 2.5 stroke widths.
            DimensionRenderer.drawLineEnds(
                degrees,
                right - diag, top + diag,
                left + diag, bottom - diag,
                canvas,
                diagonalPaint,
                itemGraphicsData.strokeWidth,
                itemGraphicsData.strokeWidth * 2.5f
            )
        }
        // The label uses the same inset endpoints and angle as the line and passes topValid as the
        // validity flag. It is drawn even when the measurement is 0.
        DimensionRenderer.drawRotatedLabel(
            right - diag, top + diag,
            left + diag, bottom - diag,
            diagonalMeasurement,
            degrees,
            canvas, textPaint,
            widthPaint,
            itemGraphicsData.topValid,
            false,
            true,
            isImageAvailable
        )
    }

    /**
     * Outlines the primary graphics rectangle with framePaint. flags is a Byte, so the test uses
     * the byte and() from kotlin.experimental.
     */
    private fun drawFrame(canvas: Canvas) {
        if ((itemGraphicsData.flags and 0x20.toByte()) != 0x20.toByte()) {   // Frame is drawn unless the 0x20 flag is set.
            canvas.drawRect(
                itemGraphicsData.graphics.leftTopAlt.x, itemGraphicsData.graphics.leftTopAlt.y,
                itemGraphicsData.graphics.rightBottomAlt.x,
                itemGraphicsData.graphics.rightBottomAlt.y,
                framePaint
            )
        }
    }

    /**
     * Draws the full-width green floor line first. It then draws the vertical above-floor
     * dimension to the left of the frame, from just below the frame bottom down to the hafl start,
     * followed by its end marks and the floor label. Example: padding 10 and stroke 2 put that
     * line at x = left - 14, starting 3 pixels below the frame.
     */
    private fun drawHaflDimension(
        left: Float, bottom: Float, canvas: Canvas,
        aboveFloorText: String, haflLine: PointPair,
        isImageAvailable: Boolean
    ) {
        val padding = itemGraphicsData.padding + itemGraphicsData.strokeWidth * 2
        val spacing = (itemGraphicsData.strokeWidth * 1.5).toFloat()
        var hafllineError = false // Used to change the color of the hafl bar.

        haflPaint.color = itemGraphicsData.haflColor

        // The hafl start lying past the canvas bottom is an error case. Example: canvas height
        // 1000 and start 1150 clamp the target to 1000, turn the bar red and pass hafllineError to
        // the label.
        val target: Float =
            if (haflLine.start.y > canvas.height) { // Hafl line off the screen.
                haflPaint.color = Color.RED
                hafllineError = true
                canvas.height.toFloat()
            } else {
                haflLine.start.y
            }

        // With an image or in SendDocumentActivity, the floor line sits 1.5 strokes below the
        // unclamped hafl start. Otherwise it sits 1.5 strokes above the canvas bottom. Any
        // exception here is swallowed, so the dimension below is still drawn.
        try {
            // Draw the green floor line.
            if (isImageAvailable) {
                DimensionRenderer.drawLine(
                    0f,
                    haflLine.start.y + itemGraphicsData.strokeWidth * 1.5f,
                    canvas.width.toFloat(),
                    haflLine.start.y + itemGraphicsData.strokeWidth * 1.5f,
                    canvas, floorPaint
                )
            } else if (context is SendDocumentActivity) {
                DimensionRenderer.drawLine(
                    0f, haflLine.start.y + itemGraphicsData.strokeWidth * 1.5f,
                    canvas.width.toFloat(),
                    haflLine.start.y + itemGraphicsData.strokeWidth * 1.5f,
                    canvas,
                    floorPaint
                )
            } else {
                DimensionRenderer.drawLine(
                    0f, canvas.height.toFloat() - itemGraphicsData.strokeWidth * 1.5f,
                    canvas.width.toFloat(),
                    canvas.height.toFloat() - itemGraphicsData.strokeWidth * 1.5f,
                    canvas,
                    floorPaint
                )
            }
        } catch (ignored: Exception) {
            // Draw Hafl anyway even if the floor line fails.
        }

        // Uses the clamped target, so the bar ends at the canvas edge when the hafl start lies
        // below it.
        DimensionRenderer.drawLine(
            left - padding,
            bottom + spacing, left - padding,
            target, canvas, haflPaint
        )

        // 90 degrees because the dimension is vertical; the end marks are 3 strokes long.
        DimensionRenderer.drawLineEnds(
            90f, left - padding,
            bottom + spacing,
            left - padding, target, canvas, haflPaint,
            itemGraphicsData.strokeWidth,
            itemGraphicsData.strokeWidth * 3f
        )

        // Draw the above-floor label.
        DimensionRenderer.drawFloorLabel(
            itemGraphicsData.imageWidth, left - padding, bottom + spacing,
            left - padding, target, canvas, hafllineError,
            aboveFloorText, textPaint, widthPaint,
            itemGraphicsData.strokeWidth, isImageAvailable
        )
    }

    /**
     * Draws one pair of dimensions outside the frame: a width line above it and a height line to
     * its left. Each has overlap ticks at both ends, end marks and a rotated value label.
     * spaceBetDimenShape sets how far out the pair sits; draw() calls this method once with
     * padding and once with a larger gap. Colour changes made to paintForLine stay on the caller's
     * paint.
     */
    private fun drawDimensionLines(
        left: Float, top: Float, right: Float, bottom: Float,
        canvas: Canvas, width: Float, height: Float, spaceBetDimenShape: Int,
        paintForLine: Paint, paintForTextColor: Paint,
        isImageAvailable: Boolean
    ) {
        // The height value labels the left line and the width value labels the top line.
        val left_adjacent = height
        val bottom_oppposite = width

        var xlimit = true
        var ylimit = true

        // With a blue line paint, a side whose value is zero or negative is skipped. Any other
        // paint draws both sides whatever the value and is recoloured by topValid or leftValid.
        if (paintForLine.color == Color.BLUE) {   // Blue lines are only drawn for positive values.
            xlimit = bottom_oppposite > 0
            ylimit = left_adjacent > 0
        }

        // Top (width) dimension.
        if (xlimit) {
            // Green or red never equals Color.BLUE, so the left block below makes the same blue
            // test as this one.
            if (paintForLine.color != Color.BLUE) {
                if (itemGraphicsData.topValid) {
                    paintForLine.color = Color.GREEN
                } else {
                    paintForLine.color = Color.RED
                }
            }
            // In report hosts this sets the shared strokeWidth to 5 after draw() had set it to 1.
            // All geometry below, and any later reader of the settings, uses 5.
            if (context is SendDocumentActivity || context is ProjectDetailActivity) {   // Drawing the dimension lines for the PDF
                itemGraphicsData.strokeWidth = 5.0f
            }
            val padding = itemGraphicsData.strokeWidth
            // End mark size. In report hosts it is 5 / 1.5, about 3.33; on screen it is 2.5
            // strokes, so a stroke of 2 gives 5.
            val lbracket = if ((context is SendDocumentActivity) || (context is ProjectDetailActivity)) {
                itemGraphicsData.strokeWidth = 5.0f
                itemGraphicsData.strokeWidth / 1.5f // Reduce the size of the left bracket.
            } else {
                itemGraphicsData.strokeWidth * 2.5f
            }

            // Draw the top X dimension line
            DimensionRenderer.drawLine(
                left + itemGraphicsData.strokeWidth / 2,
                top - spaceBetDimenShape - itemGraphicsData.strokeWidth * 2,
                right - itemGraphicsData.strokeWidth / 2,
                top - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2),
                canvas, paintForLine
            )

            // Draw the top left overlap line
            DimensionRenderer.drawLine(
                left + itemGraphicsData.strokeWidth / 2f - 2f,
                top - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2) - itemGraphicsData.spacing,
                left + itemGraphicsData.strokeWidth / 2f - 2f,
                top - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2) + 5f,
                canvas, paintForLine
            )

            // Draw the top right overlap line
            DimensionRenderer.drawLine(
                right - (itemGraphicsData.strokeWidth / 2f) + 2f,
                top - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2) - itemGraphicsData.spacing,
                right - (itemGraphicsData.strokeWidth / 2f) + 2f,
                top - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2) + 5f,
                canvas, paintForLine
            )

            // Angle 0 for the horizontal line. Example: top 100, gap 10 and stroke 2 put the line
            // at y = 100 - 10 - 4 = 86. The ticks above then run from y 86 - spacing down to y 91,
            // one pixel outside each line end.
            DimensionRenderer.drawLineEnds(
                0f,
                left + itemGraphicsData.strokeWidth / 2f,
                top - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2),
                right - itemGraphicsData.strokeWidth / 2.0f,
                top - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2),
                canvas, paintForLine,
                itemGraphicsData.strokeWidth,
                lbracket
            )

            // Label offset in px: at density below 2, 5 for report hosts and 2 otherwise. At
            // density 2 or more, 15 for SendDocumentActivity, 0 for ItemActivity2 and 10 for the
            // rest, including ProjectDetailActivity.
            // Gap between the dimension line and its label, by screen density and host screen.
            val textOffsetY = if (context.resources.displayMetrics.density < 2.0f) {
                if (context is SendDocumentActivity || context is ProjectDetailActivity) {
                    5
                } else 2
            } else {
                if (context is SendDocumentActivity)
                    15
                else if (context is ItemActivity2)
                    0
                else
                    10
            }

            // The label is raised above the line by labelGap plus textOffsetY. Example: line y 86,
            // labelGap 4 and offset 10 give y 72. It shows the width value and passes topValid and
            // showTopLabel.
            DimensionRenderer.drawRotatedLabel(
                left + itemGraphicsData.strokeWidth / 2f,
                top - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2) - itemGraphicsData.labelGap - textOffsetY,
                right - itemGraphicsData.strokeWidth / 2.0f,
                top - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2) - itemGraphicsData.labelGap - textOffsetY,
                bottom_oppposite,
                0f, canvas, paintForTextColor, widthPaint,
                itemGraphicsData.topValid, itemGraphicsData.showTopLabel,
                isImageAvailable = isImageAvailable
            )
        }

        // Left (height) dimension.
        if (ylimit) {
            // Same recolouring as the top block, driven by leftValid.
            if (paintForLine.color != Color.BLUE) {
                if (itemGraphicsData.leftValid) {
                    paintForLine.color = Color.GREEN
                } else {
                    paintForLine.color = Color.RED
                }
            }
            val padding = itemGraphicsData.strokeWidth
            // Repeats the report-host override, so the height side also uses a stroke of 5 there.
            val lbracket = if ((context is SendDocumentActivity) || (context is ProjectDetailActivity)) {
                itemGraphicsData.strokeWidth = 5.0f
                itemGraphicsData.strokeWidth / 1.5f // Reduce the size of the left bracket.
            } else {
                itemGraphicsData.strokeWidth * 2.5f
            }

            // The vertical line sits at x = left - gap - 2 strokes and spans from half a stroke
            // below top to half a stroke above bottom. The ticks reach from spacing pixels left of
            // it to 5 pixels right, placed 2 pixels outside each end.
            DimensionRenderer.drawLine(
                left - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2),
                top + itemGraphicsData.strokeWidth / 2,
                left - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2),
                bottom - itemGraphicsData.strokeWidth / 2,
                canvas,
                paintForLine
            )

            // Draw the left top overlap line
            DimensionRenderer.drawLine(
                left - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2) - itemGraphicsData.spacing,
                top + itemGraphicsData.strokeWidth / 2 - 2,
                left - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2) + 5,
                top + itemGraphicsData.strokeWidth / 2 - 2,
                canvas, paintForLine
            )

            // Draw the left bottom overlap line
            DimensionRenderer.drawLine(
                left - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2) - itemGraphicsData.spacing,
                bottom - itemGraphicsData.strokeWidth / 2 + 2,
                left - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2) + 5,
                bottom - itemGraphicsData.strokeWidth / 2 + 2,
                canvas, paintForLine
            )

            // 270 degrees for the vertical line, with the same lbracket size as the top side.
            DimensionRenderer.drawLineEnds(
                270f,
                left - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2),
                top + itemGraphicsData.strokeWidth / 2,
                left - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2),
                bottom - itemGraphicsData.strokeWidth / 2,
                canvas,
                paintForLine,
                itemGraphicsData.strokeWidth,
                lbracket
            )

            // Gap between the dimension line and its label, by screen density and host screen.
            // Same offset table as the top label, applied on x.
            val textOffsetX = if (context.resources.displayMetrics.density < 2.0f) {
                if (context is SendDocumentActivity || context is ProjectDetailActivity) 5 else 2
            } else {
                if (context is SendDocumentActivity) {
                    15
                } else if (context is ItemActivity2) {
                    0
                } else 10
            }

            // The label shifts left by labelGap plus textOffsetX, is rotated 270 degrees and shows
            // the height value with leftValid and showLeftLabel.
            DimensionRenderer.drawRotatedLabel( // Left Side drawing
                left - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2) - itemGraphicsData.labelGap - textOffsetX,
                top + itemGraphicsData.strokeWidth / 2,
                left - spaceBetDimenShape - (itemGraphicsData.strokeWidth * 2) - itemGraphicsData.labelGap - textOffsetX,
                bottom - itemGraphicsData.strokeWidth / 2,
                left_adjacent,
                270f,
                canvas,
                paintForTextColor,
                widthPaint,
                itemGraphicsData.leftValid,
                itemGraphicsData.showLeftLabel,
                isImageAvailable = isImageAvailable
            )
        }
    }

    // Same rectangle as drawFrame(), drawn for the secondary graphics pass.
    private fun drawSecondFrame(canvas: Canvas) {
        if ((itemGraphicsData.flags and 0x20.toByte()) != 0x20.toByte()) {   // Frame is drawn unless the 0x20 flag is set.
            canvas.drawRect(
                itemGraphicsData.graphics.leftTopAlt.x, itemGraphicsData.graphics.leftTopAlt.y,
                itemGraphicsData.graphics.rightBottomAlt.x,
                itemGraphicsData.graphics.rightBottomAlt.y,
                framePaint
            )
        }
    }

    /**
     * In report hosts padding and spacing grow on the first draw of these settings only, so later
     * draws with the same settings (ItemView makes a new renderer each time) keep the same widths.
     */
    fun draw(canvas: Canvas) {
        // Report hosts switch to reportTextSize, dimensionStyle 2 and a stroke of 1 at the start
        // of every draw. The constructor had already built the paints from the earlier values.
        if (context is ProjectDetailActivity || context is SendDocumentActivity) { // Use text sized for a report.
            itemGraphicsData.textSizeRes = R.dimen.reportTextSize
            itemGraphicsData.dimensionStyle = 2

            // Put more white space behind the text.
            if (reportSpacingApplied.add(itemGraphicsData)) {
                // Example: padding 10 and spacing 4 become 11 and 6 on the first draw and stay
                // there on later draws.
                itemGraphicsData.padding++
                itemGraphicsData.spacing += 2
            }

            // Only framePaint and haflPaint take the new width. diagonalPaint and strokePaint keep
            // the width set in the constructor.
            itemGraphicsData.strokeWidth = 1f
            framePaint.strokeWidth = itemGraphicsData.strokeWidth
            haflPaint.strokeWidth = itemGraphicsData.strokeWidth
            val r = context.resources

            // Read again because textSizeRes was just changed.
            widthPaint.strokeWidth = r.getDimensionPixelSize(itemGraphicsData.textSizeRes).toFloat()
            textPaint.textSize = r.getDimensionPixelSize(itemGraphicsData.textSizeRes).toFloat()
            textPaint.strokeWidth = r.getDimensionPixelSize(itemGraphicsData.textSizeRes).toFloat()
        }

        // Scale the outer frame to match the surface size if needed
        if (itemGraphicsData.graphics.rightBottomAlt.y > 0.0 && itemGraphicsData.graphics.rightBottomAlt.y < 1.0) {
            // The shape is scaled to the canvas size only when its bottom y lies strictly between
            // 0 and 1. A bottom y of 0, or of 1 or more, is left unchanged.
            GraphicsDataHelper.scaleShapeToCanvas(itemGraphicsData.graphics, canvas.width, canvas.height)
        }

        // Flag 4 adds the product frame. Three new paints are built on each draw (white 1 px,
        // black 1 px, dark gray 2 px, all without anti-aliasing) and passed to drawItemFrame with
        // the product type, density, glassWidth and imageHeight.
        if ((itemGraphicsData.flags
                    and 4.toByte()
                    ) == 4.toByte()
        ) {
            val paint = Paint()

            paint.color = Color.WHITE
            paint.strokeWidth = 1f
            paint.style = Paint.Style.STROKE
            paint.isAntiAlias = false

            val paint1 =
                Paint()
            paint1.color = Color.BLACK
            paint1.strokeWidth = 1f
            paint1.style = Paint.Style.STROKE
            paint1.isAntiAlias = false

            val paint2 = Paint()
            paint2.color = Color.DKGRAY
            paint2.style = Paint.Style.STROKE
            paint2.isAntiAlias = false
            paint2.strokeWidth = 2f

            DimensionRenderer.drawItemFrame(
                itemGraphicsData.graphics.leftTopAlt.x,
                itemGraphicsData.graphics.leftTopAlt.y,
                itemGraphicsData.graphics.rightBottomAlt.x,
                itemGraphicsData.graphics.rightBottomAlt.y,
                canvas,
                itemGraphicsData.productTypeId,
                context.resources.displayMetrics.density,
                paint,
                paint1,
                paint2,
                itemGraphicsData.glassWidth,
                itemGraphicsData.imageHeight
            )
        }

        // Draw the outer frame.
        drawFrame(canvas)

        // Flag 0x40 enables the secondary frame. Secondary graphics are scaled under the same
        // 0-to-1 test when they are non-null, and then the second frame is drawn.
        if ((itemGraphicsData.flags and 0x40.toByte()) == 0x40.toByte()) {
            // Scale the inner frame to match the surface size if needed
            if (itemGraphicsData.secondaryGraphics != null && itemGraphicsData.secondaryGraphics!!.rightBottomAlt.y > 0.0 && itemGraphicsData.secondaryGraphics!!.rightBottomAlt.y < 1.0) {
                GraphicsDataHelper.scaleShapeToCanvas(
                    itemGraphicsData.secondaryGraphics!!,
                    canvas.width,
                    canvas.height
                )
            }

            // Draw the frame for the secondary graphics.
            drawSecondFrame(canvas)
        }

        // Every bit of haflFlagMask must be set in flags, and either the image width is positive
        // or the preference (default true) is on. drawHafl() then limits the result to windows.
        if ((itemGraphicsData.flags and itemGraphicsData.haflFlagMask)
            == itemGraphicsData.haflFlagMask
            &&
            (itemGraphicsData.imageWidth > 0 ||
                    PreferenceHelper.getBoolean(
                        "pref_key_hafl_always_show",
                        true
                    ))
        ) {
            drawHafl(canvas, itemGraphicsData.haflPixel, itemGraphicsData.isImageAvailable)
        }

        // glassWidth and imageHeight serve as the diagonal's width and height, and
        // isImageAvailable is always passed as true here.
        if (itemGraphicsData.showDiagonal && PreferenceHelper.getBoolean("pref_key_diagonal_always_show", true)) {
            drawDiagonal(
                itemGraphicsData.graphics.leftTopAlt.x, itemGraphicsData.graphics.leftTopAlt.y,
                itemGraphicsData.graphics.rightBottomAlt.x,
                itemGraphicsData.graphics.rightBottomAlt.y,
                canvas,
                itemGraphicsData.glassWidth,
                itemGraphicsData.imageHeight,
                true
            )
        }

        // Reference items get no dimension lines. Before those lines are drawn, diagonalPaint
        // starts red and becomes green only when both sides are valid, and drawDimensionLines()
        // then recolours it per side.
        if (itemGraphicsData.productTypeId != ProductType.REFERENCE.id) {
            haflPaint.color = Color.RED
            diagonalPaint.color = Color.RED

            if (itemGraphicsData.topValid && itemGraphicsData.leftValid) {
                diagonalPaint.color = Color.GREEN
            }

            // Primary pass: gap = padding, values glassWidth and imageHeight, diagonalPaint for
            // lines and textPaint for labels. It runs only when the static
            // ToolSettings.isEnabledFlag() returns true.
            if (ToolSettings.isEnabledFlag()) {
                drawDimensionLines(
                    itemGraphicsData.graphics.leftTopAlt.x,
                    itemGraphicsData.graphics.leftTopAlt.y,
                    itemGraphicsData.graphics.rightBottomAlt.x,
                    itemGraphicsData.graphics.rightBottomAlt.y,
                    canvas,
                    itemGraphicsData.glassWidth,
                    itemGraphicsData.imageHeight,
                    itemGraphicsData.padding,
                    diagonalPaint,
                    textPaint,
                    itemGraphicsData.isImageAvailable
                )
            }

            // The secondary pass needs flag 0x40 and at least one positive secondary size.
            if ((itemGraphicsData.flags and 0x40.toByte())
                == 0x40.toByte()
                &&
                (itemGraphicsData.secondaryHeight > 0 ||
                        itemGraphicsData.secondaryWidth > 0)
            ) {
                // Uses a gap of padding + labelGap + lineSpacing, so these dimensions sit outside
                // the primary ones. Example: padding 10, labelGap 4 and lineSpacing 6 give 20
                // instead of 10.
                drawDimensionLines(
                    itemGraphicsData.graphics.leftTopAlt.x,
                    itemGraphicsData.graphics.leftTopAlt.y,
                    itemGraphicsData.graphics.rightBottomAlt.x,
                    itemGraphicsData.graphics.rightBottomAlt.y,
                    canvas,
                    itemGraphicsData.secondaryWidth,
                    itemGraphicsData.secondaryHeight,
                    itemGraphicsData.padding + itemGraphicsData.labelGap + itemGraphicsData.lineSpacing,
                    strokePaint,
                    valueTextPaint,
                    itemGraphicsData.isImageAvailable
                )
            }
        }
    }

    /**
     * reportSpacingApplied belongs to the companion, so every renderer in the process shares it.
     * That is what makes the report widening happen once per settings object, not once per
     * renderer.
     */
    companion object {
        const val TAG = "ItemGraphics"

        // Settings already widened for a report, held weakly and compared by identity.
        private val reportSpacingApplied: MutableSet<ToolSettings> =
            java.util.Collections.synchronizedSet(java.util.Collections.newSetFromMap(java.util.WeakHashMap<ToolSettings, Boolean>()))
    }
}
