/*
 * Keeps the full product list and the shown subset apart: updateList copies the products in and
 * reapplies the category last filtered on, while the Filter works out the kept products on its
 * worker thread, remembers the text as that category and then swaps the shown list on the main
 * thread. Only publishResults tells the size listener, so a plain updateList changes the rows
 * without a new count.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The product list: each product's name and description; a tap picks it. Its filter keeps the
 * products of one category (product type); "All" or an empty text keeps every product. After each
 * filtering the size listener hears how many products are shown.
 */
public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.Holder> implements Filterable {

    /** Hears the number of products shown. */
    public interface SizeListener {
        void onSizeChanged(int size);
    }

    private final Context context;
    private final ProductSelectionListener listener;
    private final SizeListener sizeListener;
    private List<Product> allProducts = new ArrayList<>();
    private List<Product> shown = new ArrayList<>();
    /**
     * Text of the last filtering; it starts empty, so before any filtering every product is shown.
     */
    private CharSequence category = "";

    public ProductListAdapter(Context context, ProductSelectionListener listener, SizeListener sizeListener) {
        this.context = context;
        this.listener = listener;
        this.sizeListener = sizeListener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView description;

        Holder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
            description = view.findViewById(android.R.id.text2);
        }
    }

    /** Replaces the products and shows those of the chosen category. */
    public void updateList(List<Product> products) {
        // A null list is treated as empty, and the copy keeps later edits to the caller's list out
        // of the adapter.
        allProducts = products == null ? new ArrayList<>() : new ArrayList<>(products);
        shown = inCategory(category);
        notifyDataSetChanged();
    }

    private List<Product> inCategory(CharSequence text) {
        // A match is whole, case-insensitive equality: "window" keeps a product of category
        // "Window" but not "Windows", and a product with a null category appears only under "All"
        // or an empty text.
        if (text == null || text.length() == 0 || "All".contentEquals(text)) {
            return new ArrayList<>(allProducts);
        }
        List<Product> kept = new ArrayList<>();
        for (Product product : allProducts) {
            if (text.toString().equalsIgnoreCase(product.getCategory())) {
                kept.add(product);
            }
        }
        return kept;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                FilterResults results = new FilterResults();
                List<Product> kept = inCategory(text);
                results.values = kept;
                results.count = kept.size();
                // Remembered so the next updateList keeps showing the same category.
                category = text == null ? "" : text;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                shown = (List<Product>) results.values;
                notifyDataSetChanged();
                // Called after the rows are refreshed, with the count of products now shown.
                sizeListener.onSizeChanged(shown.size());
            }
        };
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Product product = shown.get(position);
        holder.name.setText(product.getName());
        holder.description.setText(product.getDescription());
        // Each bind sets a new listener, so a recycled row picks the product it now shows.
        holder.itemView.setOnClickListener(v -> listener.onProductSelected(product));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }
}
