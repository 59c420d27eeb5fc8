package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.f_2;
import androidx.databinding.s_2;
import androidx.databinding.v_2;

import com.valvira.measure.R;

/**
 * Concrete image container binding whose root is a RelativeLayout.
 */
public class RelativeImageBinding extends ImageContainerBinding  {

    @Nullable
    private static final s_2 sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slot numbers here must match the bindings[] indices read in the private constructor.
        // Slot 0 is the root, 1 the frame, 2 and 3 the images, so the array size 4 below covers
        // all of them.
        sIncludes = null;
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

    public RelativeImageBinding(@NonNull f_2 bindingComponent, @NonNull View root) {
        this(bindingComponent, root, v_2.W(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RelativeImageBinding(f_2 bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches Y() always returning false. Nothing in this binding is
        // observed.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            );
        this.relativeRoot = (RelativeLayout) bindings[0];
        this.relativeRoot.setTag(null);
        v0(root);
        U();
    }

    @Override
    public void n() {
        // Every access to mDirtyFlags holds the instance lock, so S() sees a consistent value
        // across threads.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean S() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void U() {
        // Resets the flags to a single bit before j0() runs.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        j0();
    }

    @Override
    public boolean O0(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and reports it as set, storing nothing, since this class holds
        // no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean Y(
        int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

}
