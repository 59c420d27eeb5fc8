/*
 * Sheet record defaulting to the measurement-sheet type, with createdAt set to its construction
 * time in milliseconds.
 */
package app.measure.model

import app.model.DocumentType
import java.util.Date

class SheetRecord {

    var sheetId : Long = 0

    var projectId : Long = 0

    var sheetType : Int = DocumentType.MEASUREMENT_SHEET.getId()

    var sheetCode : String? = null

    var sheetName : String? = null

    var createdAt: Long = Date().time
}
