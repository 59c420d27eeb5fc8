/*
 * Draws the parts of a measurement overlay onto an Android Canvas: arrowheads at the ends of a
 * dimension line, a value label aligned with that line or placed at a floor midpoint, centered
 * text, and an item frame with corner markers and a four-armed cross. The label methods format the
 * value through UnitConvert and, for MM or CM units, through AppUtilities. They then place it with
 * private geometry helpers that measure the text with the given Paint and return points offset
 * from the segment midpoint, along the line or across it. Methods that rotate the canvas wrap the
 * rotation in save and restore, so the caller's transform is unchanged afterward, while
 * drawItemFrame changes the paints passed to it in place. The object holds no state of its own.
 */
package com.valvira.measure.utilities

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import com.valvira.measure.utilities.designstyle.concatThree
import com.valvira.measure.utilities.designstyle.concatTwo
import app.fragment.drawPathAndReset
import app.model.MeasureUnit
import app.model.ProductType
import app.units.UnitConvert
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.sqrt

object DimensionRenderer {

    /**
     * Draws a filled triangle at each end of the segment, with slope as an angle in degrees; 0, 90
     * and 270 are drawn without rotating the canvas. Each head has its tip linTh beyond the
     * endpoint, its base 5 * linTh inward and a half-width of 2 * linTh, so for linTh 2 and an end
     * at (100, 50) the first head is (98, 50), (110, 46), (110, 54). Only the color is taken from
     * paint; the fill paint is built fresh on each call with anti-aliasing off.
     */
    fun drawLineEnds(slope: Float, x1: Float, y1: Float, x2: Float, y2: Float, canvas: Canvas, paint: Paint, lineThickness: Float, linTh : Float) {
        val normalFill = Paint()
        normalFill.style = Paint.Style.FILL
        normalFill.isAntiAlias = false
        normalFill.color = paint.color
        val path: Path
        // Horizontal case: the head at (x1, y1) points toward smaller x and the one at (x2, y2)
        // toward larger x, so x1 is expected to be the left end.
        if (slope == 0.0f) {
            val path2 = Path()
            path2.moveTo(x1 - linTh, y1)
            path2.lineTo(x1 + (5 * linTh), y1 - (2 * linTh))
            path2.lineTo(x1 + (5 * linTh), y1 + (2 * linTh))
            path2.moveTo(x1 - linTh.toFloat(), y1)
            // The Path returned by drawPathAndReset receives the second head, which is drawn by
            // the single drawPath call at the end of the method.
            path = canvas.drawPathAndReset(path2, normalFill)
            path.moveTo(x2 + linTh.toFloat(), y2)
            path.lineTo(x2 - (5 * linTh), y2 - (2 * linTh))
            path.lineTo(x2 - (5 * linTh), y2 + (2 * linTh))
            path.moveTo(x2 + linTh, y2)
        } else {
            // For any angle other than 90 or 270, each head is built horizontal, then the canvas
            // is rotated by slope + 180 about that head's own endpoint, drawn and restored, so one
            // head's rotation never carries over to the other or to the caller. The early return
            // is needed because both heads are already drawn here.
            if (slope != 270.0f && slope != 90.0f) {
                val path3 = Path()
                path3.moveTo(x1 - linTh, y1)
                path3.lineTo(x1 + (5 * linTh), y1 - (2 * linTh))
                path3.lineTo(x1 + (5 * linTh), y1 + (2 * linTh))
                path3.moveTo(x1 - linTh.toFloat(), y1)
                canvas.save()
                canvas.rotate(slope + 180, x1, y1)
                canvas.drawPath(path3, normalFill)
                canvas.restore()
                val path4 = Path()
                path4.moveTo(x2 + linTh.toFloat(), y2)
                path4.lineTo(x2 - (5 * linTh), y2 - (2 * linTh))
                path4.lineTo(x2 - (5 * linTh), y2 + (2 * linTh))
                path4.moveTo(x2 + linTh.toFloat(), y2)
                canvas.save()
                canvas.rotate(slope + 180, x2, y2)
                canvas.drawPath(path4, normalFill)
                canvas.restore()
                return
            }
            // For 90 or 270, the head at (x1, y1) points toward smaller y and the one at (x2, y2)
            // toward larger y, so y1 is expected to be the upper end.
            val path5 = Path()
            path5.moveTo(x1, y1 - linTh.toFloat())
            path5.lineTo(x1 + (2 * linTh), y1 + (5 * linTh))
            path5.lineTo(x1 - (2 * linTh), y1 + (5 * linTh))
            path5.moveTo(x1, y1 - linTh.toFloat())
            path = canvas.drawPathAndReset(path5, normalFill)
            path.moveTo(x2, y2 + linTh)
            path.lineTo(x2 + (2 * linTh), y2 - (5 * linTh))
            path.lineTo(x2 - (2 * linTh), y2 - (5 * linTh))
            path.moveTo(x2, y2 + linTh)
        }
        canvas.drawPath(path, normalFill)
    }

