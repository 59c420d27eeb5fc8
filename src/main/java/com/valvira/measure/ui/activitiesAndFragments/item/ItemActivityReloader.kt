/*
 * Delegates reload to sendMmaModels on the fragment's item activity view model.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

class ItemActivityReloader(private val fragment: ItemFragment) {
    suspend fun reload() {
        fragment.itemActivityViewModel.sendMmaModels()
    }
}
