package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvira.measure.WMMApplication;

/**
 * The measured values of an item as the earlier version's item screen reads them: rows of
 * (value key, value). The app keeps an item's frame size on its row; here it is the width (keys 1
 * inside, 54 outside) and height (keys 4 inside, 55 outside) of both sides, and the finished size
 * (keys 38 and 39).
 */
public class ItemValueDb {
    private SQLiteDatabase database;

    public void open() {
        database = DatabaseHelper.openConnection(WMMApplication.getContext());
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /** Columns: 0 key, 1 value as text. */
    public Cursor query(int itemId) {
        String id = String.valueOf(itemId);
        return database.rawQuery(
                "SELECT 1, CAST(FrameWidth AS TEXT) FROM main.Item WHERE Id = ? AND FrameWidth IS NOT NULL"
                        + " UNION ALL SELECT 54, CAST(FrameWidth AS TEXT) FROM main.Item WHERE Id = ? AND FrameWidth IS NOT NULL"
                        + " UNION ALL SELECT 4, CAST(FrameHeight AS TEXT) FROM main.Item WHERE Id = ? AND FrameHeight IS NOT NULL"
                        + " UNION ALL SELECT 55, CAST(FrameHeight AS TEXT) FROM main.Item WHERE Id = ? AND FrameHeight IS NOT NULL"
                        + " UNION ALL SELECT 38, CAST(FrameWidth AS TEXT) FROM main.Item WHERE Id = ? AND FrameWidth IS NOT NULL"
                        + " UNION ALL SELECT 39, CAST(FrameHeight AS TEXT) FROM main.Item WHERE Id = ? AND FrameHeight IS NOT NULL",
                new String[]{id, id, id, id, id, id});
    }
}
