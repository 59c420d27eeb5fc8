package app.measure.model

import app.model.QuoteStatus
import java.util.Date

class MeasurementRecord {
    var recordId: Long = 0

    var sheetName: String = ""

    var siteName: String? = ""

    var clientName: String? = ""

    var address: String? = ""

    var city: String? = ""

    var roomName: String? = ""

    var label: String? = ""

    var unitName: String? = ""

    var reference: String? = ""

    var code: String? = ""

    var description: String? = ""

    var comment: String? = ""

    var location: String? = ""

    /**
     * This is the construction time in epoch milliseconds, so each new instance carries its own
     * timestamp.
     */
    var createdAt = Date().time

    var totalArea = 0.0

    var totalCost = 0.0

    var completed = false

    /**
     * A new record starts with the NOT_SENT status id.
     */
    var syncStatus = QuoteStatus.NOT_SENT.getStatusId()

    /** [completed] under the name the project form uses. */
    var isCompleted: Boolean
        @JvmName("isCompletedOf") get() = completed
        @JvmName("isCompletedTo") set(value) {
            completed = value
        }

    /** [description] (the project's Email column) under the name the send screen uses. */
    var email: String?
        get() = description
        set(value) {
            description = value
        }

    /** True while the record has not been stored yet (the database gives it its id). */
    fun isNew(): Boolean = recordId == 0L

    /** Takes every value of [other], so views bound to this record see the loaded project. */
    fun copyFrom(other: MeasurementRecord) {
        recordId = other.recordId
        sheetName = other.sheetName
        siteName = other.siteName
        clientName = other.clientName
        address = other.address
        city = other.city
        roomName = other.roomName
        label = other.label
        unitName = other.unitName
        reference = other.reference
        code = other.code
        description = other.description
        comment = other.comment
        location = other.location
        createdAt = other.createdAt
        totalArea = other.totalArea
        totalCost = other.totalCost
        completed = other.completed
        syncStatus = other.syncStatus
    }
}
