// Stand-in for CameraX (androidx.camera:camera-core), which the registry does not serve:
// androidx.camera.core.ImageCapture, only the members the app calls. A camera is a device: this
// stand-in takes no picture of its own. It saves the picture it was last given
// (givePicture, JPEG bytes) to the requested destination and reports the saved Uri; with no
// picture given, or no bound camera, the capture fails with an ImageCaptureException.
package androidx.camera.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/** Use case that captures a still picture. */
public final class ImageCapture extends UseCase {

    private static byte[] givenPicture;

    private ImageCapture() {
    }

    /**
     * Gives the camera the picture (JPEG bytes) that the next captures return, as the lens
     * would see it; null takes it back.
     */
    public static synchronized void givePicture(byte[] jpeg) {
        givenPicture = jpeg == null ? null : jpeg.clone();
    }

    private static synchronized byte[] takeGivenPicture() {
        return givenPicture;
    }

    /**
     * Captures a picture and saves it as the options say; the callback runs on the executor.
     */
    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        byte[] picture = takeGivenPicture();
        if (getBoundCamera() == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException(
                    ImageCaptureException.ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null)));
            return;
        }
        if (picture == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException(
                    ImageCaptureException.ERROR_CAPTURE_FAILED, "The camera gave no picture", null)));
            return;
        }
        Uri savedUri;
        try {
            savedUri = options.save(picture);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(
                    ImageCaptureException.ERROR_FILE_IO, "Failed to write the picture", e)));
            return;
        }
        OutputFileResults results = new OutputFileResults(savedUri);
        executor.execute(() -> callback.onImageSaved(results));
    }

    /** Builds an ImageCapture. */
    public static final class Builder {

        public Builder() {
        }

        public ImageCapture build() {
            return new ImageCapture();
        }
    }

    /** Where a captured picture is saved: a file, or a new row of a MediaStore collection. */
    public static final class OutputFileOptions {

        private final File file;
        private final ContentResolver contentResolver;
        private final Uri saveCollection;
        private final ContentValues contentValues;

        OutputFileOptions(File file, ContentResolver contentResolver, Uri saveCollection,
                ContentValues contentValues) {
            this.file = file;
            this.contentResolver = contentResolver;
            this.saveCollection = saveCollection;
            this.contentValues = contentValues;
        }

        /** Writes the picture to the destination; returns the saved Uri. */
        Uri save(byte[] picture) throws IOException {
            if (file != null) {
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(picture);
                }
                return Uri.fromFile(file);
            }
            Uri uri = contentResolver.insert(saveCollection,
                    contentValues != null ? new ContentValues(contentValues) : new ContentValues());
            if (uri == null) {
                throw new IOException("Failed to insert a row into " + saveCollection);
            }
            try (OutputStream out = contentResolver.openOutputStream(uri)) {
                if (out == null) {
                    throw new IOException("No output stream for " + uri);
                }
                out.write(picture);
            }
            return uri;
        }

        /** Builds OutputFileOptions. */
        public static final class Builder {

            private final File file;
            private final ContentResolver contentResolver;
            private final Uri saveCollection;
            private final ContentValues contentValues;

            /** Saves into a file. */
            public Builder(File file) {
                this.file = file;
                this.contentResolver = null;
                this.saveCollection = null;
                this.contentValues = null;
            }

            /** Saves as a new row of saveCollection with the given values. */
            public Builder(ContentResolver contentResolver, Uri saveCollection, ContentValues contentValues) {
                this.file = null;
                this.contentResolver = contentResolver;
                this.saveCollection = saveCollection;
                this.contentValues = contentValues;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file, contentResolver, saveCollection, contentValues);
            }
        }
    }

    /** What a successful capture saved. */
    public static final class OutputFileResults {

        private final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        /** The Uri of the saved picture. */
        public Uri getSavedUri() {
            return savedUri;
        }
    }

    /** Told when a capture has been saved or has failed. */
    public interface OnImageSavedCallback {

        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }
}
