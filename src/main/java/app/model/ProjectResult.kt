/*
 * Outcomes of a project operation, with no attached data.
 */
package app.model

enum class ProjectResult {
    Fail, Success, ProjectAlreadyExist, OpenProject, ShowProjectList, ErrorsInItems
}
