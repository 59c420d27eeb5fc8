/*
 * Bundles a nullable design style with a viewing-side id and a title.
 */
package app.model2

import app.window.model.DesignStyle

class ViewInfo(
    var designStyle: DesignStyle?,
    var viewedFrom: Int,
    var title: String
)
