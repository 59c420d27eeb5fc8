// Stand-in for CameraX (androidx.camera:camera-core), which the registry does not serve:
// androidx.camera.core.ImageProxy, only the members the app calls. A camera is a device: no frame
// is ever produced here; the type lets code that discards frames name it.
package androidx.camera.core;

/** An image a camera produced; closing it returns its buffer to the reader. */
public interface ImageProxy extends AutoCloseable {

    /** Releases the image. */
    @Override
    void close();
}
