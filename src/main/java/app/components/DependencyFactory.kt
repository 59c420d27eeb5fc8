package app.components

/** Makes one dependency from the others that [container] holds. */
interface DependencyFactory {
    fun create(container: DependencyContainer): Any
}
