package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvira.measure.WMMApplication;
import com.valvira.measure.utilities.FileHelper;

import java.io.File;

import app.model.StoredFileType;

/**
 * The audio notes of items, kept as the app keeps them: one audio file per item in the item's
 * folder (FileHelper).
 */
public class AudioNoteStore {

    private AudioNoteStore() {
    }

    /** Deletes the audio note of the item with this row id, if it has one. */
    public static void deleteForItem(int itemId) {
        Context context = WMMApplication.getContext();
        SQLiteDatabase db = DatabaseHelper.openConnection(context);
        try {
            Cursor cursor = db.rawQuery("SELECT P.ProjectNo, I.ItemNo FROM main.Item AS I"
                    + " JOIN main.Project AS P ON P.Id = I.ProjectId WHERE I.Id = ?",
                    new String[]{String.valueOf(itemId)});
            try {
                if (cursor.moveToFirst()) {
                    File file = new File(FileHelper.INSTANCE.buildFilePath(context, StoredFileType.AUDIO,
                            cursor.getString(0), String.valueOf(cursor.getInt(1))));
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
    }
}
