// Stand-in for the Bosch measuring-tool protocol SDK (com.bosch.mtprotocol), which no registry
// serves: a connection that opens in the background and reports its state changes.
package com.bosch.mtprotocol.glm100C.connection

import com.bosch.mtprotocol.MtConnection

/**
 * A connection whose state changes (see the MtConnection STATE_ constants) are reported to the
 * observers.
 */
interface MtAsyncConnection : MtConnection {

    /** Told each time the connection's state changes. */
    interface MTAsyncConnectionObserver {
        fun onConnectionStateChanged(connection: MtAsyncConnection?)
    }

    fun addObserver(observer: MTAsyncConnectionObserver)

    fun removeObserver(observer: MTAsyncConnectionObserver)
}
