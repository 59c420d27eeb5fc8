package com.valvira.measure.ui.activitiesAndFragments.item

import java.io.BufferedInputStream
import java.io.FileOutputStream

/**
 * Function to close the streams asynchronously within the coroutine
 * @param outputStream the output stream to close
 * @param inputStream to stream to close
 */
suspend fun CloseStreamsCoroutine(outputStream: FileOutputStream, inputStream: BufferedInputStream) {
    // If closing the output throws, the input stream is left open.
    outputStream.close()
    inputStream.close()
}
