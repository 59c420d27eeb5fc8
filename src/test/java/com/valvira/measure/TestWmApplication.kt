package com.valvira.measure

import androidx.core.content.FileProvider
import com.valvira.measure.data.WMMRoomDatabase
import org.koin.core.context.stopKoin

/**
 * The app's application for tests (robolectric.properties names it). Robolectric makes a new
 * application for each test in one sandbox, where statics outlive the test; a phone's process starts
 * once. Before the app starts, this forgets what a previous test's process left: its Koin, the sale
 * it opened on the server and in Play, its WMMRoomDatabase singleton (with the file),
 * FileProvider's cached folders and the view-model factory that holds the previous application, so
 * that each test starts as a fresh install does.
 */
class TestWmApplication : WmApplication() {
    override fun onCreate() {
        retrofitCallsBackOnTheMainThread()
        com.valvira.measure.account.Server.closeShop()
        stopKoin()
        val instance = WMMRoomDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (instance.get(null) as WMMRoomDatabase?)?.let { earlier ->
            val path = earlier.openHelper.writableDatabase.path
            earlier.close()
            instance.set(null, null)
            if (path != null) android.database.sqlite.SQLiteDatabase.deleteDatabase(java.io.File(path))
        }
        val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        (cache.get(null) as MutableMap<*, *>).clear()
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }

    /**
     * Retrofit chooses its platform once, from java.vm.name: on a phone ("Dalvik") a call's
     * callback is posted to the main thread, on a desktop VM it runs on OkHttp's thread. Robolectric
     * runs a desktop VM, so the platform is chosen here, as a phone's, before the app makes a call;
     * the VM's name is given back at once, so nothing else reads it changed.
     */
    private fun retrofitCallsBackOnTheMainThread() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, javaClass.classLoader)
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }
}
