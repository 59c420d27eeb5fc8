/*
 * Holds the signed-in user's profile and a profile picture stored in the app directory. Profile
 * data arrives from RegistrationRepository through onProfileLoaded and onStatusChanged and is
 * published through userLiveData and statusLiveData. The picture uses two files named by
 * FileHelper.buildFileName. saveLogoFromUri writes the chosen image to the temporary file and
 * previews it through loadProfilePicture with isTemp true, and commitTempProfilePic then renames
 * it to the permanent file. loadProfilePicture with isTemp false deletes any leftover temporary
 * file before showing the permanent one. saveUser compares the JSON forms of two AccountInfo
 * objects to decide whether to send an update.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import api.model.AccountInfo
import api.model.DeviceInfo
import app.model.StoredFileType
import com.valvira.measure.data.repositories.AuthenticationRepository
import com.valvira.measure.data.repositories.RegistrationRepository
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.FileHelper
import json.JsonConverter
import java.io.File
import java.io.FileNotFoundException

/**
 * This ViewModel manages viewing and editing the user's profile information
 * and profile picture.
 */

class UserProfileViewModel(application: Application) : AndroidViewModel(application), RegistrationRepository.AuthStateListener, AuthenticationRepository.AuthenticationListener {

    // LiveData to observe the current user information
    val statusLiveData: MutableLiveData<Int?>
    val userLiveData: MutableLiveData<AccountInfo?>
    var logoLiveData: MutableLiveData<Bitmap?> = MutableLiveData<Bitmap?>()
    private val userRepository: RegistrationRepository
    private val profileRepository: AuthenticationRepository
    /**
     * A val that is never reassigned, so saveUser always compares against and sends this same
     * instance.
     */
    val userModel: AccountInfo = AccountInfo();
    /**
     * Replaced on each onProfileLoaded; it is never null, because a null profile becomes a blank
     * AccountInfo.
     */
    private var editedUserModel: AccountInfo  = AccountInfo();

    init {
        // Both repositories take this object as their listener, so their callbacks arrive in the
        // overrides below.
        this.userRepository = RegistrationRepository(application, this)
        this.profileRepository = AuthenticationRepository(this, application)
        statusLiveData = MutableLiveData<Int?>()
        userLiveData = MutableLiveData<AccountInfo?>()
    }

    /**
     * Width and height go both to the save and to the preview load, which scales the bitmap to
     * them.
     */
    @Throws(FileNotFoundException::class)
    fun saveLogoFromUri(imageUri: Uri, width: Int, height: Int): Unit {
        val context: Application = this.getApplication()
        // Specify the directory where you want to store the file permanently
        val appDirectory: String? = FileHelper.getAppDirectory(context)

        // Commit and delete make the same call with the same arguments, so all three methods work
        // on one temporary file.
        val fileName: String = FileHelper.buildFileName(StoredFileType.TEMP_USER_PROFILE_PIC, null)
        val fullPath = "$appDirectory/$fileName"
        val application = getApplication<Application>()
        // Save the picture to the temporary file, then show it
        FileHelper.saveImageFromUri(
            application,
            fullPath,
            imageUri,
            object : FileHelper.ImageSavedListener {
                // Runs after the image is written; the preview reads the temporary file back from
                // disk instead of using the bitmapFile argument.
                override fun onImageSaved(bitmapFile: File?) {
                    AnalyticsTracker.logEvent("SETTINGS_SAVE_CO_LOGO")
                    loadProfilePicture(width, height, true)
                }
            },
            width,
            height
        )
    }