    /**
     * Writes the formatted value centered along the segment and turned to follow it, optionally
     * over a background line. labelOffsetPoint places the text just off the line on its larger-y
     * side. The background line runs between the two offset helpers' points and is drawn before
     * any rotation, since those points already lie along the segment.
     */
    fun drawRotatedLabel(
        dimenX1: Float, dimenY1: Float, dimenX2: Float, dimenY2: Float, value: Float,
        slope: Float, canvas: Canvas, paint: Paint, paintForTextBack: Paint,
        measurementType: Boolean, drawAspectDimen: Boolean, isCallingFromDrawDiagonal: Boolean = false,
        isImageAvailable: Boolean
    ) {

        var temp: String
        // A value of 0 or exactly 10000 counts as unknown and shows as ?, or as ?? for a diagonal
        // with value 0. Otherwise, when measurementType is false, ~ is passed in front of the
        // number to concatTwo or concatThree, and drawAspectDimen passes [A] after it.
        val dimen: String = if (value.toDouble() != 0.0 && value != 10000.0f) {

            temp = UnitConvert.formatDimension(value, true)

            val utilities = AppUtilities.instance
            if (utilities.measurementUnit == MeasureUnit.MM.typeId || utilities.measurementUnit == MeasureUnit.CM.typeId) {
                val number = temp.toDouble()
                temp = utilities.formatDimension(number)
            }
            if (!measurementType) {
                if (drawAspectDimen) {
                    concatThree("~", temp, "[A]")
                } else {
                    concatTwo("~", temp)
                }
            } else {
                if (drawAspectDimen) {
                    concatTwo(temp, "[A]")
                } else {
                    temp
                }
            }

        } else if (isCallingFromDrawDiagonal && value == 0.0f) {
            "??"
        } else {
            "?"
        }
        // Saved here and restored once at the end, so the rotation applied in the branches below
        // does not reach the caller.
        canvas.save()
        //get the label position
        val positionOfDim = labelOffsetPoint(dimenX1, dimenX2, dimenY1, dimenY2, dimen, paint, paint.textSize.toFloat())
        val ceil_dim = ceil(value.toDouble())

        // background line behind the text
        if (isCallingFromDrawDiagonal && value == 0.0f) {
            // A diagonal with an unknown value uses the fixed helpers, which ignore the segment
            // direction and give a horizontal span centered on the midpoint; the canvas is not
            // rotated in this branch.
            val dimenText = dimen
            val backLinePointPositive = fixedOffsetPointPositive(dimenX1, dimenX2, dimenY1, dimenY2, dimen, paint)
            val backLinePointNegative = fixedOffsetPointNegative(dimenX1, dimenX2, dimenY1, dimenY2, dimen, paint)

            // US symbols keep the decimal separator a dot, so the formatted coordinates below
            // parse back with toFloat whatever the default locale is.
            val symbols = DecimalFormatSymbols(Locale.US)
            val df = DecimalFormat("#.##")
            df.setDecimalFormatSymbols(symbols)

            if (isImageAvailable) canvas.drawLine(backLinePointPositive.x, backLinePointPositive.y, backLinePointNegative.x, backLinePointNegative.y, paintForTextBack)
            // x lies from the positive end toward the negative end by 1 / 1.1 of the span, and y
            // moves from positionOfDim.y toward the back line by 1 / 2.2 of the gap; both are
            // rounded to two decimals by #.## and made non-negative by abs. With back-line ends at
            // x 133 and 67, x is 133 - 66 / 1.1 = 73.
            canvas.drawText(dimenText, df.format(abs(backLinePointPositive.x + (backLinePointNegative.x - backLinePointPositive.x) / 1.1)).toFloat(),
                    df.format(abs(positionOfDim.y - (positionOfDim.y - backLinePointPositive.y) / 2.2)).toFloat(), paint)
        } else if (slope > 0.0f) {
            //positive angle
            val backLinePointPositive = offsetPointPositive(dimenX1, dimenX2, dimenY1, dimenY2, dimen, paint)
            val backLinePointNegative = offsetPointNegative(dimenX1, dimenX2, dimenY1, dimenY2, dimen, paint)

            if (isImageAvailable) canvas.drawLine(backLinePointPositive.x, backLinePointPositive.y, backLinePointNegative.x, backLinePointNegative.y, paintForTextBack)


            // Rotating about the label point turns the text to the line's angle while its start
            // point stays where labelOffsetPoint put it.
            canvas.rotate(slope, positionOfDim.x, positionOfDim.y)
            ceil_dim

            canvas.drawText(dimen, positionOfDim.x, positionOfDim.y, paint)
        } else {
            val dimenText = dimen
            //zero or negative angle
            val backLinePointPositive = offsetPointPositive(dimenX1, dimenX2, dimenY1, dimenY2, dimen, paint)
            val backLinePointNegative = offsetPointNegative(dimenX1, dimenX2, dimenY1, dimenY2, dimen, paint)


            if (isImageAvailable) canvas.drawLine(backLinePointPositive.x, backLinePointPositive.y, backLinePointNegative.x, backLinePointNegative.y, paintForTextBack)

            // For a slope of 0 or below this equals 360 - |slope|, which is the same turn as slope
            // itself: -30 gives 330, and 0 gives a full 360 turn, which is no turn at all.
            canvas.rotate(180 - Math.abs(slope) + 180, positionOfDim.x, positionOfDim.y)
            canvas.drawText(dimenText, positionOfDim.x, positionOfDim.y, paint)

        }
        canvas.restore()
    }

