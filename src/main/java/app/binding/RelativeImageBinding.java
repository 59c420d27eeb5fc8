/*
 * Concrete data binding for a layout whose root is a RelativeLayout holding a FrameLayout and two
 * ImageViews, filling the fields declared by ImageContainerBinding. The public constructor asks
 * mapBindings for an array of four views: slot 0 is read as the RelativeLayout root, and slots 1
 * to 3 come from the id table built in the static block. The private constructor then hands these
 * to the base class. With no variables and no observed fields, mDirtyFlags only records whether a
 * rebind is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding.IncludedLayouts;
import androidx.databinding.ViewDataBinding;

import com.valvira.measure.R;

public class RelativeImageBinding extends ImageContainerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. The slots must agree with the casts
        // in the private constructor; for example, R.id.first_image maps to 2, which becomes
        // firstImage.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_frame, 1);
        sViewsWithIds.put(R.id.first_image, 2);
        sViewsWithIds.put(R.id.second_image, 3);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout relativeRoot;

    public RelativeImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size: the root in slot 0 plus the three ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RelativeImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange() always returning false. Nothing in this binding is
        // observed.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            );
        this.relativeRoot = (RelativeLayout) bindings[0];
        // Clears the plain tag on the root. setRootTag then associates this binding with the root
        // view, and invalidateAll schedules the first binding pass.
        this.relativeRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Every access to mDirtyFlags holds the instance lock, so hasPendingBindings() sees a consistent value
        // across threads.
        synchronized(this) {
            // There are no expressions to evaluate, so running only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction, since the flags start at -1, until executeBindings has
            // cleared them.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        // Resets the flags to a single bit before requestRebind() runs.
        synchronized(this) {
            // Setting the value 1 marks the binding dirty again, so hasPendingBindings reports
            // true until the next executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Every variable id is accepted and ignored, and the method reports true.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(
        int localFieldId, @Nullable Object object, int fieldId) {
        // Returning false tells the library that a field change needs no rebind.
        return false;
    }

}
