package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the other version's screen bindings: a layout with no variables whose views are looked
 * up by id once, when the binding is made.
 */
public abstract class ScreenBinding extends ViewDataBinding {

    protected ScreenBinding(View root) {
        super((Object) null, root, 0);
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
