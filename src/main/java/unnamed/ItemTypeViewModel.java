/*
 * Builds, once per view model, the three item type entries the list screen offers, each with its
 * ProductType id, a title read from string resources and an icon.
 */
package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.valvira.measure.R;

import java.util.ArrayList;

import app.model.ProductType;

/**
 * The item types the item type list offers, in ItemType order: window, door, generic.
 */
public class ItemTypeViewModel extends AndroidViewModel {
    private final ArrayList<ItemModel> itemTypes = new ArrayList<>();

    public ItemTypeViewModel(@NonNull Application application) {
        super(application);
        itemTypes.add(build(application, ProductType.WINDOW.idOf(), R.string.window, R.drawable.ic_window));
        itemTypes.add(build(application, ProductType.DOOR.idOf(), R.string.door, R.drawable.ic_other_door));
        itemTypes.add(build(application, ProductType.GENERIC.idOf(), R.string.generic, R.drawable.ic_generic));
    }

    private static ItemModel build(Application application, int type, int titleId, int iconId) {
        ItemModel model = new ItemModel(type);
        // The title text is read once here, so it stays in the language current when the view
        // model was made.
        model.setTitle(application.getString(titleId));
        model.setIcon(iconId);
        return model;
    }

    public ArrayList<ItemModel> getItemTypes() {
        // Returns the same list each time, not a copy.
        return itemTypes;
    }
}
