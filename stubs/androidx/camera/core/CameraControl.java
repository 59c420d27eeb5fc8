// Stand-in for CameraX (androidx.camera:camera-core), which the registry does not serve:
// androidx.camera.core.CameraControl, only the members the app calls.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

/** Controls of a bound camera. */
public interface CameraControl {

    /** Sets the exposure compensation index; the future gives back the index that was set. */
    ListenableFuture<Integer> setExposureCompensationIndex(int value);
}
