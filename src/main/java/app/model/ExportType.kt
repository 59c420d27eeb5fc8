package app.model

/** Different functional export types */
enum class ExportType {
    /**
     * Constants carry no id or title; only name and ordinal identify them.
     */
    DOCUMENT,
    PROJECT_ITEMS,
    DIMENSION_PAGE,
    DESIGN_PDF,
}
