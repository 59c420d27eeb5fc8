package com.valvira.measure.utilities.designstyle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import app.fragment.FragmentUtils
import model.DesignType
import model.WireSide
import app.window.model.Track2
import app.window.model.Wire
import com.valvira.measure.utilities.PreferenceHelper

class DesignStyleRenderer(private var context: Context,private val opacityPercent:Byte,private var viewedFrom:Int,private var designMode:Int) {
    companion object{
        const val TITLE:String="Design Style Graphics"
        const val  DEFAULT_STYLE=1
    }
    private lateinit var canvas: Canvas
    private var flagN:Boolean=false
    private var baseWidth:Int=5
    private val borderWidth:Int=2
    private val fallbackColor=Color.GRAY
    private val accentColor=Color.LTGRAY
    private var designType: Int = DesignType.UKDESIGN.typeId
    private var fillColor:Int=0

    /**
     * designType is read from preferences only here, so a later preference change is not seen by
     * an existing renderer. If viewedFrom is neither OUTSIDE nor INSIDE, fillColor stays 0, which
     * is fully transparent, and the glass fill draws nothing.
     */
    init {
        designType = PreferenceHelper.getInt("pref_key_hinge_orientation", DesignType.UKDESIGN.typeId)
        if (viewedFrom == WireSide.OUTSIDE.id){
            fillColor=Color.argb(interpolate(0,100,0,255,opacityPercent.toInt()), 0, 191, 255)
        }else if(viewedFrom== WireSide.INSIDE.id){
            fillColor=Color.argb(interpolate(0,100,0,255,opacityPercent.toInt()),0,255, 255)
        }
    }
    /**
     * Draws the sash in perspective as four layers: the plain rectangle, an accent band, an inner
     * outline, then the translucent glass. slantLength is 10% of the width, and the right edge is
     * pushed out by 10% of the mean side. For a 200×100 rect that is 20 and 150 × 0.10 = 15, so
     * the right edge sits at x = 215 and reaches 20 above the top and 20 below the bottom.
     */
    private fun drawSashOutline(rectangle: RectF) {
        val leftp = rectangle.left
        val rightp = rectangle.right
        val topp = rectangle.top
        val bottomp = rectangle.bottom
        val perimiter: Float = rightp - leftp
        val slantLength: Float = 0.10f * perimiter
        val dbrw = baseWidth + 2
        val glassInset = 2f * 1
        // dbrw = baseWidth + 2 = 7, so the accent stroke of width 5 centred 3.5 in covers the gap
        // between the outer path and the inner outline drawn dbrw in.
        val offsetW = 0.5f * dbrw
        val rect1 = FragmentUtils.createStrokePaint(2f)
        rect1.style = Paint.Style.STROKE
        rect1.color = Color.BLACK
        canvas.drawRect(rectangle, rect1) // sash outline
        val path = Path()
        val leftLine = Paint()
        leftLine.strokeWidth = 2f
        leftLine.style = Paint.Style.STROKE
        leftLine.color = Color.BLACK
        path.moveTo(leftp+slantLength, bottomp-slantLength)
        path.lineTo(leftp+slantLength, topp+slantLength)
        val difft = rightp + ((rightp - leftp + bottomp - topp) / 2.0f)* 0.10f
        val differ = leftp + ((rightp - leftp + bottomp - topp) / 2.0f)* 0.10f
        path.lineTo(difft, topp - slantLength)
        path.lineTo(difft, bottomp + slantLength)
        path.lineTo(differ, bottomp-slantLength)
        path.close()
        canvas.drawPath(path, leftLine)
        // The path is reset after each draw because drawPath strokes every contour still in it.
        path.reset()
        val cyanLine = Paint()
        cyanLine.strokeWidth = baseWidth + 0f
        cyanLine.style = Paint.Style.STROKE
        cyanLine.color = accentColor
        path.moveTo(leftp + slantLength + offsetW, bottomp - slantLength - offsetW)
        path.lineTo(leftp + slantLength + offsetW, topp + offsetW + slantLength)
        path.lineTo(rightp - offsetW + ((rightp - leftp + bottomp - topp) / 2.0f) * 0.10f, topp + offsetW - slantLength)
        path.lineTo(rightp - offsetW + ((rightp - leftp + bottomp - topp) / 2.0f) * 0.10f, bottomp - offsetW + slantLength)
        path.lineTo(leftp + slantLength + offsetW, bottomp - offsetW - slantLength)
        path.close()
        canvas.drawPath(path, cyanLine)
        path.reset()
        val blackLine = FragmentUtils.createStrokePaint(2f)
        blackLine.style = Paint.Style.STROKE
        blackLine.color = Color.BLACK
        path.moveTo(leftp + slantLength + dbrw, bottomp - dbrw - slantLength)
        path.lineTo(leftp + slantLength + dbrw, topp + dbrw + slantLength)
        path.lineTo(rightp - dbrw + ((rightp - leftp + bottomp - topp) / 2.0f) * 0.10f, topp + dbrw - slantLength)
        path.lineTo(rightp - dbrw + ((rightp - leftp + bottomp - topp) / 2.0f) * 0.10f, bottomp - dbrw + slantLength)
        path.lineTo(leftp + dbrw + ((rightp - leftp + bottomp - topp) / 2.0f) * 0.10f, bottomp - dbrw - slantLength)
        path.close()
        canvas.drawPath(path, blackLine)
        path.reset()
        val glass = Paint()
        glass.style = Paint.Style.FILL
        glass.color = fillColor
        path.moveTo(leftp + slantLength + dbrw + glassInset, bottomp - dbrw - slantLength)
        path.lineTo(leftp + slantLength + dbrw + glassInset, topp + dbrw + slantLength + glassInset)
        path.lineTo(rightp - dbrw + glassInset + ((rightp - leftp + bottomp - topp) / 2.0f) * 0.10f, topp + dbrw - slantLength + glassInset)
        path.lineTo(rightp - dbrw - glassInset + ((rightp - leftp + bottomp - topp) / 2.0f) * 0.10f, bottomp - dbrw + glassInset + slantLength)
        path.lineTo(leftp + dbrw + glassInset + ((rightp - leftp + bottomp - topp) / 2.0f) * 0.10f, bottomp - dbrw + glassInset - slantLength)
        path.close()
        canvas.drawPath(path, glass)
    }
    private fun drawArrowMarks(surface: Track2, canoe: Paint) {
        val path = Path()
        val pLT = surface.drawPoints[0]
        val pRT = surface.drawPoints[1]
        val pRB = surface.drawPoints[3]
        val perpX: Float = (pRT.x - pLT.x) * 0.10f
        // perpX cancels out, so unitX is the full width. For a width of 100 the shaft runs from 10
        // to 90, and each head ends 30 in from the corner and ±10 vertically.
        val unitX: Float = pRT.x - perpX - pLT.x + perpX
        val unitY: Float = (pLT.y + pRB.y) / 2.0f
        val unitArrow:Float = unitX*0.30f
        path.moveTo(pLT.x+perpX, unitY)
        path.lineTo(pRT.x-perpX, unitY)
        path.moveTo(pRT.x-perpX, unitY)
        path.lineTo(pRT.x-unitArrow, unitY-unitX*0.10f)
        path.moveTo(pRT.x-perpX, unitY)
        path.lineTo(pRT.x-unitArrow, unitY+unitX*0.10f)
        path.moveTo(pLT.x+perpX, unitY)
        path.lineTo(pLT.x+unitArrow, unitY-unitX*0.10f)
        path.moveTo(pLT.x+perpX, unitY)
        path.lineTo(pLT.x+unitArrow, unitY+unitX*0.10f)
        applyWireStroke(canoe)
        canvas.drawPath(path, canoe)
    }

