/*
 * Holds the views of the style list screen: the design style grid, its empty view, the category
 * radio group with its four buttons, and the toolbar. The root goes to ScreenBinding first, then
 * each view is looked up once by id, so callers reach them through these fields without searching
 * again.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.valvira.measure.R;

/**
 * Binding of R.layout.activity_stylelist: the design style grid, its empty text, the category
 * radio group and the toolbar.
 */
public class ActivityStylelistBinding extends ScreenBinding {
    public final RecyclerView designStyleList;
    public final View emptyView;
    public final RadioGroup categoryGroup;
    public final RadioButton radioInward;
    public final RadioButton radioOutward;
    public final RadioButton radioSlider;
    public final RadioButton radioFixed;
    public final Toolbar toolbar;

    public ActivityStylelistBinding(View root) {
        super(root);
        // Each lookup searches the root's view tree; a field is null when the layout given has no
        // view with that id.
        designStyleList = root.findViewById(R.id.designStyleList);
        emptyView = root.findViewById(R.id.emptyView);
        categoryGroup = root.findViewById(R.id.categoryGroup);
        radioInward = root.findViewById(R.id.radioInward);
        radioOutward = root.findViewById(R.id.radioOutward);
        radioSlider = root.findViewById(R.id.radioSlider);
        radioFixed = root.findViewById(R.id.radioFixed);
        toolbar = root.findViewById(R.id.toolbar);
    }
}
