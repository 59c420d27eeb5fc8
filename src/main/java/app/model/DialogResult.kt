/*
 * Two plain outcomes, OK and CANCEL, with no ids or other fields attached.
 */
package app.model

enum class DialogResult {
    OK,
    CANCEL
}
