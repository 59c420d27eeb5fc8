package com.valvira.measure.ui.activitiesAndFragments.item

import java.io.BufferedInputStream

/**
 * Function to read from the stream asynchronously within the coroutine
 * @param inputStream the input stream to be copied
 * @param bytes the byte buffer
 */
suspend fun ReadStreamCoroutine(inputStream: BufferedInputStream, bytes: ByteArray): Int = inputStream.read(bytes)
