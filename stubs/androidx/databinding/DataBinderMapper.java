// Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime, not served here).
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Maps a layout id to the binding class built for it.
 */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
            int layoutId);

    /** The layout id for a root tag such as "layout/toolbar_0", or 0. */
    public abstract int getLayoutId(String tag);

    /** The name of a BR id, or null. */
    public abstract String convertBrIdToString(int id);

    /** Mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
