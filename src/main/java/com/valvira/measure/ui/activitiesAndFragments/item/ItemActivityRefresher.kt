/*
 * Delegates refresh to sendMmaModels on the fragment's item activity view model.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

class ItemActivityRefresher(private val fragment: ItemFragment) {
    suspend fun refresh() {
        fragment.itemActivityViewModel.sendMmaModels()
    }
}
