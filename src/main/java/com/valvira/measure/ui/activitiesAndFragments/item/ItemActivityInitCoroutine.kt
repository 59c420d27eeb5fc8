package com.valvira.measure.ui.activitiesAndFragments.item

import com.valvira.measure.viewmodel.ItemActivityViewModel

/**
 * Saves the item through the view model, then posts it.
 *
 * @param itemActivityViewModel The ViewModel for the item activity.
 */
suspend fun ItemActivityInitCoroutine(itemActivityViewModel: ItemActivityViewModel) {
    // Runs in order: postItem starts only after saveItemInternal returns.
    itemActivityViewModel.saveItemInternal()
    itemActivityViewModel.postItem()
}
