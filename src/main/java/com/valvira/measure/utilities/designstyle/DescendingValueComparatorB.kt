/*
 * Orders Track2 values by descending trackNo; a negative result means the first argument has the
 * larger trackNo.
 */
package com.valvira.measure.utilities.designstyle

import app.window.model.Track2

internal object DescendingValueComparatorB : (Track2, Track2) -> Int {
    override fun invoke(first: Track2, second: Track2): Int = second.trackNo.compareTo(first.trackNo)
}
