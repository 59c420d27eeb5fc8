/*
 * Stores SheetRecord rows tied to projects, looked up by project, by their own id, or by project
 * together with a document type, each lookup declaring a nullable result.
 */
package com.valvira.measure.data.dao

import app.measure.model.SheetRecord

interface ProjectDocumentTextDao {

    suspend fun insert(projectDocumentText: SheetRecord): Long

    suspend fun update(projectDocumentText: SheetRecord)

    suspend fun delete(projectDocumentText: SheetRecord)

    suspend fun getByProjectId(projectId: Long): SheetRecord?

    suspend fun getById(id: Long): SheetRecord?

    suspend fun getByProjectAndType(projectId: Long, documentType: Int): SheetRecord?
}
