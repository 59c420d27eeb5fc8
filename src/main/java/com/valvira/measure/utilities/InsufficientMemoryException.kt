package com.valvira.measure.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.Toast
import com.valvira.measure.R
import com.valvira.measure.utilities.designstyle.concatThree

/**
 * Exception for running out of memory; shows the insufficient memory message to the user.
 */
class InsufficientMemoryException(private val context: Context) : Exception() {
    /**
     * Resolved at construction, using the resources of the given context.
     */
    private var errorMessage: String = context.resources.getString(R.string.Insufficient_memory)

    /**
     * Replaces the message to be shown with the insufficient memory message followed by [message].
     */
    fun appendMessage(message: String) {
        errorMessage = concatThree(context.resources.getString(R.string.Insufficient_memory), " ", message)
    }

    /**
     * @return the decoded placeholder bitmap, or null if decoding failed
     */
    fun decodeBitmap(): Bitmap? {
        var returnBitmap: Bitmap? = null
        try {
            val screenPlaceHolder = context.resources
            returnBitmap = BitmapFactory.decodeResource(
                screenPlaceHolder,
                R.drawable.grid
            )
        } catch (memoryException: OutOfMemoryError) {
            // Out of memory while decoding shows the toast; the method then returns null.
            showToast()
        } catch (throwable: Throwable) {
        } finally {
            // Returning from finally discards any pending throwable, so every failure yields null.
            return returnBitmap
        }
    }

    fun showToast() {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, this.errorMessage, Toast.LENGTH_SHORT).show()
    }
}
