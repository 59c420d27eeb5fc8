/*
 * Binds a three-view layout (a RelativeLayout, a DesignStyleView and a TextView) through androidx
 * data binding with no variables or expressions, so the dirty flag only records whether a rebind
 * is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvira.measure.ui.views.DesignStyleView;

public class DesignStyleBinding2 extends DesignStyleBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the mapBindings array slot for each view with an ID; slot 0 is not listed here, and
     * the constructor casts it to RelativeLayout.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.valvira.measure.R.id.root, 1);
        sViewsWithIds.put(com.valvira.measure.R.id.styleName, 2);
    }

    /**
     * -1 has every bit set, so hasPendingBindings reports true from construction until
     * executeBindings clears it.
     */
    private long dirtyFlags = -1L;

    public DesignStyleBinding2(androidx.databinding.DataBindingComponent bindings, View root) {
        // 3 is the array size: slot 0 plus the two mapped IDs.
        this(bindings, root, androidx.databinding.ViewDataBinding.mapBindings(bindings, root, 3, sIncludes, sViewsWithIds));
    }

    private DesignStyleBinding2(androidx.databinding.DataBindingComponent bindings, View root, Object[] objects) {
        super(bindings, root, 0, (RelativeLayout) objects[0], (DesignStyleView) objects[1], (TextView) objects[2]);

        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    // Nothing is bound, so executing only clears the dirty flags
    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and ignores the value; nothing in this class stores or reads it.
        return true;
    }

}
