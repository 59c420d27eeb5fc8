package com.valvira.measure.utilities.designstyle

import app.window.model.LineStyle
import app.window.model.PaneStyle

/**
 * The pane and line styles named by the designators of a design style's product description
 * ("L", "FR", "LM", "X", "(CD)"... read by [app.window.model.DesignStyle]). Each one answers with the
 * shared style of [WindowDesignStyles], so the renderers, which tell panes apart by those styles,
 * draw what the description names. Inside/Outside mean an inward or outward opening sash, Alt the
 * door variant used for item type 2, Cd a composite door, Tt tilt and turn, Ts tilt and slide,
 * Spec a sash of a sliding spec, Pv a pivot, Frw a reversible sash.
 */
object DesignStyles {

    // Pane styles

    /** ?: a pane not yet specified. */
    fun getPlaceholder(): PaneStyle = WindowDesignStyles.notDefined

    /** F. */
    fun getFixed(): PaneStyle = WindowDesignStyles.fixed

    /** CF: composite-door side lite. */
    fun getCdFixed(): PaneStyle = WindowDesignStyles.compositeFixed

    /** L, inward opening. */
    fun getInsideLeft(): PaneStyle = WindowDesignStyles.leftInward

    /** R, inward opening. */
    fun getInsideRight(): PaneStyle = WindowDesignStyles.rightInward

    /** L, outward opening. */
    fun getOutsideLeft(): PaneStyle = WindowDesignStyles.leftOutward

    /** R, outward opening. */
    fun getOutsideRight(): PaneStyle = WindowDesignStyles.rightOutward

    /** T, inward. */
    fun getInsideT(): PaneStyle = WindowDesignStyles.topInward

    /** T, outward. */
    fun getOutsideT(): PaneStyle = WindowDesignStyles.topOutward

    /** B (bottom hung), inward. */
    fun getInsideB(): PaneStyle = WindowDesignStyles.hopperInward

    /** B (bottom hung), outward. */
    fun getOutsideB(): PaneStyle = WindowDesignStyles.hopperOutward

    /** FL: folding leaf opening to the left, inward. */
    fun getInsideFL(): PaneStyle = WindowDesignStyles.foldInwardOpenLeft

    /** FP: folding panel, inward. */
    fun getInsideFP(): PaneStyle = WindowDesignStyles.foldInward

    /** FR: folding leaf opening to the right, inward. */
    fun getInsideFR(): PaneStyle = WindowDesignStyles.foldInwardOpenRight

    /** RL: return leaf opening to the left, inward. */
    fun getInsideRL(): PaneStyle = WindowDesignStyles.returnInwardOpenLeft

    /** RP: return panel, inward. */
    fun getInsideRP(): PaneStyle = WindowDesignStyles.returnInward

    /** RR: return leaf opening to the right, inward. */
    fun getInsideRR(): PaneStyle = WindowDesignStyles.returnInwardOpenRight

    /** FL, outward. */
    fun getOutsideFL(): PaneStyle = WindowDesignStyles.foldOutwardOpenLeft

    /** FP, outward. */
    fun getOutsideFP(): PaneStyle = WindowDesignStyles.foldOutward

    /** FR, outward. */
    fun getOutsideFR(): PaneStyle = WindowDesignStyles.foldOutwardOpenRight

    /** RL, outward. */
    fun getOutsideRL(): PaneStyle = WindowDesignStyles.returnOutwardOpenLeft

    /** RP, outward. */
    fun getOutsideRP(): PaneStyle = WindowDesignStyles.returnOutward

    /** RR, outward. */
    fun getOutsideRR(): PaneStyle = WindowDesignStyles.returnOutwardOpenRight

    /** LTI: tilt and turn, hinged left, inward. */
    fun getInsideLTI(): PaneStyle = WindowDesignStyles.tiltLeftInward

    /** RTI: tilt and turn, hinged right, inward. */
    fun getInsideRTI(): PaneStyle = WindowDesignStyles.tiltRightInward

    /** LTO: tilt and turn, hinged left, outward. */
    fun getOutsideLTO(): PaneStyle = WindowDesignStyles.tiltLeftOutward

    /** RTO: tilt and turn, hinged right, outward. */
    fun getOutsideRTO(): PaneStyle = WindowDesignStyles.tiltRightOutward

    /** L(TTI). */
    fun getTtInsideLeft(): PaneStyle = WindowDesignStyles.tiltLeftInward

    /** R(TTI). */
    fun getTtInsideRight(): PaneStyle = WindowDesignStyles.tiltRightInward

    /** L(TTO). */
    fun getTtOutsideLeft(): PaneStyle = WindowDesignStyles.tiltLeftOutward

    /** R(TTO). */
    fun getTtOutsideRight(): PaneStyle = WindowDesignStyles.tiltRightOutward

