/*
 * Builds names and paths for files stored under one app folder on external storage, and loads,
 * scales, rotates, labels and saves bitmaps for them. Paths nest as app folder, then project
 * number, then a validated item number. Each path getter creates any missing folder, so even the
 * delete methods create a folder before removing it. File names come from buildFileName, which
 * joins the mutable name fields below, so changing a field changes every name built afterwards.
 * Images picked by the user go through saveImageFromUri: the bytes are copied to disk, decoded,
 * fitted to bounds, turned upright from EXIF data and written back to the same file.
 */
package com.valvira.measure.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.util.Log
import app.model.StoredFileType
import app.model.ViewSide
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * A single shared instance, so the name fields below are shared by every caller.
 */
object FileHelper {

    const val LOG_TAG = "FileHelper"

    /**
     * Folder created inside the external files directory by getAppDirectory; project folders nest
     * inside it.
     */
    var appFolder = "WMM"
    /**
     * Leading part of most built names, joined to the rest with an underscore.
     */
    var filePrefix = "WMM"

    var audioName = "AU"
    var tempAudioName = "TEMP_AU"
    var sketchName = "IMG_SKT"
    var insideImageName = "IMG_INS"
    var outsideImageName = "IMG_OUT"
    var footerLogoName = "FOOTER_LOGO"
    var quotationName = "Quotation"
    var rfqName = "Request For Quote"
    var migrationLogName = "Migration Log"
    var profileName = "PROFILE"
    var tempProfileName = "TEMP_PROFILE"
    var measurementSheetName = "Measurement Sheet"
    var compactMeasurementSheetName = "Detailed Measurement Sheet"

    /**
     * Extensions appended by buildFileName; getNextPdfFileName searches for and replaces the
     * literal ".pdf" rather than reading this field.
     */
    var imageExtension = ".jpg"
    var pdfExtension = ".pdf"
    var audioExtension = ".mp4"

    interface BitmapListener {
        fun onBitmapReady(bitmap:Bitmap)
    }

    /**
     * Callback for saveImageFromUri; it receives the written file, or null when copying the picked
     * image failed, and it is called on an IO dispatcher thread.
     */
    interface ImageSavedListener {
        fun onImageSaved(bitmapFile:File?)
    }

    /**
     * Removes the saved profile picture from the app folder. The profile name does not use a
     * project number, so null is passed.
     */
    fun deleteProfilePicture(context: Context){
        val picturePath = getAppDirectory(context) + "/" + buildFileName(StoredFileType.USER_PROFILE_PIC,null)
        val file = File(picturePath)
        if (file.exists())
            file.deleteRecursively()
    }

    /** The name of a stored file of [type] for [projectNumber] (see buildFileName). */
    fun getStoredFileName(type: StoredFileType, projectNumber: String?): String =
        buildFileName(type, projectNumber)

