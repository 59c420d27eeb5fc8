// Stand-in for CameraX (androidx.camera:camera-lifecycle), which the registry does not serve:
// androidx.camera.lifecycle.ProcessCameraProvider, only the members the app calls. It binds use
// cases to a lifecycle owner: they are bound while the owner is not destroyed; capture then
// saves the picture given to ImageCapture.givePicture.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/** The process-wide provider of cameras bound to lifecycles. */
public final class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    /** The provider, as an already completed future. */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new DoneFuture<>(INSTANCE);
    }

    /**
     * Binds the use cases to the owner's lifecycle with the selected camera; they are unbound
     * when the owner is destroyed.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to create use case mediator with destroyed lifecycle.");
        }
        BoundCamera camera = new BoundCamera();
        for (UseCase useCase : useCases) {
            attach(useCase, camera);
            bound.add(useCase);
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                for (UseCase useCase : useCases) {
                    if (bound.remove(useCase)) {
                        attach(useCase, null);
                    }
                }
            }
        });
        return camera;
    }

    /** Unbinds every bound use case. */
    public void unbindAll() {
        for (UseCase useCase : bound) {
            attach(useCase, null);
        }
        bound.clear();
    }

    private static void attach(UseCase useCase, Camera camera) {
        useCase.setCamera(camera);
    }

    /** A bound camera; its exposure index is kept. */
    private static final class BoundCamera implements Camera, CameraControl {

        private int exposureCompensationIndex;

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public ListenableFuture<Integer> setExposureCompensationIndex(int value) {
            exposureCompensationIndex = value;
            return new DoneFuture<>(exposureCompensationIndex);
        }
    }

    /** A future that is already done with a value. */
    private static final class DoneFuture<V> implements ListenableFuture<V> {

        private final V value;

        DoneFuture(V value) {
            this.value = value;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public V get() {
            return value;
        }

        @Override
        public V get(long timeout, TimeUnit unit) {
            return value;
        }
    }
}