    private fun drawDashedDimension(surface: Track2, canoe: Paint) {
        val path=Path()
        val pLT = surface.drawPoints[0]
        val pRT = surface.drawPoints[1]
        val pLB = surface.drawPoints[2]
        val pRB = surface.drawPoints[3]
        // The centre stubs are one fifth of the height, drawn in from the top and bottom edges.
        val midY = (pLB.y - pLT.y) / 5
        val unitX = (pRT.x + pLT.x) / 2.0f
        val unitY = (pRB.y + pLT.y) / 2.0f
        path.moveTo(pLT.x, unitY)
        path.lineTo(unitX, pRB.y)
        path.moveTo(pLT.x, unitY)
        path.lineTo(unitX, pLT.y)
        canvas.drawPath(path,canoe)

        val dashPaint = Paint()
        dashPaint.color=canoe.color
        dashPaint.style=Paint.Style.STROKE
        dashPaint.isAntiAlias=true
        dashPaint.strokeWidth = strokeWidthFor(viewedFrom, WindowDesignStyles.wireBorder).toFloat()
        dashPaint.pathEffect= DashPathEffect(floatArrayOf(20f, 10f), 0f)
        path.moveTo(pRT.x, unitY)
        path.lineTo(unitX, pLT.y)
        path.moveTo(pRT.x, unitY)
        path.lineTo(unitX, pLB.y)
        path.moveTo(unitX, pLB.y)
        path.lineTo(unitX, pLB.y-midY)
        path.moveTo(unitX, pLT.y)
        path.lineTo(unitX, pLT.y+midY)
        canvas.drawPath(path,dashPaint)
    }
    private fun drawTickMarks(surface: Track2, canoe: Paint) {
        val path = Path()
        val pLT = surface.drawPoints[0]
        val pRT = surface.drawPoints[1]
        val pLB = surface.drawPoints[2]
        val perpY: Float = (pLB.y - pRT.y)*0.10f
        val unitX = (pLT.x + pRT.x) / 2
        // unitY is the shaft length, which is 80% of the height. For a height of 100 the shaft
        // runs from 10 to 90 and each head spreads 24 sideways and 8 along it.
        val unitY = pLB.y-perpY-(pRT.y+perpY)
        path.moveTo(unitX, pRT.y+perpY)
        path.lineTo(unitX, pLB.y-perpY)
        path.lineTo(unitX+unitY*0.30f, pLB.y-perpY-unitY*0.10f)
        path.moveTo(unitX, pLB.y-perpY)
        path.lineTo(unitX-unitY*0.30f, pLB.y-perpY-unitY*0.10f)
        path.moveTo(unitX, pRT.y+perpY)
        path.lineTo(unitX-unitY*0.30f, pRT.y+perpY+unitY*0.10f)
        path.moveTo(unitX, pRT.y+perpY)
        path.lineTo(unitX+unitY*0.30f, pRT.y+perpY+unitY*0.10f)
        canvas.drawPath(path, canoe)
    }

