package com.valvira.measure.di

import android.app.Application
import com.valvira.measure.viewmodel.BluetoothViewModel

/**
 * Dependency module registering [BluetoothViewModel] as a single instance in the root scope.
 */
var module: pa.a_2 = pa.a_2(false).also { declaration ->
    val definition: ta.c_2.(qa.a_2) -> BluetoothViewModel = {
        BluetoothViewModel(a<Application>(null, Application::class, null))
    }
    val factory = na.b_2(la.a_2(sa.a_2.e, BluetoothViewModel::class, definition, emptyList()))
    declaration.a(factory)
    if (declaration.a) {
        declaration.c.add(factory)
    }
    // The value of module is the declaration itself, because also returns its receiver. The Pair
    // built here is discarded.
    Pair(declaration, factory)
}
