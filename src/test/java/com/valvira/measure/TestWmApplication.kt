package com.valvira.measure

import org.koin.core.context.stopKoin

/**
 * The app's application for tests (robolectric.properties names it). Robolectric makes a new
 * application for each test in one sandbox, where Koin's global context outlives the test; a
 * phone's process starts Koin once. This stops the previous test's Koin before the app starts its own.
 */
class TestWmApplication : WmApplication() {
    override fun onCreate() {
        stopKoin()
        super.onCreate()
    }
}
