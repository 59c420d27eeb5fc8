/*
 * Declares the data-binding base type for the image_container layout, exposing a FrameLayout and
 * two ImageViews as final fields that a concrete subclass fills in through the constructor. The
 * static factories all route through ViewDataBinding. The non-deprecated overloads forward a null
 * component to the deprecated ones, and those call inflateInternal or ViewDataBinding.bind with
 * the image_container layout id. Callers receive the base type, while the library decides from the
 * layout id which subclass instance is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvira.measure.R;

public abstract class ImageContainerBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    /**
     * _localFieldCount is handed to ViewDataBinding, which sizes its table of observed fields from
     * it. The three views are stored as given, with no null check.
     */
    public ImageContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout container, ImageView firstImage, ImageView secondImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    @NonNull
    public static ImageContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Reading the mapper makes sure the data binding support class is initialized.
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        // Forwards to the four-argument overload with a null component.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ImageContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Reading the mapper makes sure the data binding support class is initialized.
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        // Resolves to the two-argument component overload, because the three-argument one also
        // needs a boolean, and passes a null component with no parent.
        return inflate(inflater, null);
    }

    @NonNull
    public static ImageContainerBinding bind(@NonNull View view) {
        // Reading the mapper makes sure the data binding support class is initialized.
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        // Delegates to the component overload with a null component.
        return bind(view, null);
    }

    @NonNull
    @Deprecated
    public static ImageContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal returns a binding of the type expected at the call site. The layout id
        // fixes which layout is inflated, whatever root and attachToRoot say.
        return ViewDataBinding.inflateInternal(inflater, R.layout.image_container, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ImageContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Same as above, but with no parent and no attachment.
        return ViewDataBinding.inflateInternal(inflater, R.layout.image_container, null, false, component);
    }

    @NonNull
    @Deprecated
    public static ImageContainerBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind returns the general binding type, so the result is cast to this
        // class.
        return (ImageContainerBinding) ViewDataBinding.bind(component, view, R.layout.image_container);
    }
}
