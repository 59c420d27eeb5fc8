/*
 * Serializable project id and name, with synced and active flags that default to false.
 */
package app.measure.model

import java.io.Serializable

class ProjectInfo : Serializable{
    var projectId : Long = 0
    var projectName : String? = ""
    var synced : Boolean = false
    var active : Boolean = false
}
