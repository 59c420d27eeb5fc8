/*
 * Lists the plain files in a project directory on an IO coroutine, sorts them newest first by
 * last-modified time and publishes the result through fileListLiveData. Set directory before
 * calling loadFiles.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.valvira.measure.utilities.FileHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FileListViewModel(application: Application):
        AndroidViewModel(application)
{
    private val files : MutableList<File> = mutableListOf()
    val fileListLiveData = MutableLiveData<MutableList<File>>()
    var directory : String = ""

    fun loadFiles() {
        CoroutineScope(Dispatchers.IO).launch {
            val dir = FileHelper.getProjectDirectory(getApplication(), directory)
            val dirFile = File(dir)
            val files: MutableList<File> = mutableListOf()
            // listFiles returns null when the path is missing or is not a directory, so an empty
            // list is posted in that case. Subdirectories are skipped.
            dirFile.listFiles()?.forEach {
                if (it.isFile)
                    files.add(it)
            }
            if (files.size > 1)
                files.sortWith(FileDateComparator())
            // postValue is required here because this code runs on an IO thread, not the main
            // thread.
            fileListLiveData.postValue(files)
        }
    }

    // Newest files first
    private class FileDateComparator : Comparator<File> {
        /**
         * The arguments are swapped so the larger timestamp sorts first. For example, times 200
         * and 100 give compareValues(100, 200) < 0, which puts the 200 file ahead.
         */
        override fun compare(file1: File?, file2: File?) =
            compareValues(file2?.lastModified(), file1?.lastModified())
    }
}
