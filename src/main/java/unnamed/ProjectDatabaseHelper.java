package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The earlier version's project database: a connection to the app's Room database file. */
public class ProjectDatabaseHelper {

    private final Context context;

    public ProjectDatabaseHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Opens the database for reading and writing (Room creates and upgrades it first). */
    public SQLiteDatabase getWritableDatabase() {
        return DatabaseHelper.openConnection(context);
    }
}
