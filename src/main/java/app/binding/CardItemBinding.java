/*
 * A data-binding subclass for a card layout. It maps the root and four id-tagged child views into
 * an array and hands them to the CardDesignBinding constructor. It declares no variables and no
 * observed fields, so its binding cycle only sets and clears a dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding.IncludedLayouts;
import androidx.databinding.ViewDataBinding;

import com.valvira.measure.R;
import com.valvira.measure.ui.views.DesignStyleView;

public class CardItemBinding extends CardDesignBinding  {


    private static final ViewDataBinding.IncludedLayouts bindingComponent;

    /**
     * Maps each child id to its slot in the array that mapBindings fills. Slot 0 holds the root,
     * which is why the array size passed to mapBindings is 5.
     */
    private static final SparseIntArray viewsWithIds;
    private long dirtyFlags = -1L;

    static  {
        bindingComponent =null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.cardText, 1);
        viewsWithIds.put(R.id.cardContentLayout, 2);
        viewsWithIds.put(R.id.progressBar, 3);
        viewsWithIds.put(R.id.designStyleView, 4);

    }

    public CardItemBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 5, bindingComponent, viewsWithIds));
    }
    private CardItemBinding(DataBindingComponent component, View root, Object[] views) {
        super(component, root, 0, (CardView)views[0], (DesignStyleView)views[4], (ProgressBar)views[3], (RelativeLayout)views[2], (TextView)views[1]);
        // Clears the card's tag once mapping has read it, then tags the root with this binding.
        this.cardView.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting a single dirty bit and then requesting a rebind outside the lock schedules
            // executeBindings, which resets the flag to zero.
            this.dirtyFlags = 1;
        }

        this.requestRebind();
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending stays true from construction until executeBindings clears the flag.
            return this.dirtyFlags != 0 ? true : false;
        }
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }


}
