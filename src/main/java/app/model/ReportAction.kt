/*
 * A single constant, REPORT_ISSUES, with no ids or other fields.
 */
package app.model

enum class ReportAction {
    REPORT_ISSUES
}
