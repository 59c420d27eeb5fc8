/*
 * Draws an overlay of a black-and-white grid, a horizontal capsule along the bottom for tiltX and
 * a vertical capsule along one side for tiltY. Each capsule has a yellow dot offset by its tilt
 * value and a number label. The caller sets canvasWidth, canvasHeight, tiltX and tiltY, and onDraw
 * draws nothing until both sizes are positive. After that it draws the grid, then the Y indicator,
 * then the X indicator. The three Paint fields are shared and changed by each step, so onDraw
 * resets them first, and the drawing order decides which stroke the Y outline gets. isRtl swaps
 * the side the vertical bar and the grid anchor sit on.
 */
package app.tilt

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.widget.FrameLayout
import app.fragment.FragmentUtils
import kotlin.math.abs

internal class TiltView(context: Context) : FrameLayout(context) {
    /**
     * Size the geometry is laid out against; at the default 0, onDraw returns before drawing
     * anything.
     */
    var canvasWidth: Int = 0

    var canvasHeight: Int = 0

    /**
     * Plain property, so assigning it does not redraw the view and the caller must request a
     * redraw. An absolute value above 10 hides its indicator, and one above 2 turns its label red.
     */
    var tiltX: Int = 0

    var tiltY: Int = 0

    /**
     * Shared stroke paint: onDraw resets it to a black hairline, and both indicators change its
     * colour and width, so its state carries from one step to the next.
     */
    private var linePaint: Paint = Paint()
    private var textPaint: Paint = Paint()
    private var dotPaint: Paint = Paint()

    init {
        // ViewGroups skip onDraw by default; clearing this flag makes the framework call onDraw.
        setWillNotDraw(false)
    }

