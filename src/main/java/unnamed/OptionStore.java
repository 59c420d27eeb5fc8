package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvira.measure.WMMApplication;

/**
 * The answers of an item's solution options (option number → answer number or text), kept as item
 * attributes in the app's database, as the item's other solution values are.
 */
public class OptionStore {
    /** Keys the solution screen keeps the lites' style numbers under. */
    static final int KEY_TOP_LITE_STYLE = 114;
    static final int KEY_MAIN_LITE_STYLE = 115;
    static final int KEY_BOTTOM_LITE_STYLE = 116;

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

    /** Stores the answer to the option for the item, replacing an earlier one. */
    public void putAnswer(int itemId, int optionNo, String answer) {
        database.delete("main.ItemAttribute", "ItemId = ? AND AttributeId = ?",
                new String[]{String.valueOf(itemId), String.valueOf(optionNo)});
        ContentValues values = new ContentValues();
        values.put("ItemId", itemId);
        values.put("AttributeId", optionNo);
        values.put("Value", answer == null ? "" : answer);
        database.insert("main.ItemAttribute", null, values);
    }

    /** The answer stored for the item's option; "0" (no answer) when none is stored. */
    public String getAnswer(int itemId, int optionNo) {
        Cursor cursor = database.rawQuery("SELECT Value FROM main.ItemAttribute WHERE ItemId = ? AND AttributeId = ?",
                new String[]{String.valueOf(itemId), String.valueOf(optionNo)});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "0";
        } finally {
            cursor.close();
        }
    }
}
