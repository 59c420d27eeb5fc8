/*
 * Hides the fragment's progress bar, doing nothing once binding is null.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

import android.view.View

suspend fun HideSecondaryViewCoroutine(fragment: ItemFragment) {
    fragment.binding?.progressBar?.visibility = View.GONE
}
