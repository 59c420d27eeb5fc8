package app.components

/** Holds the app's shared dependencies, each found by its [QualifiedKey]. */
interface DependencyContainer {
    /** The dependency registered under [key], or null when there is none. */
    fun get(key: QualifiedKey): Any?
}