    /**
     * Writes the value horizontally, starting just left of the midpoint of (x, y)-(x2, y2), with
     * no rotation. The label always has ~ passed in front; flag appends a space and
     * aboveFloorText, and 0 gives ?. Unlike drawRotatedLabel, 10000 is not treated as unknown
     * here.
     */
    fun drawFloorLabel(dimension: Float, x: Float, y: Float, x2: Float, y2: Float, canvas: Canvas,
                       flag: Boolean, aboveFloorText: String, paint: Paint, paintForTextBack: Paint, lineThickness: Float, isImageAvailable: Boolean) {

        val dimen = if (dimension.toDouble() != 0.0) {
            var temp: String = UnitConvert.formatDimension(dimension, true)
            val utilities = AppUtilities.instance
            // Same MM/CM reformatting as in drawRotatedLabel, with the same need for a plain
            // numeric string.
            if (utilities.measurementUnit == MeasureUnit.MM.typeId || utilities.measurementUnit == MeasureUnit.CM.typeId) {
                val number = temp.toDouble()
                temp = utilities.formatDimension(number)
            }
            var label = concatTwo("~", temp)
            if (flag) {
                label = concatThree(label, " ", aboveFloorText)
            }
            label
        } else {
            "?"
        }
        // The back line spans exactly the text width, starting 2 * lineThickness left of the
        // midpoint: with lineThickness 3, width 60 and midpoint x 100, it runs from 94 to 154
        // before the shift below.
        val width = paint.measureText(dimen, 0, dimen.length)
        val lineBack1 = PointF()
        val lineBack2 = PointF()
        val floorCenter = PointF()
        floorCenter.x = (x + x2) / 2.0f
        floorCenter.y = (y + y2) / 2.0f
        lineBack1.x = (floorCenter.x - (2 * lineThickness))
        lineBack1.y = floorCenter.y
        lineBack2.x = (floorCenter.x - (2 * lineThickness)) + width
        lineBack2.y = floorCenter.y

        // Both ends are shifted right by AppUtilities.instance.maxDigits, which is read from the
        // shared instance on each call.
        if (isImageAvailable) canvas.drawLine(lineBack1.x + AppUtilities.instance.maxDigits, lineBack1.y, lineBack2.x + AppUtilities.instance.maxDigits, lineBack2.y, paintForTextBack)
        // The text starts 8 px right of the back line's unshifted start, and its baseline sits
        // textSize / 2 - 1 below the midpoint, which is 9 px for textSize 20.
        canvas.drawText(dimen, lineBack1.x + 8, lineBack1.y + paint.textSize / 2.0f - 1, paint)
    }

