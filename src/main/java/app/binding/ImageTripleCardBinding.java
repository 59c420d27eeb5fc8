/*
 * Holds the CardView root of image_triple_card and its three ImageViews, image1, image2 and
 * image3. bind fetches them by ID in that order and throws a NullPointerException that names the
 * first one missing. inflate only inflates the layout and delegates to bind.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;


public final class ImageTripleCardBinding {
    private final CardView root;

    public final ImageView image1;

    public final ImageView image2;

    public final ImageView image3;

    private ImageTripleCardBinding(CardView rootView,
            ImageView image1,
            ImageView image2,
            ImageView image3) {
        this.root = rootView;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
    }

    public View getRootView() {
        return getRoot();
    }

    public CardView getRoot() {
        return root;
    }

    /**
     * The one-argument form inflates without a parent, so the root gets no layout params from a
     * container and is never attached.
     */
    public static ImageTripleCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ImageTripleCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(com.valvira.measure.R.layout.image_triple_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageTripleCardBinding bind(View rootView) {
        int id;
        missingId: {
            // Each cast assumes the ID points to an ImageView. A view of another type at that ID
            // throws ClassCastException rather than the missing-view exception.
            id = com.valvira.measure.R.id.image1;
            ImageView image1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image1 == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.image2;
            ImageView image2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image2 == null) {
                break missingId;
            }

            id = com.valvira.measure.R.id.image3;
            ImageView image3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image3 == null) {
                break missingId;
            }

            // Reached only if all three images were found; the cast needs the layout's root to be
            // a CardView.
            return new ImageTripleCardBinding((CardView) rootView, image1, image2, image3);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
