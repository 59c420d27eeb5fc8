/*
 * Pairs a possibly null bitmap with the path of its file.
 */
package app.model2

import android.graphics.Bitmap

data class ImageFile(
    val bitmap: Bitmap?,
    val filePath: String) {

    override fun toString(): String {
        return "ImageFiles(bitmap=$bitmap, filePath=$filePath)"
    }

}
