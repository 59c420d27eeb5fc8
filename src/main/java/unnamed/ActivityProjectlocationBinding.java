/*
 * Gives the project location screen typed access to its toolbar, map, coordinate fields, locate
 * button and address fields. The public constructor has mapBindings collect the views into an
 * array by slot, and the private one casts each slot to its field; with no variables or
 * expressions declared, the update methods do nothing.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.valvira.measure.R;

/**
 * Binding of activity_projectlocation (the project location screen): the map, the typed
 * coordinates and the address fields.
 */
public class ActivityProjectlocationBinding extends ViewDataBinding {

    /**
     * Maps each view id to its slot in the array mapBindings fills; slot 0 is the root, so the
     * views take slots 1 to 11.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.mapView, 2);
        sViewsWithIds.put(R.id.latitude, 3);
        sViewsWithIds.put(R.id.longitude, 4);
        sViewsWithIds.put(R.id.locateButton, 5);
        sViewsWithIds.put(R.id.addressLine, 6);
        sViewsWithIds.put(R.id.addressLine1, 7);
        sViewsWithIds.put(R.id.city, 8);
        sViewsWithIds.put(R.id.state, 9);
        sViewsWithIds.put(R.id.zip, 10);
        sViewsWithIds.put(R.id.country, 11);
    }

    public final Toolbar toolbar;
    public final MapView mapView;
    public final EditText latitude;
    public final EditText longitude;
    public final Button locateButton;
    public final EditText addressLine;
    public final EditText addressLine1;
    public final EditText city;
    public final EditText state;
    public final EditText zip;
    public final EditText country;

    public ActivityProjectlocationBinding(DataBindingComponent bindingComponent, View root) {
        // 12 is the array size: the root slot plus the 11 mapped views. Adding a view needs a new
        // id entry, a larger count and a matching cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private ActivityProjectlocationBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // 0 tells the base class there are no observable fields to watch.
        super(bindingComponent, root, 0);
        toolbar = (Toolbar) views[1];
        mapView = (MapView) views[2];
        latitude = (EditText) views[3];
        longitude = (EditText) views[4];
        locateButton = (Button) views[5];
        addressLine = (EditText) views[6];
        addressLine1 = (EditText) views[7];
        city = (EditText) views[8];
        state = (EditText) views[9];
        zip = (EditText) views[10];
        country = (EditText) views[11];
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