    /**
     * Joins the name fields for one stored file type. Project-level PDFs read
     * prefix_name_project.pdf, so project P12 gives WMM_Quotation_P12.pdf for a quotation. Audio
     * also adds the item number, as in WMM_AU_P12_3.mp4. Profile and side images, and the footer
     * logo, use fixed names with no numbers. Types not listed here get no name.
     */
    fun buildFileName(fileType: StoredFileType, projectNumber: String?, itemNumber:String? = null):String {

        val connectChar = "_"
        val result = StringBuilder()

        return when (fileType) {


            StoredFileType.QUOTATION_PDF ->
                result.apply {
                    append(filePrefix); append(connectChar)
                    append(quotationName); append(connectChar)
                    append(projectNumber); append(pdfExtension)
                }.toString()

            StoredFileType.RFQ_PDF ->
                result.apply {
                    append(filePrefix); append(connectChar)
                    append(rfqName); append(connectChar)
                    append(projectNumber); append(pdfExtension)
                }.toString()

            StoredFileType.QUOTATION_FOOTER ->
                result.apply {
                    append(filePrefix); append(connectChar)
                    append(quotationName); append(connectChar)
                    append(footerLogoName); append(imageExtension)
                }.toString()

            /** Migration Log */
            StoredFileType.MIGRATION_LOG ->
                result.apply {
                    append(filePrefix); append(connectChar)
                    append(migrationLogName); append(connectChar)
                    append(projectNumber); append(pdfExtension)
                }.toString()

            StoredFileType.MEASUREMENT_SHEET_PDF ->
                result.apply {
                    append(filePrefix); append(connectChar)
                    append(measurementSheetName); append(connectChar)
                    append(projectNumber); append(pdfExtension)
                }.toString()

            StoredFileType.MEASUREMENT_SHEET_COMPACT_PDF ->
                result.apply {
                    append(filePrefix); append(connectChar)
                    append(compactMeasurementSheetName); append(connectChar)
                    append(projectNumber); append(pdfExtension)
                }.toString()

            /** PROFILE IMAGE */
            StoredFileType.USER_PROFILE_PIC ->
                result.apply {
                    append(profileName); append(imageExtension)
                }.toString()

            StoredFileType.TEMP_USER_PROFILE_PIC ->
                result.apply {
                    append(tempProfileName); append(imageExtension)
                }.toString()

            StoredFileType.IMG_OUTSIDE ->
                result.apply {
                    append(outsideImageName); append(imageExtension)
                }.toString()

            StoredFileType.IMG_INSIDE ->
                result.apply {
                    append(insideImageName); append(imageExtension)
                }.toString()

            // itemNumber defaults to null, and StringBuilder appends a null String as the text
            // null, so audio names need an item number to be passed.
            StoredFileType.AUDIO ->
                result.apply {
                    append(filePrefix); append(connectChar)
                    append(audioName); append(connectChar)
                    append(projectNumber); append(connectChar)
                    append(itemNumber); append(audioExtension)
                }.toString()

            StoredFileType.TEMPORARY_AUDIO ->
                result.apply {
                    append(filePrefix); append(connectChar)
                    append(tempAudioName); append(connectChar)
                    append(projectNumber); append(connectChar)
                    append(itemNumber); append(audioExtension)
                }.toString()

            else -> ""
        }
    }

    /**
     * Full path of a per-item file: the item folder, created if missing, plus the built name.
     * Project and item number feed both the folder and the name.
     */
    fun buildFilePath(context: Context, fileType: StoredFileType, projectNumber: String, itemNumber: String): String {
        return getItemDirectory(context, projectNumber, itemNumber) + "/" + buildFileName(
            fileType,
            projectNumber,
            itemNumber
        )
    }

    /**
     * Returns the path for the other-side image stored next to the item's side image. For example,
     * with viewedFrom equal to INSIDE's id the item path is .../P12/3/IMG_INS.jpg. The part before
     * the last slash is kept and OTHER_INSIDE is appended, giving .../P12/3/OTHER_INSIDE with no
     * extension. Any other value selects the outside names.
     */
    fun getOtherSideImagePath(context: Context, viewedFrom:Int, projectNumber:String, itemNumber:String):String
    {
        val insideImageType =
            if (viewedFrom == ViewSide.INSIDE.id) StoredFileType.IMG_INSIDE
            else StoredFileType.IMG_OUTSIDE

        // build File Name first
        // use the name as the prefix of the path. Then chop it off
        val itemPath = buildFilePath(
            context,
            insideImageType,
            projectNumber,
            itemNumber
        )

        // get other side view
        val otherSideFileName =
            if (viewedFrom == ViewSide.INSIDE.id) "OTHER_INSIDE" else "OTHER_OUTSIDE"

        // Only the folder part of the path is used, so the file name chosen above affects nothing
        // but where the cut falls.
        val locationendsAt = itemPath.lastIndexOf("/") // last "/" index in Path
        val filePath = itemPath.substring(0, locationendsAt) // start all the way to "/" index

        return filePath + "/" + otherSideFileName
    }

