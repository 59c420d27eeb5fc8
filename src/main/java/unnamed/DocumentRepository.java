package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvira.measure.WMMApplication;
import com.valvira.measure.data.WMMRoomDatabase;
import com.valvira.measure.model.DocumentRecord;
import com.valvira.measure.utilities.wenum.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.db.DatabaseHelper;
import app.model.StoredFileType;

/**
 * The documents sent for a project, kept in the earlier version's database (table Documents:
 * Document_id, Project_id, DocumentType, Pdf, DateTime, TextNote, AudioNote). Once the upgrade has
 * carried that database into Room, the documents are the PDFs it wrote into the project's folder.
 */
public class DocumentRepository {

    /** Stored PDF types with the Document type each is listed as; the compact sheet before the sheet its name contains. */
    private static final StoredFileType[] PDF_TYPES = {StoredFileType.MEASUREMENT_SHEET_COMPACT_PDF,
            StoredFileType.MEASUREMENT_SHEET_PDF, StoredFileType.QUOTATION_PDF, StoredFileType.RFQ_PDF};
    private static final Document[] PDF_DOCUMENTS = {Document.COMPACT_MEASUREMENT_SHEET,
            Document.MEASUREMENT_SHEET, Document.QUOTATION, Document.REQUEST_FOR_QUOTE};

    /** The project folder's PDFs last listed; a document's id is its position here plus one. */
    private final List<File> pdfFiles = new ArrayList<>();

    private DatabaseHelper helper;

    private SQLiteDatabase database() {
        if (helper == null) {
            helper = new DatabaseHelper(WMMApplication.getContext());
        }
        return helper.getWritableDatabase();
    }

    /** Whether the earlier version's database is still there (not yet upgraded). */
    private boolean hasOldDatabase() {
        return WMMApplication.getContext().getDatabasePath("WM_Database2").exists();
    }

    /** The project's documents, newest first, without their PDF and audio bytes. */
    public List<DocumentRecord> getDocumentsForProject(int projectId) {
        List<DocumentRecord> documents = new ArrayList<>();
        if (!hasOldDatabase()) {
            return listProjectPdfs(projectId);
        }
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
        if (!hasOldDatabase()) {
            if (documentId < 1 || documentId > pdfFiles.size()) {
                return null;
            }
            DocumentRecord doc = pdfRecord(documentId);
            doc.setContent(readBytes(pdfFiles.get(documentId - 1)));
            return doc;
        }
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
        if (!hasOldDatabase()) {
            return;
        }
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
        if (!hasOldDatabase()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.putNull("AudioNote");
        database().update("Documents", values, "Document_id = ?", new String[]{String.valueOf(documentId)});
    }

    /** The PDFs in the folder of the Room project [projectId], newest first. */
    private List<DocumentRecord> listProjectPdfs(int projectId) {
        pdfFiles.clear();
        List<DocumentRecord> documents = new ArrayList<>();
        Cursor cursor = WMMRoomDatabase.Companion.getDatabase(WMMApplication.getContext()).getOpenHelper()
                .getReadableDatabase().query("SELECT ProjectNo FROM Project WHERE Id = ?", new Object[]{projectId});
        String projectNo = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        if (projectNo == null) {
            return documents;
        }
        File[] files = new File(com.valvira.measure.utilities.FileHelper.INSTANCE
                .getProjectDirectory(WMMApplication.getContext(), projectNo)).listFiles();
        if (files == null) {
            return documents;
        }
        java.util.Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            for (int i = 0; i < PDF_TYPES.length; i++) {
                String stem = com.valvira.measure.utilities.FileHelper.INSTANCE
                        .buildFileName(PDF_TYPES[i], projectNo, null).replace(".pdf", "");
                if (file.isFile() && file.getName().startsWith(stem)) {
                    pdfFiles.add(file);
                    DocumentRecord doc = pdfRecord(pdfFiles.size());
                    doc.setType(PDF_DOCUMENTS[i].ordinal());
                    documents.add(doc);
                    break;
                }
            }
        }
        return documents;
    }

    private DocumentRecord pdfRecord(int documentId) {
        DocumentRecord doc = new DocumentRecord();
        doc.setId(documentId);
        doc.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(pdfFiles.get(documentId - 1).lastModified())));
        return doc;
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
