package com.valvira.measure.ui.activitiesAndFragments.project;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import androidx.camera.core.impl.ImageReaderProxy;

/**
 * Discards images that become available on a reader and forwards task completion to AddressActivity.
 */
public final class ImageCaptureCallback implements OnCompleteListener, ImageReaderProxy.OnImageAvailableListener {


    /**
     * Acquires the latest image from the reader and closes it unused.
     *
     * @param image The reader the image became available on.
     */
    @Override
    public void onImageAvailable(ImageReaderProxy image) {
        try {
            // Try-with-resources closes the acquired image right after logging; a null from acquireLatestImage() is
            // logged as null and not closed.
            try (AutoCloseable acquired = image.acquireLatestImage()) {
                Log.d("ImageCapture", "Discarding ImageProxy which was inadvertently acquired: " + acquired);
            } catch (IllegalStateException e) {
                Log.e("ImageCapture", "Failed to acquire latest image.", e);
            }
        } catch (Throwable thrown) {
            // Checked exceptions from close() land here and are rethrown unchecked, since b()
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onComplete(Task task) {
        AddressActivity.onAddressTaskComplete(task);
    }

    // Rethrows the checked exception from closing the image without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