    /**
     * Scales the image to the largest size that fits inside maxWidth by maxHeight while keeping
     * its aspect ratio, so smaller images are enlarged. Example: 4000x3000 into 1000x1000 gives
     * ratioBitmap 1.33, above ratioMax 1.0. Width stays 1000 and height becomes 750. A bound of
     * zero or less returns the image unscaled.
     */
    private fun fitBitmap(image: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {

        return if (maxHeight > 0 && maxWidth > 0) {
            val ratioBitmap = image.width.toFloat() / image.height.toFloat()
            val ratioMax = maxWidth.toFloat() / maxHeight.toFloat()

            var finalWidth = maxWidth
            var finalHeight = maxHeight
            // A box wider than the image means height is the limit, so width is derived from it;
            // otherwise width is the limit and height is derived.
            if (ratioMax > ratioBitmap) {
                finalWidth = (maxHeight.toFloat() * ratioBitmap).toInt()
            } else {
                finalHeight = (maxWidth.toFloat() / ratioBitmap).toInt()
            }
            Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true)
        } else {
            image
        }
    }

    /**
     * Returns a new bitmap rotated by degree; for 90 or 270 the width and height swap. Filtering
     * smooths the resampled pixels.
     */
    private fun rotateBitmap(bitmap: Bitmap, degree: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree)

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Folder for one project inside the app folder. It is created with any missing parents on each
     * call, and its absolute path is returned either way.
     */
    fun getProjectDirectory(context: Context, projectNumber: String): String {
        val projectDirectory =
            File(getAppDirectory(context), projectNumber)

        if (!projectDirectory.exists()) {
            projectDirectory.mkdirs()
        }
        return projectDirectory.absolutePath
    }

    /**
     * Decodes the whole file at full size, then fits it within the requested bounds with
     * fitBitmap. A missing path makes FileInputStream throw FileNotFoundException, and data the
     * decoder cannot read gives null, which is returned as is.
     */
    fun decodeScaledBitmap(filePath: String, requiredWidth: Int, requiredHeight: Int): Bitmap? {

        val opt = BitmapFactory.Options()
        opt.inJustDecodeBounds = true

        val fis = FileInputStream(filePath)

        // use closes the stream once decoding finishes, also when decoding throws.
        val img = fis.use { BitmapFactory.decodeStream(it) }
        return img?.let {
            fitBitmap(it, requiredWidth, requiredHeight)
        }
    }

    /**
     * Same decode path as decodeScaledBitmap, but the result is scaled with the public
     * fitBitmapToBounds.
     */
    fun decodeScaledBitmapToBounds(filePath: String, requiredWidth: Int, requiredHeight: Int): Bitmap? {

        val opt = BitmapFactory.Options()
        opt.inJustDecodeBounds = true

        val fis = FileInputStream(filePath)

        val img = fis.use { BitmapFactory.decodeStream(it) }
        return img?.let {
            fitBitmapToBounds(it, requiredWidth, requiredHeight)
        }
    }

    /**
     * Reads the EXIF orientation tag from the file and rotates the bitmap to match, so a photo
     * stored sideways shows upright. The bitmap comes back unchanged for an unreadable file, a
     * missing tag (read as 0), or any value other than the three plain rotations.
     */
    fun fixBitmapOrientation(imagePath: String, bitmap: Bitmap): Bitmap {
        var oldExif: ExifInterface? = null
        try {
            oldExif = ExifInterface(imagePath)
        } catch (err: IOException) {
            err.printStackTrace()
        }

        return oldExif?.let {
            // This return leaves fixBitmapOrientation directly from inside let; the elvis branch
            // runs only when no EXIF reader was made.
            return when (it.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(bitmap, 90F)
                ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(bitmap, 180F)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(bitmap, 270F)

                else -> bitmap
            }
        } ?: bitmap
    }

