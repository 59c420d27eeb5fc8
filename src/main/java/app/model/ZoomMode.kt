/*
 * Two states, NoZoom and ZoomIn, whose constants carry no fields or ids.
 */
package app.model

enum class ZoomMode {
    NoZoom,
    ZoomIn
}
