package app.qualifiers

/** Marks the first of the app's four shared executors. */
@Retention(AnnotationRetention.RUNTIME)
annotation class FirstExecutor