    // Outline of a four-pointed arrow cross around (centerX, centerY)
    private fun buildCrossPath(centerX: Int, centerY: Int, shapeTh: Int): Path {

        // The outline is traced from the left tip through the top, right and bottom arms and back
        // to the left tip. Each tip is 5 * shapeTh from the center, each arrowhead base is at 3 *
        // shapeTh with a half-width of shapeTh, and each shaft has a half-width of shapeTh / 2 in
        // integer division, so shapeTh 5 gives 2. With shapeTh 4 at (100, 100), the tips are (80,
        // 100), (100, 80), (120, 100) and (100, 120).
        val path: Path = Path()

        path.moveTo((centerX - (5 * shapeTh)).toFloat(), (centerY).toFloat())

        path.lineTo(
            (centerX - (3 * shapeTh)).toFloat(), (centerY - shapeTh).toFloat()
        )
        path.lineTo(
            (centerX - (3 * shapeTh)).toFloat(), (centerY - (shapeTh / 2)).toFloat()
        )
        path.lineTo(
            (centerX - (shapeTh / 2)).toFloat(), (centerY - (shapeTh / 2)).toFloat()
        )
        path.lineTo(
            (centerX - shapeTh / 2).toFloat(), (centerY - (3 * shapeTh)).toFloat()
        )
        path.lineTo(
            (centerX - (shapeTh)).toFloat(), (centerY - (3 * shapeTh)).toFloat()
        )

        path.lineTo(
            centerX.toFloat(),
            (centerY - 5 * shapeTh).toFloat()
        )
        path.lineTo(
            (centerX + (shapeTh)).toFloat(), (centerY - (3 * shapeTh)).toFloat()
        )
        path.lineTo(
            (centerX + (shapeTh / 2)).toFloat(), (centerY - (3 * shapeTh)).toFloat()
        )
        path.lineTo(
            (centerX + (shapeTh / 2)).toFloat(), (centerY - (shapeTh / 2)).toFloat()
        )
        path.lineTo(
            (centerX + 3 * shapeTh).toFloat(), (centerY - (shapeTh / 2)).toFloat()
        )
        path.lineTo(
            (centerX + 3 * shapeTh).toFloat(), (centerY - shapeTh).toFloat()
        )


        path.lineTo(
            (centerX + 5 * shapeTh).toFloat(),
            (centerY).toFloat()
        )

        path.lineTo(
            (centerX + 3 * shapeTh).toFloat(), (centerY + shapeTh).toFloat()
        )
        path.lineTo(
            (centerX + 3 * shapeTh).toFloat(), (centerY + shapeTh / 2).toFloat()
        )
        path.lineTo(
            (centerX + shapeTh / 2).toFloat(), (centerY + shapeTh / 2).toFloat()
        )
        path.lineTo(
            (centerX + shapeTh / 2).toFloat(), (centerY + (3 * shapeTh)).toFloat()
        )
        path.lineTo(
            (centerX + shapeTh).toFloat(), (centerY + (3 * shapeTh)).toFloat()
        )
        path.lineTo(
            centerX.toFloat(),
            (centerY + 5 * shapeTh).toFloat()
        )
        path.lineTo(
            (centerX - shapeTh).toFloat(), (centerY + (3 * shapeTh)).toFloat()
        )
        path.lineTo(
            (centerX - shapeTh / 2).toFloat(), (centerY + (3 * shapeTh)).toFloat()
        )
        path.lineTo(
            (centerX - shapeTh / 2).toFloat(), (centerY + shapeTh / 2).toFloat()
        )
        path.lineTo(
            (centerX - (3 * shapeTh)).toFloat(), (centerY + shapeTh / 2).toFloat()
        )
        path.lineTo(
            (centerX - (3 * shapeTh)).toFloat(), (centerY + shapeTh).toFloat()
        )
        // Returns to the starting point instead of calling close; a filled drawPath still treats
        // the contour as closed.
        path.lineTo(
            (centerX - (5 * shapeTh)).toFloat(), (centerY).toFloat()
        )

        return path

    }

