package unnamed;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.valvira.measure.WMMApplication;
import com.valvira.measure.data.WMMRoomDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes one project's row from the app's Room database, as the current list's delete does
 * (ProjectDao.deleteById; its items go with it). The deleted project's number is kept for
 * ProjectFiles, which removes the project's folder afterwards.
 */
public class ProjectDbDeleter {

    /** Numbers of deleted projects by id, until ProjectFiles has removed their folders. */
    static final Map<Integer, String> deletedNumbers = new HashMap<>();

    private final int projectId;

    public ProjectDbDeleter(int projectId) {
        this.projectId = projectId;
    }

    /** Deletes the project row. */
    public void delete() {
        SupportSQLiteDatabase db = WMMRoomDatabase.Companion.getDatabase(WMMApplication.getContext())
                .getOpenHelper().getWritableDatabase();
        Cursor cursor = db.query("SELECT ProjectNo FROM Project WHERE Id = ?", new Object[]{projectId});
        try {
            if (cursor.moveToFirst()) {
                deletedNumbers.put(projectId, cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        db.delete("Project", "Id = ?", new Object[]{projectId});
    }
}
