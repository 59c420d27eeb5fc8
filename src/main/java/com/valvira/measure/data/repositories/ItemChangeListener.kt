/*
 * Callback that receives a MeasureSettings item that has changed.
 */
package com.valvira.measure.data.repositories

import app.measure.model.MeasureSettings

interface ItemChangeListener {
    fun onItemChanged(item: MeasureSettings)
}
