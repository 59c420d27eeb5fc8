package app.overlay

import app.model.ViewSide

/**
 * Text fields start empty, not null; position starts at ViewSide.INSIDE's id. title holds the item
 * number, maxLines a JSON text (as the item DAO fills them).
 */
class LabelConfig {
    var title: Int? = 0
    var subtitle: String? = ""
    var caption: String? = ""
    var footer: String? = ""
    var note: String? = ""
    var prefix: String? = ""
    var suffix: String? = ""
    var placeholder: String? = ""
    var helper: String? = ""
    var maxLines: String? = ""
    var minWidth: Float? = 0f
    var minHeight: Float? = 0f
    var position: Int = ViewSide.INSIDE.id
    var rowCount: Int = 0

    /** The DAO's error and warning texts. */
    var error: String?
        get() = prefix
        set(value) {
            prefix = value
        }

    var warning: String?
        get() = suffix
        set(value) {
            suffix = value
        }
}
