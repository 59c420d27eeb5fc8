/*
 * Returns the viewModelStore of whatever owner the supplied function yields at the time of each
 * call.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val owner: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner().viewModelStore
    }
}
