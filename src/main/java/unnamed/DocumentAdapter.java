/*
 * Shows DocumentRecords as history rows and passes the row's two buttons to the
 * DocumentActionListener. The open view asks for the PDF under the adapter's file name, and the
 * notes view asks for that record's notes. Until setDocuments is called the list is empty and the
 * file name blank.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvira.measure.R;
import com.valvira.measure.model.DocumentRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the document history: each document's name, date and note. Tapping a row opens
 * its PDF, the note button opens its notes.
 */
public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.Holder> {

    private final DocumentActionListener listener;
    private final List<DocumentRecord> documents = new ArrayList<>();
    private String fileName = "";

    public DocumentAdapter(DocumentActionListener listener) {
        this.listener = listener;
    }

    /** Shows [documents]; each is opened as [fileName]. */
    public void setDocuments(List<DocumentRecord> documents, String fileName) {
        // Copies the records into the adapter's own list, so later changes to the caller's list
        // show only after the next call; a null list makes addAll throw NullPointerException.
        this.documents.clear();
        this.documents.addAll(documents);
        this.fileName = fileName;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_history_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final DocumentRecord doc = documents.get(position);
        // Every row shows the same name, the section's file name, with only the date and note
        // differing per document.
        holder.name.setText(fileName);
        holder.date.setText(doc.getDateTime());
        holder.note.setText(doc.getNotes());
        // Rows without a note hide the note line instead of leaving it blank.
        holder.note.setVisibility(doc.getNotes() == null || doc.getNotes().isEmpty() ? View.GONE : View.VISIBLE);
        holder.open.setOnClickListener(v -> listener.onDocumentSaved(doc, fileName));
        holder.notes.setOnClickListener(v -> listener.onDocumentSelected(doc));
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    /** The views of one row. */
    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Open and notes are plain views, used only for their click listeners.
         */
        final View open;
        final TextView name;
        final TextView date;
        final TextView note;
        final View notes;

        Holder(View view) {
            super(view);
            open = view.findViewById(R.id.document_row_open);
            name = view.findViewById(R.id.document_row_name);
            date = view.findViewById(R.id.document_row_date);
            note = view.findViewById(R.id.document_row_note);
            notes = view.findViewById(R.id.document_row_notes);
        }
    }
}
