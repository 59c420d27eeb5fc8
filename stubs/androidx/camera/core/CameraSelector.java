// Stand-in for CameraX (androidx.camera:camera-core), which the registry does not serve:
// androidx.camera.core.CameraSelector, only the members the app calls.
package androidx.camera.core;

/** Chooses a camera by the direction its lens faces. */
public final class CameraSelector {

    /** Lens facing the user. */
    public static final int LENS_FACING_FRONT = 0;
    /** Lens facing away from the user. */
    public static final int LENS_FACING_BACK = 1;

    /** The default back-facing camera. */
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(LENS_FACING_BACK);

    private final int lensFacing;

    private CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    /** The lens direction this selector asks for. */
    public int getLensFacing() {
        return lensFacing;
    }
}