    private fun drawTriangleMarks(surface: Track2, canoe: Paint) {
        val path = Path()
        val pLT = surface.drawPoints[0]
        val pRT = surface.drawPoints[1]
        val pLB = surface.drawPoints[2]
        val pRB = surface.drawPoints[3]
        // NONUK puts the apex at top centre; otherwise it sits at bottom centre, 2 px above the
        // edge.
        if (designType == DesignType.NONUKDESIGN.typeId){
            path.moveTo(pLB.x, pLB.y)
            path.lineTo((pLT.x + pRT.x) / 2.0f, pLT.y)
            path.moveTo(pRB.x, pRB.y)
            path.lineTo((pLT.x + pRT.x) / 2.0f, pLT.y)
        }else{
            path.moveTo(pLT.x, pLT.y)
            path.lineTo((pLB.x + pRB.x) / 2.0f, pLB.y-2.0f)
            path.moveTo(pRT.x, pRT.y)
            path.lineTo((pLB.x + pRB.x) / 2.0f, pLB.y-2.0f)
        }
        canvas.drawPath(path, canoe)
    }

    private fun drawCurveMarks(surface: Track2, canoe: Paint) {
        val path = Path()
        val pLT = surface.drawPoints[0]
        val pRT = surface.drawPoints[1]
        val pLB = surface.drawPoints[2]
        val pRB = surface.drawPoints[3]
        if (designType == DesignType.NONUKDESIGN.typeId){
            path.moveTo(pLT.x, pLT.y)
            FragmentUtils.lineToAverageY(
                pRT.y,
                pLB.y,
                2.0f,
                path,
                pRT.x - 2.0f
            )
            path.moveTo(pRB.x, pRB.y)
            FragmentUtils.lineToAverageY(
                pRT.y,
                pLB.y,
                2.0f,
                path,
                pRT.x - 2.0f
            )
        }else{
            path.moveTo(pRT.x, pRT.y)
            FragmentUtils.lineToAverageY(pLT.y, pRB.y, 2.0f, path, pLT.x)
            path.moveTo(pLB.x, pLB.y)
            FragmentUtils.lineToAverageY(pLT.y, pRB.y, 2.0f, path, pLT.x)
        }
        canvas.drawPath(path, canoe)
    }

