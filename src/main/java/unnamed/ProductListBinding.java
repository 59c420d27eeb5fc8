/*
 * Finds each view of the product list screen once, in the constructor, and keeps it in a public
 * final field for the screen to use. A field is null when the layout it is given has no view with
 * that id.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.valvira.measure.R;

/**
 * Binding of R.layout.activity_productlist: the product list, its total and empty texts, the
 * progress bar and the toolbar.
 */
public class ProductListBinding extends ScreenBinding {
    public final RecyclerView recyclerView;
    public final TextView totalText;
    public final TextView emptyText;
    public final ProgressBar progressBar;
    public final Toolbar toolbar;

    public ProductListBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recyclerView);
        totalText = root.findViewById(R.id.totalText);
        emptyText = root.findViewById(R.id.emptyText);
        progressBar = root.findViewById(R.id.progressBar);
        toolbar = root.findViewById(R.id.toolbar);
    }
}
