/*
 * Delegates load to sendMmaModels on the fragment's item activity view model.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

class ItemActivityLoader(private val fragment: ItemFragment) {
    suspend fun load() {
        fragment.itemActivityViewModel.sendMmaModels()
    }
}