    /**
     * Returns the start point for text centered on the segment midpoint and shifted across the
     * line by d = textSize / 2 - 2. Here angle is the slope dy/dx: a vertical segment gets -89 and
     * a horizontal one -1e-8, so -1 / angle stays finite. m is the absolute slope of the
     * perpendicular, and each step along a direction of slope k uses dx = d / sqrt(1 + k * k) and
     * dy = dx * k.
     */
    private fun labelOffsetPoint(x1: Float, x2: Float, y1: Float, y2: Float, string: String, dimenTextColor: Paint, textSize: Float): PointF {

        val negative = PointF()
        val sub = PointF()
        val centerX = (x1 + x2) / 2.0f
        val centerY = (y1 + y2) / 2.0f
        var angle: Float = if (x2 == x1) {
            -89.0f
        } else {
            (y2 - y1) / (x2 - x1)
        }
        if (angle == 0.0f) {
            angle = -1.0E-8f
        }

        val m = abs(-(1f / angle))
        val offset = (dimenTextColor.measureText(string, 0, string.length))

        val textSizeModulated = (textSize / 2 - 2) * (textSize / 2 - 2)
        val sqrt = sqrt((textSizeModulated / (1 + m * m)).toDouble())
        // negative is the midpoint moved by d toward larger y; the sign of x depends on the slope,
        // so the move follows the perpendicular.
        negative.x = if (angle < 0.0f) {
            ((centerX + sqrt).toInt()).toFloat()
        } else {
            ((centerX - sqrt).toInt()).toFloat()
        }
        negative.y = (sqrt((textSizeModulated / (1 + m * m)).toDouble()) * m + centerY).toInt().toFloat()

        // sub steps back from negative along the line by half the text width, so text drawn from
        // sub is centered. Example: for segment (0, 100)-(200, 100), textSize 20 and width 60, d
        // is 8, negative is (100, 108) and sub is (70, 108). Every coordinate is truncated toward
        // zero by toInt.
        sub.x = (negative.x - sqrt((((offset / 2) * (offset / 2)) / (1 + angle * angle)).toDouble())).toInt().toFloat()
        sub.y = ((negative.y - (sqrt((((offset / 2) * (offset / 2)) / (1 + angle * angle)).toDouble())) * angle)).toInt().toFloat()

        return sub
    }


    /**
     * Returns the point half the text width plus 3 px from the midpoint along the segment, in the
     * direction of larger x. A vertical segment gets dx 1e-8, so the huge slope moves the point
     * almost purely in y, and a horizontal one gets slope -1e-8. For a horizontal segment centered
     * at (100, 100) and text width 60, this gives (133, 100) and offsetPointNegative gives (67,
     * 100).
     */
    private fun offsetPointPositive(x1: Float, x2: Float, y1: Float, y2: Float, string: String, dimenTextColor: Paint): PointF {
        val backLinePoint = PointF()
        val centerX = (x1 + x2) / 2
        val centerY = (y1 + y2) / 2
        val round = if (((x2 - x1) == 0.0f)) {
            1.0E-8f
        } else {
            (x2 - x1)
        }
        var angle = (y2 - y1) / round
        if (angle == 0.0f) {
            angle = -1.0E-8f
        }

        // offset holds the squared distance (width / 2 + 3)^2, because the formulas below take its
        // square root after dividing by 1 + angle^2.
        val offset = (dimenTextColor.measureText(string, 0, string.length) / 2 + 3) * (dimenTextColor.measureText(string, 0, string.length) / 2 + 3)

        backLinePoint.x = ((centerX + sqrt((offset / (1 + angle * angle)).toDouble())).toInt()).toFloat()
        backLinePoint.y = (centerY + (sqrt((offset / (1 + angle * angle)).toDouble()) * angle)).toInt().toFloat()

        return backLinePoint
    }

