/*
 * Five constants naming the left, right, top and bottom sides, plus NONE for no side.
 */
package app.model

enum class AnchorSide {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM,
    NONE
}
