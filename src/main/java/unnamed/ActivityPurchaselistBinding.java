/*
 * Gives the purchase list screen typed access to its RecyclerView; with no variables or
 * expressions declared, the update methods do nothing.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvira.measure.R;

/** Binding of activity_purchaselist (the earlier purchase screen): its list. */
public class ActivityPurchaselistBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recyclerView, 1);
    }

    public final RecyclerView recyclerView;

    public ActivityPurchaselistBinding(DataBindingComponent bindingComponent, View root) {
        // 2 slots: the root in slot 0 and the list in slot 1, as sViewsWithIds maps it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ActivityPurchaselistBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0);
        recyclerView = (RecyclerView) views[1];
        ((View) views[0]).setTag(null);
        // Tags the root with this binding, after the root's previous tag was cleared above.
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for any variable id, as the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