    private fun drawCurveMarksAlt(surface: Track2, canoe: Paint) {
        val path = Path()
        val pLT = surface.drawPoints[0]
        val pRT = surface.drawPoints[1]
        val pLB = surface.drawPoints[2]
        val pRB = surface.drawPoints[3]
        // The branches are swapped relative to drawCurveMarks, so this draws the other design
        // type's marks, dashed.
        if (designType == DesignType.NONUKDESIGN.typeId){
            path.moveTo(pRT.x, pRT.y)
            FragmentUtils.lineToAverageY(pLT.y, pRB.y, 2.0f, path, pLT.x)
            path.moveTo(pLB.x, pLB.y)
            FragmentUtils.lineToAverageY(pLT.y, pRB.y, 2.0f, path, pLT.x)
        }else{
            path.moveTo(pLT.x, pLT.y)
            FragmentUtils.lineToAverageY(
                pRT.y,
                pLB.y,
                2.0f,
                path,
                pRT.x - 2.0f
            )
            path.moveTo(pRB.x, pRB.y)
            FragmentUtils.lineToAverageY(
                pRT.y,
                pLB.y,
                2.0f,
                path,
                pRT.x - 2.0f
            )
        }
        // The dash effect is set on the caller's paint and stays on it after this returns.
        canoe.pathEffect= DashPathEffect(floatArrayOf(20f, 10f), 0f)
        canvas.drawPath(path, canoe)
    }

    private fun drawSashTransom(sashTransomList: List<RectF>, path: Path, leftp: Float, rightp: Float, topp: Float, bottomp: Float, border: Float, offset: Float, borderOffset: Int, lineWidthOffset: Int, inclinationOffset: Float) {
        if (sashTransomList.isNotEmpty()){
            Paint()
            // Only the first entry of sashTransomList is drawn.
            val rect2 = sashTransomList[0]
            // baseWidth/2 is integer division, so 5 gives 2.
            val startX = leftp + 2 * border + baseWidth/2
            val endX = rightp - 2 * border - offset - baseWidth/2
            val startY = rect2.top + borderOffset
            val depth = bottomp - topp
            var twist = 0f
            // The transom tilts by where it sits: in the lower third its right end rises, and in
            // the upper third it drops. The shift is 0.1 of the mean side, so ±15 px for a 200×100
            // window.
            if (rect2.top > .66f * depth) {
                twist = -0.1f
            } else if (rect2.top > .33f * depth) {
                twist = 0f
            } else {
                twist = 0.1f
            }
            val path = Path()
            val paint = Paint()
            paint.strokeWidth = lineWidthOffset.toFloat()
            paint.style = Paint.Style.STROKE
            paint.color = Color.BLACK
            path.moveTo(startX, rect2.top) // start drawing at left of middle segment
            path.lineTo(endX, rect2.top + twist * ((rightp - leftp + bottomp - topp) / 2.0f)) // draw the line to right of the middle segment
            path.lineTo(endX, startY + twist * ((rightp - leftp + bottomp - topp) / 2.0f))
            path.lineTo(startX, startY)
            path.lineTo(startX, rect2.top)
            path.close()
            canvas.drawPath(path, paint)
            path.reset()
            val cyanLine = FragmentUtils.createStrokePaint(lineWidthOffset.toFloat())
            cyanLine.style = Paint.Style.FILL
            cyanLine.color = accentColor
            path.moveTo(startX + border, rect2.top + border)
            path.lineTo(endX - border, rect2.top + border + twist * ((rightp - leftp + bottomp - topp) / 2.0f))
            path.lineTo(endX - border, startY - border + twist * ((rightp - leftp + bottomp - topp) / 2.0f))
            path.lineTo(startX + border, startY - border)
            path.lineTo(startX + border, rect2.top + border)
            path.close()
            canvas.drawPath(path, cyanLine)
        }
    }

    private fun drawCurveMarksWidth(surface: Track2, canoe: Paint) {
        val path = Path()
        val pLT = surface.drawPoints[0]
        val pRT = surface.drawPoints[1]
        val pLB = surface.drawPoints[2]
        val pRB = surface.drawPoints[3]

        if (designType == DesignType.NONUKDESIGN.typeId){
            path.moveTo(pLT.x, pLT.y)
            FragmentUtils.lineToAverageY(
                pRT.y,
                pLB.y,
                2.0f,
                path,
                pRT.x
            )
            path.moveTo(pRB.x, pRB.y)
            FragmentUtils.lineToAverageY(pRT.y, pLB.y, 2.0f, path, pRT.x)
        }else{
            path.moveTo(pRT.x, pRT.y)
            FragmentUtils.lineToAverageY(pLT.y, pRB.y, 2.0f, path, pLT.x)
            path.moveTo(pLB.x, pLB.y)
            FragmentUtils.lineToAverageY(pLT.y, pRB.y, 2.0f, path, pLT.x)
        }
        // The stroke width is written into the caller's paint and stays on it after this returns.
        canoe.strokeWidth = strokeWidthFor(viewedFrom, WindowDesignStyles.wireBorderStandard).toFloat()
        canvas.drawPath(path, canoe)

    }

