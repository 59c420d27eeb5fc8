// Stand-in for CameraX (androidx.camera:camera-core), which the registry does not serve:
// androidx.camera.core.UseCase, the base of Preview and ImageCapture.
package androidx.camera.core;

/** Something a camera is bound to do (preview, capture). */
public abstract class UseCase {

    private Camera camera;

    /**
     * Called by ProcessCameraProvider when the use case is bound (camera) or unbound (null);
     * library-internal, as in CameraX.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /** The camera this use case is bound to, or null. */
    Camera getBoundCamera() {
        return camera;
    }
}
