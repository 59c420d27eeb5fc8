/*
 * Three plain constants, WIDTH, HEIGHT and BOTH, carrying no ids or other fields.
 */
package app.model

enum class DimensionAxis {
    WIDTH,
    HEIGHT,
    BOTH
}
