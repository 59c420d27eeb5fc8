/*
 * Declares the data-binding holder type for the guide_line_right layout, with its single Guideline
 * exposed as a final field. Both static factories go through ViewDataBinding's own machinery,
 * which picks the concrete subclass from the layout id, so callers only ever see this abstract
 * type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.valvira.measure.R;

/**
 * Abstract data-binding class for R.layout.guide_line_right (the end guideline of a panel);
 * binding.GuideLineRightBindingImpl is the concrete class the mapper builds.
 */
public abstract class ActionPanelBinding extends ViewDataBinding {
    @NonNull
    public final Guideline guideline;

    protected ActionPanelBinding(Object bindingComponent, View root, int localFieldCount,
            Guideline guideline) {
        // localFieldCount is passed unchanged to ViewDataBinding, which uses it to size its
        // tracking of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.guideline = guideline;
    }

    @NonNull
    public static ActionPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Unlike the view-binding classes, attachToRoot goes straight to the inflater here, and
        // the binding component is null.
        return ViewDataBinding.<ActionPanelBinding>inflateInternal(inflater, R.layout.guide_line_right,
                root, attachToRoot, null);
    }

    @NonNull
    public static ActionPanelBinding bind(@NonNull View view) {
        // The cast assumes that the binding registered for this layout id is a subclass of this
        // type.
        return (ActionPanelBinding) bind(null, view, R.layout.guide_line_right);
    }
}