    /**
     * In this method borderWidth is the sash stroke width, which shadows the class field of 2. The
     * right-hand corners are inset by twice the frame stroke, the left-hand ones by the sash
     * stroke. The inner corners sit a further 60% of the sash stroke in, truncated to an Int.
     */
    private fun drawOuterFrame(window:RectF,sashTransomList: List<RectF>,frames:List<Wire>,surface:Track2) {
        val leftp = window.left
        val rightp = window.right
        val topp = window.top
        val bottomp = window.bottom
        val frameBorderWidth = (strokeWidthFor(viewedFrom, WindowDesignStyles.frameSideHorizontal) + strokeWidthFor(viewedFrom, WindowDesignStyles.frameSideHorizontal)).toFloat()
        val borderWidth = strokeWidthFor(viewedFrom, WindowDesignStyles.sashSideHorizontal)
        val lineWidthDiv = (strokeWidthFor(viewedFrom, WindowDesignStyles.sashSideHorizontal)*0.60f).toInt()
        val lefttopouter = PointF(leftp, topp)
        val lefttopinner = PointF(leftp+borderWidth, topp+borderWidth)
        val righttopouter = PointF(rightp-frameBorderWidth,topp+frameBorderWidth)
        val righttopinner = PointF(rightp-frameBorderWidth-lineWidthDiv,topp+frameBorderWidth+lineWidthDiv)
        val leftBottomOuter = PointF(leftp,bottomp)
        val leftBottominner = PointF(leftp+borderWidth,bottomp-borderWidth)
        val rightbottomouter = PointF(rightp-frameBorderWidth,bottomp-frameBorderWidth)
        val rightbottominner =PointF(rightp-frameBorderWidth-lineWidthDiv,bottomp-frameBorderWidth-lineWidthDiv)
        setOuterQuad(frames,lefttopouter,lefttopinner,righttopouter,righttopinner,leftBottomOuter,leftBottominner,rightbottomouter,rightbottominner)
        setInnerQuad(surface,lefttopinner,righttopinner,leftBottominner,rightbottominner)
    }

    private fun drawSurfaceLabel(surface: Track2) {
        val xPos = ((surface.drawPoints[0].x + surface.drawPoints[2].x)/2.0f)
        val yPos = ((surface.drawPoints[1].y + surface.drawPoints[3].y)/2.0f)
        val glazingMarks: String = surface.paneType.label()
        val labelY = yPos
        val text = Paint()
        text.color=Color.BLACK
        text.strokeWidth=0f
        text.style=Paint.Style.FILL_AND_STROKE
        val result=Rect()
        // measure with the same text size that is used for drawing
        text.textSize=20f
        text.getTextBounds(glazingMarks,0,glazingMarks.length,result)
        // Subtracting half the measured width centres the label on xPos. drawText treats labelY as
        // the baseline, so the glyphs sit above it.
        val labelX = xPos - result.width()/2.0f
        canvas.drawText(glazingMarks, labelX, labelY, text)
    }

    /**
     * Builds noOfVerdim+1 cumulative split points from 0 to 1. Each step is (100 / n) in integer
     * division, so for n = 3 it is 0.33 and gives [0, 0.33, 0.66, 1.0]. The last entry is forced
     * to 1 so the rounding remainder goes to the final segment; for n = 7 that segment is 0.16
     * instead of 0.14. For n = 0 the single entry becomes 1.0, and a negative n throws when the
     * array is created.
     */
    private fun computeFractions(noOfVerdim: Int): FloatArray {
        val frac = FloatArray(noOfVerdim + 1)
        var xcount = 0F
        frac[0] = 0F
        // The guard keeps n of 0 or 1 away from the loop, so the integer division never divides by
        // zero.
        if (noOfVerdim > 1) { // then find fractions for uniformly distributed segments
            var i = 1
            while (i <= noOfVerdim) {
                xcount += (100 / noOfVerdim).toFloat() / 100f
                frac[i] = xcount
                i++
            }
        }
        frac[noOfVerdim] = 1.0F // always
        return frac
    }

}
