package app.overlay

import app.model.ViewSide

/**
 * Text fields start empty, not null; position starts at ViewSide.INSIDE's id.
 */
class LabelConfig {
    var title: String? = ""
    var subtitle: String? = ""
    var caption: String? = ""
    var footer: String? = ""
    var note: String? = ""
    var prefix: String? = ""
    var suffix: String? = ""
    var placeholder: String? = ""
    var helper: String? = ""
    var maxLines: Int? = 0
    var minWidth: Float? = 0f
    var minHeight: Float? = 0f
    var position: Int = ViewSide.INSIDE.id
    var rowCount: Int = 0
}
