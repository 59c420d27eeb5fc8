/*
 * Hides the fragment's progress bar, skipping silently when binding is null.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

import android.view.View

suspend fun HideViewCoroutine(fragment: ItemFragment) {
    fragment.binding?.progressBar?.visibility = View.GONE
}
