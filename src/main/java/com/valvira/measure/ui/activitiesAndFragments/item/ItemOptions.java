package com.valvira.measure.ui.activitiesAndFragments.item;

import android.widget.Spinner;

/**
 * The item's option list on the image page (which drawing option the photo is used for); the
 * image page sets it when it builds its views, and the detail page reads the chosen position.
 */
public class ItemOptions {
    public static Spinner optionSpinner;

    private ItemOptions() {
    }
}
