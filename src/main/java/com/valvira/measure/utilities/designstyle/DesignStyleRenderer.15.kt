package com.valvira.measure.utilities.designstyle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.valvira.measure.R
import java.util.Collections
import model.DesignStyle
import app.window.model.ItemGeometry
import app.window.model.Track2
import app.window.model.Wire
import app.model.OpenState
import types.WireSide
import androidx.core.content.ContextCompat

/*
 * Sets up the paint and runs the draw entry point, and holds the state those steps read and write.
 * Members used here that are declared in other parts of the class:
 *   private fun drawFrame(wires: List<Wire>, noOfVerdim: Int, noOfHordim: Int)
 *   private fun drawTrackPaths(wires: List<Wire>, trackNo: Int)
 *   private fun drawSurface(track: Track2)
 *   private fun drawMeasureShapes(wires: List<Wire>)
 *   private fun drawWires(wires: List<Wire>, rect: Rect, noOfVerdim: Int, noOfHordim: Int)
 *   private fun computeStrokeWidth(viewedFrom: Int, featureType: FeatureType): Int
 *   private fun drawDesignOpenings(track: Track2, designOpenings: String, paint: Paint)
 *   private fun activate()
 *   private fun deactivate()
 *   private fun drawSurfaces(surfaces: List<Track2>, wires: List<Wire>, rect: Rect, noOfVerdim: Int, noOfHordim: Int, designOpenings: Char)
 */
class DesignStyleRenderer {
    private lateinit var drawCanvas: Canvas
    private var collapsed = false
    private var canvas = false
    var styleFlag = false
    lateinit var designStyle: DesignStyle
    lateinit var designDims: ItemGeometry
    var mode = 0
    lateinit var defaultPaint: Paint
    lateinit var surfaceList: List<Track2>
    lateinit var context: List<Wire>
    private lateinit var appContext: Context
    private var drawSashes = 0
    private var closureType = 0
    private var baseWidth = 0
    private val borderWidth = 0
    private val fallbackColor = 0
    private var designType = 0
    private var fillColor = 0

    /**
     * Reads appContext, which must be initialised before this runs or a lateinit access exception
     * is thrown. Replaces defaultPaint on each call, so any width changes made to the previous
     * Paint are dropped.
     */
    fun configurePaint() {
        defaultPaint = Paint()
        val paint: Paint
        val colorContext: Context
        val colorRes: Int
        // Any drawSashes value other than the INSIDE id falls to the outside colour. Both branches
        // use the same paint and context, and only the colour resource differs.
        if (drawSashes == WireSide.INSIDE.id) {
            paint = this.defaultPaint
            colorContext = appContext
            colorRes = R.color.insideViewStroke
        } else {
            paint = this.defaultPaint
            colorContext = appContext
            colorRes = R.color.outsideViewStroke
        }
        paint.color = ContextCompat.getColor(colorContext, colorRes)
        this.defaultPaint.style = Paint.Style.STROKE
        this.defaultPaint.isAntiAlias = true
        // The stroke width comes from the viewing side and the wire-border feature type, and is
        // stored as a float.
        defaultPaint.strokeWidth = computeStrokeWidth(
            drawSashes,
            DesignPreferences.wireBorder
        ).toFloat()
    }