    private fun drawTiltXIndicator(c: Canvas?) {
        if (c == null) return
        val myPaint = Paint()
        myPaint.isAntiAlias = true
        myPaint.style = Paint.Style.FILL
        myPaint.alpha = 50
        val path = Path()
        val startX: Int
        val endX: Int
        // LTR example with canvasWidth 1080: startX 50 and endX 950, so barWidth is 900 and
        // middleX 500. The 130 px kept at the right end leaves room for the vertical bar at
        // canvasWidth-80 to canvasWidth-20.
        if (isRtl) {
            startX = 130
            endX = canvasWidth - 50
        } else {
            startX = 50
            endX = canvasWidth - 130
        }
        val top = canvasHeight - 90

        val bottom = canvasHeight - 30
        val barWidth = endX - startX
        val middleX = startX + (endX - startX) / 2

        // Markers are white-black-white triples 3 px apart: one pair sits around middleX at ±33,
        // with white at ±30 and ±36, and one triple sits at each end, at startX to startX+6 and at
        // endX-6 to endX in both layouts.
        val midTop = canvasHeight - 90
        val midBottom = canvasHeight - 30
        val midLeft = middleX - 33
        val midRight = middleX + 33
        val sideMid = startX + 3
        var sideMidLeft: Int
        var outerTickX: Int
        var outerTickXLeft: Int
        var otherTickXLeft = middleX - 30
        var otherMidTickX = middleX - 36
        var otherMidTickXLeft = middleX + 30
        var otherOuterTickX = middleX + 36
        // Ticks at the far end of the bar, which sits on the other side in RTL layouts
        if (isRtl) {
            sideMidLeft = canvasWidth - 53
            outerTickX = canvasWidth - 50
            outerTickXLeft = canvasWidth - 56
        } else {
            sideMidLeft = canvasWidth - 133
            outerTickX = canvasWidth - 130
            outerTickXLeft = canvasWidth - 136
        }
        val startXL = startX.toFloat()
        path.moveTo(startXL, bottom.toFloat())
        path.lineTo(endX.toFloat(), bottom.toFloat())
        path.lineTo(endX.toFloat(), top.toFloat())
        path.lineTo(startXL, top.toFloat())
        path.lineTo(startXL, bottom.toFloat())
        // Each addArc starts a new contour: the first is the left half-disc of radius 30 centred
        // on (startX, canvasHeight-60) and the second the right half-disc at endX, which rounds
        // the rectangle into a capsule.
        path.addArc(RectF((startX - 30).toFloat(), top.toFloat(), (startX + 30).toFloat(), bottom.toFloat()), 90f, 180f)
        path.addArc(RectF((endX - 30).toFloat(), top.toFloat(), (endX + 30).toFloat(), bottom.toFloat()), 90f, -180f)
        myPaint.shader = LinearGradient(canvasWidth.toFloat(), (canvasHeight - 50).toFloat(), canvasWidth.toFloat(), (canvasHeight - 35).toFloat(), -8323328, -1, Shader.TileMode.CLAMP)
        myPaint.shader = LinearGradient(canvasWidth.toFloat(), (canvasHeight - 40).toFloat(), canvasWidth.toFloat(), (canvasHeight - 20).toFloat(), -8323328, -1, Shader.TileMode.CLAMP)
        linePaint.color = Color.BLACK
        linePaint.strokeWidth = 1f
        // The fill is drawn twice, so the alpha of 50 builds into a denser tint before the black
        // outline is drawn on top.
        c.drawPath(path, myPaint)
        c.drawPath(path, myPaint)
        c.drawPath(path, linePaint)

        // The dot's x comes from FragmentUtils.scaledPosition, given the tilt, the bar width, 25
        // and the bar centre. Its y of canvasHeight-60 is the bar's centre line, and radius 30
        // matches the cap radius.
        val radialGradient = RadialGradient(FragmentUtils.scaledPosition(tiltX, barWidth, 25, middleX).toFloat(), (canvasHeight - 40).toFloat(), 15f, -256, -8323328, Shader.TileMode.CLAMP)
        dotPaint.color = Color.YELLOW
        dotPaint.isAntiAlias = true
        dotPaint.style = Paint.Style.FILL
        dotPaint.isDither = true
        dotPaint.shader = radialGradient
        c.drawCircle(FragmentUtils.scaledPosition(tiltX, barWidth, 25, middleX).toFloat(), (canvasHeight - 60).toFloat(), 30f, dotPaint)
        linePaint.strokeWidth = 3f
        linePaint.color = Color.BLACK
        c.drawLine(midLeft.toFloat(), midTop.toFloat(), midLeft.toFloat(), midBottom.toFloat(), linePaint)
        c.drawLine(midRight.toFloat(), midTop.toFloat(), midRight.toFloat(), midBottom.toFloat(), linePaint)
        c.drawLine(sideMid.toFloat(), midTop.toFloat(), sideMid.toFloat(), midBottom.toFloat(), linePaint)
        c.drawLine(sideMidLeft.toFloat(), midTop.toFloat(), sideMidLeft.toFloat(), midBottom.toFloat(), linePaint)
        linePaint.color = Color.WHITE
        c.drawLine(otherTickXLeft.toFloat(), midTop.toFloat(), otherTickXLeft.toFloat(), midBottom.toFloat(), linePaint)
        c.drawLine(otherMidTickX.toFloat(), midTop.toFloat(), otherMidTickX.toFloat(), midBottom.toFloat(), linePaint)
        c.drawLine(otherMidTickXLeft.toFloat(), midTop.toFloat(), otherMidTickXLeft.toFloat(), midBottom.toFloat(), linePaint)
        c.drawLine(otherOuterTickX.toFloat(), midTop.toFloat(), otherOuterTickX.toFloat(), midBottom.toFloat(), linePaint)
        c.drawLine(startX.toFloat(), midTop.toFloat(), startX.toFloat(), midBottom.toFloat(), linePaint)
        c.drawLine((startX + 6).toFloat(), midTop.toFloat(), (startX + 6).toFloat(), midBottom.toFloat(), linePaint)
        c.drawLine(outerTickX.toFloat(), midTop.toFloat(), outerTickX.toFloat(), midBottom.toFloat(), linePaint)
        c.drawLine(outerTickXLeft.toFloat(), midTop.toFloat(), outerTickXLeft.toFloat(), midBottom.toFloat(), linePaint)
    }