    /**
     * Copies the picked image to imagePath, then rewrites that file with a scaled, upright
     * version. The input stream is opened on the calling thread, so a missing source throws
     * FileNotFoundException before any work starts. The copy and decoding run on Dispatchers.IO in
     * a new scope, and the method returns at once.
     */
    @Throws(FileNotFoundException::class)
    fun saveImageFromUri(
        context: Context,
        imagePath: String,
        imageUri: Uri,
        iImageSavedListener: ImageSavedListener,
        width: Int,
        height: Int
    ) {
        val file = File(imagePath)
        // The !! turns a null stream from the resolver into a NullPointerException on the calling
        // thread.
        val inp: InputStream = context.contentResolver.openInputStream(imageUri)!!
        val imageInputStream = BufferedInputStream(inp)

        CoroutineScope(Dispatchers.IO).launch {
            val job = async {

                try {
                    imageInputStream.use {
                        FileOutputStream(file).use { fos ->
                            val bytes = ByteArray(1024 * 2)
                            var count = 0
                            while ((imageInputStream.read(bytes).also { count = it }) != -1) {
                                fos.write(bytes, 0, count)
                            }
                        }
                    }
                } catch (e: IOException) {
                    // A failed copy reports null to the listener and skips decoding; any partly
                    // written file stays on disk.
                    Log.d(LOG_TAG, e.message.toString())
                    return@async null
                }

                // The file is reread from disk, fitted to width by height and rotated from its own
                // EXIF data. It is then overwritten in place with PNG bytes under the same name.
                // If decoding gives null, the copied original stays as it is.
                decodeScaledBitmap(imagePath, width, height)?.let {
                    val fixed = fixBitmapOrientation(imagePath, it)
                    saveBitmapAsPng(fixed, file)
                }

                // The file is returned even when decoding failed, so a non-null result means only
                // that the copy succeeded.
                return@async file
            }

            // Awaiting in the same coroutine means the listener runs on an IO thread, so a caller
            // that updates views must switch threads itself.
            val result = job.await()
            iImageSavedListener.onImageSaved(result)
        }
    }

    fun fileExists(path: String): Boolean = File(path).exists()

