/*
 * Serializable created, updated and synced timestamps, all 0 until set, plus a deleted flag that
 * isDeleted reads and writes.
 */
package app.measure.model

import java.io.Serializable

class SyncRecord : Serializable{

    var createdAt: Long = 0

    var updatedAt: Long = 0

    var syncedAt: Long = 0

    var deleted = false

    /** [deleted] under the name the screens use. */
    var isDeleted: Boolean
        @JvmName("isDeletedOf") get() = deleted
        @JvmName("isDeletedTo") set(value) {
            deleted = value
        }
}
