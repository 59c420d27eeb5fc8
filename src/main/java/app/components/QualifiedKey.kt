package app.components

/**
 * Names a dependency by its [type] and the [qualifier] annotation that tells apart several of the
 * same type (for example four Executors). Keys with the same qualifier and type are equal.
 */
data class QualifiedKey(val qualifier: Class<out Annotation>, val type: Class<*>)
