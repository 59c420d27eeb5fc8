// Stand-in for CameraX (androidx.camera:camera-core), which the registry does not serve:
// androidx.camera.core.Preview, only the members the app calls. There are no frames to show.
package androidx.camera.core;

/** Use case that shows the camera's picture on a surface. */
public final class Preview extends UseCase {

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    /** Sets where the preview is shown; null stops showing it. */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Builds a Preview. */
    public static final class Builder {

        public Builder() {
        }

        public Preview build() {
            return new Preview();
        }
    }

    /** A surface the preview is shown on (PreviewView gives one). */
    public interface SurfaceProvider {
    }
}
