package com.valvira.measure.ui.activitiesAndFragments.item

import java.io.FileOutputStream

/**
 * Function to write to the file asynchronously within the coroutine
 * @param outputStream the output stream to write
 * @param bytes the byte buffer
 */
suspend fun WriteFileCoroutine(outputStream: FileOutputStream, bytes: ByteArray) {
    // Writes the entire array, so it must hold only bytes meant for the file.
    outputStream.write(bytes)
}
