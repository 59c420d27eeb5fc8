/*
 * Three plain states, Pending, Success and Fail, without any attached data.
 */
package app.model

enum class RequestStatus {
    Pending,
    Success,
    Fail
}
