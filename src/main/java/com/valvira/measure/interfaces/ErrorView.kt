/*
 * Lets a screen show an error message and hide it again.
 */
package com.valvira.measure.interfaces

interface ErrorView {
    fun showError(error: String)
    fun hideError()
}