    private fun drawTiltYIndicator(c: Canvas?) {
        if (c == null) return

        val myPaint = Paint()
        myPaint.isAntiAlias = true
        myPaint.style = Paint.Style.FILL
        myPaint.alpha = 50

        val left: Int
        val right: Int
        var lineStartX: Int
        var lineEndX: Int
        // The bar is 60 px wide; in LTR it hugs the right edge, and RTL mirrors it to x 20..80.
        // Tick lines reach 1 px past each side.
        if (isRtl) {
            left = 20
            right = 80
            lineStartX = 19
            lineEndX = 81
        } else {
            left = canvasWidth - 80
            right = canvasWidth - 20
            lineStartX = canvasWidth - 81
            lineEndX = canvasWidth - 19
        }

        // Example with canvasHeight 1110: endY is 1050, barWidth 1000 and middleY 550.
        val topTick = 50
        val endY = canvasHeight - 60
        val barWidth = endY - topTick
        val middleY = topTick + barWidth / 2

        val topTick30 = middleY - 30
        val topTick33 = middleY - 33
        val topMiddle = middleY
        val topTick36 = middleY - 36
        val bottomTick67 = canvasHeight - 67
        val topMiddleNearTop = middleY + 30
        val midNearTop = middleY + 33
        val topBottom = middleY + 36

        val path = Path()
        path.moveTo(right.toFloat(), 50f)
        path.lineTo(right.toFloat(), endY.toFloat())
        path.lineTo(left.toFloat(), endY.toFloat())
        path.lineTo(left.toFloat(), 50f)
        path.lineTo(right.toFloat(), 50f)
        // The top cap is the upper half of a 60 px circle centred at y 50, and the bottom cap the
        // lower half of one centred at canvasHeight-60, which equals endY.
        path.addArc(RectF(left.toFloat(), 20.toFloat(), right.toFloat(), 80.toFloat()), 0f, -180f)
        path.addArc(RectF(left.toFloat(), (canvasHeight - 90).toFloat(), right.toFloat(), (canvasHeight - 30).toFloat()), 0f, 180f)

        myPaint.shader = LinearGradient((canvasWidth - 80).toFloat(), height.toFloat(), (canvasWidth - 50).toFloat(), height.toFloat(), -8323328, -1, Shader.TileMode.CLAMP)
        myPaint.shader = LinearGradient((canvasWidth - 50).toFloat(), height.toFloat(), (canvasWidth - 20).toFloat(), height.toFloat(), -8323328, -1, Shader.TileMode.CLAMP)

        c.drawPath(path, myPaint)
        c.drawPath(path, myPaint)
        // The outline uses whatever linePaint holds. Because onDraw calls this before the X
        // indicator, that is the black hairline from onDraw's reset; if the order were swapped, it
        // would be the white 3 px stroke the X indicator leaves behind.
        c.drawPath(path, linePaint)

        // Integer division: with barWidth 1000 each tilt unit is 40 px, so tiltY 10 puts the dot
        // at 950 and -10 at 150, and positive tilt moves it down. A barWidth below 25 truncates
        // the step to 0 and keeps the dot at the centre.
        val radialGradient = RadialGradient(if (isRtl) 60f else (canvasWidth - 40).toFloat(), (barWidth / 25 * tiltY + topMiddle).toFloat(), 15f, -256, -8323328, Shader.TileMode.CLAMP)
        dotPaint.color = Color.YELLOW
        dotPaint.isAntiAlias = true
        dotPaint.style = Paint.Style.FILL
        dotPaint.isDither = true
        dotPaint.shader = radialGradient

        // The dot's x is the bar's centre column, 50 or canvasWidth-50.
        if (isRtl) {
            c.drawCircle(50f, (barWidth / 25 * tiltY + topMiddle).toFloat(), 30f, dotPaint)
        } else {
            c.drawCircle((canvasWidth - 50).toFloat(), (barWidth / 25 * tiltY + topMiddle).toFloat(), 30f, dotPaint)
        }
        linePaint.strokeWidth = 3f
        linePaint.color = Color.WHITE
        // White lines mark y 50 and 56, middleY ±30 and ±36, and endY and endY-7. The black lines
        // drawn below at 53, middleY ±33 and endY-4 fall between them.
        c.drawLine(lineStartX.toFloat(), 50f, lineEndX.toFloat(), 50f, linePaint)
        c.drawLine(lineStartX.toFloat(), 56f, lineEndX.toFloat(), 56f, linePaint)
        c.drawLine(lineStartX.toFloat(), topTick30.toFloat(), lineEndX.toFloat(), topTick30.toFloat(), linePaint)
        c.drawLine(lineStartX.toFloat(), topTick36.toFloat(), lineEndX.toFloat(), topTick36.toFloat(), linePaint)
        c.drawLine(lineStartX.toFloat(), topMiddleNearTop.toFloat(), lineEndX.toFloat(), topMiddleNearTop.toFloat(), linePaint)
        c.drawLine(lineStartX.toFloat(), topBottom.toFloat(), lineEndX.toFloat(), topBottom.toFloat(), linePaint)
        c.drawLine(lineStartX.toFloat(), endY.toFloat(), lineEndX.toFloat(), endY.toFloat(), linePaint)
        c.drawLine(lineStartX.toFloat(), bottomTick67.toFloat(), lineEndX.toFloat(), bottomTick67.toFloat(), linePaint)
        linePaint.color = Color.BLACK
        c.drawLine(lineStartX.toFloat(), topTick33.toFloat(), lineEndX.toFloat(), topTick33.toFloat(), linePaint)
        c.drawLine(lineStartX.toFloat(), midNearTop.toFloat(), lineEndX.toFloat(), midNearTop.toFloat(), linePaint)
        // Both branches draw the same lines, since lineEndX is canvasWidth-19 in LTR.
        if (isRtl) {
            c.drawLine(lineStartX.toFloat(), 53f, lineEndX.toFloat(), 53f, linePaint)
            c.drawLine(lineStartX.toFloat(), (canvasHeight - 64).toFloat(), lineEndX.toFloat(), (canvasHeight - 64).toFloat(), linePaint)
        } else {
            c.drawLine(lineStartX.toFloat(), 53f, (canvasWidth - 19).toFloat(), 53f, linePaint)
            c.drawLine(lineStartX.toFloat(), (canvasHeight - 64).toFloat(), lineEndX.toFloat(), (canvasHeight - 64).toFloat(), linePaint)
        }
    }

