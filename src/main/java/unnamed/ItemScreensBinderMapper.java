/*
 * Turns the activity_item_type_list layout into an ItemTypeListBinding when its root view carries
 * the expected tag, and maps a tag back to that layout id. Other layouts, multi-view roots and
 * binding ids get no mapping (null).
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvira.measure.R;

/**
 * The data-binding mapper for the earlier version's item screens' layouts (what the data-binding
 * compiler generates for them): activity_item_type_list.
 */
public class ItemScreensBinderMapper extends DataBinderMapper {
    private static final String ITEM_TYPE_LIST_TAG = "layout/activity_item_type_list_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_item_type_list) {
            Object tag = view.getTag();
            // An untagged root is an error here, not a quiet null, so a wrongly inflated layout
            // fails at once.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (ITEM_TYPE_LIST_TAG.equals(tag)) {
                return new ItemTypeListBinding(component, view);
            }
            // A tag other than the expected one also throws rather than returning null.
            throw new IllegalArgumentException("The tag for activity_item_type_list is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Any unknown tag, null included, gives 0.
        return ITEM_TYPE_LIST_TAG.equals(tag) ? R.layout.activity_item_type_list : 0;
    }
}
