/*
 * Lets a caller follow an API call as it starts, fails with a code, or succeeds with optional
 * data.
 */
package com.valvira.measure.interfaces

interface ApiCallback {
    fun onAPIStart()
    fun onAPIFailure(errorCode: Int)
    fun onAPISuccess(status: Int, data: Any? = null)
}
