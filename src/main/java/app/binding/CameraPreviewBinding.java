/*
 * Holds typed references to the views of the camera preview layout: a ConstraintLayout root, an
 * inner content ConstraintLayout, two ImageViews and a CameraX PreviewView. Both inflate overloads
 * end in bind, and bind can also be called on a view that already exists. bind builds the holder
 * only when all four children are found, and otherwise throws with the name of the first missing
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valvira.measure.R;

public final class CameraPreviewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final PreviewView cameraPreview;

    private CameraPreviewBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout contentLayout, @NonNull ImageView firstImage,
            @NonNull ImageView secondImage, @NonNull PreviewView cameraPreview) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.cameraPreview = cameraPreview;
    }

    @NonNull
    public View getRoot() {
        // Returns the same object as getRootLayout, typed as View.
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for it. Attaching is
        // done by hand below, so attachToParent true with a null parent fails with a
        // NullPointerException.
        View root = inflater.inflate(R.layout.camera_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraPreviewBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being checked, so leaving this block reports the first one not
        // found. For example, a layout that lacks preview_second_image stops at that check, and
        // the message names that resource.
        missingId: {
            id = R.id.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = R.id.preview_first_image;
                ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
                if (firstImage != null) {
                    id = R.id.preview_second_image;
                    ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
                    if (secondImage != null) {
                        id = R.id.preview_view;
                        PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
                        if (cameraPreview != null) {
                            // The cast throws ClassCastException if rootView is anything other
                            // than a ConstraintLayout.
                            return new CameraPreviewBinding((ConstraintLayout) rootView, contentLayout, firstImage, secondImage, cameraPreview);
                        }
                    }
                }
            }
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
