package com.valvira.measure.viewmodel

import android.app.Application
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import app.db.DatabaseHelper
import java.io.File

/**
 * ViewModel that opens and closes the app database once when it is created,
 * if the database file already exists.
 */
 class DatabaseInitViewModel(application: Application) :
    AndroidViewModel(application) {

    init {
        initDatabase()
    }

    private fun initDatabase() {
        val databaseName = "//data//" + getApplication<Application>().packageName + "//databases//WM_Database2"
        val dbFile = File(Environment.getDataDirectory(), databaseName)
        // The helper is only opened when the database file already exists.
        if (dbFile.exists()) {
            val db = DatabaseHelper(getApplication<Application>())
            // Closed at once, so no handle is kept.
            db.writableDatabase.close()
        }
    }
}
