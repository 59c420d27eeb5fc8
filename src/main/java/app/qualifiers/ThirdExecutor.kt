package app.qualifiers

/** Marks the third of the app's four shared executors. */
@Retention(AnnotationRetention.RUNTIME)
annotation class ThirdExecutor
