package app.model

/** Types of files saved on the device */
enum class StoredFileType {
    QUOTATION_FOOTER,
    USER_PROFILE_PIC,
    TEMP_USER_PROFILE_PIC,
    /**
     * Inside and outside images are separate types, one per view side.
     */
    IMG_INSIDE, IMG_OUTSIDE,
    AUDIO, TEMPORARY_AUDIO,
    MEASUREMENT_SHEET_PDF, MEASUREMENT_SHEET_COMPACT_PDF, QUOTATION_PDF, RFQ_PDF,
    MIGRATION_LOG,
}
