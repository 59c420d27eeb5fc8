package app.qualifiers

/** Marks the fourth of the app's four shared executors. */
@Retention(AnnotationRetention.RUNTIME)
annotation class FourthExecutor
