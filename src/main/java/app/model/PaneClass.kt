/*
 * Enumerates pane, door and wall kinds, each with an integer code and a string name. Codes mostly
 * rise from 1, with gaps. Both properties are var, so any write changes that constant's values for
 * the whole process.
 */
package app.model

enum class PaneClass(
    var code: Int,
    var paneClass: String
) {
    /**
     * NOT_DEFINED uses -1, the only negative code; every other constant uses 1 or higher.
     */
    NOT_DEFINED(-1, "NotDefined"),
    FIXED_PANE(1, "Fixed"),
    FIXED_PANEL(2, "FixedPanel"),
    INWARD_PANEL(3, "InwardPanel"),
    OUTWARD_PANEL(4, "OutwardPanel"),
    FIXED_SASH_OUTWARD(5, "FixedSashOutward"),
    TOPHUNG_CASEMENT(6, "TopHungCasement"),
    TOPHUNG_REVERSIBLE(7, "TopHungReversible"),
    SIDEHUNG_CASEMENT(8, "SideHungCasement"),
    SIDEHUNG_REVERSIBLE(9, "SideHungReversible"),
    FIXED_SASH_INWARD(10, "FixedSashInward"),
    TILT_AND_TURN(11, "TiltAndTurn"),
    SIDEHUNG_INWARD(12, "SideHungInward"),
    FRENCH_WINDOW_SLAVE_INWARD(13, "FrenchWindowSlaveInward"),
    BOTTOMHUNG_OUTWARD(14, "BottomHungOutward"),
    HORIZONTAL_SLIDER(15, "HorizontalSlider"),
    HORIZONTAL_SLIDER_BIDIRECTIONAL(16, "HorizontalSliderBidirectional"),
    VERTICAL_SLIDER_UPPER_SASH(17, "VerticalSliderUpperSash"),
    VERTICAL_SLIDER_LOWER_SASH(18, "VerticalSliderLowerSash"),
    VERTICAL_TILT_AND_SLIDER_UPPER_SASH(19,"VerticalTiltAndSliderUpperSash"),
    VERTICAL_TILT_AND_SLIDE_LOWER_SASH(20, "VerticalTiltAndSliderLowerSash"),
    FIXED_SASH_SLIDER(21, "FixedSashSlider"),
    HORIZONTAL_PIVOT(22, "HorizontalPivot"),
    VERTICAL_PIVOT(23, "VerticalPivot"),
    DOOR_OUTWARD(24, "DoorOutward"),
    DOOR_FRENCH_SLAVE_OUTWARD(25, "DoorFrenchSlaveOutward"),
    DOOR_INWARD(26, "DoorInward"),
    DOOR_TILT_AND_TURN(27, "DoorTiltAndTurn"),
    DOOR_FRENCH_SLAVE_INWARD(28, "DoorFrenchSlaveInward"),
    DOOR_TILT_AND_SLIDER(29, "DoorTiltAndSlider"),
    DOOR_SLIDER(30, "DoorSlider"),
    DOOR_SLIDER_BIDIRECTIONAL(31, "DoorSliderBidirectional"),
    FIXED_SASH_INLINE_PATIO(32, "FixedSashInlinePatio"),
    DOOR_FOLD_INWARD(33, "DoorFoldInward"),
    DOOR_RETURN_FOLD_INWARD(34, "DoorReturnFoldInward"),
    TOPHUNG_INWARD(35, "TopHungInward"),
    FRENCH_WINDOW_SLAVE_OUTWARD(36, "FrenchWindowSlaveOutward"),
    DOORWAR_INWARD(37, "DoorWayInward"),
    DOORWAY_OUTWARD(38, "DoorWayOutward"),
    /**
     * Codes 39 and 40 are skipped, so the sequence resumes at 41.
     */
    HORIZONTAL_TILT_AND_SLIDER(41, "HorizontalTiltAndSlider"),
    TILT_AND_SLIDER_FRENCH_SLAVE(42, "TiltAndSlideFrenchSlave"),
    DOOR_TILT_AND_SLIDE_FRENCH_SLAVE_INFRONT_PATIO(43, "TiltAndSlideFrenchDoorSlavePatio"),
    WALL(44, "Wall"),
    /**
     * Codes jump from 44 to 55 here, so no constant uses 45 through 54.
     */
    DOOR_FOLD_OUTWARD(55, "DoorFoldOutward"),
    DOOR_RETURN_FOLD_OUTWARD(56, "DoorReturnFoldOutward"),
    DOOR_SLAB_OUTWARD(57, "SlabDoorOutward"),
    DOOR_SLAB_FRENCH_SLAVE_OUTWARD(58, "SlabDoorFrenchSlaveOutward"),
    DOOR_SLAB_INWARD(59, "SlabDoorInward"),
    DOOR_SLAB_FRENCH_SLAVE_INWARD(60, "SlabDoorFrenchSlaveInward"),
    /**
     * The string names can differ from the constant names; for example, SIDELITE's is "Sidelight".
     * Matching on paneClass and matching on name() can therefore give different results.
     */
    SIDELITE(61, "Sidelight"),
    BOTTOMHUNG_INWARD(62, "BottomHungInward");
}
