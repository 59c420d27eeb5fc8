/*
 * Binds each DesignStyle in the list to a design card. The card shows the style's preview in the
 * adapter's design mode and viewing side, sized to the lite's proportions within a grid cell, and
 * is marked selected when its index equals the chosen style number. Mode and viewing side apply to
 * every card, so setting either rebinds the whole grid. A tapped card hands its DesignStyle to the
 * hosting context through OnDesignStyleSelectedListener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valvira.measure.R;
import com.valvira.measure.model.WindowDimensions;
import com.valvira.measure.utilities.wenum.DesignStyleModeEnum;
import com.valvira.measure.utilities.wenum.ViewedFrom;

import java.util.ArrayList;
import java.util.List;

import app.binding.CardDesignBinding;
import app.window.model.ItemGeometry;

/**
 * Grid of design style previews (the current DesignStyleView in a design card) for the lite whose
 * rectangle is given. The style numbered designStyleNo is shown selected; styles the lite size does
 * not fit are dimmed. A tap tells the listener.
 */
public class DesignStyleAdapter extends RecyclerView.Adapter<DesignStyleAdapter.Holder> {
    private final OnDesignStyleSelectedListener listener;
    private final WindowDimensions geometry;
    private final int columnCount;
    private final SizeFilter sizeFilter;
    private final int selectedIndex;
    private int designMode = DesignStyleModeEnum.CLOSED.ordinal();
    private int viewedFrom = ViewedFrom.Inside.ordinal();
    private List<DesignStyle> designStyles = new ArrayList<>();
    private final Context context;

    public DesignStyleAdapter(Context context, WindowDimensions geometry, int columnCount,
                              SizeFilter sizeFilter, int designStyleNo) {
        this.context = context;
        // The context must implement OnDesignStyleSelectedListener, or this cast throws
        // ClassCastException when the adapter is built.
        this.listener = (OnDesignStyleSelectedListener) context;
        this.geometry = geometry;
        this.columnCount = columnCount;
        this.sizeFilter = sizeFilter;
        // Compared with each DesignStyle's index, which the design style list sets to the style
        // number, so this takes a style number, not a list position.
        this.selectedIndex = designStyleNo;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CardDesignBinding binding;

        Holder(CardDesignBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setDesignStyles(List<DesignStyle> designStyles) {
        // Null empties the grid; a non-null list is kept as the same object, not copied.
        this.designStyles = designStyles == null ? new ArrayList<>() : designStyles;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getDesignMode() {
        return designMode;
    }

    public void setDesignMode(int designMode) {
        // Takes a DesignStyleModeEnum ordinal; the default is CLOSED.
        this.designMode = designMode;
        notifyDataSetChanged();
    }

    public int getViewedFrom() {
        return viewedFrom;
    }

    public void setViewedFrom(int viewedFrom) {
        // Takes a ViewedFrom ordinal; the default is Inside.
        this.viewedFrom = viewedFrom;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(CardDesignBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final DesignStyle designStyle = designStyles.get(position);
        app.window.model.DesignStyle style = designStyle.getStyle();
        CardDesignBinding binding = holder.binding;
        // The style with index 0 gets a blank title instead of its product code.
        binding.titleText.setText(designStyle.getIndex() == 0 ? "" : style.getProductCode());
        binding.designStyleView.setViewedFrom(viewedFrom);
        binding.designStyleView.setDesignMode(designMode);
        ItemGeometry dims = new ItemGeometry();
        dims.setMinSize(sizeFilter.getWidth());
        dims.setMaxSize(sizeFilter.getHeight());
        binding.designStyleView.applyDesign(style, dims, true);
        // Each cell is a column's share of the screen width, shaped like the lite.
        float cell = Resources.getSystem().getDisplayMetrics().widthPixels / (float) columnCount;
        // The lite's extent comes from the corners of the given rectangle, the same for every
        // card.
        float width = geometry.bottomRight.x - geometry.topLeft.x;
        float height = geometry.bottomRight.y - geometry.topLeft.y;
        // A lite with zero or negative width or height leaves the view at its layout size and
        // avoids dividing by zero.
        if (width > 0 && height > 0) {
            // The smaller ratio keeps the whole lite inside the square cell: with 1080 px and 3
            // columns the cell is 360, and a 1200 by 600 lite scales by min(0.3, 0.6) = 0.3 to 360
            // by 180 px.
            float scale = Math.min(cell / width, cell / height);
            binding.designStyleView.getLayoutParams().width = Math.round(width * scale);
            binding.designStyleView.getLayoutParams().height = Math.round(height * scale);
        }
        binding.progressBar.setVisibility(View.GONE);
        boolean fits = sizeFilter.fits(style.getMinWidth(), style.getMaxWidth(), style.getMinHeight(), style.getMaxHeight());
        // Unfitting styles stay tappable; only their opacity changes.
        binding.getRoot().setAlpha(fits ? 1f : 0.5f);
        if (designStyle.getIndex() == selectedIndex) {
            binding.relativeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.selected_background));
        } else {
            binding.relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.unselected_background));
        }
        binding.getRoot().setOnClickListener(v -> listener.onDesignStyleSelected(designStyle));
    }

    @Override
    public int getItemCount() {
        return designStyles.size();
    }
}
