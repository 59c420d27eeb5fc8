/*
 * Shows ItemModel entries as cards with the model's icon and title and the divider hidden, and
 * reports a tapped card's model to a listener; one host object is both the Context that inflates
 * cards and that listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.binding.CardItemBinding3;

/**
 * The item type cards of the item type list (icon and title); a tap tells the listener, which is
 * the screen itself.
 */
public class ItemTypeAdapter extends RecyclerView.Adapter<ItemTypeAdapter.ViewHolder> {
    private final Context context;
    private final ItemSelectionListener listener;
    private ArrayList<ItemModel> items = new ArrayList<>();

    public <T extends Context & ItemSelectionListener> ItemTypeAdapter(T host) {
        this.context = host;
        this.listener = host;
    }

    public void setItems(ArrayList<ItemModel> items) {
        // The caller's list itself is kept, not a copy, so later changes made to it reach the
        // cards only after another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the card itself.
        return new ViewHolder(CardItemBinding3.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ItemModel item = items.get(position);
        holder.binding.image.setImageResource(item.getIcon());
        holder.binding.text.setText(item.getTitle());
        holder.binding.divider.setVisibility(View.GONE);
        // The click listener captures the item bound at this moment, so a recycled card reports
        // the item it now shows.
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** One card. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final CardItemBinding3 binding;

        ViewHolder(CardItemBinding3 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