    fun draw(canvas: Canvas, designStyle: DesignStyle, drawArea: Rect, designObject: Int, isPencilDrawing: Boolean) {
        this.drawCanvas = canvas
        // The pencil-drawing flag is kept in collapsed for the draw steps that follow.
        collapsed = isPencilDrawing
        styleFlag = designStyle.isSashesVisible
        this.designStyle = designStyle

        // Positions are cleared on every draw, before any surface is drawn, so entries from an
        // earlier call never carry over.
        designStyle.positions = ArrayList()

        // The paint is configured before updatePaint so designStyle receives the colour, style and
        // width for the current side.
        configurePaint()
        designStyle.updatePaint(defaultPaint)

        // designObject 0 draws the frame, 2 the sashes and 1 the inner sashes. Any other value
        // still resets positions and sets up the paint, but draws nothing.
        if (designObject == 0) {
            //frame
            val surfaces = designStyle.getFrameSurfaces(if (drawSashes == WireSide.INSIDE.id) WireSide.INSIDE.id else WireSide.OUTSIDE.id)
            // Needs at least one frame surface; an empty result throws IndexOutOfBoundsException.
            context = surfaces[0].wires
            drawWires(context, drawArea, designStyle.verticalDivisions, designStyle.horizontalDivisions)
            drawFrame(context, designStyle.verticalDivisions, designStyle.horizontalDivisions)
        } else if (designObject == 2) {
            //sashes
            val side: Int
            // Surfaces and frame wires are taken from the same side, so the sashes line up with
            // the frame they are drawn inside.
            if (drawSashes == WireSide.INSIDE.id) {
                surfaceList = designStyle.getSurfaces(WireSide.INSIDE.id)
                side = WireSide.INSIDE.id
            } else {
                surfaceList = designStyle.getSurfaces(WireSide.OUTSIDE.id)
                side = WireSide.OUTSIDE.id
            }
            // The frame wires are kept in context because the category-4 fixed case below redraws
            // them.
            context = designStyle.getFrameSurfaces(side)[0].wires
            drawSurfaces(
                surfaceList, context, drawArea,
                designStyle.verticalDivisions, designStyle.horizontalDivisions,
                'o'
            )
            // Sorts surfaceList in place, so the list returned by getSurfaces must be mutable.
            // drawSurfaces above has already run on the unsorted order, and the loops below follow
            // the sorted order, so later tracks paint over earlier ones.
            Collections.sort(
                surfaceList,
                ClassOrderComparator(
                    DescendingValueComparatorB.instance,
                    1
                )
            )
            for (track in surfaceList) {
                // Only the outward, sliding, fixed and reversible pane types listed here get the
                // full surface and track-path pass. Any other type is skipped, and of those only
                // notDefined still has its surface drawn.
                if (track.paneType != DesignPreferences.leftOutward
                    && track.paneType != DesignPreferences.rightOutward
                    && track.paneType != DesignPreferences.fixed
                    && track.paneType != DesignPreferences.compositeFixed
                    && track.paneType != DesignPreferences.topOutward
                    && track.paneType != DesignPreferences.leftSlider
                    && track.paneType != DesignPreferences.rightSlider
                    && track.paneType != DesignPreferences.sliderFixed
                    && track.paneType != DesignPreferences.horizontalTwoWaySlider
                    && track.paneType != DesignPreferences.topSlider
                    && track.paneType != DesignPreferences.bottomSlider
                    && track.paneType != DesignPreferences.verticalTwoWaySlider
                    && track.paneType != DesignPreferences.tiltOutward
                    && track.paneType != DesignPreferences.tiltLeftOutward
                    && track.paneType != DesignPreferences.tiltRightOutward
                    && track.paneType != DesignPreferences.tiltSlideLeftOutwardSlave
                    && track.paneType != DesignPreferences.tiltSlideRightOutwardSlave
                    && track.paneType != DesignPreferences.leftOutwardMaster
                    && track.paneType != DesignPreferences.leftOutwardSlave
                    && track.paneType != DesignPreferences.rightOutwardMaster
                    && track.paneType != DesignPreferences.rightOutwardSlave
                    && track.paneType != DesignPreferences.foldOutward
                    && track.paneType != DesignPreferences.returnOutward
                    && track.paneType != DesignPreferences.foldOutwardOpenable
                    && track.paneType != DesignPreferences.returnOutwardOpenable
                    && track.paneType != DesignPreferences.foldOutwardOpenRight
                    && track.paneType != DesignPreferences.foldOutwardOpenLeft
                    && track.paneType != DesignPreferences.returnOutwardOpenLeft
                    && track.paneType != DesignPreferences.returnOutwardOpenRight
                    && track.paneType != DesignPreferences.cdLeftOutward
                    && track.paneType != DesignPreferences.cdRightOutward
                    && track.paneType != DesignPreferences.cdLeftMasterOutward
                    && track.paneType != DesignPreferences.cdRightMasterOutward
                    && track.paneType != DesignPreferences.cdRightSlaveOutward
                    && track.paneType != DesignPreferences.cdLeftSlaveOutward
                    && track.paneType != DesignPreferences.doorLeftOutward
                    && track.paneType != DesignPreferences.doorRightOutward
                    && track.paneType != DesignPreferences.doorLeftSlider
                    && track.paneType != DesignPreferences.doorRightSlider
                    && track.paneType != DesignPreferences.doorHorizontalTwoWaySlider
                    && track.paneType != DesignPreferences.doorTiltOutward
                    && track.paneType != DesignPreferences.doorTiltLeftOutward
                    && track.paneType != DesignPreferences.doorTiltRightOutward
                    && track.paneType != DesignPreferences.doorLeftOutwardMaster
                    && track.paneType != DesignPreferences.doorLeftOutwardSlave
                    && track.paneType != DesignPreferences.doorRightOutwardMaster
                    && track.paneType != DesignPreferences.doorRightOutwardSlave
                    && track.paneType != DesignPreferences.tiltOutRightSlider
                    && track.paneType != DesignPreferences.tiltOutLeftSlider
                    && track.paneType != DesignPreferences.doorTiltOutRightSlider
                    && track.paneType != DesignPreferences.doorTiltLeftSliderAlt
                    && track.paneType != DesignPreferences.topBottomReversible
                    && track.paneType != DesignPreferences.hopperOutward
                ) {
                    if (track.paneType == DesignPreferences.notDefined) {
                        drawSurface(track)
                    }
                    continue
                }
                // The cd variants and compositeFixed are drawn between activate and deactivate
                // calls. Every other listed type gets deactivate before its surface is drawn.
                if (track.paneType == DesignPreferences.cdLeftOutward ||
                    track.paneType == DesignPreferences.compositeFixed ||
                    track.paneType == DesignPreferences.cdRightOutward ||
                    track.paneType == DesignPreferences.cdLeftMasterOutward ||
                    track.paneType == DesignPreferences.cdRightMasterOutward ||
                    track.paneType == DesignPreferences.cdRightSlaveOutward ||
                    track.paneType == DesignPreferences.cdLeftSlaveOutward
                ) {
                    activate()
                } else {
                    deactivate()
                }
                drawSurface(track)
                drawTrackPaths(track.wires, track.trackNo)
                // For a fixed pane when the category is 4, the frame wires and measure shapes are
                // drawn again after that pane, so they end up on top of it.
                if (track.paneType == DesignPreferences.fixed && designStyle.category == 4) {
                    drawWires(context, drawArea, designStyle.verticalDivisions, designStyle.horizontalDivisions)
                    drawMeasureShapes(context)
                }

            }
            for (track in surfaceList) {
                // Opening marks are drawn in a separate pass after every surface, so no later
                // surface can cover them. They are drawn only when closureType equals the CLOSED
                // ordinal.
                if (closureType == OpenState.CLOSED.ordinal) {
                    // configurePaint builds a new Paint on every call, so each track starts again
                    // from the full computed stroke width. Dividing by density below then never
                    // compounds across tracks.
                    configurePaint()
                    // Screens with density under 2 get the stroke width divided by density, for
                    // example 3 px at density 1.5 becomes 2 px. At density 2 or above the width is
                    // left as computed.
                    if (appContext.resources.displayMetrics.density < 2f) {
                        defaultPaint.strokeWidth = defaultPaint.strokeWidth / appContext.resources.displayMetrics.density
                    }
                    drawDesignOpenings(track, "o", defaultPaint)
                }
            }

        } else if (designObject == 1) {
            //inner sashes
            val side: Int
            if (drawSashes == WireSide.INSIDE.id) {
                surfaceList = designStyle.getSurfaces(WireSide.INSIDE.id)
                side = WireSide.INSIDE.id
            } else {//Viewed from Outside
                surfaceList = designStyle.getSurfaces(WireSide.OUTSIDE.id)
                side = WireSide.OUTSIDE.id
            }
            context = designStyle.getFrameSurfaces(side)[0].wires
            drawSurfaces(
                surfaceList, context, drawArea,
                designStyle.verticalDivisions, designStyle.horizontalDivisions,
                'i'
            )
            // Same in-place sort as the sash branch, but with DescendingValueComparatorA and 0
            // instead of DescendingValueComparatorB and 1.
            Collections.sort(
                surfaceList,
                ClassOrderComparator(
                    DescendingValueComparatorA.instance,
                    0
                )
            )
            for (track in surfaceList) {
                // Only the inward, pivot, tilt, fold, return, reversible and door pane types
                // listed here get the full pass. Any other type is skipped, and notDefined is
                // drawn with the state reset by deactivate first.
                if (track.paneType != DesignPreferences.leftInward && track.paneType != DesignPreferences.rightInward &&
                    track.paneType != DesignPreferences.topInward && track.paneType != DesignPreferences.leftInwardMaster &&
                    track.paneType != DesignPreferences.rightInwardMaster && track.paneType != DesignPreferences.rightInwardSlave
                    && track.paneType != DesignPreferences.topPivot && track.paneType != DesignPreferences.topBottomReversible &&
                    track.paneType != DesignPreferences.leftPivot && track.paneType != DesignPreferences.rightPivot
                    && track.paneType != DesignPreferences.tiltLeftInward && track.paneType != DesignPreferences.tiltRightInward
                    && track.paneType != DesignPreferences.tiltBottomSlider && track.paneType != DesignPreferences.tiltTopSlider &&
                    track.paneType != DesignPreferences.tiltRightSlider && track.paneType != DesignPreferences.tiltLeftSlider
                    && track.paneType != DesignPreferences.tiltSlideLeftInwardSlave &&
                    track.paneType != DesignPreferences.tiltSlideRightInwardSlave && track.paneType != DesignPreferences.leftInwardSlave
                    && track.paneType != DesignPreferences.foldInward && track.paneType != DesignPreferences.returnInward &&
                    track.paneType != DesignPreferences.foldInwardOpen && track.paneType != DesignPreferences.returnInwardOpen
                    && track.paneType != DesignPreferences.foldInwardOpenRight && track.paneType != DesignPreferences.foldInwardOpenLeft
                    && track.paneType != DesignPreferences.returnInwardOpenLeft && track.paneType != DesignPreferences.returnInwardOpenRight &&
                    track.paneType != DesignPreferences.leftReversible && track.paneType != DesignPreferences.rightReversible
                    && track.paneType != DesignPreferences.cdLeftInward && track.paneType != DesignPreferences.cdRightInward &&
                    track.paneType != DesignPreferences.cdLeftMasterInward && track.paneType != DesignPreferences.cdRightMasterInward
                    && track.paneType != DesignPreferences.cdRightSlaveInward && track.paneType != DesignPreferences.cdLeftSlaveInward
                    && track.paneType != DesignPreferences.doorLeftInward && track.paneType != DesignPreferences.doorRightInward
                    && track.paneType != DesignPreferences.doorLeftInwardMaster && track.paneType != DesignPreferences.doorRightInwardMaster
                    && track.paneType != DesignPreferences.doorRightInwardSlave && track.paneType != DesignPreferences.doorLeftInwardSlave
                    && track.paneType != DesignPreferences.doorTiltLeftInward && track.paneType != DesignPreferences.doorTiltRightInward
                    && track.paneType != DesignPreferences.doorTiltRightSlider && track.paneType != DesignPreferences.doorTiltLeftSlider
                    && track.paneType != DesignPreferences.hopperInward
                ) {
                    if (track.paneType == DesignPreferences.notDefined) {
                        deactivate()
                        drawSurface(track)
                    }
                    continue
                }
                if (track.paneType == DesignPreferences.cdLeftInward ||
                    track.paneType == DesignPreferences.cdRightInward ||
                    track.paneType == DesignPreferences.compositeFixed ||
                    track.paneType == DesignPreferences.cdLeftMasterInward ||
                    track.paneType == DesignPreferences.cdRightMasterInward ||
                    track.paneType == DesignPreferences.cdRightSlaveInward ||
                    track.paneType == DesignPreferences.cdLeftSlaveInward
                ) {
                    activate()
                } else {
                    deactivate()
                }
                drawSurface(track)
                drawTrackPaths(track.wires, track.trackNo)
                if (track.paneType == DesignPreferences.fixed && designStyle.category == 4) {
                    drawWires(context, drawArea, designStyle.verticalDivisions, designStyle.horizontalDivisions)
                    drawMeasureShapes(context)
                }
            }


            for (track in surfaceList) {
                if (closureType == OpenState.CLOSED.ordinal) {
                    configurePaint()
                    if (appContext.resources.displayMetrics.density < 2f) {
                        defaultPaint.strokeWidth = defaultPaint.strokeWidth / appContext.resources.displayMetrics.density
                    }
                    drawDesignOpenings(track, "i", defaultPaint)
                }
            }


        }

    }//draw

    companion object
}