    /** LM: French pair master, hinged left, inward. */
    fun getInsideLM(): PaneStyle = WindowDesignStyles.leftInwardMaster

    /** LS: French pair slave, hinged left, inward. */
    fun getInsideLS(): PaneStyle = WindowDesignStyles.leftInwardSlave

    /** RM, inward. */
    fun getInsideRM(): PaneStyle = WindowDesignStyles.rightInwardMaster

    /** RS, inward. */
    fun getInsideRS(): PaneStyle = WindowDesignStyles.rightInwardSlave

    /** LM, outward. */
    fun getOutsideLM(): PaneStyle = WindowDesignStyles.leftOutwardMaster

    /** LS, outward. */
    fun getOutsideLS(): PaneStyle = WindowDesignStyles.leftOutwardSlave

    /** RM, outward. */
    fun getOutsideRM(): PaneStyle = WindowDesignStyles.rightOutwardMaster

    /** RS, outward. */
    fun getOutsideRS(): PaneStyle = WindowDesignStyles.rightOutwardSlave

    /** L(TSI): tilt and slide to the left. */
    fun getTsInsideLeft(): PaneStyle = WindowDesignStyles.tiltLeftSlider

    /** R(TSI): tilt and slide to the right. */
    fun getTsInsideRight(): PaneStyle = WindowDesignStyles.tiltRightSlider

    /** LS(TSI). */
    fun getTsInsideLS(): PaneStyle = WindowDesignStyles.tiltSlideLeftInwardSlave

    /** RS(TSI). */
    fun getTsInsideRS(): PaneStyle = WindowDesignStyles.tiltSlideRightInwardSlave

    /** L(TSO). */
    fun getTsOutsideLeft(): PaneStyle = WindowDesignStyles.tiltOutLeftSlider

    /** R(TSO). */
    fun getTsOutsideRight(): PaneStyle = WindowDesignStyles.tiltOutRightSlider

    /** LS(TSO). */
    fun getTsOutsideLS(): PaneStyle = WindowDesignStyles.tiltSlideLeftOutwardSlave

    /** RS(TSO). */
    fun getTsOutsideRS(): PaneStyle = WindowDesignStyles.tiltSlideRightOutwardSlave

    /** X in a sliding spec: sash sliding both ways. */
    fun getSpecX(): PaneStyle = WindowDesignStyles.horizontalTwoWaySlider

    /** W in a sliding spec: sash sliding up and down. */
    fun getSpecW(): PaneStyle = WindowDesignStyles.verticalTwoWaySlider

    /** L in a sliding spec. */
    fun getSpecLeft(): PaneStyle = WindowDesignStyles.leftSlider

    /** R in a sliding spec. */
    fun getSpecRight(): PaneStyle = WindowDesignStyles.rightSlider

    /** Q in a sliding spec: tilting sash. */
    fun getSpecQ(): PaneStyle = WindowDesignStyles.tiltOutward

    /** ^ in a sliding spec. */
    fun getSpecUp(): PaneStyle = WindowDesignStyles.topSlider

    /** v in a sliding spec. */
    fun getSpecDown(): PaneStyle = WindowDesignStyles.bottomSlider

    /** O in a sliding spec: fixed sash of a slider. */
    fun getSpecO(): PaneStyle = WindowDesignStyles.sliderFixed

    /** PV L: pivot, left. */
    fun getPvLeft(): PaneStyle = WindowDesignStyles.leftPivot

    /** PV R: pivot, right. */
    fun getPvRight(): PaneStyle = WindowDesignStyles.rightPivot

    /** PV H: pivot about the horizontal axis. */
    fun getPvH(): PaneStyle = WindowDesignStyles.topPivot

    /** (CD) L(I). */
    fun getCdInsideLeft(): PaneStyle = WindowDesignStyles.cdLeftInward

    /** (CD) R(I). */
    fun getCdInsideRight(): PaneStyle = WindowDesignStyles.cdRightInward

    /** (CD) L(O). */
    fun getCdOutsideLeft(): PaneStyle = WindowDesignStyles.cdLeftOutward

    /** (CD) R(O). */
    fun getCdOutsideRight(): PaneStyle = WindowDesignStyles.cdRightOutward

    /** (CD) LM(I). */
    fun getCdInsideLM(): PaneStyle = WindowDesignStyles.cdLeftMasterInward

    /** (CD) LS(I). */
    fun getCdInsideLS(): PaneStyle = WindowDesignStyles.cdLeftSlaveInward

    /** (CD) RM(I). */
    fun getCdInsideRM(): PaneStyle = WindowDesignStyles.cdRightMasterInward

    /** (CD) RS(I). */
    fun getCdInsideRS(): PaneStyle = WindowDesignStyles.cdRightSlaveInward

    /** (CD) LM(O). */
    fun getCdOutsideLM(): PaneStyle = WindowDesignStyles.cdLeftMasterOutward

