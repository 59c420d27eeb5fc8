// Stand-in for CameraX (androidx.camera:camera-core), which the registry does not serve:
// androidx.camera.core.impl.ImageReaderProxy, only the members the app calls. A camera is a
// device: no reader here ever holds a frame.
package androidx.camera.core.impl;

import androidx.camera.core.ImageProxy;

/** A queue of images a camera produced. */
public interface ImageReaderProxy {

    /** The newest image in the queue, dropping older ones; null when there is none. */
    ImageProxy acquireLatestImage();

    /** Told when an image becomes available on a reader. */
    interface OnImageAvailableListener {

        /** An image is available on the given reader. */
        void onImageAvailable(ImageReaderProxy imageReader);
    }
}
