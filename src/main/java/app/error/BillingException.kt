/*
 * An exception type for billing failures; the third constructor accepts an Int but does not store
 * it.
 */
package app.error

class BillingException : Exception {
    constructor() : super() {}
    constructor(msg: String?) : super(msg) {}
    constructor(msg: String, i: Int) : super(msg) {}
    constructor(msg: String, parent: Exception) : super(msg, parent) {}
}
