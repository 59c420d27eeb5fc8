/*
 * Resolves a BluetoothViewModel through ViewModelResolver on each call. The owner function is read
 * at call time, so the current store owner is used. The qualifier, the parameters function and the
 * scope pass through unchanged.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.valvira.measure.viewmodel.BluetoothViewModel
import app.rootkey.Qualifier
import resolver.ViewModelResolver
import scope.KoinScope

class ViewModelCreator(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier,
    private val parameters: () -> Any?,
    private val scope: KoinScope
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return ViewModelResolver.resolveViewModel(owner(), BluetoothViewModel::class, qualifier, parameters, scope)
    }
}
