/*
 * Receives view actions with a Float value, and reports enabled state, unit changes, reset and
 * teardown.
 */
package com.valvira.measure.interfaces

interface ViewActionListener {
    fun onAction(action: String, value: Float)
    fun isEnabledState(): Boolean
    fun setMeasurementUnit(measurementUnit: Int)
    fun onReset()
    fun destroy()
}