    fun loadProfilePicture(requiredWidth: Int, requiredHeight: Int, isTemp: Boolean) {
        // Showing the permanent picture first discards any temporary one that was never committed.
        if(!isTemp) {
            deleteTempProfilePic()
        }
        val context: Application = this.getApplication()
        // Specify the directory where you want to store the file permanently
        val appDirectory: String? = FileHelper.getAppDirectory(context)

        val fileType = StoredFileType.USER_PROFILE_PIC
        val pathType: StoredFileType = if(isTemp) StoredFileType.TEMP_USER_PROFILE_PIC else fileType

        val fileName: String = FileHelper.buildFileName(pathType, null)
        val fullPath = "$appDirectory/$fileName"
        val userFile: File = File(fullPath);
        // When the file is missing, logoLiveData is left unchanged, so whatever picture was shown
        // stays.
        if(userFile.exists()) {
            val bitmap: Bitmap? = FileHelper.loadScaledBitmap(fullPath, requiredWidth, requiredHeight)
            // postValue can be called off the main thread, which lets this run from the
            // image-saved callback.
            logoLiveData.postValue(bitmap)
        }
    }

    fun commitTempProfilePic() {
        val context: Application = this.getApplication()
        // Specify the directory where you want to store the file permanently
        val appDirectory: String? = FileHelper.getAppDirectory(context)

        val tempFileName: String = FileHelper.buildFileName(StoredFileType.TEMP_USER_PROFILE_PIC, null)
        val tempPath = "$appDirectory/$tempFileName"
        val tempFile: File = File(tempPath)
        // Without a temporary file this does nothing, and the permanent picture stays as it was.
        if(tempFile.exists()) {
            val fileName: String = FileHelper.buildFileName(StoredFileType.USER_PROFILE_PIC, null)
            val fullPath = "$appDirectory/$fileName"
            tempFile.renameTo(File(fullPath));
        }
    }

    // Publish the received profile and keep a copy to compare against
    override fun onProfileLoaded(responseUserModel: AccountInfo?) {
        // A null profile is published as null, while the edit copy becomes a blank AccountInfo so
        // that saveUser still has an object to work with.
        userLiveData.value = responseUserModel;
        editedUserModel = responseUserModel?: AccountInfo();
    }

    override fun onStatusChanged(status: Int) {
        statusLiveData.value = status
        // For status 4 or 401 it falls back to the locally cached profile; the status itself is
        // published before that call.
        if(status == 4 || status == 401) {
            userRepository.loadCachedProfile()
        }
    }

    override fun onDeviceRegistered(responseCode: Int, deviceModel: DeviceInfo?) {

    }

    override fun onAuthenticationStatus(status: Int) {

    }

    fun refreshUser() {
        userRepository.refreshProfile();
    }

    fun deleteTempProfilePic() {
        val context: Application = this.getApplication()
        // Specify the directory where you want to store the file permanently
        val appDirectory: String? = FileHelper.getAppDirectory(context)

        val tempFileName: String = FileHelper.buildFileName(StoredFileType.TEMP_USER_PROFILE_PIC, null)
        val tempPath = "$appDirectory/$tempFileName"
        val tempFile: File = File(tempPath)
        if(tempFile.exists()) {
            tempFile.delete();
        }
    }

    fun updateProfile() {
        profileRepository.refreshAuthenticationToken();
    }

    /**
     * Sends the user model for update if it differs from the received one;
     * otherwise reports status -1.
     */
    fun saveUser() {
        // These fields are cleared on the edited copy before serializing, so the values received
        // in onProfileLoaded don't appear in its JSON.
        editedUserModel.accountDeletedDateTime = null;
        editedUserModel.createdDateTime = null
        editedUserModel.lastModifiedDateTime = null
        editedUserModel.emailConfirmed = false
        editedUserModel.id = null
        editedUserModel.isPasswordSet = null
        editedUserModel.isWMUser = null
        editedUserModel.noOfUsersAllowed = null

        val converter = JsonConverter()
        val originalString = converter.toJson(userModel)
        val changedString = converter.toJson(editedUserModel)
        // The comparison is on serialized JSON text, so any field that serializes differently
        // counts as a change.
        if(originalString != changedString) {
            userRepository.updateProfile(userModel);
        } else {
            statusLiveData.value = -1
        }
    }

    companion object {
        // Define a constant for tracing and logging purposes
        const val TAG = "UserProfileViewModel"
    }
}
