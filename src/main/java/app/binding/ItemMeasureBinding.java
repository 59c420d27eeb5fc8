/*
 * Connects an item layout's views to the data binding runtime. mapBindings collects the root and
 * thirteen views listed by id into an array, and the constructor hands its slots to the
 * ItemLayoutBinding superclass. No variables or observed fields are kept, so binding work consists
 * only of clearing the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvira.measure.R;

public class ItemMeasureBinding extends ItemLayoutBinding {

    /**
     * Bit flags of pending work; it starts with all bits set, invalidateAll resets it to 1, and
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;
    // Position of each view with an id in the bindings array
    @Nullable
    private static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        // Slot 0 is left for the root view, so indexes start at 1, and the array size passed to
        // mapBindings is 14, one more than the highest index.
        viewIndexes.put(R.id.detail_layout , 1);
        viewIndexes.put(R.id.progress_bar , 2);
        viewIndexes.put(R.id.item_title , 3);
        viewIndexes.put(R.id.item_subtitle , 4);
        viewIndexes.put(R.id.item_caption , 5);
        viewIndexes.put(R.id.info_container , 6);
        viewIndexes.put(R.id.item_image , 7);
        viewIndexes.put(R.id.item_detail , 8);
        viewIndexes.put(R.id.value_text8 , 9);
        viewIndexes.put(R.id.item_view , 10);
        viewIndexes.put(R.id.item_note , 11);
        viewIndexes.put(R.id.action_icon , 12);
        viewIndexes.put(R.id.secondary_icon , 13);
    }

    public ItemMeasureBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 14, INCLUDES, viewIndexes));
    }
    private ItemMeasureBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Each cast takes the slot fixed in viewIndexes; for example item_image was put at 7, so
        // bindings[7] becomes the ImageView argument, and the root CardView comes from slot 0.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (com.valvira.measure.ui.views.ItemView) bindings[10]
            );
        this.cardView.setTag(null);

        // Registers this binding on the root view; invalidateAll then marks everything dirty and
        // asks for a rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value, including the initial -1, counts as pending.
            return this.mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the runtime that no field change needs a rebind.
        return false;
    }
}
