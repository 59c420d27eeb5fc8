package designs

import app.window.model.Measurements

/**
 * The design style filter ItemFragment sends to DesignStyleListActivity as "DESIGN_FILTER": the
 * same serializable [Measurements] that the list activity reads back and DesignStyleCache
 * filters by (width = product type, depth = lite type bits, height = category, scaleX = lite
 * height, scaleY = lite width).
 */
typealias DesignPreferences = Measurements

/** Product type id (ProductType), matched against the style's item type. */
fun DesignPreferences.setProductType(productType: Int) {
    width = productType
}

/** Lite type id (LiteType), matched against the style's availability bits. */
fun DesignPreferences.setLiteType(liteType: Int) {
    depth = liteType
}

/** Height of the lite, within the style's minimum and maximum height. */
fun DesignPreferences.setOffset(offset: Float) {
    scaleX = offset
}

/** Width of the lite, within the style's minimum and maximum width. */
fun DesignPreferences.setWidth(liteWidth: Float) {
    scaleY = liteWidth
}

/** Design style category, matched exactly. */
fun DesignPreferences.setCategory(category: Int) {
    height = category
}
