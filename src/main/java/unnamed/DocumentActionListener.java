package unnamed;

import com.valvira.measure.model.DocumentRecord;

/**
 * What the document history list reports: a document's notes asked for, or its PDF asked to be
 * opened under a file name.
 */
public interface DocumentActionListener {

    /** The notes of [doc] were asked for. */
    void onDocumentSelected(DocumentRecord doc);

    /** The PDF of [doc] is to be written as [fileName] and opened. */
    void onDocumentSaved(DocumentRecord doc, String fileName);
}
