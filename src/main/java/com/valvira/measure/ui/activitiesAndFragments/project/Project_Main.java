package com.valvira.measure.ui.activitiesAndFragments.project;

import com.valvira.measure.utilities.wenum.ImageSource;

/**
 * The image source the user chose for each side of the item being edited (camera, gallery,
 * tutorial, no image), kept for the item screens while the project is open.
 */
public class Project_Main {
    private static final int[] imageSources = {
            ImageSource.ImageSourceNotSelected.ordinal(),
            ImageSource.ImageSourceNotSelected.ordinal(),
            ImageSource.ImageSourceNotSelected.ordinal()};

    private Project_Main() {
    }

    /** Records the source (ImageSource ordinal) chosen for the side (ViewedFrom ordinal). */
    public static void recordImageSource(int source, int side) {
        imageSources[side] = source;
    }

    /** The source chosen for the side, or ImageSourceNotSelected. */
    public static int getImageSource(int side) {
        return imageSources[side];
    }
}
