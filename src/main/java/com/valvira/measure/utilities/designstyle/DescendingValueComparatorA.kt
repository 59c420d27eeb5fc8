/*
 * Orders two Track2 values by trackNo, highest first: first 5 and second 3 give 3.compareTo(5),
 * which is negative, so 5 sorts ahead.
 */
package com.valvira.measure.utilities.designstyle

import app.window.model.Track2

internal object DescendingValueComparatorA : (Track2, Track2) -> Int {
    override fun invoke(first: Track2, second: Track2): Int = second.trackNo.compareTo(first.trackNo)
}
