package com.valvira.measure.ui.activitiesAndFragments.item

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import app.binding.DimensionClearanceBinding
import binding.ItemBinding
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.FileHelper
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ItemFragment {

    // Copies the content at uri into path, then rescales and stores the image there.
    private fun CoroutineScope.copyUri(path: String?, uri: Uri) = launch {
        // A null path throws here, outside the try block, so neither hideView nor
        // hideSecondaryView runs.
        val localFile = File(path)
        val inputStream = BufferedInputStream(t2().contentResolver.openInputStream(uri))
        val outputStream = FileOutputStream(localFile)

        async {
            try {
                val transferDestinationArray = ByteArray(2048)
                var byteCount: Int

                // The first read comes before the loop, so an empty source ends at once with -1
                // and nothing is written.
                byteCount = withContext(Dispatchers.IO) { inputStream.read(transferDestinationArray) }

                while (byteCount != -1) {
                    withContext(Dispatchers.IO) { outputStream.write(transferDestinationArray) }
                    byteCount = withContext(Dispatchers.IO) { inputStream.read(transferDestinationArray) }
                }

                val bitmap: Bitmap? = FileHelper.decodeScaledBitmap(
                        path = path,
                        targetHeight = dimensionTabViewModel.heightInput,
                        targetWidth = dimensionTabViewModel.widthInput)
                // A null bitmap skips the orientation fix and PNG save; the copied bytes stay at
                // path, and hideView and onMaterialIdChanged still run.
                bitmap?.let {
                    FileHelper.fixBitmapOrientation(
                        path,
                        bitmap)
                    bitmap.let { bitmap ->
                        FileHelper.saveBitmapAsPng(bitmap, localFile)
                    }
                }
                
                withContext(Dispatchers.Main) {
                    hideView()
                }

                // This runs only when the copy and decode succeed; on failure the catch shows the
                // secondary view instead.
                onMaterialIdChanged(path)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    hideSecondaryView()
                }
            } finally {
                // The streams are flushed and closed on IO whether the copy succeeded or threw.
                withContext(Dispatchers.IO) {
                    outputStream.flush()
                    outputStream.close()
                    inputStream.close()
                }
            }
        }
    }

    private fun resetLoading() {
        itemActivityViewModel.buildLites(false)
    }

    private suspend fun clearGraphics(itemBinding: ItemBinding) {
        itemBinding.itemView.setItemGraphics(null)
        itemBinding.itemView.designGraphics = null
        itemBinding.linearPrimary.visibility = View.GONE
        itemBinding.itemView.isDesignApplied = false
        itemBinding.itemView.invalidate()
        itemActivityViewModel.saveSolution(graphicsViewModel.currentSolution)
    }

    private suspend fun refresh() {
        itemActivityViewModel.saveItemIfNeeded()
        refreshDimensions()
    }

    private suspend fun reload() {
        itemActivityViewModel.sendMmaModels()
    }

    class FocusToggleWatcher(private val dimensionClearanceBinding: DimensionClearanceBinding) :
            TextWatcher {
        /**
         * Only the final text matters, so the other two callbacks do nothing.
         */
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            return
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            return
        }

        override fun afterTextChanged(edit: Editable?) {
            // A positive height sends focus down to width and enables top clearance; zero or less
            // disables top clearance.
            if (dimensionClearanceBinding.heightDimensionEdit.value > 0f) {
                dimensionClearanceBinding.heightDimensionEdit.nextFocusDownId =
                        dimensionClearanceBinding.widthDimensionEdit.id
                dimensionClearanceBinding.topClearanceEdit.isEnabled = true
            } else {
                dimensionClearanceBinding.heightDimensionEdit.nextFocusDownId =
                        dimensionClearanceBinding.topClearanceEdit.id
                dimensionClearanceBinding.topClearanceEdit.isEnabled = false
            }
        }
    }

    class CameraPermissionCallback(private val parent: ItemFragment) : DialogHelper.AlertCallback {
        override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
            when (stateClicked) {
                DialogHelper.DialogButton.POSITIVE -> {
                    // The positive button requests the camera only when it is not yet granted; a
                    // null launcher requests nothing.
                    if (ContextCompat.checkSelfPermission(
                            parent.mContext,
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        parent.permissionLauncher?.launch(Manifest.permission.CAMERA)
                    }
                }
                else -> {}
            }
        }
    }
}
