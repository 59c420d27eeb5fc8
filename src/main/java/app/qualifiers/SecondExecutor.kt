package app.qualifiers

/** Marks the second of the app's four shared executors. */
@Retention(AnnotationRetention.RUNTIME)
annotation class SecondExecutor
