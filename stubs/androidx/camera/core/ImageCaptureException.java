// Stand-in for CameraX (androidx.camera:camera-core), which the registry does not serve:
// androidx.camera.core.ImageCaptureException, only the members the app calls.
package androidx.camera.core;

/** A failed capture. */
public class ImageCaptureException extends Exception {

    /** The capture could not be taken or saved. */
    public static final int ERROR_CAPTURE_FAILED = 2;
    /** The picture could not be written to its destination. */
    public static final int ERROR_FILE_IO = 1;
    /** No camera is bound to the use case. */
    public static final int ERROR_INVALID_CAMERA = 4;

    private final int imageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }

    /** One of the ERROR_ codes. */
    public int getImageCaptureError() {
        return imageCaptureError;
    }
}
