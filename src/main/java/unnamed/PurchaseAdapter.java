/*
 * Binds a private list of strings to rows that are bare TextViews made in code, not inflated from
 * a layout; each bind sets the row's text from the entry at its position.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The list under the purchase screen's products: one line per entry (none are handed to it). */
public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.Holder> {

    private final Context context;
    /**
     * Starts empty and is only read here; getItemCount returns its size, so the list shows exactly
     * as many rows as it holds.
     */
    private final List<String> lines = new ArrayList<>();

    public PurchaseAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The TextView is the holder's itemView, which is why onBindViewHolder can cast itemView
        // back to TextView.
        return new Holder(new TextView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ((TextView) holder.itemView).setText(lines.get(position));
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    /** One line. */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
