/*
 * Builds the data binding for a sketch editor screen. The constructor has mapBindings collect 33
 * view slots using the static include and id tables, passes slots 0 and 4 to 32 to
 * SketchEditorBinding, and keeps slots 1 to 3 as three included bindings. It binds no expressions
 * of its own, so invalidation, pending checks, rebinding and the lifecycle owner are forwarded to
 * those three bindings. mDirtyFlags, read and written only under this object's monitor, tracks
 * whether its own rebind is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvira.measure.R;
import com.valvira.measure.ui.views.SketchBoardView;

public class MeasureSettingsBinding extends SketchEditorBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final GuidelineBinding2 mGuideLinesBinding;
    private final GuidelineBinding mGroupBinding;
    private final ActionPanelBinding mToolBinding;
    private long mDirtyFlags;
    public MeasureSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // The 33 covers both tables: slot 0 is the root, slots 1 to 3 the includes, and slots 4 to
        // 32 the ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }

    private MeasureSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads a fixed slot, so these slot numbers must stay in step with
        // sViewsWithIds. The 0 after root is the local field count, consistent with onFieldChange
        // watching nothing.
        super(bindingComponent, root, 0
            , (CardView) bindings[18]
            , (HorizontalScrollView) bindings[23]
            , (ImageView) bindings[30]
            , (ImageView) bindings[28]
            , (LinearLayout) bindings[31]
            , (LinearLayout) bindings[24]
            , (LinearLayout) bindings[25]
            , (LinearLayout) bindings[20]
            , (LinearLayout) bindings[21]
            , (LinearLayout) bindings[32]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[29]
            , (LinearLayout) bindings[22]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[26]
            , (LinearLayout) bindings[27]
            , (ConstraintLayout) bindings[0]
            , (RecyclerView) bindings[13]
            , (SeekBar) bindings[15]
            , (SeekBar) bindings[17]
            , (SketchBoardView) bindings[12]
            , (AppCompatAutoCompleteTextView) bindings[9]
            , (TextInputEditText) bindings[7]
            , (TextInputEditText) bindings[5]
            , (TextInputEditText) bindings[11]
            , (TextInputLayout) bindings[8]
            , (TextInputLayout) bindings[6]
            , (TextInputLayout) bindings[4]
            , (TextInputLayout) bindings[10]
        );
        // Starts with every bit set; invalidateAll at the end of the constructor then replaces it
        // with 1.
        this.mDirtyFlags = -1L;
        // The three included bindings are stored and registered as contained before invalidateAll
        // runs, since invalidateAll calls each of them and an unset field would throw
        // NullPointerException.
        this.mGuideLinesBinding = (GuidelineBinding2) bindings[1];
        setContainedBinding(this.mGuideLinesBinding);
        this.mGroupBinding = (GuidelineBinding) bindings[2];
        setContainedBinding(this.mGroupBinding);
        this.mToolBinding = (ActionPanelBinding) bindings[3];
        setContainedBinding(this.mToolBinding);
        // Clears the root's tag once mapping is done, and setRootTag then records this binding on
        // the root view.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Setting the flag before requestRebind makes hasPendingBindings report true until
     * executeBindings clears it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.mGuideLinesBinding.invalidateAll();
        this.mGroupBinding.invalidateAll();
        this.mToolBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Checks its own flag under the lock first, then each include in turn. For example, with
     * mDirtyFlags at 0 and only the tool binding pending, the result is still true.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.mGuideLinesBinding.hasPendingBindings()) {
            return true;
        }
        if (this.mGroupBinding.hasPendingBindings()) {
            return true;
        }
        if (this.mToolBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts any variable id, stores nothing and always answers true.
     */
    @Override
    public boolean setVariable(int localFieldId, Object obj) {
        return true;
    }

    /**
     * Forwards the owner so the three included bindings observe the same lifecycle as this
     * binding.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mGuideLinesBinding.setLifecycleOwner(lifecycleOwner);
        this.mGroupBinding.setLifecycleOwner(lifecycleOwner);
        this.mToolBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * No local fields are observed, so a field change never triggers a rebind here.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears its own flag under the lock, then runs each include's pending bindings in a fixed
     * order: guide lines, group, tool.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        executeBindingsOn(this.mGuideLinesBinding);
        executeBindingsOn(this.mGroupBinding);
        executeBindingsOn(this.mToolBinding);
    }


    static {
        // Slot 0, the root, contains the includes guide_line_left, guide_line_center and
        // guide_line_right, which mapBindings places in slots 1, 2 and 3 in that order for the
        // constructor to cast.
        sIncludes = new ViewDataBinding.IncludedLayouts(33);
        sIncludes.layouts[0] = new String[]{"guide_line_left", "guide_line_center", "guide_line_right"};
        sIncludes.indexes[0] = new int[]{1, 2, 3};
        sIncludes.layoutIds[0] = new int[]{R.layout.guide_line_left, R.layout.guide_line_center,
                R.layout.guide_line_right};
        // Gives each listed view id its slot in the array from mapBindings, 4 through 32.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_view, 4);
        sViewsWithIds.put(R.id.opacity, 5);
        sViewsWithIds.put(R.id.opacity_layout, 6);
        sViewsWithIds.put(R.id.scale, 7);
        sViewsWithIds.put(R.id.scale_layout, 8);
        sViewsWithIds.put(R.id.angle, 9);
        sViewsWithIds.put(R.id.sketch_board, 10);
        sViewsWithIds.put(R.id.action_panel, 11);
        sViewsWithIds.put(R.id.action_download, 12);
        sViewsWithIds.put(R.id.action_image, 13);
        sViewsWithIds.put(R.id.tool_opacity, 14);
        sViewsWithIds.put(R.id.tool_action, 15);
        sViewsWithIds.put(R.id.tool_scale, 16);
        sViewsWithIds.put(R.id.tool_point_layout, 17);
        sViewsWithIds.put(R.id.bottom_panel, 18);
        sViewsWithIds.put(R.id.clear, 19);
        sViewsWithIds.put(R.id.clear_point, 20);
        sViewsWithIds.put(R.id.correct_point, 21);
        sViewsWithIds.put(R.id.undo, 22);
        sViewsWithIds.put(R.id.redo, 23);
        sViewsWithIds.put(R.id.close, 24);
        sViewsWithIds.put(R.id.undo_redo, 25);
        sViewsWithIds.put(R.id.reset, 26);
        sViewsWithIds.put(R.id.transparent_panel, 27);
        sViewsWithIds.put(R.id.grid_view, 28);
        sViewsWithIds.put(R.id.top_panel, 29);
        sViewsWithIds.put(R.id.bottom_sheet, 30);
        sViewsWithIds.put(R.id.transparent_range, 31);
        sViewsWithIds.put(R.id.layout, 32);
    }
}
