package com.valvira.measure.utilities.designstyle

/** String-building helpers called through an object. */
object TextConcat {

    /** A builder holding [first] followed by [second]. */
    fun newBuilderWithTwo(first: String?, second: String?): StringBuilder =
        StringBuilder().append(first).append(second)
}
