/*
 * Lists addresses as single-choice rows and remembers which row is chosen. Each row's text is the
 * address's lines joined with commas. setAddresses replaces the whole list and moves the choice
 * back to the first row. A tap on a row moves the choice there and redraws only the old and the
 * new row. getSelectedPosition reports the current choice.
 */
package unnamed;

import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses found for a map point, one choice at a time (the first is chosen at the start).
 */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.Holder> {

    private final List<Address> addresses = new ArrayList<>();
    /**
     * Also 0 when the list is empty, so it is a valid index only when getItemCount is above 0.
     */
    private int selectedPosition = 0;

    /** Shows [addresses] with the first chosen. */
    public void setAddresses(List<Address> addresses) {
        this.addresses.clear();
        this.addresses.addAll(addresses);
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    /** The position of the chosen address. */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        Address address = addresses.get(position);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (i > 0) {
                text.append(", ");
            }
            text.append(address.getAddressLine(i));
        }
        holder.text.setText(text.toString());
        holder.text.setChecked(position == selectedPosition);
        holder.text.setOnClickListener(v -> {
            int previous = selectedPosition;
            // Read from the holder at tap time, because the position this row was bound at can be
            // out of date after the list changes.
            selectedPosition = holder.getAdapterPosition();
            // Redraws the row that lost the check mark, then the row that gained it, so both show
            // the right state without rebinding the whole list.
            notifyItemChanged(previous);
            notifyItemChanged(selectedPosition);
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /** One address row. */
    static class Holder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        Holder(View view) {
            super(view);
            text = (CheckedTextView) view;
        }
    }
}
