// Stand-in for the Bosch measuring-tool protocol SDK (com.bosch.mtprotocol), which no registry
// serves: the connection to a laser measuring device, carrying frames both ways.
package com.bosch.mtprotocol

/**
 * A connection to a measuring tool. The app supplies the transport (classic or LE Bluetooth);
 * frames read from the tool go to the data observers. state is one of the STATE_ constants.
 */
interface MtConnection {

    /** Receives each frame read from the tool. */
    fun interface DataObserver {
        fun onDataReceived(data: ByteArray)
    }

    val state: Int

    val isOpen: Boolean

    fun openConnection()

    fun closeConnection()

    /** Sends one frame to the tool; ignored while the connection is not open. */
    fun sendData(data: ByteArray)

    fun addDataObserver(observer: DataObserver)

    fun removeDataObserver(observer: DataObserver)

    companion object {
        /** No connection. */
        const val STATE_NONE = 0

        /** Opening the connection. */
        const val STATE_CONNECTING = 1

        /** Open: frames can be sent and are received. */
        const val STATE_CONNECTED = 2

        /** The open connection was lost. */
        const val STATE_CONNECTION_LOST = 3
    }
}
