/*
 * Backs the project list screen. It exposes a LiveData of projects for five product types, the
 * user's profile picture and a loading flag. It passes deletes, existence checks and year saving
 * on to the repositories and FileHelper. loadDemoImages and loadProfilePicture each post only to
 * their own LiveData, using postValue so they can run off the main thread. deleteProject,
 * projectExists and loadProfilePicture are suspend functions, so callers must run them inside a
 * coroutine.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.valvira.measure.R
import app.model.ProductType
import app.model.StoredFileType
import com.valvira.measure.data.repositories.CopyrightRepository
import com.valvira.measure.data.repositories.ProjectRepository
import com.valvira.measure.interfaces.ProjectDao
import com.valvira.measure.interfaces.ProjectItemDao
import com.valvira.measure.utilities.FileHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProjectListViewModel(application: Application) : AndroidViewModel(application) {
    private val projectRepository: ProjectRepository = ProjectRepository(application)
    private val preferencesRepository: ProjectItemDao = CopyrightRepository(application)
    /**
     * Holds the fitted profile bitmap, or null when the file is missing, empty or undecodable, or
     * when reading it failed.
     */
    var profilePicture = MutableLiveData<Bitmap?>()
    /**
     * Starts true, is posted false when loadDemoImages begins, and is posted true again once all
     * five demo files have been handled.
     */
    var loadingState = MutableLiveData<Boolean>().apply { postValue(true) }
    var isInitialized = false
    var selectedProjectId: Long = 0
    /**
     * The getter has no backing field, so each read calls getProjectsLiveData again with the same
     * five product type ids.
     */
    val categoryProjects
        get() = projectRepository.getProjectsLiveData(
            ProductType.WINDOW.id,
            ProductType.DOOR.id,
            ProductType.GARDEN_DOORS.id,
            ProductType.ENTRANCE_DOORS.id,
            ProductType.GENERIC.id,
        )

    companion object {
        const val TAG = "ProjectListVM"
    }

    // Copies the bundled demo photos into the demo project's storage when they are missing.
    fun loadDemoImages(resources: Resources) {
        loadingState.postValue(false)
        // Runs on the IO dispatcher. Each of the five steps decodes one drawable and builds a path
        // from a stored file type, "DEMO0001" and an index (inside 1–2, outside 1–3). It saves a
        // PNG only when no file exists at that path, so existing images are left untouched.
        CoroutineScope(Dispatchers.IO).launch {
            var bitmap = BitmapFactory.decodeResource(resources, R.drawable.INSIDE_1)
            var filePath = FileHelper.buildFilePath(
                getApplication<Application>(),
                StoredFileType.IMG_INSIDE,
                "DEMO0001",
                "1"
            )
            var file = File(filePath)
            if (!file.exists()) {
                FileHelper.saveBitmapAsPng(bitmap, file)
            }
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.INSIDE_2)
            filePath = FileHelper.buildFilePath(
                getApplication<Application>(),
                StoredFileType.IMG_INSIDE,
                "DEMO0001",
                "2"
            )
            file = File(filePath)
            if (!file.exists()) {
                FileHelper.saveBitmapAsPng(bitmap, file)
            }

            bitmap = BitmapFactory.decodeResource(resources, R.drawable.OUTSIDE_1)
            filePath = FileHelper.buildFilePath(
                getApplication<Application>(),
                StoredFileType.IMG_OUTSIDE,
                "DEMO0001",
                "1"
            )
            file = File(filePath)
            if (!file.exists()) {
                FileHelper.saveBitmapAsPng(bitmap, file)
            }

            bitmap = BitmapFactory.decodeResource(resources, R.drawable.OUTSIDE_2)
            filePath = FileHelper.buildFilePath(
                getApplication<Application>(),
                StoredFileType.IMG_OUTSIDE,
                "DEMO0001",
                "2"
            )
            file = File(filePath)
            if (!file.exists()) {
                FileHelper.saveBitmapAsPng(bitmap, file)
            }

            bitmap = BitmapFactory.decodeResource(resources, R.drawable.OUTSIDE_3)
            filePath = FileHelper.buildFilePath(
                getApplication<Application>(),
                StoredFileType.IMG_OUTSIDE,
                "DEMO0001",
                "3"
            )
            file = File(filePath)
            if (!file.exists()) {
                FileHelper.saveBitmapAsPng(bitmap, file)
            }
            // Posted only after the last file step, so observers see false for the whole copy.
            loadingState.postValue(true)
        }
    }

    /**
     * Removes the stored record by id, then deletes the directory named by projectNumber. The two
     * keys are separate, so the caller must pass both for the same project.
     */
    suspend fun deleteProject(id: Long, projectNumber: String) {
        projectRepository.deleteProject(id)
        FileHelper.deleteProjectDirectory(getApplication<Application>(), projectNumber)
    }

    /**
     * True when insertProjectNo returns a non-null value for this number, false when it returns
     * null.
     */
    suspend fun projectExists(projectNumber: String): Boolean {
        return (projectRepository.insertProjectNo(projectNumber) != null)
    }

    /**
     * Reads the profile picture file from the app directory and decodes it on the IO dispatcher.
     * It posts the bitmap after fitBitmapToBounds fits it to the given width and height. Every
     * failure except cancellation posts null instead of throwing.
     */
    suspend fun loadProfilePicture(requiredWidth: Int, requiredHeight: Int) {
        try {
            val fullPath = FileHelper.getAppDirectory(getApplication<Application>()) + "/" +
                    FileHelper.buildFileName(StoredFileType.USER_PROFILE_PIC, null)
            val file = File(fullPath)
            // A missing or zero-length file posts null at once and skips the decode.
            if (!file.exists() || file.length() <= 0) {
                profilePicture.postValue(null)
                return
            }
            val options = BitmapFactory.Options().apply {
                // False makes decodeStream return the full bitmap rather than only its dimensions.
                inJustDecodeBounds = false
            }
            val bitmap = withContext(Dispatchers.IO) {
                FileInputStream(file).use { inputStream ->
                    BitmapFactory.decodeStream(inputStream, null, options)
                }
            }
            // decodeStream returns null when it cannot decode the data as an image.
            if (bitmap != null) {
                val resizedBitmap =
                    FileHelper.fitBitmapToBounds(bitmap, requiredWidth, requiredHeight)
                profilePicture.postValue(resizedBitmap)
            } else {
                profilePicture.postValue(null)
            }

        } catch (e: FileNotFoundException) {
            Log.d("WMM", "File not found: ${e.message}")
            profilePicture.postValue(null)
        } catch (e: IOException) {
            Log.d("WMM", "IO Exception: ${e.message}")
            profilePicture.postValue(null)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.d("WMM", "Unexpected Exception: ${e.message}")
            profilePicture.postValue(null)
        }

    }

    /**
     * Stores the year through the repository's year property setter.
     */
    fun saveYear(year: String) {
        preferencesRepository.year = (year)
    }
}
