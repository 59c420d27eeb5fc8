/*
 * Opens an RFCOMM serial-port socket to the device on a worker thread and then reads from it in a
 * loop, passing each chunk to deliver. sendData writes to the socket's output stream on the
 * caller's thread. The worker and callers share the plain socket and worker fields. The state
 * moves through changeState from CONNECTING to CONNECTED, and then to CONNECTION_LOST when the
 * link drops or to NONE when opening fails or closeConnection runs.
 */
package com.valvira.measure.bluetooth.connection

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.util.Log
import com.bosch.mtprotocol.MtConnection
import java.io.IOException
import java.util.UUID

/**
 * A Bluetooth classic (serial port profile) connection to a measuring device. Opening and reading
 * run on a background thread.
 */
class ClassicBluetoothConnection(
    private val context: Context,
    private val device: BluetoothDevice
) : BaseBluetoothConnection() {
    private var socket: BluetoothSocket? = null
    private var worker: Thread? = null

    override fun openConnection() {
        // A second open while connecting or connected is ignored, so no extra worker starts.
        if (state == MtConnection.STATE_CONNECTING || state == MtConnection.STATE_CONNECTED) return
        changeState(MtConnection.STATE_CONNECTING)
        worker = Thread({ run() }, "ClassicBluetoothConnection").apply { start() }
    }

    override fun closeConnection() {
        val open = socket
        // Clearing socket first makes the worker's final socket === opened check fail, so a
        // requested close ends in NONE rather than CONNECTION_LOST. Closing the socket also makes
        // a blocked read throw, which interrupt alone does not do.
        socket = null
        worker?.interrupt()
        worker = null
        try {
            open?.close()
        } catch (e: IOException) {
            Log.w(TAG, "close failed", e)
        }
        changeState(MtConnection.STATE_NONE)
    }

    override fun sendData(data: ByteArray) {
        if (!isOpen) return
        try {
            socket?.outputStream?.write(data)
        } catch (e: IOException) {
            Log.w(TAG, "write failed", e)
            // A failed write is treated as a dropped link.
            connectionLost()
        }
    }

    private fun run() {
        // The socket is held apart from opened, so a socket that was created but failed to connect
        // is still closed.
        var created: BluetoothSocket? = null
        val opened = try {
            device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID).also { created = it; it.connect() }
        } catch (e: IOException) {
            Log.w(TAG, "connect failed", e)
            null
        } catch (e: SecurityException) {
            Log.w(TAG, "no Bluetooth permission", e)
            null
        }
        if (opened == null) {
            try {
                created?.close()
            } catch (e: IOException) {
                Log.w(TAG, "close failed", e)
            }
            changeState(MtConnection.STATE_NONE)
            return
        }
        // The socket is stored before the state becomes CONNECTED, so a sendData that sees isOpen
        // already finds a socket.
        socket = opened
        changeState(MtConnection.STATE_CONNECTED)
        val buffer = ByteArray(1024)
        try {
            val input = opened.inputStream
            while (!Thread.currentThread().isInterrupted) {
                val count = input.read(buffer)
                if (count < 0) break
                // The buffer is reused, so each chunk is trimmed to its count; a read of 7 bytes
                // delivers a 7-byte frame. A count of -1 means end of stream and ends the loop.
                if (count > 0) deliver(buffer.copyOf(count))
            }
        } catch (e: IOException) {
            Log.w(TAG, "read failed", e)
        }
        // Only a link that this worker still owns is reported as lost.
        if (socket === opened) connectionLost()
    }

    private fun connectionLost() {
        try {
            socket?.close()
        } catch (e: IOException) {
            Log.w(TAG, "close failed", e)
        }
        socket = null
        changeState(MtConnection.STATE_CONNECTION_LOST)
    }

    companion object {
        private const val TAG = "ClassicBtConnection"

        /** The standard serial port profile service. */
        private val SERIAL_PORT_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