    /**
     * Same distance as offsetPointPositive, subtracted from the midpoint, which gives the other
     * end of the back line.
     */
    private fun offsetPointNegative(x1: Float, x2: Float, y1: Float, y2: Float, string: String, dimenTextColor: Paint): PointF {
        val backLinePoint = PointF()
        val centerX = (x1 + x2) / 2
        val centerY = (y1 + y2) / 2
        val round = if (((x2 - x1) == 0.0f)) {
            1.0E-8f
        } else {
            (x2 - x1)
        }
        var angle = (y2 - y1) / round
        if (angle == 0.0f) {
            angle = -1.0E-8f
        }

        val offset = (dimenTextColor.measureText(string, 0, string.length) / 2 + 3) * (dimenTextColor.measureText(string, 0, string.length) / 2 + 3)

        backLinePoint.x = (centerX - sqrt((offset / (1 + angle * angle)).toDouble())).toInt().toFloat()
        backLinePoint.y = (centerY - (sqrt((offset / (1 + angle * angle)).toDouble()) * angle)).toInt().toFloat()

        return backLinePoint
    }

    /**
     * Like offsetPointNegative, but the slope is fixed at -1e-8, so the point lies width / 2 + 3
     * left of the midpoint at its height, whatever the segment's direction; the y term is far
     * below one pixel.
     */
    private fun fixedOffsetPointNegative(x1: Float, x2: Float, y1: Float, y2: Float, string: String, dimenTextColor: Paint): PointF {
        val backLinePoint = PointF()
        val centerX = (x1 + x2) / 2
        val centerY = (y1 + y2) / 2
        val angle = -1.0E-8f

        val offset = (dimenTextColor.measureText(string, 0, string.length) / 2 + 3) * (dimenTextColor.measureText(string, 0, string.length) / 2 + 3)

        backLinePoint.x = (centerX - sqrt((offset / (1 + angle * angle)).toDouble())).toInt().toFloat()
        backLinePoint.y = (centerY - (sqrt((offset / (1 + angle * angle)).toDouble()) * angle)).toInt().toFloat()

        return backLinePoint
    }

    /**
     * Mirror of fixedOffsetPointNegative: the point lies width / 2 + 3 right of the midpoint.
     */
    private fun fixedOffsetPointPositive(x1: Float, x2: Float, y1: Float, y2: Float, string: String, dimenTextColor: Paint): PointF {
        val backLinePoint = PointF()
        val centerX = (x1 + x2) / 2
        val centerY = (y1 + y2) / 2
        val angle = -1.0E-8f

        val offset = (dimenTextColor.measureText(string, 0, string.length) / 2 + 3) * (dimenTextColor.measureText(string, 0, string.length) / 2 + 3)

        backLinePoint.x = (centerX + sqrt((offset / (1 + angle * angle)).toDouble())).toInt().toFloat()
        backLinePoint.y = (centerY + (sqrt((offset / (1 + angle * angle)).toDouble()) * angle)).toInt().toFloat()

        return backLinePoint
    }

    /**
     * Centers text in rect both ways. right and bottom of textBound briefly hold the text width
     * and the height (descent - ascent), not edges, and the baseline is top - ascent because
     * ascent is negative. For rect (0, 0, 100, 40), width 60, ascent -15 and descent 5, this gives
     * left 20, top 10 and baseline 25.
     */
    fun drawCenteredText(canvas: Canvas, rect: Rect, paint: Paint, text: String) {
        val textBound = RectF(rect)
        textBound.right = paint.measureText(text, 0, text.length)
        textBound.bottom = paint.descent() - paint.ascent()
        textBound.left += (rect.width() - textBound.right) / 2.0f
        textBound.top += (rect.height() - textBound.bottom) / 2.0f
        canvas.drawText(text, textBound.left, textBound.top - paint.ascent(), paint)
    }

    /**
     * The arguments go to Canvas.drawLine in the order given, as startX, startY, stopX, stopY,
     * whatever their names say.
     */
    fun drawLine(right: Float, left: Float, top: Float, bottom: Float, canvas: Canvas, paint: Paint) {
        canvas.drawLine(right, left, top, bottom, paint)
    }

