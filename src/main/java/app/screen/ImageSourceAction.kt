/*
 * Names three image actions: camera click, gallery click, remove image.
 */
package app.screen

enum class ImageSourceAction {
    CAMERA_CLICK, GALLERY_CLICK, REMOVE_IMAGE_CLICK
}
