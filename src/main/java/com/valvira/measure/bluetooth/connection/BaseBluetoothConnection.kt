package com.valvira.measure.bluetooth.connection

import android.os.Handler
import android.os.Looper
import com.bosch.mtprotocol.MtConnection
import com.bosch.mtprotocol.glm100C.connection.MtAsyncConnection
import java.util.concurrent.CopyOnWriteArrayList

/**
 * State and observers shared by the classic and the LE connection. State changes and received
 * frames are reported on the main thread.
 */
abstract class BaseBluetoothConnection : MtAsyncConnection {
    private val observers = CopyOnWriteArrayList<MtAsyncConnection.MTAsyncConnectionObserver>()
    private val dataObservers = CopyOnWriteArrayList<MtConnection.DataObserver>()
    protected val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var connectionState = MtConnection.STATE_NONE

    override val state: Int
        get() = connectionState

    override val isOpen: Boolean
        get() = connectionState == MtConnection.STATE_CONNECTED

    override fun addObserver(observer: MtAsyncConnection.MTAsyncConnectionObserver) {
        if (!observers.contains(observer)) observers.add(observer)
    }

    override fun removeObserver(observer: MtAsyncConnection.MTAsyncConnectionObserver) {
        observers.remove(observer)
    }

    override fun addDataObserver(observer: MtConnection.DataObserver) {
        if (!dataObservers.contains(observer)) dataObservers.add(observer)
    }

    override fun removeDataObserver(observer: MtConnection.DataObserver) {
        dataObservers.remove(observer)
    }

    /** Sets the state and, if it changed, tells the observers on the main thread. */
    internal fun changeState(newState: Int) {
        if (connectionState == newState) return
        connectionState = newState
        mainHandler.post { notifyStateChanged() }
    }

    /** Tells every observer the current state. */
    fun notifyStateChanged() {
        for (observer in observers) {
            observer.onConnectionStateChanged(this)
        }
    }

    /** Hands a frame read from the device to the data observers on the main thread. */
    protected fun deliver(data: ByteArray) {
        val frame = data.copyOf()
        mainHandler.post {
            for (observer in dataObservers) {
                observer.onDataReceived(frame)
            }
        }
    }
}
