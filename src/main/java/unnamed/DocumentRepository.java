package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvira.measure.WMMApplication;
import com.valvira.measure.model.DocumentRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.db.DatabaseHelper;

/**
 * The documents sent for a project, kept in the earlier version's database (table Documents:
 * Document_id, Project_id, DocumentType, Pdf, DateTime, TextNote, AudioNote).
 */
public class DocumentRepository {

    private SQLiteDatabase database() {
        return new DatabaseHelper(WMMApplication.getContext()).getWritableDatabase();
    }

    /** The project's documents, newest first, without their PDF and audio bytes. */
    public List<DocumentRecord> getDocumentsForProject(int projectId) {
        List<DocumentRecord> documents = new ArrayList<>();
        Cursor cursor = database().rawQuery(
                "SELECT Document_id, DocumentType, DateTime, TextNote FROM Documents WHERE Project_id = ? ORDER BY Document_id DESC",
                new String[]{String.valueOf(projectId)});
        try {
            while (cursor.moveToNext()) {
                DocumentRecord doc = new DocumentRecord();
                doc.setId(cursor.getInt(0));
                doc.setType(cursor.getInt(1));
                doc.setDateTime(cursor.getString(2));
                doc.setNotes(cursor.getString(3));
                documents.add(doc);
            }
        } finally {
            cursor.close();
        }
        return documents;
    }

    /** One document with its PDF and audio note; null when there is no such document. */
    public DocumentRecord getDocument(int documentId) {
        Cursor cursor = database().rawQuery(
                "SELECT Document_id, DocumentType, DateTime, TextNote, Pdf, AudioNote FROM Documents WHERE Document_id = ?",
                new String[]{String.valueOf(documentId)});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DocumentRecord doc = new DocumentRecord();
            doc.setId(cursor.getInt(0));
            doc.setType(cursor.getInt(1));
            doc.setDateTime(cursor.getString(2));
            doc.setNotes(cursor.getString(3));
            doc.setContent(cursor.getBlob(4));
            doc.setAudio(cursor.getBlob(5));
            return doc;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the document's text note, and as its audio note the recording the sound recorder left
     * under [audioFileName] in the app folder (none when there is no such file).
     */
    public void saveDocument(DocumentRecord document, String audioFileName) {
        ContentValues values = new ContentValues();
        values.put("TextNote", document.getNotes());
        File audioFile = new File(WMMApplication.storagePath + audioFileName);
        if (audioFile.exists()) {
            values.put("AudioNote", readBytes(audioFile));
        }
        database().update("Documents", values, "Document_id = ?", new String[]{String.valueOf(document.getId())});
    }

    /** Removes the document's audio note (the delete button of the notes dialog). */
    public void deleteDocument(int documentId) {
        ContentValues values = new ContentValues();
        values.putNull("AudioNote");
        database().update("Documents", values, "Document_id = ?", new String[]{String.valueOf(documentId)});
    }

    private static byte[] readBytes(File file) {
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            return null;
        }
        return bytes;
    }
}