    /**
     * Same arithmetic as fitBitmap. Example: 1000x2000 into 800x600 gives ratioMax 1.33, above
     * 0.5. Width becomes 600 times 0.5, which is 300, so the result is 300x600.
     */
    fun fitBitmapToBounds(image: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {

        // fits the image inside the bounds, keeping its aspect ratio
        return if (maxHeight > 0 && maxWidth > 0) {
            val ratioBitmap = image.width.toFloat() / image.height.toFloat()
            val ratioMax = maxWidth.toFloat() / maxHeight.toFloat()

            var finalWidth = maxWidth
            var finalHeight = maxHeight
            if (ratioMax > ratioBitmap) {
                finalWidth = (maxHeight.toFloat() * ratioBitmap).toInt()
            } else {
                finalHeight = (maxWidth.toFloat() / ratioBitmap).toInt()
            }

            Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true)
        } else {
            image
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100, replacing any existing file. With createNewFile
     * false, the old file's modification time is restored afterwards, so the rewrite does not look
     * newer. Errors are logged and swallowed, so callers cannot tell that a write failed.
     */
    fun saveBitmapAsJpeg(path: String, bitmap: Bitmap, createNewFile: Boolean = true) {
        try {
            val file = File(path)
            var lastModified: Long = 0
            if (file.exists()) {
                if (!createNewFile) {
                    lastModified = file.lastModified()
                }
                file.delete()
            }
            file.createNewFile()
            val fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close()

            // A value of 0 means there was no earlier file, or createNewFile was true, so the
            // fresh timestamp is kept.
            if (lastModified > 0) {
                file.setLastModified(lastModified)
            }
        } catch (e: Exception) {
            Log.d("WMM", e.message.toString())
        }
    }

    /**
     * Creates a white JPEG named blank.jpg in the app folder only when the file does not exist
     * yet. Later calls return the existing file whatever its size, so width and height apply only
     * when it is first created.
     */
    @Throws(IOException::class)
    fun createBlankImage(context: Context, width: Int, height: Int): File? {

        val storageDir = getAppDirectory(context) ?: return null
        val file = File(storageDir, "blank.jpg",)

        if (!file.exists() && file.createNewFile()) {
            try {

                val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bmp)
                canvas.drawColor(Color.WHITE)

                val fos = FileOutputStream(file)
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return file
    }

    /**
     * Deletes an item's folder with everything in it. getItemDirectory first creates the folder if
     * it is missing, so the exists check sees the folder unless creating it failed.
     */
    fun deleteItemDirectory(projectNumber: String, itemNo: String, context: Context) {
        val directory = File(
            getItemDirectory(
                context,
                projectNumber,
                itemNo
            )
        )
        if (directory.exists()) directory.deleteRecursively()
    }

    /**
     * Same effect as deleteItemDirectory, with the context first in the argument list.
     */
    fun deleteItemFiles(context: Context, projectNumber: String, itemNumber: String) {
        val itemPath =
            getItemDirectory(
                context,
                projectNumber,
                itemNumber
            )
        val itemDirectory = File(itemPath)
        if (itemDirectory.exists()) itemDirectory.deleteRecursively()
    }

    /**
     * Removes a project with all its item folders. Like the item deletes, it first goes through a
     * getter that creates the folder.
     */
    fun deleteProjectDirectory(context: Context, projectNumber: String) {

        val directory = File(
            getProjectDirectory(
                context,
                projectNumber
            )
        )
        if (directory.exists()) directory.deleteRecursively()
    }

    /**
     * Returns the next numbered name for a project PDF. It takes the built name without .pdf,
     * finds files in the project folder whose names contain it, and picks the one modified last.
     * Example: a newest file WMM_Quotation_P12 (2).pdf gives WMM_Quotation_P12 (3).pdf, and
     * WMM_Quotation_P12.pdf gives WMM_Quotation_P12 (1).pdf. With no match the plain built name is
     * returned.
     */
    fun getNextPdfFileName(context: Context, fileType: StoredFileType, projectNumber: String):String{

        // check if folder exists with file name
        val currentProjectDirectory = File(
            getProjectDirectory(
                context,
                projectNumber
            )
        )

        // get list of files in the folder
        // return the latest file that matches the builtName stem
        var newFileName = ""
        // getProjectDirectory creates the folder, so this normally holds; if it does not,
        // newFileName stays as initialised.
        if (currentProjectDirectory.exists()){

            val matchingTodaysQuotes:ArrayList<File>? = currentProjectDirectory.listFiles()?.filterTo(ArrayList()) { f ->
                f.name.contains(buildFileName(fileType, projectNumber).replace(".pdf", "")) }

            // The newest file is chosen by modification time, not by the highest number in its
            // name.
            val latestFile = matchingTodaysQuotes?.maxByOrNull { it.lastModified() }

            if (latestFile != null){
                val builtName = buildFileName(fileType, projectNumber)
                val existingName = latestFile.name

                // The number is read between the last opening and last closing parentheses of the
                // newest name, then increased by one.
                if (existingName.contains("(")){
                    val setterIndex = existingName.lastIndexOf("(")+1
                    val getterIndex = existingName.lastIndexOf(")")
                    val latestNumber = existingName.substring(setterIndex,getterIndex)
                    val nextNumber = 1.plus(latestNumber.toInt())

                    val updatedFileName = builtName.replace(".pdf", " ($nextNumber).pdf")

                    newFileName = updatedFileName
                }
                else{
                    val updatedFileName = builtName.replace(".pdf", " (1).pdf")
                    newFileName = updatedFileName
                }

            }else{
                newFileName = buildFileName(fileType, projectNumber)
            }
        }

        return newFileName
    }

    /**
     * Writes the bitmap as PNG into outputFile, replacing its content. The quality value has no
     * effect for PNG, and a null bitmap leaves the file untouched.
     */
    fun saveBitmapAsPng(bitmap: Bitmap?, outputFile: File) {
        bitmap?.let {
            FileOutputStream(outputFile).use { fos ->
                it.compress(Bitmap.CompressFormat.PNG, 100, fos)
            }
        }
    }

    /**
     * Folder for one item inside its project folder, named by
     * AppUtilities.validateItemNumber(itemNo); both levels are created if missing.
     */
    fun getItemDirectory(
        context: Context,
        projectNumber: String,
        itemNo: String
    ): String {

        val projectDirectory = File(
            getProjectDirectory(
                context,
                projectNumber
            ), AppUtilities.validateItemNumber(itemNo)
        )

        if (!projectDirectory.exists()) {
            projectDirectory.mkdirs()
        }

        return projectDirectory.absolutePath
    }

    /**
     * Root folder for all stored files: appFolder inside the directory getExternalFilesDir returns
     * for a type named after the data directory path. mkdir creates only the last level, and
     * getExternalFilesDir creates the directory above it.
     */
    fun getAppDirectory(context: Context): String? {

        val privateDir = context.getExternalFilesDir(Environment.getDataDirectory().absolutePath)
        val directory =
            File(
                privateDir?.absolutePath + "/" + appFolder + "/"
            )

        // If there is no folder it will be created
        if (!directory.exists()) directory.mkdir()

        return directory.absolutePath
    }

    /**
     * Returns a mutable copy of the bitmap with text drawn in a filled box near its top-left
     * corner, leaving the input bitmap unchanged. A bitmap without a config is copied as
     * ARGB_8888.
     */
    fun drawLabel(bitmap:Bitmap, text:String): Bitmap {

        val bmp = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, true)

        val tCanvas = Canvas(bmp)

        val textSize = 64F

        val pLabelText = Paint()
        pLabelText.color = Color.parseColor("#413200")
        pLabelText.textSize = textSize

        val pLabelBkgd = Paint()
        pLabelBkgd.color = Color.parseColor("#FFC600")

        val textLabelWidth = pLabelText.measureText(text)
        val textLabelHeight = pLabelText.fontMetrics

        // white outline behind the label background
        val pLabelOut = Paint()
        pLabelOut.color = Color.WHITE
        pLabelOut.strokeWidth = 5F

        // The box is placed around the text baseline. Its top is ascent plus 80, and since ascent
        // is negative this sits above y 80. Its bottom is descent plus 100, and its right edge
        // leaves 20 px beyond the text width. The text is drawn with its baseline at 90, 10 px in
        // from the box's left edge.
        var left = 24f
        var top = textLabelHeight.ascent + 80f
        var right = left + textLabelWidth+20f
        var bottom =  textLabelHeight.descent + 80f + 20f

        // The white rectangle is drawn first and is larger on every side, so it shows as a border
        // around the filled box drawn over it.
        tCanvas.drawRect(RectF(left - 12f, top - 9f, right + 10f, bottom + 10f), pLabelOut)
        tCanvas.drawRect(RectF(left, top, right, bottom), pLabelBkgd)

        tCanvas.drawText(text, left + 10f, 90f, pLabelText)
        return bmp
    }

    /**
     * Loads a file and fits it to the bounds, giving the same result as
     * decodeScaledBitmapToBounds.
     */
    fun loadScaledBitmap(bitmapPath: String, requiredWidth: Int, requiredHeight: Int): Bitmap? {
        return decodeScaledBitmapToBounds(bitmapPath, requiredWidth, requiredHeight)
    }

}
