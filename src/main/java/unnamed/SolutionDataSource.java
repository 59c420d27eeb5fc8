package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvira.measure.WMMApplication;

/**
 * The solution values of items (clearance styles and sizes, keys 97-105) as the earlier version's
 * detail page reads and clears them, kept as item attributes in the app's database.
 */
public class SolutionDataSource {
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

    /** The value stored under the key for the item; "0" when none is stored, as OptionStore reads. */
    public String getValue(int itemId, int key) {
        Cursor cursor = database.rawQuery("SELECT Value FROM main.ItemAttribute WHERE ItemId = ? AND AttributeId = ?",
                new String[]{String.valueOf(itemId), String.valueOf(key)});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "0";
        } finally {
            cursor.close();
        }
    }

    /** Removes the value stored under the key for the item. */
    public void clearValue(int itemId, int key) {
        database.delete("main.ItemAttribute", "ItemId = ? AND AttributeId = ?",
                new String[]{String.valueOf(itemId), String.valueOf(key)});
    }
}
