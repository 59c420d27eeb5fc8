/*
 * Looks up a binding factory by layout resource id in a static table filled once at class load,
 * then builds the binding around the inflated root view. Layouts missing from the table get null,
 * and when several roots are given only the first is used. Tag lookups answer 0 and BR id names
 * answer null.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvira.measure.R;

/**
 * Maps the other version's data-binding layouts (activity_stylelist, activity_productlist,
 * activity_key_design_pager) to their binding classes, for DataBindingUtil.setContentView.
 */
public class ScreenBinderMapper extends DataBinderMapper {

    /** Makes the binding for one inflated layout root. */
    interface Factory {
        ViewDataBinding create(View root);
    }

    /**
     * Keyed by layout resource id; each value is a binding class's constructor reference taking
     * the layout's root View.
     */
    private static final SparseArray<Factory> FACTORIES = new SparseArray<>();

    static {
        FACTORIES.put(R.layout.activity_stylelist, ActivityStylelistBinding::new);
        FACTORIES.put(R.layout.activity_productlist, ProductListBinding::new);
        FACTORIES.put(R.layout.activity_key_design_pager, KeyDesignBinding::new);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        Factory factory = FACTORIES.get(layoutId);
        return factory == null ? null : factory.create(view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return views.length == 0 ? null : getDataBinder(bindingComponent, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