    // Arabic and Persian locales mirror the indicator layout
    private val isRtl: Boolean
        get() {
            // Recomputed from the current configuration on each read, so a locale change takes
            // effect at the next draw; the drawing code reads it many times per frame.
            val lang = resources.configuration.locale.language
            return lang == "ar" || lang == "fa"
        }

    /**
     * Suppressed because both indicators allocate Paint, Path, RectF and gradient objects on every
     * frame.
     */
    @SuppressLint("DrawAllocation")
    @Override
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (canvasWidth <= 0 || canvasHeight <= 0 || canvas == null) return

        // Reset each frame because the indicators leave linePaint at width 3 in black or white and
        // textPaint in red or white. Width 0 is a one-pixel hairline.
        linePaint.style = Paint.Style.STROKE
        linePaint.color = Color.BLACK
        linePaint.strokeWidth = 0f

        // The STROKE style also applies to drawText, so the labels come out as outlined glyphs
        // rather than filled ones.
        textPaint.style = Paint.Style.STROKE
        textPaint.color = Color.WHITE
        textPaint.strokeWidth = 0f
        textPaint.textSize = 30f

        // Grid lines every 180 px
        if (isRtl) {
            // Each grid line is a black hairline with a white one 1 px after it. RTL anchors the
            // columns at x 0 (0, 180, 360, ...). LTR anchors them at the right edge, so
            // canvasWidth 1000 gives 1000, 820, ..., 100, and downTo 1 leaves out x 0.
            for (x in 0 until canvasWidth step 180) {
                canvas.drawLine(x.toFloat(), 0f, x.toFloat(), canvasHeight.toFloat(), linePaint)
                canvas.drawLine((x + 1).toFloat(), 0f, (x + 1).toFloat(), canvasHeight.toFloat(), textPaint)
            }
            // Rows are anchored at the bottom edge in both layouts and stop before y 0.
            for (y in canvasHeight downTo 1 step 180) {
                if (y != 0) {
                    canvas.drawLine(0f, y.toFloat(), canvasWidth.toFloat(), y.toFloat(), linePaint)
                    canvas.drawLine(0f, (y + 1).toFloat(), canvasWidth.toFloat(), (y + 1).toFloat(), textPaint)
                }
            }
        } else {
            for (x in canvasWidth downTo 1 step 180) {
                if (x != 0) {
                    canvas.drawLine(x.toFloat(), 0f, x.toFloat(), canvasHeight.toFloat(), linePaint)
                    canvas.drawLine((x + 1).toFloat(), 0f, (x + 1).toFloat(), canvasHeight.toFloat(), textPaint)
                }
            }
            for (y in canvasHeight downTo 1 step 180) {
                if (y != 0) {
                    canvas.drawLine(0f, y.toFloat(), canvasWidth.toFloat(), y.toFloat(), linePaint)
                    canvas.drawLine(0f, (y + 1).toFloat(), canvasWidth.toFloat(), (y + 1).toFloat(), textPaint)
                }
            }
        }
        // The indicator and its label appear only when the absolute tilt is at most 10, with the
        // label red beyond ±2 and white within it.
        if (abs(tiltY) <= 10) {
            if (abs(tiltY) > 2) {
                textPaint.color = Color.RED
            } else {
                textPaint.color = Color.WHITE
            }
            // Any exception from the Y indicator or its label is discarded, so the X indicator
            // still draws.
            try {
                drawTiltYIndicator(canvas)
                if (isRtl) {
                    canvas.drawText("" + tiltY, 30f, 84f, textPaint)
                } else {
                    canvas.drawText("" + tiltY, canvasWidth - 70f, 83f, textPaint)
                }
            } catch (ignore: Exception) {
            }
        }
        if (abs(tiltX) <= 10) {
            if (abs(tiltX) > 2) {
                textPaint.color = Color.RED
            } else {
                textPaint.color = Color.WHITE
            }
            drawTiltXIndicator(canvas)
            if (isRtl) {
                // The label sits at the bar end away from the vertical bar: near x 60 in LTR and
                // near the right edge in RTL.
                canvas.drawText("" + tiltX, canvasWidth - 98f, (canvasHeight - 50).toFloat(), textPaint)
            } else {
                canvas.drawText("" + tiltX, 60f, (canvasHeight - 50).toFloat(), textPaint)
            }
        }
    }
}
