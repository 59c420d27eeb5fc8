/*
 * Pairs a coroutine Mutex with a Subscriber slot that starts null and can be reassigned later.
 */
package app.session

import kotlinx.coroutines.sync.Mutex
import subscriber.Subscriber

data class Dependency(
    val mutex: Mutex,
    var subscriber: Subscriber? = null
)
