/*
 * Data-binding class for a layout holding one guideline. The public constructor maps the layout's
 * bound views and passes the guideline to the parent binding. From then on it tracks a single
 * dirty flag, which invalidateAll raises and executeBindings clears; there are no variables or
 * observed fields to apply.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding.IncludedLayouts;
import androidx.databinding.ViewDataBinding;

public class GuidelineLayoutBinding extends GuideLinesBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewIds;
    private long dirtyFlags;

    static {
        // Both are null, so mapBindings gets no include table and no id map.
        sViewIds = null;
        sIncludes = null;
    }

    public GuidelineLayoutBinding(final DataBindingComponent component, final View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 1, GuidelineLayoutBinding.sIncludes, GuidelineLayoutBinding.sViewIds));
    }

    private GuidelineLayoutBinding(final DataBindingComponent component, final View view, final Object[] array) {
        super(component, view, 0, (Guideline)array[0]);
        this.dirtyFlags = -1L;
        // Clears the tag on the guideline now that it has been mapped; setRootTag then ties this
        // binding to the root view.
        this.guideline.setTag(null);
        setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // dirtyFlags is read and written only under this object's lock; invalidateAll calls
        // requestRebind after releasing that lock.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public boolean setVariable(final int n, final Object o) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
