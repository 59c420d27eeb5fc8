// Stand-in for CameraX (androidx.camera:camera-core), which the registry does not serve:
// androidx.camera.core.Camera, only the members the app calls.
package androidx.camera.core;

/** A camera bound to a lifecycle by ProcessCameraProvider.bindToLifecycle. */
public interface Camera {

    /** The camera's controls (exposure). */
    CameraControl getCameraControl();
}
