/*
 * Memoizes the JVM class name of each KClass in a concurrent map, exposed as a static extension
 * function.
 */
package app.cache

import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.java
import kotlin.reflect.KClass

object ClassNameCache {
    @JvmField
    val cache = ConcurrentHashMap<KClass<*>, String>()

    @JvmStatic
    fun KClass<*>.getClassName(): String {
        // Two threads may both miss and both store; they store the same name, so the later write
        // changes nothing.
        var name = cache[this]
        if (name == null) {
            name = this.java.name
            cache[this] = name
        }
        return name
    }
}