    /**
     * Draws an item outline, corner squares, side markers for some types with a missing size, and
     * a center cross. whiteLine is set to FILL here and grayLine's stroke width to 3, and both
     * changes stay on the Paint objects after the method returns.
     */
    fun drawItemFrame(left: Float, top: Float, right: Float, bottom: Float, canvas: Canvas, itemType: Int, scale: Float,
                      whiteLine: Paint, blackLine: Paint, grayLine: Paint, width: Float, height: Float) {
        // A black outer rectangle, then a white one inset by 1 px on each side, drawn with
        // whatever style whiteLine has on entry.
        canvas.drawRect(left, top, right, bottom, blackLine)
        canvas.drawRect(left + 1.0f, top + 1.0f, right - 1.0f, bottom - 1.0f, whiteLine)
        whiteLine.style = Paint.Style.FILL
        val minorLen = 12 * scale
        val shapeTh = 6 * scale

        // Each corner square is minorLen = 12 * scale on a side, filled white and then drawn again
        // with grayLine on top.
        val innerRadius = minorLen
        canvas.drawRect(left, top, left + innerRadius, top + innerRadius, whiteLine)  // top Left
        canvas.drawRect(left, top, left + innerRadius, top + innerRadius, grayLine)
        canvas.drawRect(right - minorLen, top, right, top + minorLen, whiteLine)  // top Right
        canvas.drawRect(right - minorLen, top, right, top + minorLen, grayLine)
        canvas.drawRect(left, bottom - minorLen, left + minorLen, bottom, whiteLine)  // Bottom Left
        canvas.drawRect(left, bottom - minorLen, left + minorLen, bottom, grayLine)
        canvas.drawRect(right - minorLen, bottom - minorLen, right, bottom, whiteLine) // Bottom Right
        canvas.drawRect(right - minorLen, bottom - minorLen, right, bottom, grayLine)


        // Window and door types whose width or height is 0 also get a marker at the middle of each
        // side, 2 * shapeTh along the side and minorLen deep.
        if ((itemType == ProductType.WINDOW.id || itemType == ProductType.GARDEN_DOORS.id
                || itemType == ProductType.DOOR.id || itemType == ProductType.ENTRANCE_DOORS.id) && (width == 0.0f || height == 0.0f)) {

            val middleY = ((bottom + top) / 2)
            canvas.drawRect(right - minorLen, middleY - shapeTh, right, middleY + shapeTh, whiteLine)  // Lado derecho
            canvas.drawRect(right - minorLen, middleY - shapeTh, right, middleY + shapeTh, grayLine)

            val middleX = ((left + right) / 2)
            canvas.drawRect(middleX - shapeTh, bottom - minorLen, middleX + shapeTh, bottom, whiteLine) //abajo
            canvas.drawRect(middleX - shapeTh, bottom - minorLen, middleX + shapeTh, bottom, grayLine)
            canvas.drawRect(left, middleY - shapeTh, left + minorLen, middleY + shapeTh, whiteLine) //left
            canvas.drawRect(left, middleY - shapeTh, left + minorLen, middleY + shapeTh, grayLine)
            canvas.drawRect(middleX - shapeTh, top, middleX + shapeTh, top + minorLen, whiteLine) //top
            canvas.drawRect(middleX - shapeTh, top, middleX + shapeTh, top + minorLen, grayLine)
        }

        // The sum is truncated to Int before halving, so integer division applies: left 10.7 and
        // right 100.6 give 111 / 2 = 55.
        val centerX = ((left + right).toInt()) / 2
        val centerY = ((bottom + top).toInt()) / 2
        val cross = min(right - left, bottom - top)
        var leg = 10 * scale

        // On small items the leg becomes floor(cross / (15 * scale)) times scale. With scale 2
        // and cross 200, that gives 12 instead of 20.
        if (cross < 130 * scale) {
            // Below 15 * scale the floor is 0, so leg becomes 0 and the cross collapses to the
            // center point.
            leg = (cross / (15 * scale)).toInt() * scale
        }

        grayLine.strokeWidth = 3.0f


        // leg becomes the cross's shapeTh, so its tips reach 5 * leg from the center; REFERENCE
        // items get no cross.
        if (itemType != ProductType.REFERENCE.id) {
            val path: Path = buildCrossPath(centerX, centerY, leg.toInt())
            canvas.drawPath(path, whiteLine)
        }
    }


}
