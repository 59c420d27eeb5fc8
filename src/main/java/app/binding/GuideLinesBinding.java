/*
 * Declares the data-binding type for the guide_lines layout, holding its one Guideline as a final
 * field. Unlike ActionPanelBinding, inflation goes through LayoutInflater directly. bind builds
 * the concrete GuidelineLayoutBinding itself, rather than asking ViewDataBinding's mapper.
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
 * Abstract data-binding class for R.layout.guide_lines, a single guideline whose root is tagged
 * "layout/guide_lines_0". GuidelineLayoutBinding is the concrete class.
 */
public abstract class GuideLinesBinding extends ViewDataBinding {
    @NonNull
    public final Guideline guideline;

    protected GuideLinesBinding(Object bindingComponent, View root, int localFieldCount,
            Guideline guideline) {
        super(bindingComponent, root, localFieldCount);
        this.guideline = guideline;
    }

    @NonNull
    public static GuideLinesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater never attaches. A null parent with
        // attachToParent true fails in addView.
        View root = inflater.inflate(R.layout.guide_lines, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds an inflated guide_lines layout. */
    @NonNull
    public static GuideLinesBinding bind(@NonNull View view) {
        // Passes a null binding component and the view as given, with no id check in this method.
        return new GuidelineLayoutBinding(null, view);
    }
}
