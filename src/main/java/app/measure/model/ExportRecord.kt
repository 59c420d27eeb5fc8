/*
 * Serializable holder for one export's id, file name, path and type.
 */
package app.measure.model

import java.io.Serializable

class ExportRecord : Serializable{
    var exportId : Long = 0
    var fileName: String = ""
    var filePath: String = ""
    var exportType: Int = 0
}
