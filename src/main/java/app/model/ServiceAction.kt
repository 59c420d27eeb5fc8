/*
 * Commands for a service: start it, stop it, or destroy it.
 */
package app.model

enum class ServiceAction {
    START, STOP, DESTROY
}