    /** (CD) LS(O). */
    fun getCdOutsideLS(): PaneStyle = WindowDesignStyles.cdLeftSlaveOutward

    /** (CD) RM(O). */
    fun getCdOutsideRM(): PaneStyle = WindowDesignStyles.cdRightMasterOutward

    /** (CD) RS(O). */
    fun getCdOutsideRS(): PaneStyle = WindowDesignStyles.cdRightSlaveOutward

    /** FRW L: reversible, hinged left. */
    fun getFrwLeft(): PaneStyle = WindowDesignStyles.leftReversible

    /** FRW R: reversible, hinged right. */
    fun getFrwRight(): PaneStyle = WindowDesignStyles.rightReversible

    /** FRW T: reversible about the horizontal axis. */
    fun getFrwT(): PaneStyle = WindowDesignStyles.topBottomReversible

    /** door L, inward. */
    fun getAltInsideLeft(): PaneStyle = WindowDesignStyles.doorLeftInward

    /** door R, inward. */
    fun getAltInsideRight(): PaneStyle = WindowDesignStyles.doorRightInward

    /** door L, outward. */
    fun getAltOutsideLeft(): PaneStyle = WindowDesignStyles.doorLeftOutward

    /** door R, outward. */
    fun getAltOutsideRight(): PaneStyle = WindowDesignStyles.doorRightOutward

    /** door LM, inward. */
    fun getAltInsideLM(): PaneStyle = WindowDesignStyles.doorLeftInwardMaster

    /** door LS, inward. */
    fun getAltInsideLS(): PaneStyle = WindowDesignStyles.doorLeftInwardSlave

    /** door RM, inward. */
    fun getAltInsideRM(): PaneStyle = WindowDesignStyles.doorRightInwardMaster

    /** door RS, inward. */
    fun getAltInsideRS(): PaneStyle = WindowDesignStyles.doorRightInwardSlave

    /** door LM, outward. */
    fun getAltOutsideLM(): PaneStyle = WindowDesignStyles.doorLeftOutwardMaster

    /** door LS, outward. */
    fun getAltOutsideLS(): PaneStyle = WindowDesignStyles.doorLeftOutwardSlave

    /** door RM, outward. */
    fun getAltOutsideRM(): PaneStyle = WindowDesignStyles.doorRightOutwardMaster

    /** door RS, outward. */
    fun getAltOutsideRS(): PaneStyle = WindowDesignStyles.doorRightOutwardSlave

    /** door L in a sliding spec. */
    fun getAltSpecLeft(): PaneStyle = WindowDesignStyles.doorLeftSlider

    /** door R in a sliding spec. */
    fun getAltSpecRight(): PaneStyle = WindowDesignStyles.doorRightSlider

    /** door X in a sliding spec. */
    fun getAltSpecX(): PaneStyle = WindowDesignStyles.doorHorizontalTwoWaySlider

    // Line styles (frame members and separators)

    /** Top and bottom of the outer frame. */
    fun getFrameHorizontal(): LineStyle = WindowDesignStyles.frameSideHorizontal

    /** Sides of the outer frame. */
    fun getFrameVertical(): LineStyle = WindowDesignStyles.frameSideVertical

    /** Top and bottom of a sash. */
    fun getSashSideHorizontal(): LineStyle = WindowDesignStyles.sashSideHorizontal

    /** Sides of a sash. */
    fun getSashSideVertical(): LineStyle = WindowDesignStyles.sashSideVertical

    /** Vertical bar between panes. */
    fun getMullion(): LineStyle = WindowDesignStyles.mullion

    /** Meeting stile of a French pair or next to a fixed pane. */
    fun getFrenchMullion(): LineStyle = WindowDesignStyles.frenchMullion

    /** M or G between sashes of a sliding spec. */
    fun getDividerMullion(): LineStyle = WindowDesignStyles.mullion

    /** Horizontal bar between panes. */
    fun getTransom(): LineStyle = WindowDesignStyles.transom

    /** Horizontal bar within a sash. */
    fun getSashTransom(): LineStyle = WindowDesignStyles.sashTransom

    /** M: meeting rail of a vertical slider. */
    fun getMeetingRailHorizontal(): LineStyle = WindowDesignStyles.meetingRailHorizontal

    /** I or I: interlock of sliding sashes. */
    fun getInterlockHorizontal(): LineStyle = WindowDesignStyles.interlockHorizontal

    /** / between a fixed and a sliding sash, side by side. */
    fun getFixedSliderSashMullion(): LineStyle = WindowDesignStyles.fixedSliderSashMullion

    /** / between a fixed and a sliding sash, one above the other. */
    fun getFixedSliderSashTransom(): LineStyle = WindowDesignStyles.fixedSliderSashTransom

    /** Track a sliding sash runs on. */
    fun getOnTrack(): LineStyle = WindowDesignStyles.onTrack
}
