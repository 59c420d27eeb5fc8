/*
 * Binds the centre-guideline layout, whose root view is the Guideline itself. The constructor
 * hands that view to GuidelineBinding as its guideline field, clears the view's layout tag and
 * schedules one rebind. The layout has no variables, so executeBindings only clears the dirty mark
 * that invalidateAll sets. Both steps run under the instance lock.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import app.binding.GuidelineBinding;

/**
 * Data-binding class for R.layout.guide_line_center: the centre guideline, which is the layout's root (tag
 * "layout/guide_line_center_0"). The layout has no variables.
 */
public class GuideLineCenterBindingImpl extends GuidelineBinding {
    private long mDirtyFlags = -1L;

    public GuideLineCenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private GuideLineCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast throws ClassCastException if the inflated root is not a Guideline.
        super(bindingComponent, root, 0, (Guideline) bindings[0]);
        this.guideline.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until the first executeBindings resets the flag to
            // zero.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
