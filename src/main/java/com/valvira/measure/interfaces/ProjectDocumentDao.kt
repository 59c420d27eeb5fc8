package com.valvira.measure.interfaces

import app.measure.model.SheetRecord

/**
 * Interface for Project Document DAO operations
 */
interface ProjectDocumentDao : BaseDao<SheetRecord> {
    /**
     * This may return null when no document of that type is found.
     */
    suspend fun getDocumentByType(
        projectId: Long,
        documentType: Int
    ): SheetRecord?
}
