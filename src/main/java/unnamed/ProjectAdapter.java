package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvira.measure.model.ProjectModel;

import java.util.List;

/**
 * The earlier project list's rows: each project's number. A long press marks the row as the
 * selected one, which the list's context menu acts on.
 */
public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.Holder> {

    private final List<ProjectModel> projects;
    private int selectedPosition;

    public ProjectAdapter(List<ProjectModel> projects) {
        this.projects = projects;
    }

    /** The row last long-pressed (0 until one is). */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.text.setText(projects.get(position).getProjectNo());
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectedPosition = holder.getAdapterPosition();
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    /** One row. */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }
}
