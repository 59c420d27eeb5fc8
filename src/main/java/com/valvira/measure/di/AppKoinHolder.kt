package com.valvira.measure.di

import android.app.Application
import com.valvira.measure.viewmodel.BluetoothViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Dependency module registering [BluetoothViewModel] as a single instance in the root scope.
 * WmApplication starts Koin with it (as appModule).
 */
var module: Module = module {
    single { BluetoothViewModel(get<Application>()) }
}
