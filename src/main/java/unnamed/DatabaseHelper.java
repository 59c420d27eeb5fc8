package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvira.measure.WMMApplication;
import com.valvira.measure.data.WMMRoomDatabase;

/**
 * The earlier version's item screens' door to the app's item storage: a connection to the app's
 * Room database (WMMRoomDatabase), the same rows the current item screens read and write. On this
 * connection the table ITEM also answers to the earlier version's column names (Item_id,
 * Project_id, Item_No, ...), through a temporary view, so the earlier version's SQL reads the
 * current rows.
 */
public class DatabaseHelper {
    /** The open connection; null until open(). */
    public SQLiteDatabase database;

    private final Context context;

    public DatabaseHelper() {
        this(WMMApplication.getContext());
    }

    public DatabaseHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Opens the app's database (Room creates and upgrades it first). */
    public void open() {
        database = openConnection(context);
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /** Deletes the item row; its attributes and solution go with it (cascade). */
    public void deleteItem(int itemId) {
        ensureOpen();
        database.delete("main.Item", "Id = ?", new String[]{String.valueOf(itemId)});
    }

    /** True when the project holds an item with this number ("0001" and "1" are the same number). */
    public boolean hasProjectRecord(String itemNo, int projectId) {
        int number;
        try {
            number = Integer.parseInt(itemNo.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        ensureOpen();
        Cursor cursor = database.rawQuery("SELECT Id FROM main.Item WHERE ProjectId = ? AND ItemNo = ?",
                new String[]{String.valueOf(projectId), String.valueOf(number)});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** The helper's queries open the connection when it is not open yet. */
    private void ensureOpen() {
        if (database == null) {
            open();
        }
    }

    /** A connection to the Room database file, with the earlier version's ITEM view. */
    static SQLiteDatabase openConnection(Context context) {
        // Room makes (or upgrades) the file before a second connection opens it.
        WMMRoomDatabase.Companion.getDatabase(context).getOpenHelper().getWritableDatabase();
        String path = context.getDatabasePath("WMMRoomDatabase").getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("PRAGMA foreign_keys = ON");
        db.execSQL("CREATE TEMP VIEW IF NOT EXISTS ITEM AS SELECT Id AS Item_id, ProjectId AS Project_id,"
                + " ItemNo AS Item_No, ItemType, Reference, Location, Description AS Note,"
                + " InstallationNote, MaterialId AS MaterialIndex, Area, Perimeter,"
                + " InstallationPrice, Price AS ProductPrice FROM main.Item");
        return db;
    }
}
